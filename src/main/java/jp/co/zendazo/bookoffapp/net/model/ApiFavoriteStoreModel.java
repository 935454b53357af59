package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import p5.a_2;
import p5.c_2;

public class ApiFavoriteStoreModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @a_2
        @c_2("favorite_stores")
        public List<FavoriteStore> favoriteStores = new ArrayList<>();
    }

    public static class FavoriteStore implements Serializable {
        @a_2
        @c_2("store_cd")
        public String storeCd;

        @a_2
        @c_2("store_nm")
        public String storeNm;

        @a_2
        @c_2("first_reg_dm")
        public String firstRegDm;

        @a_2
        @c_2("address")
        public String address;

        @a_2
        @c_2("city")
        public String city;

        @a_2
        @c_2("tel_no")
        public String telNo;

        @a_2
        @c_2("zip_cd")
        public String zipCd;

        @a_2
        @c_2("open_tm")
        public String openTm;

        @a_2
        @c_2("close_tm")
        public String closeTm;

        /**
         * Primitive coordinates read 0.0 when never set, never null.
         */
        @a_2
        @c_2("latitude")
        public double latitude;

        @a_2
        @c_2("longitude")
        public double longitude;

        /**
         * FavoriteStoreAdapter flips this in place on the shared objects in EDIT mode, and
         * getSelectedStores reads it back.
         */
        @a_2
        @c_2("selected")
        public boolean selected;
    }

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result = new Result();

}
