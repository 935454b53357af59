/*
 * Gson mapping for a point-zndk response. pointzndk holds a total zndk, a pt_yuko_kigen string,
 * and two lists: kikan_inf and kaitori_inf. Each list entry pairs an end-day string with a long
 * amount.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPointZndkModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("pointzndk")
        public PointZndk pointzndk;
    }

    public static class PointZndk implements Serializable {
        @Expose
        @SerializedName("zndk")
        public long zndk;

        @Expose
        @SerializedName("pt_yuko_kigen")
        public String ptYukoKigen;

        /**
         * Both lists are null, not empty, when their keys are missing.
         */
        @Expose
        @SerializedName("kikan_inf")
        public List<KikanInf> kikanInf;

        @Expose
        @SerializedName("kaitori_inf")
        public List<KaitoriInf> kaitoriInf;
    }

    public static class KikanInf implements Serializable {
        @Expose
        @SerializedName("kikan_pt_syuryo_bi")
        public String kikanPtSyuryoBi;

        /**
         * Each amount is a long and reads as 0 if its key is absent.
         */
        @Expose
        @SerializedName("kikan_zndk_kobetu")
        public long kikanZndkKobetu;
    }

    public static class KaitoriInf implements Serializable {
        @Expose
        @SerializedName("kaitori_pt_syuryo_bi")
        public String kaitoriPtSyuryoBi;

        @Expose
        @SerializedName("kaitori_zndk_kobetu")
        public long kaitoriZndkKobetu;
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("result")
    public Result result;

}
