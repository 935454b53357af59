package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import p5.a_2;
import p5.c_2;

/**
 * The nested types are Serializable as well, which serializing the whole object graph requires.
 */
public class ApiAutomaticallystoreModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @a_2
        @c_2("member")
        public Member member;
    }

    public static class Member implements Serializable {
        /**
         * Stays 0 until assigned.
         */
        @a_2
        @c_2("automatically_store_regist")
        public long regist;

    }

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result;

}
