/*
 * Detail screen activity that shows one message. initialize parses the "id" extra, clears that
 * message's notification and tries to load the message from storage. If that fails and the device
 * is online, it looks up the detail template in the background, retries the load, and shows a
 * dialog when offline or when either step fails. A loaded message is copied into the intent
 * extras, marked read and handed to onInitialized for subclasses to render. Lifecycle hooks record
 * appear and disappear events except across configuration changes, and helpers set up a WebView
 * and record link taps.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.PopinfoMessageProvider;
import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.common.DialogLauncher;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;
import jp.quavalor.popinfo.sdk.event.EventTracker;
import jp.quavalor.popinfo.sdk.manager.MessageRepository;

/**
 * 詳細Activityのベースとなるクラス。
 */
public class PopinfoBaseMessageView extends PopinfoActivity {

    /**
     * Stays -1 until initialize parses the id extra; the event helpers and the link client read it
     * afterwards.
     */
    private long messageId = -1;

    /**
     * メッセージデータをIntentに格納します。
     *
     * @param message PopinfoMessage
     */
    private void putMessageExtras(PopinfoMessage message) {
        // Written onto the activity's own intent, so subclasses can read the message fields
        // through getIntent() once onInitialized runs; note the keys "content-type" and "time"
        // differ from the list adapter's column names.
        Intent intent = getIntent();
        intent.putExtra("icon", message.icon);
        intent.putExtra("shop", message.shop);
        intent.putExtra("title", message.title);
        intent.putExtra("content-type", message.contentType);
        intent.putExtra("content", message.content);
        intent.putExtra("url", message.url);
        intent.putExtra("time", message.sentTime);
    }

    /**
     * 画面にメッセージデータを読み込みます。
     *
     * @return 読み込みに失敗した場合はfalse
     */
    private boolean loadMessage() {
        // A null result makes this return false, which initialize treats as the cue to fetch.
        PopinfoMessage message = PopinfoUtils.getPopinfoMessage(this, messageId);
        if (message == null) {
            return false;
        }

        putMessageExtras(message);
        /* 既読フラグを更新する */
        PopinfoMessageProvider.updateReadFlag(this, String.valueOf(message.id), 1);

        onInitialized(message);
        return true;
    }

    /**
     * Records the disappearance of the detail screen.
     *
     * @param context application context
     * @param id detail
     */
    public static void trackEventDetailDisappear(final Context context, String id) {
        // Builds a single id value with makeEventValue, whereas the open-URL helper builds a list
        // of items.
        String eventValue = EventTracker.makeEventValue("id", id);
        EventTracker.saveEventTracking(context, "_S.detail.disappear", eventValue);
    }

    /**
     * Records the appearance of the detail screen.
     *
     * @param context application context
     * @param id detail
     */
    public static void trackEventDetailAppear(final Context context, final String id) {
        String eventValue = EventTracker.makeEventValue("id", id);
        EventTracker.saveEventTracking(context, "_S.detail.appear", eventValue);
    }

    /**
     * Records a URL opened from a button.
     *
     * @param context application context
     * @param id detail
     * @param url url
     */
    public static void trackEventOpenUrl(final Context context, final String id, final String url) {
        // id, source "button" and url go into one value; the link client builds the same shape
        // with source "link".
        List<PopinfoEventItem> items = new ArrayList<>();
        items.add(new PopinfoEventItem("id", String.valueOf(id)));
        items.add(new PopinfoEventItem("src", "button"));
        items.add(new PopinfoEventItem("url", url));

        String value = EventTracker.makeEventTrackingValue(items);
        EventTracker.saveEventTracking(context, "_S.detail.openUrl", value);
    }

