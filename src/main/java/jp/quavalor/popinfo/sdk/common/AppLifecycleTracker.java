package jp.quavalor.popinfo.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBasePopup;
import jp.quavalor.popinfo.sdk.event.EventActionHandler;
import jp.quavalor.popinfo.sdk.event.EventTracker;

/**
 * Single instance that tracks foreground and background from activity and configuration callbacks.
 */
public final class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

  private boolean inForeground;
  private boolean configChanging;
  private int orientation;
  private String lastActivityName;
  private static AppLifecycleTracker instance;

  public static AppLifecycleTracker getInstance() {
    if (AppLifecycleTracker.instance == null) {
      AppLifecycleTracker.instance = new AppLifecycleTracker();
    }
    return AppLifecycleTracker.instance;
  }

  private AppLifecycleTracker() {
    this.inForeground  = false;
    this.configChanging = false;
    this.orientation = 0;
  }

  /**
   * Unregistering first means a second call to register still leaves one registration of each
   * callback.
   */
  public static void register(Application application) {
    // 既存の登録を解除してから登録 (二重登録の防止)
    application.unregisterActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
    application.unregisterComponentCallbacks(AppLifecycleTracker.getInstance());

    application.registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
    application.registerComponentCallbacks(AppLifecycleTracker.getInstance());
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (PLog.isDebugOut(activity)) {
      PLog.requestWritePermission(activity);
    }
    PLog.d("<LyfeCycleCallback> onActivityCreated: " + activity.getClass().getName() + " onCreate");
  }

  @Override
  public void onActivityStarted(Activity activity) {
    PLog.d("<LyfeCycleCallback> onActivityStarted: " + activity.getClass().getName() + " onStart");
  }

  @Override
  public void onActivityResumed(Activity activity) {
    PLog.d("<LyfeCycleCallback> onActivityResumed: " + activity.getClass().getName() + " onResume");
    // The first resume after a stop for a configuration change (the screen recreated, e.g. on
    // rotation) only clears the flag. Foreground handling and rememberActivity are skipped for it.
    if (this.configChanging) {
      this.configChanging = false;
    } else {
      // Popup activities do not trigger foreground or session handling, but they are still
      // remembered below.
      if (!this.isPopinfoPopup(activity)) {
        if (!this.isInForeground()) {
          EventActionHandler.requestConditionUpdate(activity);
          this.inForeground = true;
          PLog.d("<LyfeCycleCallback> Foreground");
          SdkUtils.sendIntentAction(activity, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
          SdkUtils.sendIntentAction(activity, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
          SdkUtils.sendIntentAction(activity, "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
        }
        if (!SdkPreferences.isFlagSet(activity, "popinfo_session_start")) {
          PLog.d("<LyfeCycleCallback> Active");
          EventTracker.saveEventTracking(activity, "_S.app.active", null);
          // アクティブ状態の更新
          SdkPreferences.setFlag(activity, "popinfo_session_start", true);
        }
      }
      rememberActivity(activity);
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    PLog.d("<LyfeCycleCallback> onActivityPaused: " + activity.getClass().getName() + " onPause");

  }

  @Override
  public void onActivityStopped(Activity activity) {
    PLog.d("<LyfeCycleCallback> onActivityStopped: " + activity.getClass().getName() + " onStop");
    // Background is recorded only when the stopped activity is the one resumed last. For example,
    // A resumes, then B resumes, then A stops: nothing is recorded. When B stops, background is
    // recorded. A screen stopped to be recreated for a configuration change records nothing.
    this.configChanging = activity.isChangingConfigurations();
    if (!this.configChanging) {
      if (this.lastActivityName != null
          && this.lastActivityName.equals(activity.getClass().getName())) {
        if (!this.isPopinfoPopup(activity)) {
          PLog.d("<LyfeCycleCallback> background");
          EventTracker.saveEventTracking(activity, "_S.app.background", null);
          // アクティブ状態の更新
          SdkPreferences.setFlag(activity, "popinfo_session_start", false);
          // バックグランドへ入ったことを記録
          this.inForeground = false;
          // 計測済みのイベントを送信
          EventTracker.requestEventSend(activity, "background");
        }
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    PLog.d("<LyfeCycleCallback> onActivitySaveInstanceState: " + activity.getClass().getName() + " onSaveInstanceState");
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    PLog.d("<LyfeCycleCallback> onActivityDestroyed: " + activity.getClass().getName() + " onDestroy");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    PLog.d("<LyfeCycleCallback> onConfigurationChanged:orientation: " + newConfig.orientation);
    // orientation starts at 0, so the first reported portrait (1) or landscape (2) value also
    // counts as a change. Whether a screen is recreated for it is known only when it stops.
    if (newConfig.orientation != this.orientation) {
      PLog.d("<LyfeCycleCallback> orientation changed:" + newConfig.orientation);
      this.orientation = newConfig.orientation;
    }
  }

  @Override
  public void onLowMemory() {
  }

  private boolean isPopinfoPopup(Activity activity) {
    return (activity instanceof PopinfoBasePopup);
  }

  private void rememberActivity(Activity activity) {
    this.lastActivityName = activity.getClass().getName();
  }

  /**
   * 現在のアプリ状態を取得
   *
   * @return アクティビティの表示/非表示の状態
   */
  public boolean isInForeground() {
    return this.inForeground;
  }

  /**
   * 最後に表示されていたアクティビティ
   *
   * @return 最後に表示されていたアクティビティのクラス名
   */
  public String getLastActivityName() {
    return this.lastActivityName;
  }
}
