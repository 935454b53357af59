/*
 * Plain holder for one coupon and the stores it applies to, filled field by field by CouponParser.
 */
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
        /**
         * Coordinates stay as strings, because CouponParser reads them with optString.
         */
        public String longitude;
        public String holiday;
        public String imageUrl;
    }

    public String id;
    public String title;
    public String description;
    public String notice;
    public String imageUrl;
    /** Shown when imageUrl is empty. */
    public String fallbackImageUrl;
    /** The 5-character code staff enter at the counter; empty when none is asked. */
    public String staffCode;
    /** Codes that are taken besides staffCode. */
    public ArrayList<String> codes = new ArrayList<>();
    /** "true" when the code may be shown to the user. */
    public String codeVisible;
    /**
     * Each date is null when its JSON value is missing, null or empty.
     */
    public Date startDate;
    public Date expirationDate;
    public Date publishedDate;
    /** How many times the user may use it, and how many times they have. */
    public int limit;
    /**
     * Defaults to 0 when the JSON lacks it, because CouponParser uses optInt.
     */
    public int used;
    /** When the user last used it; null before the first use. */
    public Date lastUsedTime;
    public boolean isFavorite;
    /**
     * Starts empty rather than null, like codes, and the parser only appends to it.
     */
    public ArrayList<CouponStore> stores = new ArrayList<>();
}
