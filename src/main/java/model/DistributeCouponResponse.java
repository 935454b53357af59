/*
 * Envelope fields plus the coupon handed out by a distribution call.
 */
package model;

/**
 * クーポン配信のレスポンスです。
 */
public class DistributeCouponResponse extends ApiResponse {
    public Coupon coupon;
}
