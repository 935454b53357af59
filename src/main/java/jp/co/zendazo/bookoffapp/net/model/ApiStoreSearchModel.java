package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import p5.a_2;
import p5.c_2;

public class ApiStoreSearchModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Attribute implements Serializable {
        @a_2
        @c_2("page")
        public long page;

        @a_2
        @c_2("count")
        public long count;

        @a_2
        @c_2("total")
        public long total;

        @a_2
        @c_2("page_num")
        public long page_num;
    }

    public static class StoreSearch implements Serializable {
        @a_2
        @c_2("stores")
        public List<Store> stores;

        @a_2
        @c_2("attribute")
        public Attribute attribute;
    }

    /**
     * ApiStoreGpsSearchModel.Store's constructor reads each of these fields, so a field added here
     * is not carried over unless it is copied there too.
     */
    public static class Store implements Serializable {
        @a_2
        @c_2("store_cd")
        public String storeCd;

        @a_2
        @c_2("store_nm")
        public String storeNm;

        @a_2
        @c_2("zip_cd")
        public String zipCd;

        @a_2
        @c_2("city")
        public String city;

        @a_2
        @c_2("address")
        public String address;

        @a_2
        @c_2("longitude")
        public double longitude;

        @a_2
        @c_2("latitude")
        public double latitude;

        @a_2
        @c_2("tel_no")
        public String telNo;

        @a_2
        @c_2("open_tm")
        public String openTm;

        @a_2
        @c_2("close_tm")
        public String closeTm;

    }

    public static class Result implements Serializable {
        /**
         * storesearch, and the stores list inside it, are null until assigned.
         */
        @a_2
        @c_2("storesearch")
        public StoreSearch storesearch;
    }

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result;

}
