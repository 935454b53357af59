/*
 * Envelope fields plus the coupon returned after removing a favourite.
 */
package model;

/**
 * お気に入り削除のレスポンスです。
 */
public class RemoveFavoriteResponse extends ApiResponse {
    public Coupon coupon;
}
