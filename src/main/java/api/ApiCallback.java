/*
 * Receives either the response object or the SDK's error for one coupon API request.
 */
package api;

import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;

/**
 * クーポンAPIの結果を受け取ります。FanshipCouponClient がメインスレッドで呼びます。
 */
public interface ApiCallback<T> {

    void onSuccess(T response);

    void onError(FanshipCouponErrorException e);
}
