/*
 * Shows the Popinfo SDK's push message list on a custom screen with its own toolbar and a single
 * banner. When the base class calls onInitialized, the views are built first and then a message
 * cursor is bound to the list. Later refreshes only swap cursors into that same CursorAdapter.
 * Each resume asks the SDK for an asynchronous message update, and its callback rebinds a fresh
 * cursor. The banner is fetched separately over the network, and only its first entry decides the
 * image shown and where a tap leads.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.api.BannerApi;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.BannerResponse;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;
import jp.quavalor.popinfo.sdk.PopinfoList;
import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtilsAsync;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

import retrofit2.Call;

public class ZendazoPopinfoList extends PopinfoList {

    private ListView listView;
    /**
     * Newest message cursor. It is replaced on every refresh and closed in onDestroy.
     */
    private Cursor cursor;
    /**
     * Held in a field so that onDestroy can cancel a fetch that is still running.
     */
    private BannerApi bannerApi;

    @Override
    protected void onInitialized(boolean hasNewVersion) {
        // The layout must be in place before setupViews looks up the toolbar, banner and list
        // views.
        setContentView(R.layout.activity_zendazo_popinfo_list);

        // setupViews must run before loadMessages, because loadMessages sets the adapter on the
        // listView that setupViews assigns.
        setupViews();
        loadMessages();

        PopinfoUiUtils.clearNotification(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FA.logScreen("PUSH_LIST");
    }

    @Override
    protected void onResume() {
        // The Boolean result is never checked, so every finished update rebinds the list whether
        // or not any message changed.
        PopinfoUtilsAsync.updateMessages(this, new PopinfoAsyncCallback() {
            public void onUpdateResult(Boolean result) {
                onMessageUpdated();
            }

            @Override
            public void onResponse(Object result) {
                onUpdateResult((Boolean) result);
            }
        });

        super.onResume();
    }

    private void setupViews() {

        // 独自デザインのToolbarを使う
        ZendaZoToolbar toolbar = findViewById(R.id.toolbar_zendazo);
        toolbar.setOnToolbarItemClickListener(new ZendaZoToolbar.OnToolbarItemClickListener() {
            @Override
            public void onToolbarItemClick(View view) {
                switch (view.getId()) {
                // The back arrow opens MainActivity and finishes this screen, so it is not left on
                // the back stack behind MainActivity.
                case R.id.frame_left_arrow:
                    Intent intent = new Intent(ZendazoPopinfoList.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.frame_setting:
                    PopinfoUiUtils.showPopinfoSettings(ZendazoPopinfoList.this);
                    break;
                }
            }
        });
        setupBanner();

        listView = findListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FA.logEvent(FA.Event.PUSH_TAP_DETAIL);
                // For a CursorAdapter the id is the row's _id value from the cursor, so it
                // identifies the message rather than its position in the list.
                PopinfoUiUtils.showMessageView(ZendazoPopinfoList.this, id);
            }
        });
    }

    @Override
    protected void onMessageUpdated() {
        // Needs the CursorAdapter set by loadMessages. changeCursor closes the previous cursor, so
        // only the newest one is left for onDestroy to close.
        cursor = PopinfoUtils.getPopinfoMessageCursor(this);
        CursorAdapter adapter = (CursorAdapter) listView.getAdapter();
        adapter.changeCursor(cursor);
    }

    private void loadMessages() {
        cursor = PopinfoUtils.getPopinfoMessageCursor(this);
        MessageCursorAdapter adapter = new MessageCursorAdapter(this, cursor);
        listView.setAdapter(adapter);
    }

    private ListView findListView() {
        if (listView != null) {
            return listView;
        } else {
            // Finds android.R.id.list and android.R.id.empty by name. This local variable shadows
            // the field, which the caller assigns.
            ListView listView = findViewById(getResources().getIdentifier("list", "id", "android"));
            View emptyView = findViewById(getResources().getIdentifier("empty", "id", "android"));
            listView.setEmptyView(emptyView);

            return listView;
        }
    }

    private void setupBanner() {
        final FrameLayout bannerFrame = findViewById(R.id.frame_banner);
        final FrameLayout loadingScreen = findViewById(R.id.include_loading_screen);
        final ImageView imageBanner = findViewById(R.id.image_banner);
        // The loading overlay is shown before the request starts and is hidden only when the image
        // is ready.
        loadingScreen.setVisibility(View.VISIBLE);
        bannerApi = new BannerApi(this);
        bannerApi.fetch(new CustomCallback<BannerResponse>() {
            @Override
            public void onSuccess(final Call<BannerResponse> call, final BannerResponse response) {
                // Only the first banner is used. A null or empty banner list hides the whole
                // banner frame.
                if (response.data.banners != null && response.data.banners.size() > 0) {
                    imageBanner.setVisibility(View.VISIBLE);
                    imageBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the link is empty, a tap does nothing.
                            if (!TextUtils.isEmpty(response.data.banners.get(0).link)) {
                                String[] outerHosts = App.getInstance().getResources().getStringArray(R.array.white_list_host);
                                Uri uri = Uri.parse(response.data.banners.get(0).link);
                                boolean isContains = false;
                                for (String host : outerHosts) {
                                    // The host must match a whitelist entry exactly. A link with
                                    // no host gives null, which matches no entry.
                                    if (host.equals(uri.getHost())) {
                                        isContains = true;
                                        break;
                                    }
                                }

                                // A whitelisted host opens inside the app's WebViewActivity with
                                // "tag" and "url" extras. Any other link goes to whatever app
                                // handles ACTION_VIEW for that URI.
                                if (isContains) {
                                    Intent intent = new Intent(ZendazoPopinfoList.this, WebViewActivity.class);
                                    intent.putExtra("tag", "banner");
                                    intent.putExtra("url", response.data.banners.get(0).link);
                                    startActivity(intent);
                                } else {
                                    Intent intent =  new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                    Glide.with(ZendazoPopinfoList.this).load(response.data.banners.get(0).imageUrl).listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            loadingScreen.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its normal handling of the
                            // result in the target view.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failed image load hides the banner frame, the same as a failed
                            // fetch.
                            bannerFrame.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageBanner);
                } else {
                    bannerFrame.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(final Call<BannerResponse> call, final Throwable t) {
                bannerFrame.setVisibility(View.GONE);
            }

            @Override
            public void onApiError(final Call<BannerResponse> call,
                                final int statusCode,
                                final ApiErrorModel apiError
            ) {
                // Status-code errors are handled like network failures. The null arguments are not
                // read by onException.
                onException(null, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerApi is null only if setupBanner never ran, for example when the screen is
        // destroyed before onInitialized.
        if (bannerApi != null) {
            bannerApi.cancel();
        }
        // The list's cursor (the adapter holds the same one) is closed with the screen.
        if (cursor != null) {
            cursor.close();
        }
    }
}
