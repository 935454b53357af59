/*
 * Sends one named event to three analytics SDKs: Popinfo, Repro and AppsFlyer. The event name is
 * the enum constant's name. An instance holds a context and an optional extra value, and the extra
 * value is attached only for constants that declare a parameter key. Each track call rebuilds its
 * parameters and adds the device's Popinfo id.
 */
package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import io.repro.android.Repro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.zendazo.bookoffapp.App;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;

public class EventTrack {

    /**
     * Constant names are sent word for word as event names, so renaming a constant changes what
     * the analytics services receive.
     */
    public enum  Event {
        screen_terms_of_servise,
        screen_tutorial_1,
        screen_tutorial_2,
        screen_tutorial_3,
        screen_tutorial_4,
        tap_tutorial1_login,
        tap_tutorial2_login,
        tap_tutorial3_login,
        tap_tutorial4_login,
        screen_home_not_login,
        screen_home_login,
        screen_member_registration,
        user_registration,
        screen_login,
        completion_login,
        screen_member_id,
        screen_point_balance,
        screen_history,
        screen_store_search,
        screen_store_search_kensaku,
        /**
         * A constant given a string carries the key under which the tracker's extra value is sent,
         * here shop_id.
         */
        tap_search_results("shop_id"),
        tap_route_search("shop_id"),
        completion_favorite("shop_id"),
        tap_shop_detail("shop_id"),
        screen_news,
        screen_sell_info,
        screen_coupon,
        screen_member_info_setting,
        screen_favorite_store,
        screen_search_item,
        tap_cart,
        tap_favorite_item,
        screen_sell_menu,
        screen_booklog_menu,
        screen_info_setting_menu,
        screen_security_code_menu,
        screen_faq_menu,
        screen_tutorial_menu,
        screen_terms_of_servise_menu,
        screen_privacy_policy_menu,
        screen_tokuteishotorihikiho_menu,
        screen_logout_menu,
        screen_favorite_cart,
        screen_coupon_list,
        screen_coupon_detail,
        tap_use_coupon,
        tap_cancel_coupon_up,
        tap_cancel_coupon_down,
        tap_news_all,
        tap_news_unread,
        tap_news_bookmark,
        tap_news_campaign,
        tap_news_coupon,
        tap_news_info,
        tap_news_scenario,
        tap_confirm_coupon,
        tap_item_search,
        tap_shop_search,
        tap_memberId_campaign,
        tap_memberId_couponDetail,
        tap_memberId_couponList,
        tap_memberId_favoriteStore,
        tap_coupon_searchStore,
        tap_searchStore_search,
        tap_searchStore_cancel,
        tap_couponDetail_Store,
        tap_HS_withdrawal,
        tap_HS_login,
        tap_HS_sellpremium,
        tap_HS_integrate,
        tap_HS_memberSettings,
        tap_HS_orderHistory,
        screen_member_top,
        tap_entry,
        tap_login,
        screen_news_detail,
        tap_stamp_entry,
        tap_coupon_close,
        tap_coupon_nearby_stores,
        tap_coupon_expiry_order,
        ec_memberId_stampcard_banner,//ec_会員ホーム_スタンプカード告知バナー,
        log_exception("log_exception"),
        ec_coupon_online,
        ec_coupon_online_close,
        ec_coupon_online_open,
        tap_memberId_stamp_entry,//タップ_マイページ⇒スタンプカード“登録する”,
        tap_memberId_stamp_checkin//タップ_マイページ⇒スタンプカード“来店チェックイン”,
        ;

        /**
         * This stays null for constants declared without an argument, and those events never send
         * the extra value.
         */
        String param = null;

        Event() {
        }

        Event(String param) {
            this.param = param;
        }
    }

    /**
     * Optional value paired with the event's param key; only the two-argument constructor sets it.
     */
    String extraValue = null;
    Context context = null;

    public EventTrack(Context context) {
        this.context = context;
    }

    public EventTrack(Context context, String extraValue) {
        this.context = context;
        this.extraValue = extraValue;
    }

    private List<PopinfoEventItem> buildPopinfoItems(Event event) {
        List<PopinfoEventItem> params = new ArrayList<>();
        // Both the key and the value must be present. new EventTrack(ctx,
        // "123").track(tap_shop_detail) adds shop_id=123, while the same tracker with screen_news
        // adds nothing.
        if(extraValue != null && event.param != null) {
            params.add(new PopinfoEventItem(event.param, extraValue)); //extra value
        }
        // popinfo_id is added on every call and is read through the application instance, not the
        // stored context.
        String popinfoId = Popinfo.getPopinfoId(App.getInstance());
        params.add(new PopinfoEventItem("popinfo_id", popinfoId));
        return params;
    }

    /**
     * Holds the same content as buildPopinfoItems, in the map form that Repro.track takes.
     */
    private HashMap<String, Object> buildTrackParams(Event event) {
        HashMap<String, Object> params = new HashMap<>();
        if(extraValue != null && event.param != null) {
            params.put(event.param, extraValue);
        }
        params.put("popinfo_id", Popinfo.getPopinfoId(App.getInstance()));
        return params;
    }

    public void track(Event event) {
        Log.d("TRACKING", event.name());
        List<PopinfoEventItem> eventParams = buildPopinfoItems(event);
        HashMap<String, Object> trackParams = buildTrackParams(event);
        Popinfo.trackEvent(context, event.name(), eventParams);
        Repro.track(event.name(), trackParams);
        // AppsFlyer gets only the event name and an empty map, so neither the extra value nor
        // popinfo_id reaches it.
        AppsFlyerLib.getInstance().logEvent(App.getInstance().getApplicationContext(), event.name(), new HashMap<>());
    }
}
