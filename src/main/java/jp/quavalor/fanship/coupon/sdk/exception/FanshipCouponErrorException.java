/*
 * Wraps the IOException or JSONException behind a failed coupon API call.
 */
package jp.quavalor.fanship.coupon.sdk.exception;

/**
 * クーポンAPIの呼び出しに失敗したときの例外です。
 */
public class FanshipCouponErrorException extends Exception {

    public FanshipCouponErrorException(Throwable cause) {
        super(cause);
    }
}
