package jp.co.zendazo.bookoffapp.net.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import p5.a_2;
import p5.c_2;

public class ApiMemberModel implements Serializable {

    public static class Meta implements Serializable {
        @a_2
        @c_2("exec_time")
        public long execTime;
    }

    public static class Result implements Serializable {
        @a_2
        @c_2("member")
        public Member member;

        /**
         * HashMap is Serializable, but its keys and values must be too for the model to serialize.
         */
        @a_2
        @c_2("two_step")
        public HashMap<?, ?> twoStep;
    }

    public static class Member implements Serializable {
        @a_2
        @c_2("nickname")
        public String nickname;

        @a_2
        @c_2("mail_tp")
        public String mailTp;

        /**
         * Stays 0 until assigned.
         */
        @a_2
        @c_2("mem_no")
        public long memNo;

        @a_2
        @c_2("token_key")
        public String tokenKey;

        @a_2
        @c_2("point_card_no")
        public String pointCardNo;

        @a_2
        @c_2("point_card_no_iv")
        public String pointCardNoIv;

        @a_2
        @c_2("security_cd")
        public String securityCd;

        @a_2
        @c_2("security_cd_iv")
        public String securityCdIv;

        @a_2
        @c_2("use_yn")
        public String useYn;

        /**
         * Null until assigned, unlike the list in ApiFavoriteStoreModel.Result, which starts
         * empty.
         */
        @a_2
        @c_2("favorite_stores")
        public List<FavoriteStore> favoriteStores;

        @a_2
        @c_2("u_id")
        public String uId;

        @a_2
        @c_2("point_card_status")
        public String pointCardStatus;

    }

    /**
     * A separate type from ApiFavoriteStoreModel.FavoriteStore, holding only three of its fields.
     * The two are not interchangeable.
     */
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
    }

    @a_2
    @c_2("meta")
    public Meta meta;

    @a_2
    @c_2("result")
    public Result result;

}
