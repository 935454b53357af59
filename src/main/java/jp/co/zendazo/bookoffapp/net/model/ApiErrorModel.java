package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import p5.a_2;
import p5.c_2;

public class ApiErrorModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @a_2
        @c_2("err_cd")
        public String errCd;

        @a_2
        @c_2("msg")
        public String msg;
    }

    @a_2
    @c_2("meta")
    public Meta meta;

    /**
     * Starts as an empty Result, so a new model never has a null result, and its errCd and msg
     * start null.
     */
    @a_2
    @c_2("result")
    public Result result = new Result();

}
