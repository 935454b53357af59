/*
 * Logs taps and screen views to the analytics object held by App. A tap is an Event constant with
 * three strings: its category becomes the analytics event name, and its action and label go into
 * the Bundle. A screen view is always logged as SEND_SCREEN with the screen name in VIEW. Both
 * methods write a debug line through Logger first.
 */
package jp.co.zendazo.bookoffapp.util;

import android.os.Bundle;

import jp.co.zendazo.bookoffapp.App;

public class FA {

    public static void logEvent(FA.Event event){

        // Frame 0 of a Throwable created here is this method itself, so methodName is "logEvent"
        // here and "logScreen" in the other method.
        String methodName = new Throwable().getStackTrace()[0].getMethodName();
        // event.toString() gives the constant name, such as HEADER_TAP_CART, not its category or
        // label.
        Logger.logDebug("zendazo", "FA#" + methodName + "| Event = " + event.toString());

        Bundle bundle = new Bundle();
        bundle.putString("ACTION", event.getAction());
        bundle.putString("LABEL", event.getLabel());

        // Many constants share a category, so every FOOTER tap, for instance, reaches analytics
        // under the same event name, and only LABEL tells HOME apart from COUPON.
        App.getInstance().analytics.logEvent(event.getCategory(), bundle);
    }


    public static void logScreen(String screen){

        String methodName = new Throwable().getStackTrace()[0].getMethodName();
        Logger.logDebug("zendazo", "FA#" + methodName + "| Screen = " + screen);

        Bundle bundle = new Bundle();
        bundle.putString("VIEW", screen);

        // Every screen shares the one event name SEND_SCREEN and is told apart only by the VIEW
        // value.
        App.getInstance().analytics.logEvent("SEND_SCREEN", bundle);
    }

    /**
     * Each constant takes category, action and label in that order, and every one listed uses the
     * action "TAP".
     */
    public enum Event{
        HEADER_TAP_FAVORITE("HEADER", "TAP", "FAVORITE"),
        HEADER_TAP_MENU("HEADER", "TAP", "MENU"),
        HEADER_TAP_CART("HEADER", "TAP", "CART"),
        FOOTER_TAP_HOME("FOOTER", "TAP", "HOME"),
        FOOTER_TAP_STORE_GPS("FOOTER", "TAP", "STORE_GPS"),
        FOOTER_TAP_BUY("FOOTER", "TAP", "BUY"),
        FOOTER_TAP_NEWS("FOOTER", "TAP", "NEWS"),
        FOOTER_TAP_COUPON("FOOTER", "TAP", "COUPON"),
        HOME_LOGIN_TAP_POINT_HISTORY("HOME_LOGIN", "TAP", "POINT_HISTORY"),
        HOME_LOGIN_TAP_POINT_EXPIRE("HOME_LOGIN", "TAP", "POINT_EXPIRE"),
        HOME_NOT_LOGIN_TAP_LOGIN("HOME_NOT_LOGIN", "TAP", "LOGIN"),
        HOME_NOT_LOGIN_TAP_ENTRY("HOME_NOT_LOGIN", "TAP", "ENTRY"),
        LOGIN_TAP_LOGIN("LOGIN", "TAP", "LOGIN"),
        FAVORITS_TAP_DELETE("FAVORITS", "TAP", "DELETE"),
        FAVORITS_TAP_STORE_DETAIL("FAVORITS", "TAP", "STORE_DETAIL"),

        STORE_MAP_TAP_CURRENT_SEARCH("STORE_MAP", "TAP", "CURRENT_SEARCH"),
        STORE_MAP_TAP_STORE_FREEWORD("STORE_MAP", "TAP", "STORE_FREEWORD"),
        STORE_MAP_TAP_ROUTE("STORE_MAP", "TAP", "ROUTE"),
        STORE_MAP_TAP_FAVORIT_SET("STORE_MAP", "TAP", "FAVORIT_SET"),
        STORE_MAP_TAP_FAVORIT_RESET("STORE_MAP", "TAP", "FAVORIT_RESET"),
        STORE_MAP_TAP_PHONE("STORE_MAP", "TAP", "PHONE"),
        STORE_MAP_TAP_STORE_DETAIL("STORE_MAP", "TAP", "STORE_DETAIL"),
        STORE_MAP_TAP_AREA_SEARCH("STORE_MAP", "TAP", "AREA_SEARCH"),

