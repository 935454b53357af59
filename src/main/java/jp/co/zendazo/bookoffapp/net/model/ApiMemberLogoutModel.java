package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import p5.a_2;
import p5.c_2;

/**
 * Carries only meta, with no result field.
 */
public class ApiMemberLogoutModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    @a_2
    @c_2("meta")
    public Meta meta;

}
