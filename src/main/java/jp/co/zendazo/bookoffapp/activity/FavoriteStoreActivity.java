package jp.co.zendazo.bookoffapp.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.databinding.FavoriteStoreBinding;
import jp.co.zendazo.bookoffapp.activity.adapter.StoreListAdapter;
import jp.co.zendazo.bookoffapp.activity.adapter.StoreListAdapter.ListItemListener;
import jp.co.zendazo.bookoffapp.util.Analytics;
import jp.co.zendazo.bookoffapp.util.FavoriteStorage;
import jp.co.zendazo.bookoffapp.util.SessionUtil;
import jp.co.zendazo.bookoffapp.util.UserSettings;
import jp.co.zendazo.bookoffapp.net.model.ApiError;
import jp.co.zendazo.bookoffapp.net.model.FavoriteStoreResponse;
import jp.co.zendazo.bookoffapp.net.model.FavoriteStoreResponse.StoreItem;
import jp.co.zendazo.bookoffapp.net.model.PointResponse;
import jp.co.zendazo.bookoffapp.net.model.StoreIdsBody;
import jp.co.zendazo.bookoffapp.net.request.AutoPurchaseStateRequest;
import jp.co.zendazo.bookoffapp.net.request.AutoPurchaseUpdateRequest;
import jp.co.zendazo.bookoffapp.net.request.FavoriteStoresRequest;
import jp.co.zendazo.bookoffapp.net.request.RemoveFavoritesRequest;
import jp.co.zendazo.bookoffapp.net.callback.ResponseCallback;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

import retrofit2.Call;

/**
 * お気に入り店画面
 *
 */

public class FavoriteStoreActivity extends BaseActivity implements View.OnClickListener, ListItemListener, ZendaZoToolbar.ToolbarItemClickListener {
    /**
     * Screen listing favorite stores in two modes: VIEW, where rows open the store page, and EDIT,
     * where rows can be selected and deleted. It also holds the switch for the automatic store
     * setting.
     */
    private FavoriteStoreBinding binding;

    private StoreListAdapter adapter;
    private FavoriteStoresRequest storeRequest;
    private RemoveFavoritesRequest removeRequest;
    private AutoPurchaseStateRequest stateRequest;
    private AutoPurchaseUpdateRequest updateRequest;

    /**
     * The adapter is built on this same list instance, so it must be refilled in place (clear and
     * addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<StoreItem> favoriteStores = new ArrayList<>();

    /**
     * 表示モード変更
     *
     * @param mode 表示モード
     */
    private void setMode(StoreListAdapter.ListMode mode) {
        if (mode == StoreListAdapter.ListMode.EDIT) {
            binding.toolbar.setVisiblityCancel(View.VISIBLE);
            binding.toolbar.setVisiblityEdit(View.GONE);

            binding.imageDelete.setVisibility(View.VISIBLE);
            binding.imageStoreSearch.setVisibility(View.GONE);

            adapter.setMode(mode);

            // Rounds the pixel dimension to the nearest whole pixel, e.g. 56.4 gives 56 and 56.6
            // gives 57.
            int padding = (int)(App.getInstance().getResources().getDimension(R.dimen.favorite_list_padding_bottom) + 0.5F);
            binding.recyclerStore.setPadding(0, 0, 0, padding);
            // With clipping off, rows scroll into the bottom padding instead of being cut off at
            // its edge.
            binding.recyclerStore.setClipToPadding(false);

            // Sets the delete button's enabled state from the current selection when entering edit
            // mode. The argument is unused there, so null is accepted.
            onSelectionChanged(null);

        } else {
            binding.toolbar.setVisiblityCancel(View.GONE);
            binding.toolbar.setVisiblityEdit(View.VISIBLE);

            binding.imageDelete.setVisibility(View.GONE);
            binding.imageStoreSearch.setVisibility(View.VISIBLE);

            adapter.setMode(mode);

            binding.recyclerStore.setPadding(0, 0, 0, 0);
            binding.recyclerStore.setClipToPadding(true);
        }
    }

