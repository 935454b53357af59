/*
 * Reports whether the app's active network is Wi-Fi, mobile or WiMAX, reading it through the
 * application-wide ConnectivityManager.
 */
package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.co.zendazo.bookoffapp.App;

public class NetworkUtil {

  // インターネットに繋がるネットワークがあるか否かの判定
  public static boolean isNetworkAvailable() {

    ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // No active network gives false, and so does any other type, such as Ethernet.
    return (info != null)
        && (info.getType() == ConnectivityManager.TYPE_WIFI
            || info.getType() == ConnectivityManager.TYPE_MOBILE
            || info.getType() == ConnectivityManager.TYPE_WIMAX);
  }
}
