/*
 * Shows the user's favorite stores in a list that switches between a view mode and an edit mode,
 * where stores can be selected and deleted, next to a switch for automatic store setting. onCreate
 * sets up the adapter over the shared favoriteStores list and fetches the auto-setting state, and
 * onStart reloads the list from the server each time the screen becomes visible. Deletion first
 * takes the selected stores out of local FavoriteStores storage, then sends the remaining set to
 * the server, and puts them back if the request fails. The switch is kept in step with UserPrefs,
 * and it falls back to the stored value whenever an update cannot be sent or fails.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import api.AutomaticallyStoreGetRequest;
import api.AutomaticallyStorePutRequest;
import api.FavoriteStoreGetRequest;
import api.FavoriteStorePutRequest;
import app.databinding.StoreListBaseBinding;
import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.adapter.FavoriteStoreAdapter;
import jp.co.zendazo.bookoffapp.activity.adapter.FavoriteStoreAdapter.FavoriteStoreListener;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.net.model.ApiAutomaticallystoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel.FavoriteStore;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

import retrofit2.Call;

/**
 * お気に入り店画面
 *
 */

public class FavoriteStoreActivity extends BaseActivity implements View.OnClickListener, FavoriteStoreListener, ZendaZoToolbar.OnToolbarItemClickListener {
    /**
     * Set in onCreate before anything else. Every other method reads views through it, so none of
     * them may run before onCreate.
     */
    private StoreListBaseBinding binding;

    private FavoriteStoreAdapter adapter;
    /**
     * Keeps the latest request of each of the four kinds so that onDestroy can cancel it. Starting
     * a new request overwrites the stored reference, so only the most recent request of each kind
     * is cancelled.
     */
    private FavoriteStoreGetRequest storeRequest;
    private FavoriteStorePutRequest removeRequest;
    private AutomaticallyStoreGetRequest stateRequest;
    private AutomaticallyStorePutRequest updateRequest;

    /**
     * The adapter is built over this exact instance in onCreate. It is cleared and refilled in
     * place and never reassigned, and every change must be followed by notifyDataSetChanged.
     */
    private List<FavoriteStore> favoriteStores = new ArrayList<>();

    /**
     * 表示モード変更
     *
     * @param mode 表示モード
     */
    private void setMode(FavoriteStoreAdapter.Mode mode) {
        // EDIT shows cancel instead of edit and delete instead of search. VIEW does the reverse.
        if (mode == FavoriteStoreAdapter.Mode.EDIT) {
            binding.imageStoreCancel.setVisibility(View.VISIBLE);
            binding.imageStoreEdit.setVisibility(View.GONE);

            binding.imageDelete.setVisibility(View.VISIBLE);
            binding.imageStoreSearch.setVisibility(View.GONE);

            adapter.setMode(mode);

            // The 0.5 added before the int cast rounds the dimension to the nearest pixel, so 47.6
            // px becomes 48. With clipToPadding false, rows scroll through the padded area instead
            // of being clipped at its edge.
            int padding = (int)(App.getInstance().getResources().getDimension(R.dimen.favorite_list_padding_bottom) + 0.5F);
            binding.settingsRecycler.setPadding(0, 0, 0, padding);
            binding.settingsRecycler.setClipToPadding(false);

            // Passing null makes the delete button's enabled state follow the adapter's current
            // selection. onStoreSelectionChanged ignores its argument.
            onStoreSelectionChanged(null);

        } else {
            binding.imageStoreCancel.setVisibility(View.GONE);
            binding.imageStoreEdit.setVisibility(View.VISIBLE);

            binding.imageDelete.setVisibility(View.GONE);
            binding.imageStoreSearch.setVisibility(View.VISIBLE);

            adapter.setMode(mode);

            // Undoes the padding and clipping that edit mode set.
            binding.settingsRecycler.setPadding(0, 0, 0, 0);
            binding.settingsRecycler.setClipToPadding(true);
        }
    }

    /**
     * お気に入り店情報読み込み
     */
    private void loadFavoriteStores() {
        // When there is no network, the request is never sent. The overlay is hidden and the
        // dialog is shown with true, the same flag that list-load errors use.
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
            showNetworkErrorDialogAndFinish(true);
            return;
        }

