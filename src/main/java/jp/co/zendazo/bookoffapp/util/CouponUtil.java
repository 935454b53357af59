/*
 * Stateless checks that turn a Coupon's dates and usage counters into list decisions and labels,
 * all compared against the device clock at call time. Uses left is limit minus used, floored at
 * zero, and drives both usability and the used-up state. The week helpers test a seven-day window
 * after or before a given date. The class also joins store names, matches an entered code and
 * fetches a bitmap on a new thread.
 */
package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import api.ApiCallback;
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;
import model.Coupon;

/**
 * クーポンの状態判定
 */
public class CouponUtil {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds.
     */
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * 無期限のクーポンの有効期限(2099-12-31 23:59:59 日本時間)
     */
    public static final Date INDEFINITE_END = new Date(4102412399000L);

    /**
     * 期限内で使用回数が残っているか。開始前のクーポンも含む(一覧では開始日を表示する)。
     */
    public static boolean isUsable(Coupon coupon) {
        // A null expirationDate counts as not past, so such a coupon is usable while uses remain.
        // The start date is not checked here.
        return !isPast(coupon.expirationDate) && getUsesLeft(coupon) > 0;
    }

    /**
     * 開始前か
     */
    public static boolean isNotYetStarted(Coupon coupon) {
        return coupon.startDate != null && new Date().before(coupon.startDate);
    }

    /**
     * これから使えるようになるクーポンか(開始前)
     */
    public static boolean isNewlyAvailable(Coupon coupon) {
        return isNotYetStarted(coupon);
    }

    /**
     * 使用回数を使い切ったか(「使用済み」ラベル)
     */
    public static boolean isUsedUp(Coupon coupon) {
        return getUsesLeft(coupon) <= 0;
    }

    /**
     * 残りの使用回数
     */
    public static long getUsesLeft(Coupon coupon) {
        // Example: limit 3 and used 5 give max(0, -2) = 0, so overuse never yields a negative
        // count.
        return Math.max(0, coupon.limit - coupon.used);
    }

    /**
     * 今が date から1週間以内か(公開日から1週間は「NEW」)
     */
    public static boolean isWithinNextWeek(Date date) {
        long now = System.currentTimeMillis();
        // Both ends are inclusive. For a publish time T, any now from T to T + 604,800,000 ms
        // counts. A null date is never within the window.
        return date != null && now >= date.getTime() && now <= date.getTime() + WEEK_MS;
    }

    /**
     * 今が date までの最後の1週間か(有効期限の1週間前から「まもなく終了」)
     */
    public static boolean isWithinLastWeek(Date date) {
        long now = System.currentTimeMillis();
        // Inclusive window from date minus seven days up to date. Once now passes the date the
        // result is false, and a null date is false.
        return date != null && now >= date.getTime() - WEEK_MS && now <= date.getTime();
    }

    /**
     * 過ぎた日時か
     */
    public static boolean isPast(Date date) {
        // A null date counts as not past.
        return date != null && date.before(new Date());
    }

    /**
     * 店舗名を「、」でつなぐ
     */
    public static String getStoreNames(List<Coupon.CouponStore> stores) {
        List<String> names = new ArrayList<>();
        // Example: stores named A and B give "A、B"; an empty list gives an empty string.
        for (Coupon.CouponStore store : stores) {
            names.add(store.name);
        }
        return TextUtils.join("、", names);
    }

    /**
     * 一覧に出すか: 期限内で使い切っていないもの、使い切ったものは最後の使用から period ミリ秒のあいだ
     */
    public static boolean isDisplayable(Coupon coupon, long period) {
        if (isUsedUp(coupon)) {
            // Used-up coupons ignore the expiry and stay listed until lastUsedTime + period; with
            // no lastUsedTime they are hidden. Example: a period of 86,400,000 keeps one listed
            // for a day after its last use.
            return coupon.lastUsedTime != null && System.currentTimeMillis() <= coupon.lastUsedTime.getTime() + period;
        }
        return !isPast(coupon.expirationDate);
    }

    /**
     * 入力されたコードがクーポンのコードか
     */
    public static boolean isValidCode(String code, Coupon coupon) {
        // code must be non-null, since equals is called on it. staffCode is checked first, then
        // the codes list.
        return code.equals(coupon.staffCode) || coupon.codes.contains(code);
    }

    /**
     * 画像をバックグラウンドで読み込み、結果をそのスレッドで返す
     */
    public static void loadImage(Context context, final String url, final ApiCallback<Bitmap> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both callbacks run on the new worker thread, not the main thread. The stream is
                // closed by try-with-resources in either case.
                try (InputStream in = new URL(url).openStream()) {
                    callback.onSuccess(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    callback.onError(new FanshipCouponErrorException(e));
                }
            }
        }).start();
    }
}
