/*
 * Shows the user's favorite stores in a list, lets them select and delete stores, and switches a
 * server-side auto-store setting on or off. onCreateView builds the list around the shared stores
 * list and checks the auto-store state, onActivityCreated then fetches the favorites, and
 * returning from the store search screen fetches them again. Deleting first removes the selected
 * stores from FavoriteStores, then sends what remains in one put request and refills stores from
 * the reply. Each request is kept in a field so onDestroy can cancel any still running, and most
 * callbacks hide the shared loading overlay before acting on their result.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import jp.co.zendazo.bookoffapp.activity.FavoriteActivity;
import jp.co.zendazo.bookoffapp.activity.StoreSearchActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.activity.adapter.FavoriteStoreAdapter;
import jp.co.zendazo.bookoffapp.net.model.ApiAutomaticallystoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

import retrofit2.Call;

/**
 * Acts as the click listener for every toolbar view and as the adapter's listener, so selection
 * changes and row taps come back to this class.
 */
public class FavoriteStoreFragment extends BaseFragment implements View.OnClickListener, FavoriteStoreAdapter.FavoriteStoreListener {

    private StoreListBaseBinding binding;
    private FavoriteStoreAdapter adapter;
    /**
     * Each request field holds only the latest request of its kind; starting a new one overwrites
     * the reference, so onDestroy can cancel only that latest one.
     */
    private FavoriteStoreGetRequest storeListRequest = null;
    private FavoriteStorePutRequest storePutRequest = null;
    private AutomaticallyStoreGetRequest autoStoreRequest = null;
    private AutomaticallyStorePutRequest autoStoreUpdateRequest = null;
    /**
     * Shared with the adapter by reference: it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged shows the new rows.
     */
    private List<ApiFavoriteStoreModel.FavoriteStore> stores = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the normal and the long search button open store search in favorite mode;
            // request code 0 makes onActivityResult reload the list when that screen returns.
            case R.id.image_store_search:
            case R.id.image_store_search_long:
                FA.logEvent(FA.Event.FAVORITS_TAP_ADD);
                Intent searchIntent = new Intent(App.getInstance(), StoreSearchActivity.class);
                searchIntent.putExtra("favorite", true);
                startActivityForResult(searchIntent, 0);
                break;
            case R.id.image_store_edit:
                setEditMode(FavoriteStoreAdapter.Mode.EDIT);
                break;
            case R.id.image_store_cancel:
                setEditMode(FavoriteStoreAdapter.Mode.VIEW);
                break;
            case R.id.image_delete:
                FA.logEvent(FA.Event.FAVORITS_TAP_DELETE);
                deleteSelectedStores();
                break;
            case R.id.favorite_switch:
                // By the time the click arrives the switch has already flipped, so isChecked gives
                // the newly wanted state, which toggleAutoStore then sends to the server.
                FA.logEvent(binding.toggleSwitch.isChecked() ? FA.Event.STORE_AUTO_ON : FA.Event.STORE_AUTO_OFF);
                toggleAutoStore();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new EventTrack(getContext()).track(EventTrack.Event.screen_favorite_store);

        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite_store, container, false);

        // The adapter gets the same list instance that the request callbacks later clear and
        // refill.
        adapter = new FavoriteStoreAdapter(stores, this);
        binding.settingsRecycler.setAdapter(adapter);
        binding.settingsRecycler.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(App.getInstance(),
                new LinearLayoutManager(getContext()).getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.recycler_divider));
        binding.settingsRecycler.addItemDecoration(dividerItemDecoration);

        binding.imageDelete.setOnClickListener(this);
        // Delete stays disabled until onStoreSelectionChanged sees at least one selected store.
        binding.imageDelete.setEnabled(false);
        // The switch first shows the saved preference so it has a state before any reply;
        // loadAutoStoreStatus then brings it in line with the server.
        binding.toggleSwitch.setChecked(UserPrefs.getInstance().isAutoStoreEnabled());
        loadAutoStoreStatus();
        binding.toggleSwitch.setOnClickListener(this);
        binding.imageStoreSearch.setOnClickListener(this);
        binding.imageStoreEdit.setOnClickListener(this);
        binding.imageStoreCancel.setOnClickListener(this);
        binding.imageStoreSearchLong.setOnClickListener(this);
        binding.imageStoreCancel.setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so binding and adapter already exist when this fetch's
        // callbacks use them.
        loadFavoriteStores();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling keeps pending callbacks from using binding and getActivity() after the
        // fragment is gone; a field is still null if its request was never started.
        if (storeListRequest != null) storeListRequest.cancelRequest();
        if (storePutRequest != null) storePutRequest.cancelRequest();
        if (autoStoreRequest != null) autoStoreRequest.cancelRequest();
        if (autoStoreUpdateRequest != null) autoStoreUpdateRequest.cancelRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 from the store search triggers a reload; resultCode and data are not
        // checked, so a cancelled search also refetches.
        switch (requestCode) {
            case 0:
                loadFavoriteStores();
                break;
            default:
                break;
        }
    }

    private void loadFavoriteStores() {
        // Loads started by the screen itself pass true to showNetworkErrorDialogAndFinish and showErrorDialog, while
        // user actions (toggle, delete) pass false.
        if(!NetworkUtil.isNetworkAvailable()){
            // No request is made when offline; the overlay is hidden before the activity shows its
            // network error.
            binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
            ((FavoriteActivity) getActivity()).showNetworkErrorDialogAndFinish(true);
            return;
        }
        binding.listLoadingScreen.loadingContainer.setVisibility(View.VISIBLE);
        storeListRequest = new FavoriteStoreGetRequest(getContext());
        storeListRequest.enqueueRequest(new CustomCallback<ApiFavoriteStoreModel>() {
            @Override
            public void onApiError(Call<ApiFavoriteStoreModel> call, int httpStatusCode, ApiErrorModel errorModel) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                ((FavoriteActivity) getActivity()).showErrorDialog(
                        getContext(),
                        httpStatusCode,
                        errorModel.result.msg,
                        true
                );
            }

            @Override
            public void onException(Call<ApiFavoriteStoreModel> call, Throwable t) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                ((FavoriteActivity) getActivity()).showErrorDialog(
                        getContext(),
                        500,
                        getString(R.string.message_error_server),
                        true
                );
            }

            @Override
            public void onSuccess(Call<ApiFavoriteStoreModel> call, ApiFavoriteStoreModel body) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // A missing result, a missing list or an empty list all give the empty layout: the
                // container is centred vertically, the empty text and long search button show, and
                // the list, title, edit and short search buttons hide.
                if (body.result == null || body.result.favoriteStores == null || body.result.favoriteStores.size() <= 0) {
                    relativeParams.gravity = Gravity.CENTER_VERTICAL;
                    binding.listContainer.setLayoutParams(relativeParams);
                    binding.imageStoreSearch.setVisibility(View.GONE);
                    binding.textEmpty.setVisibility(View.VISIBLE);
                    binding.imageStoreEdit.setVisibility(View.GONE);
                    binding.settingsRecycler.setVisibility(View.GONE);
                    binding.titleStoreList.setVisibility(View.GONE);
                    binding.imageStoreSearchLong.setVisibility(View.VISIBLE);
                } else {
                    binding.imageStoreEdit.setVisibility(View.VISIBLE);
                    // The server list is also handed to FavoriteStores, since deleteSelectedStores
                    // builds its request from FavoriteStores rather than from stores.
                    FavoriteStores.importFavoriteStores(body.result.favoriteStores);
                    relativeParams.gravity = Gravity.TOP;
                    binding.listContainer.setLayoutParams(relativeParams);
                    binding.textEmpty.setVisibility(View.GONE);
                    binding.settingsRecycler.setVisibility(View.VISIBLE);
                    binding.imageStoreSearch.setVisibility(View.VISIBLE);
                    binding.imageStoreEdit.setVisibility(View.VISIBLE);
                    binding.titleStoreList.setVisibility(View.VISIBLE);
                    binding.imageStoreSearchLong.setVisibility(View.GONE);
                    stores.clear();
                    stores.addAll(body.result.favoriteStores);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reads the auto-store setting from the server without showing the loading overlay, and only
     * brings the preference and switch in line with the reply.
     */
    public void loadAutoStoreStatus() {
        if(!NetworkUtil.isNetworkAvailable()){
            binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
            ((FavoriteActivity) getActivity()).showNetworkErrorDialogAndFinish(true);
            return;
        }
        autoStoreRequest = new AutomaticallyStoreGetRequest(getContext());
        autoStoreRequest.enqueueRequest(new CustomCallback<ApiAutomaticallystoreModel>() {
            @Override
            public void onApiError(Call<ApiAutomaticallystoreModel> call, int httpStatusCode, ApiErrorModel errorModel) {
                ((FavoriteActivity) getActivity()).showErrorDialog(
                        getContext(),
                        httpStatusCode,
                        errorModel.result.msg,
                        true
                );
            }

            @Override
            public void onException(Call<ApiAutomaticallystoreModel> call, Throwable t) {
                ((FavoriteActivity) getActivity()).showErrorDialog(
                        getContext(),
                        500,
                        getString(R.string.message_error_server),
                        true
                );
            }

            @Override
            public void onSuccess(Call<ApiAutomaticallystoreModel> call, ApiAutomaticallystoreModel body) {
                // Only a regist value of 1 turns the setting on; any other value, or a missing
                // result or member, gives false.
                boolean isRegist = body.result != null
                        && body.result.member != null
                        && body.result.member.regist == 1;

                // The preference and switch are written only when they differ from the server
                // value, so a matching reply changes nothing.
                if (UserPrefs.getInstance().isAutoStoreEnabled() != isRegist) {
                    UserPrefs.getInstance().setAutoStoreEnabled(isRegist);
                    binding.toggleSwitch.setChecked(isRegist);
                }
            }
        });
    }

    /**
     * Sends the switch's new state to the server and keeps the saved preference unchanged until
     * the server confirms it.
     */
    public void toggleAutoStore() {
        if(!NetworkUtil.isNetworkAvailable()){
            binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
            // Offline, nothing is sent, so the switch is put back to the saved preference, undoing
            // the user's flip.
            binding.toggleSwitch.setChecked(UserPrefs.getInstance().isAutoStoreEnabled());
            ((FavoriteActivity) getActivity()).showNetworkErrorDialogAndFinish(false);
            return;
        }
        binding.listLoadingScreen.loadingContainer.setVisibility(View.VISIBLE);
        // The preference is not written here; it keeps the value from before the tap so the
        // failure callbacks can revert the switch to it.
        autoStoreUpdateRequest = new AutomaticallyStorePutRequest(getContext(), binding.toggleSwitch.isChecked());
        autoStoreUpdateRequest.enqueueRequest(new CustomCallback<ApiAutomaticallystoreModel>() {
            @Override
            public void onApiError(Call<ApiAutomaticallystoreModel> call, int httpStatusCode, ApiErrorModel errorModel) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                ((FavoriteActivity) getActivity()).showErrorDialog(
                        getContext(),
                        httpStatusCode,
                        errorModel.result.msg,
                        false
                );
                // On failure the switch reverts to the saved preference, which still holds the
                // state from before the tap.
                binding.toggleSwitch.setChecked(UserPrefs.getInstance().isAutoStoreEnabled());
            }

            @Override
            public void onException(Call<ApiAutomaticallystoreModel> call, Throwable t) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                ((FavoriteActivity) getActivity()).showErrorDialog(
                        getContext(),
                        500,
                        getString(R.string.message_error_server),
                        false
                );
                binding.toggleSwitch.setChecked(UserPrefs.getInstance().isAutoStoreEnabled());
            }

            @Override
            public void onSuccess(Call<ApiAutomaticallystoreModel> call, ApiAutomaticallystoreModel body) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                // A reply without result or member leaves the preference unchanged while the
                // switch keeps showing the state the user chose.
                if (body.result == null || body.result.member == null)
                    return;
                // The server's answer, not the requested value, decides the final state of both
                // the switch and the preference.
                binding.toggleSwitch.setChecked(body.result.member.regist == 1);
                UserPrefs.getInstance().setAutoStoreEnabled(body.result.member.regist == 1);
            }
        });
    }

    /**
     * Edit mode shows cancel and delete and hides search and edit; view mode does the reverse, and
     * the adapter mode and list padding change along with it.
     */
    public void setEditMode(FavoriteStoreAdapter.Mode mode) {
        if (mode == FavoriteStoreAdapter.Mode.EDIT) {
            // Change the views to be visible
            binding.imageStoreCancel.setVisibility(View.VISIBLE);
            binding.imageDelete.setVisibility(View.VISIBLE);

            binding.imageStoreSearch.setVisibility(View.GONE);
            binding.imageStoreEdit.setVisibility(View.GONE);

            adapter.setMode(mode);

            // getDimension returns pixels as a float; adding 0.5 before the int cast rounds to the
            // nearest value, so 52.6 becomes 53 rather than 52.
            int padding_bottom = (int) (App.getInstance().getResources().getDimension(R.dimen.favorite_list_padding_bottom) + 0.5f);

            // Bottom padding with clipToPadding off lets the last row scroll clear of the padding
            // area while rows still draw through it.
            binding.settingsRecycler.setPadding(0, 0, 0, padding_bottom);
            binding.settingsRecycler.setClipToPadding(false);

            // Passing null only recomputes the delete button's enabled state from the adapter's
            // current selection.
            onStoreSelectionChanged(null);
        } else {
            binding.imageStoreCancel.setVisibility(View.GONE);
            binding.imageDelete.setVisibility(View.GONE);

            binding.imageStoreSearch.setVisibility(View.VISIBLE);
            binding.imageStoreEdit.setVisibility(View.VISIBLE);

            adapter.setMode(mode);

            // Back in view mode the padding is removed and clipping restored, undoing both
            // edit-mode settings.
            binding.settingsRecycler.setPadding(0, 0, 0, 0);
            binding.settingsRecycler.setClipToPadding(true);
        }
    }

    // Puts the selected stores back into the locally kept list after a failed delete
    public void saveFavoriteStores() {
        FavoriteStores.importStores(adapter.getSelectedStores());
    }

    /**
     * Works in three steps: remove the selected stores from FavoriteStores locally, put the
     * remaining set to the server, then show the list the server returns.
     */
    public void deleteSelectedStores() {
        if(!NetworkUtil.isNetworkAvailable()){
            binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
            ((FavoriteActivity) getActivity()).showNetworkErrorDialogAndFinish(false);
            return;
        }
        // Removal is by storeCd before the request is built, so the request body holds only what
        // remains after the delete.
        for (ApiFavoriteStoreModel.FavoriteStore store : adapter.getSelectedStores()) {
            FavoriteStores.removeStore(store.storeCd);
        }
        ApiFavoriteStorePutModel model = new ApiFavoriteStorePutModel();
        model.favorite_stores = FavoriteStores.getStores();
        binding.listLoadingScreen.loadingContainer.setVisibility(View.VISIBLE);
        storePutRequest = new FavoriteStorePutRequest(App.getInstance(), model);
        storePutRequest.enqueueRequest(new CustomCallback<ApiFavoriteStoreModel>() {
            @Override
            public void onApiError(Call<ApiFavoriteStoreModel> call, int httpStatusCode, ApiErrorModel errorModel) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                // Restored before the dialog appears, so FavoriteStores again matches the list
                // still on screen, which has not changed.
                saveFavoriteStores();
                ((FavoriteActivity) getActivity()).showErrorDialog(
                        getActivity(),
                        httpStatusCode,
                        errorModel.result.msg,
                        false
                );
            }

            @Override
            public void onException(Call<ApiFavoriteStoreModel> call, Throwable t) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                saveFavoriteStores();
                ((FavoriteActivity) getActivity()).showErrorDialog(
                        getActivity(),
                        500,
                        getString(R.string.message_error_server),
                        false
                );
            }

            @Override
            public void onSuccess(Call<ApiFavoriteStoreModel> call, ApiFavoriteStoreModel body) {
                binding.listLoadingScreen.loadingContainer.setVisibility(View.GONE);
                // After a successful delete the screen returns to view mode, and the list is
                // replaced with what the server returned; a missing result or list leaves it empty.
                setEditMode(FavoriteStoreAdapter.Mode.VIEW);
                stores.clear();
                if (body.result != null && body.result.favoriteStores != null) {
                    stores.addAll(body.result.favoriteStores);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStoreSelectionChanged(ApiFavoriteStoreModel.FavoriteStore store) {
        // Enabled only when at least one store is selected; the store argument is ignored, which
        // is why setEditMode can pass null.
        binding.imageDelete.setEnabled(adapter.getSelectedStores().size() > 0);
    }

    @Override
    public void onStoreClicked(ApiFavoriteStoreModel.FavoriteStore store) {
        FA.logEvent(FA.Event.FAVORITS_TAP_STORE_DETAIL);
        Intent intent = new Intent(App.getInstance(), WebViewActivity.class);
        intent.putExtra("tag", "shop_detail");
        // The store code fills the %1$s slot in the detail page address, so code 123 gives a page
        // ending in shop123.html.
        intent.putExtra("url", String.format("https://www.store-site.example/shop/app/shop%1$s.html", store.storeCd));
        startActivity(intent);
    }
}