        binding.listLoadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        storeRequest = new FavoriteStoreGetRequest(getApplicationContext());
        storeRequest.enqueueRequest(new CustomCallback<ApiFavoriteStoreModel>() {
            @Override
            public void onSuccess(Call<ApiFavoriteStoreModel> call, ApiFavoriteStoreModel response) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);

                // Built fresh for each response. Top gravity is used for a filled list and
                // vertical centering for the empty-state container.
                FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // Only a non-null list with at least one item counts as having stores. A null
                // result, a null list or zero items all take the empty branch, which disables the
                // edit button.
                if (response.result != null && response.result.favoriteStores != null && response.result.favoriteStores.size() > 0) {
                    binding.imageStoreEdit.setEnabled(true);
                    // Local storage is refreshed from the server's list, so a later deletion works
                    // from the server's current set.
                    FavoriteStores.importFavoriteStores(response.result.favoriteStores);
                    rlp.gravity = Gravity.TOP;
                    binding.listContainer.setLayoutParams(rlp);

                    binding.textEmpty.setVisibility(View.GONE);
                    binding.settingsRecycler.setVisibility(View.VISIBLE);
                    binding.imageStoreSearch.setVisibility(View.VISIBLE);

                    // Refilled in place so that the adapter's reference stays valid.
                    favoriteStores.clear();
                    favoriteStores.addAll(response.result.favoriteStores);
                    adapter.notifyDataSetChanged();

                } else {
                    rlp.gravity = Gravity.CENTER_VERTICAL;
                    binding.listContainer.setLayoutParams(rlp);
                    binding.imageStoreEdit.setEnabled(false);

                    binding.textEmpty.setVisibility(View.VISIBLE);
                    binding.imageStoreSearch.setVisibility(View.VISIBLE);
                    binding.settingsRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiError(Call<ApiFavoriteStoreModel> call, int statusCode, ApiErrorModel error) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                // Errors while loading pass true to showErrorDialog, while errors from deletion
                // and from switch updates pass false.
                showErrorDialog(FavoriteStoreActivity.this, statusCode, error.result.msg, true);
            }

            @Override
            public void onException(Call<ApiFavoriteStoreModel> call, Throwable t) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                showErrorDialog(FavoriteStoreActivity.this, 500, getString(R.string.message_error_server), true);
            }
        });
    }

    /**
     * 選択したお気に入り店削除
     */
    private void deleteSelectedStores() {
        // When offline, nothing is removed from local storage and no request is sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
            showNetworkErrorDialogAndFinish(false);
            return;
        }

        // Every selected store must be removed before getStores is read, so the request body
        // already leaves them out.
        List<FavoriteStore> stores = adapter.getSelectedStores();
        // Each store is removed from local storage by its storeCd.
        for (FavoriteStore model : stores) {
            FavoriteStores.removeStore(model.storeCd);
        }

        ApiFavoriteStorePutModel body = new ApiFavoriteStorePutModel();
        // The body carries the stores that remain, so the PUT sends the whole list rather than the
        // deletions. For example, with stores A, B and C and only B selected, the body holds A and
        // C.
        body.favorite_stores = FavoriteStores.getStores();

        binding.listLoadingScreen.loadingContainer.setVisibility(View.VISIBLE);
        removeRequest = new FavoriteStorePutRequest(App.getInstance(), body);
        removeRequest.enqueueRequest(new CustomCallback<ApiFavoriteStoreModel>() {
            @Override
            public void onSuccess(Call<ApiFavoriteStoreModel> call, ApiFavoriteStoreModel response) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                // Returns to view mode before the server's list replaces the local one. A missing
                // result or list leaves it empty.
                setMode(FavoriteStoreAdapter.Mode.VIEW);

                favoriteStores.clear();
                if (response.result != null && response.result.favoriteStores != null) {
                    favoriteStores.addAll(response.result.favoriteStores);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiError(Call<ApiFavoriteStoreModel> call, int statusCode, ApiErrorModel error) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                // The selection is still the one that was sent, because the mode only changes on
                // success. The selected stores are therefore put back into local storage when the
                // server call fails.
                restoreSelectedToStorage();
                showErrorDialog(FavoriteStoreActivity.this, statusCode, error.result.msg, false);
            }

            @Override
            public void onException(Call<ApiFavoriteStoreModel> call, Throwable t) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                restoreSelectedToStorage();
                showErrorDialog(FavoriteStoreActivity.this, 500, getString(R.string.message_error_server), false);
            }
        });
    }

    /**
     * 選択したお気に入り店の削除取り消し（ストレージ）
     */
    private void restoreSelectedToStorage() {
        // The selection is read again when the callback runs, and importStores puts those stores
        // back into local storage.
        List<FavoriteStore> stores = adapter.getSelectedStores();
        FavoriteStores.importStores(stores);
    }

    /**
     * 店舗自動設定状態読み込み（ネットワークから）
     */
    private void loadAutoStoreState() {
        // When offline, the stored preference already shown on the switch stays as it is.
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
            showNetworkErrorDialogAndFinish(true);
            return;
        }

        stateRequest = new AutomaticallyStoreGetRequest(getApplicationContext());
        stateRequest.enqueueRequest(new CustomCallback<ApiAutomaticallystoreModel>() {
            @Override
            public void onSuccess(Call<ApiAutomaticallystoreModel> call, ApiAutomaticallystoreModel response) {
                // Only regist == 1 means enabled. Any other value, or a missing result or member,
                // gives false, so regist 0 or 2 both give false.
                boolean state = false;
                if (response.result != null && response.result.member != null && response.result.member.regist == 1) {
                    state = true;
                }

                // The preference and the switch are written only when the server disagrees with
                // the local value that onCreate displayed, so a matching answer changes nothing.
                if (UserPrefs.getInstance().isAutoStoreEnabled() != state) {
                    UserPrefs.getInstance().setAutoStoreEnabled(state);
                    binding.toggleSwitch.setChecked(state);
                }
            }

            @Override
            public void onApiError(Call<ApiAutomaticallystoreModel> call, int statusCode, ApiErrorModel error) {
                showErrorDialog(FavoriteStoreActivity.this, statusCode, error.result.msg, true);
            }

            @Override
            public void onException(Call<ApiAutomaticallystoreModel> call, Throwable t) {
                showErrorDialog(FavoriteStoreActivity.this, 500, getString(R.string.message_error_server), true);
            }
        });
    }

    /**
     * 店舗自動設定更新
     */
    private void updateAutoStore() {
        // Resetting the switch to the stored preference undoes the user's toggle when the update
        // cannot be sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
            binding.toggleSwitch.setChecked(UserPrefs.getInstance().isAutoStoreEnabled());
            showNetworkErrorDialogAndFinish(false);
            return;
        }

        binding.listLoadingScreen.loadingContainer.setVisibility(View.VISIBLE);
        // A CompoundButton toggles before its click listener runs, so isChecked here is the newly
        // requested state.
        updateRequest = new AutomaticallyStorePutRequest(getApplicationContext(), binding.toggleSwitch.isChecked());
        updateRequest.enqueueRequest(new CustomCallback<ApiAutomaticallystoreModel>() {
            @Override
            public void onSuccess(Call<ApiAutomaticallystoreModel> call, ApiAutomaticallystoreModel response) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);

                // The switch and the preference follow the server's answer, which can differ from
                // what was requested. A missing result or member leaves both untouched.
                if (response.result != null && response.result.member != null) {
                    binding.toggleSwitch.setChecked(response.result.member.regist == 1);
                    UserPrefs.getInstance().setAutoStoreEnabled(response.result.member.regist == 1);
                }
            }

            @Override
            public void onApiError(Call<ApiAutomaticallystoreModel> call, int statusCode, ApiErrorModel error) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                showErrorDialog(FavoriteStoreActivity.this, statusCode, error.result.msg, false);

                // Goes back to the last value the preference holds, because the requested change
                // was not confirmed.
                binding.toggleSwitch.setChecked(UserPrefs.getInstance().isAutoStoreEnabled());
            }

            @Override
            public void onException(Call<ApiAutomaticallystoreModel> call, Throwable t) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                showErrorDialog(FavoriteStoreActivity.this, 500, getString(R.string.message_error_server), false);

                binding.toggleSwitch.setChecked(UserPrefs.getInstance().isAutoStoreEnabled());
            }
        });
    }

    @Override
    public void onStoreClicked(FavoriteStore model) {

        FA.logEvent(FA.Event.FAVORITS_TAP_STORE_DETAIL);

        // WebViewでショップ詳細を表示
        Intent intent = new Intent(App.getInstance(), WebViewActivity.class);
        intent.putExtra("tag", "shop_detail");
        // The store code fills the %1$s slot of the URL template, and the result is passed in the
        // "url" extra together with the "tag" extra.
        intent.putExtra("url", String.format("https://www.store-chain.example/shop/app/shop%1$s.html", model.storeCd));
        startActivity(intent);

    }

    @Override
    public void onStoreSelectionChanged(FavoriteStore model) {

        // The delete button is enabled only while at least one store is selected. The model
        // argument is unused.
        binding.imageDelete.setEnabled(adapter.getSelectedStores().size() > 0);

    }

    @Override
    public void onClick(View v) {

        // Handles every listener registered in onCreate. Edit and cancel are forwarded to
        // onToolbarItemClick so that both paths share one mode switch.
        switch (v.getId()) {

            // 店舗追加
            case R.id.image_store_search:

                FA.logEvent(FA.Event.FAVORITS_TAP_ADD);

                Intent intent = new Intent(App.getInstance(), StoreSearchActivity.class);
                intent.putExtra("favorite", true);
                startActivity(intent);
                break;

            case R.id.image_store_edit:
            case R.id.image_store_cancel:
                onToolbarItemClick(v);
                break;

            // 店舗削除
            case R.id.image_delete:

                FA.logEvent(FA.Event.FAVORITS_TAP_DELETE);

                deleteSelectedStores();
                break;

            case R.id.favorite_switch:
                // The logged event reflects the state after the toggle, because the switch has
                // already flipped by the time onClick runs.
                if (binding.toggleSwitch.isChecked()) {
                    FA.logEvent(FA.Event.STORE_AUTO_ON);
                } else {
                    FA.logEvent(FA.Event.STORE_AUTO_OFF);
                }

                updateAutoStore();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FA.logScreen("FAVORIT_STORES");

        binding = DataBindingUtil.setContentView(this, R.layout.fragment_favorite_store);

        // 編集・キャンセルは一覧の上の項目
        binding.imageStoreEdit.setOnClickListener(this);
        binding.imageStoreCancel.setOnClickListener(this);
        // The screen starts looking like view mode, with cancel hidden.
        binding.imageStoreCancel.setVisibility(View.GONE);

        // The activity is passed as the listener for store clicks and selection changes.
        adapter = new FavoriteStoreAdapter(favoriteStores, this);
        binding.settingsRecycler.setAdapter(adapter);
        binding.settingsRecycler.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        DividerItemDecoration divider = new DividerItemDecoration(App.getInstance(), new LinearLayoutManager(this).getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
        binding.settingsRecycler.addItemDecoration(divider);

        binding.imageDelete.setOnClickListener(this);
        // Disabled until onStoreSelectionChanged sees a selection.
        binding.imageDelete.setEnabled(false);

        // The stored preference is shown at once, and loadAutoStoreState corrects it when the
        // server answers.
        binding.toggleSwitch.setChecked(UserPrefs.getInstance().isAutoStoreEnabled());
        loadAutoStoreState();
        binding.toggleSwitch.setOnClickListener(this);

        binding.imageStoreSearch.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 通信のキャンセル
        if (storeRequest != null) {
            storeRequest.cancelRequest();
        }
        if (removeRequest != null) {
            removeRequest.cancelRequest();
        }
        if (stateRequest != null) {
            stateRequest.cancelRequest();
        }
        if (updateRequest != null) {
            updateRequest.cancelRequest();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart rather than in onCreate, so coming back from another screen
        // reloads the list.
        loadFavoriteStores();
    }

    @Override
    public void onToolbarItemClick(View view) {
        // Only the edit and cancel ids change the mode. Any other id is ignored.
        switch (view.getId()) {
            case R.id.image_store_edit:
                setMode(FavoriteStoreAdapter.Mode.EDIT);
                break;

            case R.id.image_store_cancel:
                setMode(FavoriteStoreAdapter.Mode.VIEW);
                break;
        }
    }

}
