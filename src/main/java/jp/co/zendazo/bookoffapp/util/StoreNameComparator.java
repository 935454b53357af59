/*
 * Orders coupon stores by name with a Japanese-locale Collator. A null name is treated as an empty
 * string, so it sorts first instead of throwing.
 */
package jp.co.zendazo.bookoffapp.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import model.Coupon;

/**
 * 店舗名の順(日本語の照合順)
 */
public class StoreNameComparator implements Comparator<Coupon.CouponStore> {

    private final Collator collator = Collator.getInstance(Locale.JAPANESE);

    @Override
    public int compare(Coupon.CouponStore a, Coupon.CouponStore b) {
        return collator.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
    }
}
