/*
 * Gson mapping for the favorite-store list response. result wraps a favorite_stores array of
 * FavoriteStore entries, which the favorites adapter displays and flags in place. Both result and
 * its list start non-null.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiFavoriteStoreModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("favorite_stores")
        public List<FavoriteStore> favoriteStores = new ArrayList<>();
    }

    public static class FavoriteStore implements Serializable {
        @Expose
        @SerializedName("store_cd")
        public String storeCd;

        @Expose
        @SerializedName("store_nm")
        public String storeNm;

        @Expose
        @SerializedName("first_reg_dm")
        public String firstRegDm;

        @Expose
        @SerializedName("address")
        public String address;

        @Expose
        @SerializedName("city")
        public String city;

        @Expose
        @SerializedName("tel_no")
        public String telNo;

        @Expose
        @SerializedName("zip_cd")
        public String zipCd;

        @Expose
        @SerializedName("open_tm")
        public String openTm;

        @Expose
        @SerializedName("close_tm")
        public String closeTm;

        /**
         * Coordinates are primitives and default to 0.0 when missing.
         */
        @Expose
        @SerializedName("latitude")
        public double latitude;

        @Expose
        @SerializedName("longitude")
        public double longitude;

        /**
         * Also read and written by the favorites adapter in edit mode; it is false unless the JSON
         * sets it, and Gson writes it out under the same key.
         */
        @Expose
        @SerializedName("selected")
        public boolean selected;
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    @Expose
    @SerializedName("result")
    public Result result = new Result();

}
