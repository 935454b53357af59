/*
 * Envelope fields plus the single coupon a detail call returns.
 */
package model;

/**
 * クーポン詳細のレスポンスです。
 */
public class CouponResponse extends ApiResponse {
    public Coupon coupon;
}