        STORE_SEARCH_TAP_FREEWORD_SEARCH("STORE_SEARCH","TAP", "FREEWORD_SEARCH"),
        STORE_SEARCH_TAP_CURRENT_SEARCH("STORE_SEARCH","TAP", "CURRENT_SEARCH"),
        SETTINGS_TAP_MYPAGE("SETTINGS","TAP", "MYPAGE"),
        SETTINGS_TAP_SECURITY_CODE("SETTINGS","TAP", "SECURITY_CODE"),
        SETTINGS_TAP_TUTORIAL("SETTINGS","TAP", "TUTORIAL"),
        SETTINGS_TAP_TERMS("SETTINGS","TAP", "TERMS"),
        SETTINGS_TAP_PRIVACY("SETTINGS","TAP", "PRIVACY"),
        SETTINGS_TAP_FAQ("SETTINGS","TAP", "FAQ"),
        SETTINGS_TAP_COLUMN("SETTINGS","TAP", "COLUMN"),
        SETTINGS_TAP_LOGOUT("SETTINGS","TAP", "LOGOUT"),
        MENU_TAP_NEWS("MENU","TAP", "NEWS"),
        MENU_TAP_HOME("MENU","TAP", "HOME"),
        MENU_TAP_BUY("MENU","TAP", "BUY"),
        MENU_TAP_SELL("MENU","TAP", "SELL"),
        MENU_TAP_COLUMN("MENU","TAP", "COLUMN"),
        MENU_TAP_BOOKLOG("MENU","TAP", "BOOKLOG"),
        MENU_TAP_MYPAGE("MENU","TAP", "MYPAGE"),
        MENU_TAP_SETTINGS("MENU","TAP", "SETTINGS"),
        MENU_TAP_SECURITY_CODE("MENU","TAP", "SECURITY_CODE"),
        MENU_TAP_TUTORIAL("MENU","TAP", "TUTORIAL"),
        MENU_TAP_TERMS("MENU","TAP", "TERMS"),
        MENU_TAP_PRIVACY("MENU","TAP", "PRIVACY"),
        MENU_TAP_FAQ("MENU","TAP", "FAQ"),
        MENU_TAP_USER_GUIDE("MENU","TAP", "USER_GUIDE"),
        MENU_TAP_LOGOUT("MENU","TAP", "LOGOUT"),
        /**
         * The label need not match the constant name; this one sends USER_GUIDE2.
         */
        MENU_TAP_PAYMENT_SYSTEM("MENU","TAP", "USER_GUIDE2"),
        MENU_TAP_ABOUT_WITHDRAWAL("MENU","TAP", "ABOUT_WITHDRAWAL"),
        PUSH_TAP_DETAIL("PUSH","TAP", "DETAIL"),
        PUSH_TAP_OPEN_URL("PUSH","TAP", "OPEN_URL"),
        /**
         * These two report under the FAVORITS category, with their own names as labels.
         */
        STORE_AUTO_ON("FAVORITS","TAP", "STORE_AUTO_ON"),
        STORE_AUTO_OFF("FAVORITS","TAP", "STORE_AUTO_OFF"),
        FAVORITS_TAP_ADD("FAVORITS","TAP", "ADD"),
        FAVORITS_TAP_ITEMS("FAVORITS","TAP", "FAVORIT_ITEMS"),
        FAVORITS_TAP_STORES("FAVORITS","TAP", "FAVORIT_STORES")
        ;
        /**
         * Set once in the constructor and read only through the package-private getters below.
         */
        String mCategory, mAction, mLabel;

        Event(String category, String action, String label) {
            this.mCategory = category;
            this.mAction = action;
            this.mLabel = label;
        }

        String getCategory() {
            return mCategory;
        }

        String getAction() {
            return mAction;
        }

        String getLabel() {
            return mLabel;
        }
    }
}
