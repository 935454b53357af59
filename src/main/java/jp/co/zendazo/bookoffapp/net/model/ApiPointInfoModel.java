/*
 * Gson mapping for a point-info response: result holds a pointinfo object with kaiin_sts and two
 * long values, zndk and kikan_zndk.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPointInfoModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("pointinfo")
        public PointInfo pointinfo;
    }

    public static class PointInfo implements Serializable {
        @Expose
        @SerializedName("kaiin_sts")
        public String kaiinSts;

        /**
         * Both numeric fields are long and read as 0 when missing, so a zero cannot be told apart
         * from an absent key.
         */
        @Expose
        @SerializedName("zndk")
        public long zndk;

        @Expose
        @SerializedName("kikan_zndk")
        public long kikanZndk;
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("result")
    public Result result;

}
