package jp.co.zendazo.bookoffapp.net.service;

import java.util.Map;

import jp.co.zendazo.bookoffapp.net.model.ApiAutomaticallystoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberLogoutModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointInfoModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointRirekiModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreGpsSearchModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;
import jp.co.zendazo.bookoffapp.net.model.ApiVersionUpCheckModel;
import jp.co.zendazo.bookoffapp.net.model.BannerResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

/**
 * WebAPIインターフェース
 */
public interface ApiService {

    /**
     * 勝手に在庫検索API
     * @param params パラメータ
     *
     * @return 勝手に在庫モデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/automaticallystore.json")
    Call<ApiAutomaticallystoreModel> getAutomaticallystore ( @QueryMap Map<String, Object> params );

    /**
     * 勝手に在庫更新API
     * @param headers ヘッダー
     * @param params パラメータ
     * @param body ボディ
     *
     * @return 勝手に在庫モデルの結果
     */
    @PUT("/bo-member-api-app/bomemberapi/v1/app/automaticallystore.json")
    Call<ApiAutomaticallystoreModel> putAutomaticallystore ( @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Body Map<String, Integer> body );

    /**
     * Banner。
     * @param params パラメータ
     *
     * @return バナーモデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/banner.json")
    Call<BannerResponse> getBanner ( @QueryMap Map<String, Object> params );

    /**
     * FavoriteStore。
     * @param params パラメータ
     *
     * @return お気に入り店舗モデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/favoritestore.json")
    Call<ApiFavoriteStoreModel> getFavoriteStore ( @QueryMap Map<String, Object> params );

    /**
     * お気に入り店舗更新。
     * @param headers ヘッダー
     * @param params パラメータ
     * @param body ボディ
     *
     * @return お気に入り店舗モデルの結果
     */
    @PUT("/bo-member-api-app/bomemberapi/v1/app/favoritestore.json")
    Call<ApiFavoriteStoreModel> putFavoriteStore ( @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Body ApiFavoriteStorePutModel body );

    /**
     * FloatingBanner。
     * @param params パラメータ
     *
     * @return フローティングバナーモデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/floatingbanner.json")
    Call<Object> getFloatingBanner ( @QueryMap Map<String, Object> params );

    /**
     * ポイントエリア用リクエスト情報取得。
     * @param params パラメータ
     *
     * @return ポイント用リクエスト情報モデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/pointinfo.json")
    Call<ApiPointInfoModel> getPointInfo ( @QueryMap Map<String, Object> params );


    /**
     * ポイント利用履歴取得。
     * @param params パラメータ
     *
     * @return ポイント利用履歴情報モデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/pointrireki.json")
    Call<ApiPointRirekiModel> getPointRireki ( @QueryMap Map<String, Object> params );


    /**
     * ポイント残高取得。
     * @param params パラメータ
     *
     * @return ポイント残高モデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/pointzndk.json")
    Call<ApiPointZndkModel> getPointZndk ( @QueryMap Map<String, Object> params );


    /**
     * StoreGpsSearch。
     * @param params パラメータ
     *
     * @return GPS店舗検索モデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/storegpssearch.json")
    Call<ApiStoreGpsSearchModel> getStoreGpsSearch ( @QueryMap Map<String, Object> params );

    /**
     * StoreSearch。
     * @param params パラメータ
     *
     * @return 店舗検索モデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/storesearch.json")
    Call<ApiStoreSearchModel> getStoreSearch ( @QueryMap Map<String, Object> params );

    /**
     * バージョンアップチェック。
     * @param params パラメータ
     *
     * @return バージョンチェックモデルの結果
     */
    @GET("/bo-member-api-app/bomemberapi/v1/app/versionupcheck.json")
    Call<ApiVersionUpCheckModel> getVersionUpCheck ( @QueryMap Map<String, Object> params );

    /**
     * 会員情報更新ST1API。
     * @param headers ヘッダー
     * @param params パラメータ
     * @param body ボディ
     *
     * @return 会員情報モデルの結果
     */
    @PUT("/bo-member-api-app/bomemberapi/v1/app/member_st1.json")
    Call<ApiMemberModel> putMember ( @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Body Map<String, String> body );

    /**
     * 会員情報更新ST2API。
     * @param headers ヘッダー
     * @param params パラメータ
     * @param body ボディ
     *
     * @return 会員情報モデルの結果
     */
    @PUT("/bo-member-api-app/bomemberapi/v1/app/member_st2.json")
    Call<ApiMemberModel> putMemberAuth ( @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Body Map<String, String> body );

    /**
     * 会員ログアウトAPI。
     * @param headers ヘッダー
     * @param params パラメータ
     *
     * @return 会員ログアウトモデルの結果
     */
    @PUT("/bo-member-api-app/bomemberapi/v1/app/memberlogout.json")
    Call<ApiMemberLogoutModel> putMemberLogout ( @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params );

}
