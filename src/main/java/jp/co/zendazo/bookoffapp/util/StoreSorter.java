/*
 * Ranks coupons by the straight-line distance from a given point to the closest of each coupon's
 * stores. Distances are computed once per coupon into a map. A copy of the list is then sorted on
 * those distances, so the input list keeps its order.
 */
package jp.co.zendazo.bookoffapp.util;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import model.Coupon;

/**
 * クーポンを近い店の順に並べる
 */
public class StoreSorter {

    /**
     * Sorts by the distance from the given point to each coupon's nearest store. Coupons whose
     * stores have no coordinates go last, in their order.
     */
    public ArrayList<Coupon> sortByDistance(double latitude, double longitude, ArrayList<Coupon> coupons) {
        final Map<Coupon, Float> distances = new HashMap<>();
        float[] result = new float[1];
        for (Coupon coupon : coupons) {
            // Float.MAX_VALUE marks a coupon with no usable coordinates, so it sorts after any
            // real distance. Collections.sort is stable, so such coupons keep their relative
            // order.
            float nearest = Float.MAX_VALUE;
            for (Coupon.CouponStore store : coupon.stores) {
                if (!TextUtils.isEmpty(store.latitude) && !TextUtils.isEmpty(store.longitude)) {
                    // Coordinates are strings, and text that is not a number makes parseDouble
                    // throw NumberFormatException out of the method. result[0] receives the
                    // distance in metres.
                    Location.distanceBetween(latitude, longitude,
                            Double.parseDouble(store.latitude), Double.parseDouble(store.longitude), result);
                    nearest = Math.min(nearest, result[0]);
                }
            }
            distances.put(coupon, nearest);
        }
        ArrayList<Coupon> sorted = new ArrayList<>(coupons);
        Collections.sort(sorted, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon a, Coupon b) {
                // Every coupon in the copy has an entry in the map filled above, so get never
                // returns null here.
                return Float.compare(distances.get(a), distances.get(b));
            }
        });
        return sorted;
    }
}
