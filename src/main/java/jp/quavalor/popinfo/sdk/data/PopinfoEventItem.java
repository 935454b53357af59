/*
 * Event-tracking pair whose getters read NamedValue's first and second fields, returning second as
 * a String.
 */
package jp.quavalor.popinfo.sdk.data;

import jp.quavalor.popinfo.sdk.common.NamedValue;

/**
 * イベントトラッキングの値（名前と値の組）です。
 */
public class PopinfoEventItem extends NamedValue {

    public PopinfoEventItem(String name, String value) {
        super(name, value);
    }

    public String getName() {
        return first;
    }

    public String getValue() {
        return (String) second;
    }
}
