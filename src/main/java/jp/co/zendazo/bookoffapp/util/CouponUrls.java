package jp.co.zendazo.bookoffapp.util;

/**
 * クーポンのディープリンク
 */
public class CouponUrls {

    /**
     * MainActivity opens the coupon tab for this host; the link's own query (action, uuid) is
     * appended after "&".
     */
    public static final String COUPON_URL = "bookoffapp://jp.popinfo.coupon/?";
}
