/*
 * Gson mapping for a GPS store search. result wraps storegpssearch, which holds a page of stores
 * and paging attributes. Its Store mirrors ApiStoreSearchModel.Store and adds a distance field. A
 * copy constructor converts a search Store into this type, so both search results can be handled
 * as one type.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiStoreGpsSearchModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("storegpssearch")
        public StoreGpsSearch storegpssearch;

    }

    public static class StoreGpsSearch implements Serializable {
        @Expose
        @SerializedName("stores")
        public List<Store> stores;

        @Expose
        @SerializedName("attribute")
        public Attribute attribute;
    }

    public static class Store implements Serializable {
        /**
         * The explicit no-arg constructor keeps a default constructor available next to the copy
         * constructor below.
         */
        public Store() {
            // 初期化不要
        }
        /**
         * Copies the ten shared fields from a search result; distance is not set and stays 0.0. A
         * null argument throws NullPointerException on the first read. Adding a field to either
         * Store needs a matching line here.
         */
        public Store(ApiStoreSearchModel.Store searchStore) {
            storeCd = searchStore.storeCd;
            storeNm = searchStore.storeNm;
            zipCd = searchStore.zipCd;
            city = searchStore.city;
            address = searchStore.address;
            longitude = searchStore.longitude;
            latitude = searchStore.latitude;
            telNo = searchStore.telNo;
            openTm = searchStore.openTm;
            closeTm = searchStore.closeTm;
        }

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

        /**
         * Only filled from JSON; stores made by the copy constructor report 0.0.
         */
        @Expose
        @SerializedName("distance")
        public double distance;
    }

    /**
     * Has the same keys as ApiStoreSearchModel.Attribute but is a separate type; missing values
     * read as 0.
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

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("result")
    public Result result;

}
