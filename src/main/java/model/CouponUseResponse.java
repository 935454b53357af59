/*
 * Envelope fields plus the coupon as it stands after being used.
 */
package model;

/**
 * クーポン使用のレスポンスです。
 */
public class CouponUseResponse extends ApiResponse {
    public Coupon coupon;
}
