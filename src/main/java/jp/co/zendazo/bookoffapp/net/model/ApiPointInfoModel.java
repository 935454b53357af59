package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import p5.a_2;
import p5.c_2;

public class ApiPointInfoModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @a_2
        @c_2("pointinfo")
        public PointInfo pointinfo;
    }

    public static class PointInfo implements Serializable {
        @a_2
        @c_2("kaiin_sts")
        public String kaiinSts;

        /**
         * Both balances are long and read 0 when never set, so a 0 looks the same as an absent
         * value.
         */
        @a_2
        @c_2("zndk")
        public long zndk;

        @a_2
        @c_2("kikan_zndk")
        public long kikanZndk;
    }

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result;

}
