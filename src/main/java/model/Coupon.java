package model;

import java.util.ArrayList;
import java.util.Date;

/**
 * クーポンです。
 */
public class Coupon {

    /**
     * クーポンを使える店舗です。
     */
    public static class CouponStore {
        public String uuid;
        public String name;
        public String address;
        public String hours;
        public String phone;
        public String latitude;
        public String longitude;
    }

    public String id;
    public String title;
    public String description;
    public String notice;
    public String imageUrl;
    /** The 5-character code staff enter at the counter; empty when none is asked. */
    public String staffCode;
    public Date startDate;
    public Date expirationDate;
    public Date publishedDate;
    /** How many times the user may use it, and how many times they have. */
    public int limit;
    public int used;
    public ArrayList<CouponStore> stores = new ArrayList<>();
}
