package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import p5.a_2;
import p5.c_2;

/**
 * お気に入り店舗 送信用データクラス
 */
public class ApiFavoriteStorePutModel implements Serializable {

    /**
     * Holds only store_cd and first_reg_dm, named in snake_case unlike the other models.
     */
    public static class FavoriteStore implements Serializable {
        @a_2
        @c_2("store_cd")
        public String store_cd;

        @a_2
        @c_2("first_reg_dm")
        public String first_reg_dm;
    }

    @a_2
    @c_2("favorite_stores")
    public List<FavoriteStore> favorite_stores = new ArrayList<>();
}
