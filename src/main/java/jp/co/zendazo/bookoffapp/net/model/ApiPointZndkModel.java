package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import p5.a_2;
import p5.c_2;

public class ApiPointZndkModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @a_2
        @c_2("pointzndk")
        public PointZndk pointzndk;
    }

    public static class PointZndk implements Serializable {
        @a_2
        @c_2("zndk")
        public long zndk;

        @a_2
        @c_2("pt_yuko_kigen")
        public String ptYukoKigen;

        /**
         * Both lists are null until assigned.
         */
        @a_2
        @c_2("kikan_inf")
        public List<KikanInf> kikanInf;

        @a_2
        @c_2("kaitori_inf")
        public List<kaitoriInf> kaitoriInf;
    }

    public static class KikanInf implements Serializable {
        @a_2
        @c_2("kikan_pt_syuryo_bi")
        public String kikanPtSyuryoBi;

        @a_2
        @c_2("kikan_zndk_kobetu")
        public long kikanZndkKobetu;
    }

    /**
     * Carries the same annotation strings as KikanInf, so the two differ only in class and field
     * names.
     */
    public static class kaitoriInf implements Serializable {
        @a_2
        @c_2("kikan_pt_syuryo_bi")
        public String kaitoriPtSyuryoBi;

        @a_2
        @c_2("kikan_zndk_kobetu")
        public long kaitoriZndkKobetu;
    }

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result;

}