    /**
     * Initializes this Activity.
     */
    protected void initialize() {
        String id = getIntent().getStringExtra("id");
        // The id extra must be decimal text; parseLong throws NumberFormatException on null or
        // non-numeric input.
        messageId = Long.parseLong(id);

        // Done before loading, so the notification is cleared even when the message cannot be
        // shown.
        PopinfoUiUtils.clearNotification(this, messageId);

        // A message already stored is shown at once, with no network work and no dialog.
        if (loadMessage()) {
            return;
        }

        /* Dialog表示 */
        if (SdkPreferences.isOffline(this)) {
            DialogLauncher.createDialog(this, 8);
            return;
        }

        // Dialog 4 stays open while the task runs; onPostExecute dismisses it, as does onResume.
        setDialog(DialogLauncher.createDialog(this, 4));

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // True only says the template was found; the message itself is read again by
                // loadMessage afterwards.
                return MessageRepository.findTemplate(PopinfoBaseMessageView.this,
                        "detailBaseUi") != null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                PopinfoBaseMessageView.this.dismissDialog();
                if (result) {
                    // Template found but the message is still missing, so this falls back to
                    // dialog 8, the same as the offline path.
                    if (!loadMessage()) {
                        DialogLauncher.createDialog(PopinfoBaseMessageView.this, 8);
                    }
                } else {
                    // A null template lookup ends in dialog 7.
                    DialogLauncher.createDialog(PopinfoBaseMessageView.this, 7);
                }
            }
        }.execute(new Void[]{null});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /**
     * 初期化のタイミングで必要な処理を実装する場所。
     *
     * @param message PopinfoMessage
     */
    protected void onInitialized(PopinfoMessage message) {
    }

    /**
     * Static, so it is shared by every instance. For example, on rotation the old instance's
     * onPause stores non-zero flags and skips the disappear event. The new instance's onResume
     * then reads them and skips its appear event. Its own next onPause resets the value.
     */
    private static int changingConfigs = 0;

    @Override
    protected void onPause() {
        super.onPause();
        // Non-zero when the activity is being destroyed for a configuration change.
        changingConfigs = getChangingConfigurations();
        if (changingConfigs == 0) {
            trackEventDetailDisappear(this, String.valueOf(messageId));
        }
    }

    /**
     * Dismiss dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog still open, including the loading dialog from initialize.
        dismissDialog();
        if (changingConfigs == 0) {
            trackEventDetailAppear(this, String.valueOf(messageId));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /* ***************
     * WebViewの標準設定
     */

    /**
     * WebViewを標準設定に変更する。
     *
     * @param webView WebViewオブジェクト
     * @param content 表示させたいHTML文字列
     * @return 加工済みのWebViewオブジェクト
     */
    protected WebView setPopinfoMessageWebViewSettings(WebView webView, String content) {
        webView.setVisibility(View.VISIBLE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loaded with a null base URL, so relative links in the HTML have no server path to
        // resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        WebSettings settings = webView.getSettings();
        // Scripts and geolocation are enabled for the message HTML; wide viewport with overview
        // mode fits the page width to the screen.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // Shows a dialog titled with the origin; only the OK button grants access.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                new AlertDialog.Builder(PopinfoBaseMessageView.this)
                        .setTitle(origin)
                        .setMessage("位置情報の利用を許可しますか？")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The last argument is false, so the choice is not retained and
                                // the origin is asked again on its next request.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog counts as a denial, so the WebView's
                                // request always gets an answer.
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        });

        return webView;
    }

    /**
     * リンクを開く際にイベントを記録するWebViewClient。
     *
     * 必要ならばOverrideしてつかうと良いでしょう。
     */
    public class PopinfoMessageWebViewClient extends WebViewClient {

        private int index = -1;

        protected PopinfoMessageWebViewClient() {
            super();
        }

        /**
         * Logs each navigation the WebView asks about as an open-URL event with source "link",
         * then defers to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            List<PopinfoEventItem> items = new ArrayList<>();
            items.add(new PopinfoEventItem("id", String.valueOf(messageId)));
            items.add(new PopinfoEventItem("src", "link"));
            items.add(new PopinfoEventItem("url", url));

            String value = EventTracker.makeEventTrackingValue(items);
            EventTracker.saveEventTracking(PopinfoBaseMessageView.this, "_S.detail.openUrl", value);
            // The default WebViewClient returns false, so the URL still loads inside this WebView
            // after the event is saved.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
