package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import p5.a_2;
import p5.c_2;

public class ApiPointRirekiModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @a_2
        @c_2("pt_rireki")
        public List<PtRireki> ptRireki;
    }

    public static class PtRireki implements Serializable {
        /**
         * A long that reads 0 until assigned.
         */
        @a_2
        @c_2("pt")
        public long pt;

        @a_2
        @c_2("pt_kbn")
        public String ptKbn;

        @a_2
        @c_2("fuyo_riyu")
        public String fuyoRiyu;

        @a_2
        @c_2("pt_kakutoku_nendo")
        public String ptKakutokuNendo;

        /**
         * Dates and times are kept as strings, and nothing here parses them.
         */
        @a_2
        @c_2("kikan_pt_kaisi_bi")
        public String kikanPtKaisiBi;

        @a_2
        @c_2("kikan_pt_syuryo_bi")
        public String kikanPtSyuryoBi;

        /**
         * Unlike the other kbn fields this one is boolean, so it defaults to false.
         */
        @a_2
        @c_2("shikkou_kbn")
        public boolean shikkouKbn;

        @a_2
        @c_2("torihiki_bi")
        public String torihikiBi;

        @a_2
        @c_2("torihiki_time")
        public String torihikiTime;

        @a_2
        @c_2("store_nm")
        public String storeNm;

        @a_2
        @c_2("store_cd")
        public String storeCd;

        @a_2
        @c_2("torihiki_kbn")
        public String torihikiKbn;

        @a_2
        @c_2("torihiki_contents")
        public String torihikiContents;
    }

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result;

}
