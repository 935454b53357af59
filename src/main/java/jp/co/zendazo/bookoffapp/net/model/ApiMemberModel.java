/*
 * Gson mapping for the member response. result holds a member record with account, point-card and
 * favorite-store fields, plus a loosely typed two_step map. result and favoriteStores have no
 * initializers, so either is null when its key is missing.
 */
package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMemberModel implements Serializable {

    public static class Meta implements Serializable {
        @Expose
        @SerializedName("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @Expose
        @SerializedName("member")
        public Member member;

        @Expose
        @SerializedName("two_step")
        public HashMap<?, ?> twoStep;
    }

    public static class Member implements Serializable {
        @Expose
        @SerializedName("nickname")
        public String nickname;

        @Expose
        @SerializedName("mail_tp")
        public String mailTp;

        /**
         * A long, so a missing key reads as 0.
         */
        @Expose
        @SerializedName("mem_no")
        public long memNo;

        @Expose
        @SerializedName("token_key")
        public String tokenKey;

        @Expose
        @SerializedName("point_card_no")
        public String pointCardNo;

        @Expose
        @SerializedName("point_card_no_iv")
        public String pointCardNoIv;

        @Expose
        @SerializedName("security_cd")
        public String securityCd;

        @Expose
        @SerializedName("security_cd_iv")
        public String securityCdIv;

        @Expose
        @SerializedName("use_yn")
        public String useYn;

        /**
         * Unlike the favorite-store list model, this list is not pre-created and is null when the
         * key is absent.
         */
        @Expose
        @SerializedName("favorite_stores")
        public List<FavoriteStore> favoriteStores;

        @Expose
        @SerializedName("u_id")
        public String uId;

        @Expose
        @SerializedName("point_card_status")
        public String pointCardStatus;

    }

    /**
     * A separate type from ApiFavoriteStoreModel.FavoriteStore with only three fields, so it
     * cannot be passed straight to the favorites adapter.
     */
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
    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    /**
     * Not pre-created, so it is null when the response lacks result.
     */
    @Expose
    @SerializedName("result")
    public Result result;

}
