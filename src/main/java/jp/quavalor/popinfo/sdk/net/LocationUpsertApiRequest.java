/*
 * Sends one device location to the location server and returns the interval from the reply. The
 * constructor fills a JSON body from the location, the app ID meta-data, the analytics setting and
 * the granted location permission level, and it throws if the app ID is absent. fetch sends that
 * body to a URL keyed by the stored ID and reads interval from the reply.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkException;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUpsertApiRequest extends ApiRequest<Long> {
    private JSONObject body;

    public LocationUpsertApiRequest(Context context, Location location)
            throws JSONException, SdkException {
        super(context);

        PLog.d("<GPS_DBG> LocationUpsertApiRequest()");
        this.body = new JSONObject();

        buildBody(context, location);
    }

    private void buildBody(Context context, Location location) throws JSONException, SdkException {
        String appId = MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID");
        // A missing app ID makes construction fail with SdkException, so no request object exists
        // without one.
        if (appId == null) {
            throw new SdkException();
        }

        body.put("appli_id", appId);

        body.put("latitude", location.getLatitude());
        body.put("longitude", location.getLongitude());
        body.put("provider", location.getProvider());
        body.put("accuracy", location.getAccuracy());
        // getTime is in epoch milliseconds. Each %1$t conversion reuses that single argument to
        // print year/month/day and hour:minute:second in the device's default time zone.
        body.put("timestamp", String.format("%1$tY/%1$tm/%1$td %1$tT", location.getTime()));
        body.put("analytics", SdkPreferences.getAnalytics(context));
        // Fine permission wins when both permissions are granted. With neither, accuracy_level is
        // left out of the body.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)  {
            body.put("accuracy_level", "android_fine");

        } else if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)  {
            body.put("accuracy_level", "android_coarse");
        }

        // Altitude appears only in this log line, not in the body.
        PLog.PrivacyControlLog.logMessage("<GPS_DBG> sendLocation(): APP_ID=" + MetaDataSettings
                .getStringMeta(context, "POPINFO_APP_ID") + " LAT=" + location.getLatitude() +
                " LNG=" + location.getLongitude() + " PROVIDER=" + location.getProvider() +
                " ACCURACY=" + location.getAccuracy() + " ALTITUDE=" + location.getAltitude());
    }

    @Override
    protected Long fetch(Context context) throws IOException {
        String popinfoId = SdkPreferences.getPopinfoId(context);

        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://gpskeeper.popinfo.jp/api/2.0/location/upsert/android/%s/");
        String url = String.format(resolvedUrl, popinfoId);
        try {
            JSONObject response = request(url, this.body);
            // A reply without interval is wrapped as ApiException.
            return response.getLong("interval");
        } catch (JSONException ex) {
            throw new ApiException(ex);
        }
    }
}
