/*
 * Gson mapping for a plain store search. result wraps storesearch, which holds a stores array and
 * an attribute block with page, count, total and page_num. Its Store fields are copied one by one
 * by ApiStoreGpsSearchModel.Store's constructor, so the two must stay in step.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStoreSearchModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    /**
     * All four paging values are longs and default to 0 when missing.
     */
    public static class Attribute implements Serializable {
        @Expose
        @SerializedName("page")
        public long page;

        @Expose
        @SerializedName("count")
        public long count;

        @Expose
        @SerializedName("total")
        public long total;

        @Expose
        @SerializedName("page_num")
        public long page_num;
    }

    public static class StoreSearch implements Serializable {
        @Expose
        @SerializedName("stores")
        public List<Store> stores;

        @Expose
        @SerializedName("attribute")
        public Attribute attribute;
    }

    /**
     * Carries no distance; the GPS model's Store adds it, and its copy constructor reads every
     * field declared here.
     */
    public static class Store implements Serializable {
        @Expose
        @SerializedName("store_cd")
        public String storeCd;

        @Expose
        @SerializedName("store_nm")
        public String storeNm;

        @Expose
        @SerializedName("zip_cd")
        public String zipCd;

        @Expose
        @SerializedName("city")
        public String city;

        @Expose
        @SerializedName("address")
        public String address;

        /**
         * Coordinates are primitives and read as 0.0 when missing.
         */
        @Expose
        @SerializedName("longitude")
        public double longitude;

        @Expose
        @SerializedName("latitude")
        public double latitude;

        @Expose
        @SerializedName("tel_no")
        public String telNo;

        @Expose
        @SerializedName("open_tm")
        public String openTm;

        @Expose
        @SerializedName("close_tm")
        public String closeTm;

    }

    /**
     * result nests one level deeper under storesearch, matching the GPS model's storegpssearch
     * wrapper.
     */
    public static class Result implements Serializable {
        @Expose
        @SerializedName("storesearch")
        public StoreSearch storesearch;
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("result")
    public Result result;

}
