/*
 * Gson mapping for a version check response: result holds an android block with a version string,
 * a message and an int update_status.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiVersionUpCheckModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("android")
        public Android android;
    }

    public static class Android implements Serializable {
        @Expose
        @SerializedName("version")
        public String version;

        /**
         * Kept as received, with no parsing.
         */
        @Expose
        @SerializedName("message")
        public String message;

        /**
         * An int, so it reads as 0 when the key is missing.
         */
        @Expose
        @SerializedName("update_status")
        public int updateStatus;
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("result")
    public Result result;

}
