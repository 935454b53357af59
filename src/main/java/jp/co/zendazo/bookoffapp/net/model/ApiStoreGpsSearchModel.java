package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.List;

import p5.a_2;
import p5.c_2;

public class ApiStoreGpsSearchModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @a_2
        @c_2("storegpssearch")
        public StoreGpsSearch storegpssearch;

    }

    public static class StoreGpsSearch implements Serializable {
        @a_2
        @c_2("stores")
        public List<Store> stores;

        @a_2
        @c_2("attribute")
        public Attribute attribute;
    }

    public static class Store implements Serializable {
        /**
         * Declaring the copy constructor removes Java's implicit no-arg one, so this keeps new
         * Store() available.
         */
        public Store() {
            // 初期化不要
        }
        /**
         * Copies every field of ApiStoreSearchModel.Store. distance has no source there and stays
         * 0.0, and a null argument throws NullPointerException.
         */
        public Store(ApiStoreSearchModel.Store warpStore) {
            storeCd = warpStore.storeCd;
            storeNm = warpStore.storeNm;
            zipCd = warpStore.zipCd;
            city = warpStore.city;
            address = warpStore.address;
            longitude = warpStore.longitude;
            latitude = warpStore.latitude;
            telNo = warpStore.telNo;
            openTm = warpStore.openTm;
            closeTm = warpStore.closeTm;
        }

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

        @a_2
        @c_2("distance")
        public double distance;
    }

    /**
     * Same fields as ApiStoreSearchModel.Attribute, but a distinct type with no conversion between
     * the two.
     */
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

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result;

}
