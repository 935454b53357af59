/*
 * Wraps the coupon API. Each public method stores the caller's user ID in the shared SessionConfig
 * singleton, builds one request object with the app ID saved by init, and hands it to send. send
 * runs the request on a cached thread pool kept in SessionConfig, parses the reply there, and
 * posts either onSuccess or onError to the main looper, so callbacks always run on the main
 * thread. init must be called before any request, because until then appId is null and null is
 * passed to every request. The user ID lives in one shared field, so each call overwrites the
 * value set by the previous call.
 */
package jp.quavalor.fanship.coupon.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONException;

import api.ApiCallback;
import coupon.api.AddFavoriteRequest;
import coupon.api.ApiRequest;
import coupon.api.CouponDetailRequest;
import coupon.api.CouponListRequest;
import coupon.api.DistributeCouponRequest;
import coupon.api.RegisterUserRequest;
import coupon.api.RemoveFavoriteRequest;
import coupon.api.SessionConfig;
import coupon.api.UseCouponRequest;
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;
import model.AddFavoriteResponse;
import model.CouponListResponse;
import model.CouponResponse;
import model.CouponUseResponse;
import model.DistributeCouponResponse;
import model.RegisterUserResponse;
import model.RemoveFavoriteResponse;

/**
 * クーポンAPIのクライアントです。各リクエストはバックグラウンドで送り、結果はメインスレッドで返します。
 */
public final class FanshipCouponClient {

    /** 並び順 */
    public enum SortEnum {
        PRIORITY,
        USABLE_END_DATE
    }

    /**
     * Set only by init and read by every request constructor. It keeps the same value for all
     * later calls until init is called again.
     */
    private static String appId;

    private FanshipCouponClient() {
    }

    /** 初期化: アプリIDを設定します。 */
    public static void init(String appId) {
        FanshipCouponClient.appId = appId;
    }

    /** クーポン配信 */
    public static void distributeCoupon(Context context, String userId, String couponId, ApiCallback<DistributeCouponResponse> callback) {
        SessionConfig.getInstance().userId = userId;
        send(new DistributeCouponRequest(context, appId, couponId), callback);
    }

    /** クーポン詳細 */
    public static void getCouponDetail(Context context, String userId, String couponId, ApiCallback<CouponResponse> callback) {
        SessionConfig.getInstance().userId = userId;
        send(new CouponDetailRequest(context, appId, couponId), callback);
    }

    /** クーポン一覧: page は1から。providers が null なら全店舗。 */
    public static void getCouponList(Context context, String userId, SortEnum sort, boolean descending, int page, long[] providers,
                         ApiCallback<CouponListResponse> callback) {
        SessionConfig.getInstance().userId = userId;
        // Sort and order become lower-case strings. PRIORITY with descending true sends "priority"
        // and "desc", and USABLE_END_DATE with false sends "usable_end_date" and "asc". A null
        // sort throws NullPointerException before anything is sent.
        send(new CouponListRequest(context, appId, sort.name().toLowerCase(Locale.US), descending ? "desc" : "asc",
                page, providers), callback);
    }

    /** ユーザ登録 */
    public static void registerUser(Context context, String popinfoId, ApiCallback<RegisterUserResponse> callback) {
        // Registration passes the Pop Info ID as the user ID, so it goes into the same
        // SessionConfig field that the other calls use for their user IDs.
        SessionConfig.getInstance().userId = popinfoId;
        send(new RegisterUserRequest(context, appId), callback);
    }

    /** お気に入り追加 */
    public static void addFavorite(Context context, String userId, String couponId, ApiCallback<AddFavoriteResponse> callback) {
        SessionConfig.getInstance().userId = userId;
        send(new AddFavoriteRequest(context, appId, couponId), callback);
    }

    /** お気に入り削除 */
    public static void removeFavorite(Context context, String userId, String couponId, ApiCallback<RemoveFavoriteResponse> callback) {
        SessionConfig.getInstance().userId = userId;
        send(new RemoveFavoriteRequest(context, appId, couponId), callback);
    }

    /** クーポン使用: code はスタッフ確認コード */
    public static void useCoupon(Context context, String userId, String couponId, String code, ApiCallback<CouponUseResponse> callback) {
        SessionConfig.getInstance().userId = userId;
        send(new UseCouponRequest(context, appId, couponId, code), callback);
    }

    private static <T> void send(final ApiRequest<T> request, final ApiCallback<T> callback) {
        // Bound to the main looper rather than the calling thread's looper, so results reach the
        // main thread even when send is called from a background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        SessionConfig config = SessionConfig.getInstance();
        // The pool is created on first use and then shared by all later requests through
        // SessionConfig.
        if (config.ioExecutor == null) {
            config.ioExecutor = Executors.newCachedThreadPool();
        }
        config.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // parse returns the response type of the request's T
                    @SuppressWarnings("unchecked")
                    final T response = (T) request.parse(request.execute());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (IOException | JSONException e) {
                    final FanshipCouponErrorException error = new FanshipCouponErrorException(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }
        });
    }
}
