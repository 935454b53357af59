/*
 * Gson mapping for a point-history response. result holds a pt_rireki array in which each PtRireki
 * entry carries a point amount, several kbn codes, date and time strings, and the store's code and
 * name. The strings are kept as received, with no parsing.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPointRirekiModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("pt_rireki")
        public List<PtRireki> ptRireki;
    }

    public static class PtRireki implements Serializable {
        /**
         * A long, so a missing value reads as 0.
         */
        @Expose
        @SerializedName("pt")
        public long pt;

        @Expose
        @SerializedName("pt_kbn")
        public String ptKbn;

        @Expose
        @SerializedName("fuyo_riyu")
        public String fuyoRiyu;

        @Expose
        @SerializedName("pt_kakutoku_nendo")
        public String ptKakutokuNendo;

        @Expose
        @SerializedName("kikan_pt_kaisi_bi")
        public String kikanPtKaisiBi;

        @Expose
        @SerializedName("kikan_pt_syuryo_bi")
        public String kikanPtSyuryoBi;

        /**
         * Mapped to a boolean, unlike the String kbn fields around it, so it reads false when the
         * key is absent.
         */
        @Expose
        @SerializedName("shikkou_kbn")
        public boolean shikkouKbn;

        /**
         * Day and time arrive as two separate strings, and nothing here joins or parses them.
         */
        @Expose
        @SerializedName("torihiki_bi")
        public String torihikiBi;

        @Expose
        @SerializedName("torihiki_time")
        public String torihikiTime;

        @Expose
        @SerializedName("store_nm")
        public String storeNm;

        @Expose
        @SerializedName("store_cd")
        public String storeCd;

        @Expose
        @SerializedName("torihiki_kbn")
        public String torihikiKbn;

        @Expose
        @SerializedName("torihiki_contents")
        public String torihikiContents;
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("result")
    public Result result;

}
