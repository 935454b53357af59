/*
 * Gson mapping for a response with a meta block holding exec_time and a result holding a member
 * with one automatically_store_regist value. Each nested type implements Serializable so the whole
 * tree can be serialized.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAutomaticallystoreModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("member")
        public Member member;
    }

    public static class Member implements Serializable {
        /**
         * A long field, so it reads as 0 when the key is absent.
         */
        @Expose
        @SerializedName("automatically_store_regist")
        public long regist;

    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("result")
    public Result result;

}
