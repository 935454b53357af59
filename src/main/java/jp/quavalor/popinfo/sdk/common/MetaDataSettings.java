/*
 * Reads the host app's manifest meta-data and turns it into the SDK's feature switches.
 * loadMetaData fetches the bundle from PackageManager once and keeps it in a static field, so
 * every getter reads the same bundle and manifest changes show up only in a new process. Each
 * getter applies its own default when its key is absent. Location sources come either from the
 * comma-separated POPINFO_LOCATION_SOURCES list, whose per-name answers are written back into the
 * cached bundle, or from older single boolean keys.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public final class MetaDataSettings {
    /**
     * Process-wide copy of the meta-data, filled on first use and shared by every getter;
     * isLocationSourceEnabled also writes computed flags into it.
     */
    private static Bundle cachedMetaData = null;

    /**
     * A null meta-data bundle or an unknown package both leave an empty bundle here, so every
     * getter then falls back to its default instead of failing.
     */
    static Bundle loadMetaData(Context context) {
        try {
            if (cachedMetaData == null) {
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                cachedMetaData = metaData != null ? metaData : new Bundle();
            }
        } catch (PackageManager.NameNotFoundException unused) {
            cachedMetaData = new Bundle();
        }
        return cachedMetaData;
    }

    public static boolean getFlag(Context context, String key) {
        // Bundle.getBoolean reads false when the key is absent, so flags read through here default
        // to off.
        return loadMetaData(context).getBoolean(key);
    }

    public static String getStringMeta(Context context, String key) {
        return loadMetaData(context).getString(key);
    }

    public static boolean usesV2SegmentSettings(Context context) {
        return loadMetaData(context).getBoolean("POPINFO_USES_V2_SEGMENT_SETTINGS", false);
    }

    public static boolean skipsBackgroundLocationInit(Context context) {
        return loadMetaData(context).getBoolean("POPINFO_SKIP_INIT_BACKGROUND_LOCATION", false);
    }

    // Result is cached back into the bundle under a per-source key
    private static boolean isLocationSourceEnabled(Context context, String sourceName) {
        Bundle bundle = loadMetaData(context);
        String metaKey = "POPINFO_LOCATION_SOURCES_" + sourceName;
        // An answer cached by an earlier call, or a manifest entry with this exact key, wins over
        // the list.
        if (bundle.containsKey(metaKey)) {
            return bundle.getBoolean(metaKey);
        }

        String sources = bundle.getString("POPINFO_LOCATION_SOURCES");
        if (sources != null) {
            // Names are compared exactly and case-sensitively after splitting on commas, so
            // "GPS,Wi-Fi" enables GPS and Wi-Fi but not iBeacon, and " Wi-Fi" with a leading space
            // would not match.
            for (String item : TextUtils.split(sources, ",")) {
                if (item.equals(sourceName)) {
                    bundle.putBoolean(metaKey, true);
                    return true;
                }
            }
        }

        // An absent list or an unmatched name also caches false.
        bundle.putBoolean(metaKey, false);
        return false;
    }

    public static boolean skipsInitAgreement(Context context) {
        // Defaults to true, so the agreement dialog is skipped unless the manifest sets this to
        // false.
        return loadMetaData(context).getBoolean("POPINFO_SKIP_INIT_AGREEMENT", true);
    }

    public static boolean skipsPushAgreement(Context context) {
        return loadMetaData(context).getBoolean("POPINFO_SKIP_PUSH_AGREEMENT", false);
    }

    public static boolean usesAnalytics(Context context) {
        return getFlag(context, "POPINFO_USES_ANALYTICS");
    }

    public static boolean usesIBeacon(Context context) {
        // Only the POPINFO_LOCATION_SOURCES list can turn iBeacon on; unlike GPS and Wi-Fi there
        // is no single-key fallback.
        return usesIBeaconSource(context);
    }

    public static boolean usesEventTracking(Context context) {
        return loadMetaData(context).getBoolean("POPINFO_USES_EVENT_TRACKING", true);
    }

    public static boolean usesGpsLocation(Context context) {
        Bundle bundle = loadMetaData(context);
        // When the sources list exists it alone decides; otherwise POPINFO_USES_LOCATION applies,
        // and with neither key GPS is off.
        return bundle.containsKey("POPINFO_LOCATION_SOURCES")
                ? isLocationSourceEnabled(context, "GPS")
                : bundle.containsKey("POPINFO_USES_LOCATION")
                ? bundle.getBoolean("POPINFO_USES_LOCATION")
                : false;
    }

    public static boolean usesIBeaconSource(Context context) {
        return isLocationSourceEnabled(context, "iBeacon");
    }

    public static boolean usesLocation(Context context) {
        return usesGpsLocation(context) || usesWifi(context) || usesIBeacon(context);
    }

    public static boolean usesPopup(Context context) {
        Bundle bundle = loadMetaData(context);
        // Android Q and later read a separate key that defaults to false, while earlier versions
        // show popups unless told otherwise.
        if (SdkUtils.isAndroidQOrHigher()) {
            return bundle.getBoolean("POPINFO_USES_POPUP_ANDROID_Q_OR_HIGHER", false);
        }
        return bundle.getBoolean("POPINFO_USES_POPUP", true);
    }

    public static boolean usesPrivacyControl(Context context) {
        return loadMetaData(context).getBoolean("POPINFO_USES_PRIVACY_CONTROL", false);
    }

    public static boolean usesPush(Context context) {
        return loadMetaData(context).getBoolean("POPINFO_USES_PUSH", true);
    }

    public static boolean usesPushOnly(Context context) {
        return loadMetaData(context).getBoolean("POPINFO_USES_PUSH_ONLY", false);
    }

    public static boolean usesWifi(Context context) {
        Bundle bundle = loadMetaData(context);
        // Same precedence as GPS: the sources list first, else POPINFO_USES_WIFI, which reads
        // false when absent.
        return bundle.containsKey("POPINFO_LOCATION_SOURCES")
                ? isLocationSourceEnabled(context, "Wi-Fi")
                : bundle.getBoolean("POPINFO_USES_WIFI");
    }
}
