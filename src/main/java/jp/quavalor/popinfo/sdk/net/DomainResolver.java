/*
 * Rewrites an endpoint URL so that its host comes from an override string when one is set, which
 * lets each API family point at another server. The override is read by SdkUtils.getString under a
 * key chosen per endpoint prefix. Each request class passes its URL template through resolveUrl
 * before formatting, so the %s placeholders survive the rewrite.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import jp.quavalor.popinfo.sdk.common.SdkUtils;

public final class DomainResolver {

    /**
     * The authority is taken from the incoming URL, and the first prefix the URL contains decides
     * which override key is read. A null or empty override falls through to the next check and
     * finally to the unchanged URL. Example: with the users override set to host h, a users URL
     * keeps its path and gets h as its authority.
     */
    public static String resolveUrl(Context context, String url) {
        String authority = Uri.parse(url).getAuthority();
        if (url.contains("https://users.popinfo.jp/api/3.0/")) {
            if (!TextUtils.isEmpty(SdkUtils.getString(context, "popinfo_domain_users"))) {
                return url.replace(authority, SdkUtils.getString(context, "popinfo_domain_users"));
            }
        }
        if (url.contains("https://static.popinfo.jp/api/3.0/")) {
            if (!TextUtils.isEmpty(SdkUtils.getString(context, "popinfo_domain_static"))) {
                return url.replace(authority, SdkUtils.getString(context, "popinfo_domain_static"));
            }
        }
        if (url.contains("https://gpskeeper.popinfo.jp/api/2.0/")) {
            if (!TextUtils.isEmpty(SdkUtils.getString(context, "popinfo_domain_gps"))) {
                return url.replace(authority, SdkUtils.getString(context, "popinfo_domain_gps"));
            }
        }
        if (url.contains("https://events.popinfo.jp/api/3.0/")) {
            if (!TextUtils.isEmpty(SdkUtils.getString(context, "popinfo_domain_event"))) {
                return url.replace(authority, SdkUtils.getString(context, "popinfo_domain_event"));
            }
        }
        if (url.contains("https://event-action.popinfo.jp/v1/")) {
            if (!TextUtils.isEmpty(SdkUtils.getString(context, "popinfo_domain_event_action"))) {
                return url.replace(authority, SdkUtils.getString(context, "popinfo_domain_event_action"));
            }
        }
        // Reached when no known prefix matched or every matching override was empty.
        return url;
    }
}
