/*
 * Request body for sending favorite stores: a favorite_stores array where each entry carries only
 * store_cd and first_reg_dm.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * お気に入り店舗 送信用データクラス
 */
public class ApiFavoriteStorePutModel implements Serializable {

    public static class FavoriteStore implements Serializable {
        @Expose
        @SerializedName("store_cd")
        public String store_cd;

        @Expose
        @SerializedName("first_reg_dm")
        public String first_reg_dm;
    }

    /**
     * Starts empty, so it serializes as an empty array until entries are added.
     */
    @Expose
    @SerializedName("favorite_stores")
    public List<FavoriteStore> favorite_stores = new ArrayList<>();
}
