/*
 * Common envelope fields plus the coupon returned after adding a favourite.
 */
package model;

/**
 * お気に入り追加のレスポンスです。
 */
public class AddFavoriteResponse extends ApiResponse {
    public Coupon coupon;
}
