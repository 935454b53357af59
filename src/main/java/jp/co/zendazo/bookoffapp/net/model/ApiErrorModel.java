/*
 * Gson mapping for an error response: meta with exec_time, and result with an err_cd code and a
 * msg text.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiErrorModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("err_cd")
        public String errCd;

        @Expose
        @SerializedName("msg")
        public String msg;
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    /**
     * Pre-created, so when the key is absent, result is an empty Result whose errCd and msg are
     * null instead of result itself being null.
     */
    @Expose
    @SerializedName("result")
    public Result result = new Result();

}
