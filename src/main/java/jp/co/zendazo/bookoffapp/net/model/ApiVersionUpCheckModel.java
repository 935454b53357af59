package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import p5.a_2;
import p5.c_2;

public class ApiVersionUpCheckModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        /**
         * Only the android entry is modeled, and it is null until assigned.
         */
        @a_2
        @c_2("android")
        public Android android;
    }

    public static class Android implements Serializable {
        @a_2
        @c_2("version")
        public String version;

        @a_2
        @c_2("message")
        public String message;

        /**
         * An int that reads 0 when never set, so 0 also covers an absent value.
         */
        @a_2
        @c_2("update_status")
        public int updateStatus;
    }

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result;

}
