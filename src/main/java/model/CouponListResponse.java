/*
 * Envelope fields plus the list of coupons a listing call returns.
 */
package model;

import java.util.ArrayList;

/**
 * クーポン一覧のレスポンスです。
 */
public class CouponListResponse extends ApiResponse {
    public ArrayList<Coupon> coupons;
}