    /**
     * お気に入り店情報読み込み
     */
    private void loadFavoriteStores() {
        // Without a valid session no request is sent. The spinner is hidden in case an earlier
        // load left it showing.
        if (!SessionUtil.isValid()) {
            binding.layoutProgress.progress.setVisibility(View.GONE);
            showSessionError(true);
            return;
        }

        binding.layoutProgress.progress.setVisibility(View.VISIBLE);

        // Kept in a field so onDestroy can cancel it.
        storeRequest = new FavoriteStoresRequest(getApplicationContext());
        storeRequest.execute(new ResponseCallback<FavoriteStoreResponse>() {
            @Override
            public void onSuccess(Call<FavoriteStoreResponse> call, FavoriteStoreResponse response) {
                binding.layoutProgress.progress.setVisibility(View.GONE);

                FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // Only a non-empty list is cached in FavoriteStorage and shown. A missing or empty
                // list turns off edit mode and centers the empty layout instead.
                if (response.data != null && response.data.stores != null && response.data.stores.size() > 0) {
                    binding.toolbar.setEditEnabled(true);
                    FavoriteStorage.saveStores(response.data.stores);
                    rlp.gravity = Gravity.TOP;
                    binding.layoutContent.setLayoutParams(rlp);

                    binding.layoutEmpty.setVisibility(View.GONE);
                    binding.recyclerStore.setVisibility(View.VISIBLE);
                    binding.imageStoreSearch.setVisibility(View.VISIBLE);

                    favoriteStores.clear();
                    favoriteStores.addAll(response.data.stores);
                    adapter.notifyDataSetChanged();

                } else {
                    rlp.gravity = Gravity.CENTER_VERTICAL;
                    binding.layoutContent.setLayoutParams(rlp);
                    binding.toolbar.setEditEnabled(false);

                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                    binding.imageStoreSearch.setVisibility(View.VISIBLE);
                    binding.recyclerStore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call<FavoriteStoreResponse> call, int statusCode, ApiError error) {
                binding.layoutProgress.progress.setVisibility(View.GONE);
                showErrorDialog(FavoriteStoreActivity.this, statusCode, error.detail.message, true);
            }

            @Override
            public void onFailure(Call<FavoriteStoreResponse> call, Throwable t) {
                binding.layoutProgress.progress.setVisibility(View.GONE);
                showErrorDialog(FavoriteStoreActivity.this, 500, getString(R.string.message_error_server), true);
            }
        });
    }

    /**
     * 選択したお気に入り店削除
     */
    private void deleteSelectedStores() {
        if (!SessionUtil.isValid()) {
            binding.layoutProgress.progress.setVisibility(View.GONE);
            showSessionError(false);
            return;
        }

        // Every selected store must be marked before getStoreIds is read, so the request body
        // already reflects the marks.
        List<StoreItem> stores = adapter.getSelectedStores();
        for (StoreItem model : stores) {
            FavoriteStorage.markRemoved(model.storeId);
        }

        StoreIdsBody body = new StoreIdsBody();
        body.storeIds = FavoriteStorage.getStoreIds();

        binding.layoutProgress.progress.setVisibility(View.VISIBLE);
        removeRequest = new RemoveFavoritesRequest(App.getInstance(), body);
        removeRequest.execute(new ResponseCallback<FavoriteStoreResponse>() {
            @Override
            public void onSuccess(Call<FavoriteStoreResponse> call, FavoriteStoreResponse response) {
                binding.layoutProgress.progress.setVisibility(View.GONE);
                // Returns to view mode before the server's list replaces the local one.
                setMode(StoreListAdapter.ListMode.VIEW);

                favoriteStores.clear();
                favoriteStores.addAll(response.data.stores);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call<FavoriteStoreResponse> call, int statusCode, ApiError error) {
                binding.layoutProgress.progress.setVisibility(View.GONE);
                // The selection is still the one that was sent, because the mode only changes on
                // success. The selected stores are therefore removed from local storage even when
                // the server call fails.
                removeSelectedFromStorage();
                showErrorDialog(FavoriteStoreActivity.this, statusCode, error.detail.message, false);
            }

            @Override
            public void onFailure(Call<FavoriteStoreResponse> call, Throwable t) {
                binding.layoutProgress.progress.setVisibility(View.GONE);
                removeSelectedFromStorage();
                showErrorDialog(FavoriteStoreActivity.this, 500, getString(R.string.message_error_server), false);
            }
        });
    }

    /**
     * 選択したお気に入り店削除（ストレージ）
     */
    private void removeSelectedFromStorage() {
        List<StoreItem> stores = adapter.getSelectedStores();
        FavoriteStorage.removeStores(stores);
    }

    /**
     * 店舗自動設定状態読み込み（ネットワークから）
     */
    private void loadAutoPurchaseState() {
        if (!SessionUtil.isValid()) {
            binding.layoutProgress.progress.setVisibility(View.GONE);
            showSessionError(true);
            return;
        }

        stateRequest = new AutoPurchaseStateRequest(getApplicationContext());
        stateRequest.execute(new ResponseCallback<PointResponse>() {
            @Override
            public void onSuccess(Call<PointResponse> call, PointResponse response) {
                // The setting counts as on only when value is exactly 1. Missing data or any other
                // value counts as off.
                boolean state = false;
                if (response.data != null && response.data.setting != null && response.data.setting.value == 1) {
                    state = true;
                }

                // The stored value and the switch are written only when the server value differs
                // from the cached one.
                if (UserSettings.getInstance().isStoreAutoEnabled() != state) {
                    UserSettings.getInstance().setStoreAutoEnabled(state);
                    binding.favoriteSwitch.setChecked(state);
                }
            }

            @Override
            public void onError(Call<PointResponse> call, int statusCode, ApiError error) {
                showErrorDialog(FavoriteStoreActivity.this, statusCode, error.detail.message, true);
            }

            @Override
            public void onFailure(Call<PointResponse> call, Throwable t) {
                showErrorDialog(FavoriteStoreActivity.this, 500, getString(R.string.message_error_server), true);
            }
        });
    }

    /**
     * 店舗自動設定更新
     */
    private void updateAutoPurchase() {
        if (!SessionUtil.isValid()) {
            binding.layoutProgress.progress.setVisibility(View.GONE);
            // The user's click has already toggled the switch, so it is reset to the stored value
            // when no request can be made.
            binding.favoriteSwitch.setChecked(UserSettings.getInstance().isStoreAutoEnabled());
            showSessionError(false);
            return;
        }

        binding.layoutProgress.progress.setVisibility(View.VISIBLE);
        // The switch has already been toggled by the click, so isChecked is the value being
        // requested.
        updateRequest = new AutoPurchaseUpdateRequest(getApplicationContext(), binding.favoriteSwitch.isChecked());
        updateRequest.execute(new ResponseCallback<PointResponse>() {
            @Override
            public void onSuccess(Call<PointResponse> call, PointResponse response) {
                binding.layoutProgress.progress.setVisibility(View.GONE);

                if (response.data != null && response.data.setting != null) {
                    binding.favoriteSwitch.setChecked(response.data.setting.value == 1);
                    // The stored setting changes only here, from the server's reply. Error paths
                    // reset the switch to the last stored value.
                    UserSettings.getInstance().setStoreAutoEnabled(response.data.setting.value == 1);
                }
            }

            @Override
            public void onError(Call<PointResponse> call, int statusCode, ApiError error) {
                binding.layoutProgress.progress.setVisibility(View.GONE);
                showErrorDialog(FavoriteStoreActivity.this, statusCode, error.detail.message, false);

                binding.favoriteSwitch.setChecked(UserSettings.getInstance().isStoreAutoEnabled());
            }

            @Override
            public void onFailure(Call<PointResponse> call, Throwable t) {
                binding.layoutProgress.progress.setVisibility(View.GONE);
                showErrorDialog(FavoriteStoreActivity.this, 500, getString(R.string.message_error_server), false);

                binding.favoriteSwitch.setChecked(UserSettings.getInstance().isStoreAutoEnabled());
            }
        });
    }

    @Override
    public void onStoreClick(StoreItem model) {

        Analytics.sendEvent(Analytics.EventType.FAVORITS_TAP_STORE_DETAIL);

        // WebViewでショップ詳細を表示
        Intent intent = new Intent(App.getInstance(), WebViewActivity.class);
        intent.putExtra("tag", "shop_detail");
        // The store id is inserted as the first format argument into the page URL.
        intent.putExtra("url", String.format("https://www.store-chain.example/shop/app/shop%1$s.html", model.storeId));
        startActivity(intent);

    }

    @Override
    public void onSelectionChanged(StoreItem model) {

        // Delete is enabled only while at least one store is selected.
        binding.imageDelete.setEnabled(adapter.getSelectedStores().size() > 0);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 店舗追加
            case R.id.image_store_search:

                Analytics.sendEvent(Analytics.EventType.FAVORITS_TAP_ADD);

                Intent intent = new Intent(App.getInstance(), StoreSearchActivity.class);
                intent.putExtra("favorite", true);
                startActivity(intent);
                break;

            // 店舗削除
            case R.id.image_delete:

                Analytics.sendEvent(Analytics.EventType.FAVORITS_TAP_DELETE);

                deleteSelectedStores();
                break;

            // Only user clicks reach this case. Calling setChecked from code does not fire an
            // OnClickListener, so it never triggers an update request.
            case R.id.favorite_switch:
                if (binding.favoriteSwitch.isChecked()) {
                    Analytics.sendEvent(Analytics.EventType.STORE_AUTO_ON);
                } else {
                    Analytics.sendEvent(Analytics.EventType.STORE_AUTO_OFF);
                }

                updateAutoPurchase();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.sendScreen("FAVORIT_STORES");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite_store);

        binding.toolbar.setOnToolbarItemClickListener(this);

        adapter = new StoreListAdapter(favoriteStores, this);
        binding.recyclerStore.setAdapter(adapter);
        binding.recyclerStore.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        // A new LinearLayoutManager is vertical by default, so the divider is drawn between rows.
        DividerItemDecoration divider = new DividerItemDecoration(App.getInstance(), new LinearLayoutManager(this).getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
        binding.recyclerStore.addItemDecoration(divider);

        binding.imageDelete.setOnClickListener(this);
        binding.imageDelete.setEnabled(false);

        // Shows the cached setting at once, then checks the server for a change.
        binding.favoriteSwitch.setChecked(UserSettings.getInstance().isStoreAutoEnabled());
        loadAutoPurchaseState();
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // above and in the callbacks do not send updates.
        binding.favoriteSwitch.setOnClickListener(this);

        binding.imageStoreSearch.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 通信のキャンセル
        if (storeRequest != null) {
            storeRequest.cancel();
        }
        if (removeRequest != null) {
            removeRequest.cancel();
        }
        if (stateRequest != null) {
            stateRequest.cancel();
        }
        if (updateRequest != null) {
            updateRequest.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloads each time the screen becomes visible, so stores added from the search screen
        // appear on return.
        loadFavoriteStores();
    }

    @Override
    public void onToolbarItemClick(View view) {
        // The Edit and Cancel items switch between the two list modes.
        switch (view.getId()) {
            case R.id.frame_edit:
                setMode(StoreListAdapter.ListMode.EDIT);
                break;

            case R.id.frame_cancel:
                setMode(StoreListAdapter.ListMode.VIEW);
                break;
        }
    }

}
