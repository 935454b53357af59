/*
 * Shows a map of stores around either the device's location or a chosen point, and lets the user
 * pick a store on a sliding board to favorite it, call it, open its detail page or get a route to
 * it. Control passes from a visibility change, a resume or a button tap to requestLocationThen.
 * That method starts a LocationChecker after a short delay and, once a fix arrives, hands off to
 * showMapAt, which rebuilds the child map fragment and calls loadNearbyStores when the map is
 * ready. The flags cameraIdled, visibleToUser and skipResume are shared by the lifecycle
 * callbacks, the camera listeners and onActivityResult to decide when to search again. The handler
 * and board view are created in onActivityCreated, so methods that post work or touch the board
 * need that step to have run first.
 */
package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.FavoriteStorePutRequest;
import api.StoreGpsSearchRequest;
import app.databinding.MapBaseBinding;
import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.LoginActivity;
import jp.co.zendazo.bookoffapp.activity.StoreSearchActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreGpsSearchModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.LocationChecker;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.view.MapBoardView;

import retrofit2.Call;

public class StoreMapFragment extends BaseFragment implements View.OnClickListener, MapBoardView.OnMapBoardListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    /**
     * Every store returned by any GPS search, keyed by storeCd, so a store that comes back again
     * replaces its earlier entry instead of being duplicated. Nothing in this class clears it.
     */
    private Map<String, ApiStoreGpsSearchModel.Store> storesByCode = new HashMap<>();
    /**
     * Snapshot of storesByCode's values, refreshed after each non-empty search; the markers,
     * findNearestStore and findStoreAt all read from this list.
     */
    private List<ApiStoreGpsSearchModel.Store> nearbyStores = new ArrayList<>();

    private MapBaseBinding binding;
    private MapBoardView mapBoardView;
    private GoogleMap googleMap;
    private LatLng currentLocation;         // current device location
    private LatLng searchCenter;            // center location to search
    /**
     * Store currently shown on the board; the favorite, route, detail and phone actions read its
     * storeCd, coordinates and telNo.
     */
    private ApiStoreGpsSearchModel.Store selectedStore;
    /**
     * Copy of the favorites list taken just before a toggle is applied locally, written back by
     * saveFavorites when the server update fails.
     */
    private List<ApiFavoriteStorePutModel.FavoriteStore> savedFavorites;

    /**
     * False right after the map is repositioned, so the idle event caused by that move does not
     * show the re-search button.
     */
    private boolean cameraIdled;
    /**
     * Set from setUserVisibleHint; onResume only re-locates while it is true.
     */
    private boolean visibleToUser;
    /**
     * Set when a started activity returns, so the onResume that follows keeps the current map
     * instead of looking up the location again. Failure paths and showMapAt also clear it, so the
     * next resume retries.
     */
    private boolean skipResume;

    /**
     * Runs the delayed location start and the map setup on the main thread; every pending callback
     * is removed in onDestroyView.
     */
    private Handler handler;
    /**
     * Active location lookup; requestLocationThen finishes the previous one before creating the
     * next.
     */
    LocationChecker locationUpdater;

    /**
     * Kept so onDestroyView can cancel a search still in flight; favoriteRequest below serves the
     * same purpose.
     */
    private StoreGpsSearchRequest storeSearchRequest;
    private FavoriteStorePutRequest favoriteRequest;

    public StoreMapFragment() {
    }

    /**
     * Adds the new stores to storesByCode and returns all stored values as a new list. Example: a
     * first search returns A and B, and a later one returns B' (same storeCd as B) and C; the
     * result holds A, B' and C in HashMap iteration order, not in the server's order.
     */
    private List<ApiStoreGpsSearchModel.Store> mergeStores(List<ApiStoreGpsSearchModel.Store> stores) {
        for (ApiStoreGpsSearchModel.Store store : stores) {
            storesByCode.put(store.storeCd, store);
        }
        List<ApiStoreGpsSearchModel.Store> result = new ArrayList<>();
        for (Map.Entry<String, ApiStoreGpsSearchModel.Store> entry : storesByCode.entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }

    public static StoreMapFragment newInstance() {
        return new StoreMapFragment();
    }

    /**
     * Before showing the dialog this writes savedFavorites back through FavoriteStores, so a
     * failed update restores the list as it was before the toggle. A 401 status opens
     * LoginActivity when the dialog's onClose fires.
     */
    protected void showErrorDialog(final Context context, final int statusCode, String errorMsg) {
        // When the fragment is detached or has no activity, nothing happens, including the restore
        // of the favorites list.
        if (!isDetached() && getBaseActivity() != null) {
            saveFavorites();
            getBaseActivity().showDialog(getChildFragmentManager(), errorMsg, "error_dialog", false, new DialogCallback() {
                @Override
                public void onButtonClick(String tag, Bundle data, int which, boolean checked) {

                }

                @Override
                public void onClose(String tag, Bundle data) {
                    if (statusCode == 401) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onCanceled(String tag, Bundle data) {

                }
            });
        }
    }

    /**
     * Only reached through showErrorDialog after toggleFavorite has taken its snapshot, so this
     * saves the list as it was before the last toggle.
     */
    private void saveFavorites() {
        FavoriteStores.saveStores(savedFavorites);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Skip until the view is bound
        if (binding == null) return;

        // Becoming visible logs the screen and starts a fresh location lookup. Becoming hidden
        // hides the board and the re-search button.
        if (isVisibleToUser) {
            FA.logScreen("STORE_MAP");
            new EventTrack(getContext()).track(EventTrack.Event.screen_store_search);
            this.visibleToUser = true;
            useCurrentLocation();
        } else {
            this.visibleToUser = false;
            resetMapState();
            // Re-arms the first-idle skip so the next map placement does not show the re-search
            // button straight away.
            cameraIdled = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-locates only when the fragment is visible, the "cannot get location" search layout is
        // not showing (so that error screen stays up), and no started activity has just returned.
        if (visibleToUser
                && binding.cannotGetLocation.searchLayout.getVisibility() != View.VISIBLE
                && !skipResume) {
            resetMapState();
            cameraIdled = false;
            useCurrentLocation();
        }
        // Cleared on every resume, so a skip covers exactly one onResume.
        skipResume = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_store_search, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The board view is built in code and laid over the whole root layout, above the map and
        // the icons.
        mapBoardView = new MapBoardView(getBaseActivity());
        mapBoardView.setOnMapBoardListener(this);
        FrameLayout.LayoutParams mapBoardViewlayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.rootLayout.addView(mapBoardView, mapBoardViewlayoutParams);

        // Main looper, so posted work can touch views and the map directly.
        handler = new Handler(Looper.getMainLooper());

        binding.mapSearchIcon.setOnClickListener(this);
        binding.mapReSearchIcon.setOnClickListener(this);
        binding.mapLocationIcon.setOnClickListener(this);
        binding.cannotGetLocation.imageSearchFreeWord.setOnClickListener(this);
        binding.cannotGetLocation.imageLocationReget.setOnClickListener(this);

        binding.locationSettingOff.locationSetting.setOnClickListener(this);
        binding.locationSettingOff.searchFreeWord.setOnClickListener(this);
    }

    /**
     * Pending API calls, posted location and map steps, and location updates stop along with the
     * view. The board view is recreated in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (storeSearchRequest != null) {
            storeSearchRequest.cancelRequest();
        }
        if (favoriteRequest != null) {
            favoriteRequest.cancelRequest();
        }
        // Passing null removes every pending callback, including a delayed location start or map
        // setup that would otherwise run after mapBoardView is set to null.
        handler.removeCallbacksAndMessages(null);
        // Finishing the checker stops location updates; the field is cleared so a later lookup
        // starts fresh.
        LocationChecker lu = locationUpdater;
        if (lu != null) {
            lu.finishLocating();
            locationUpdater = null;
        }
        binding.rootLayout.removeView(mapBoardView);
        mapBoardView = null;
    }

    @Override
    public void onCameraIdle() {
        // The first idle after the map is repositioned is ignored
        if (cameraIdled) {
            // Any later idle, after the user pans or zooms, offers a search of the new area.
            binding.mapReSearchIcon.setVisibility(View.VISIBLE);
        } else {
            cameraIdled = true;
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Any camera movement hides the re-search button; it comes back only when the camera
        // settles again in onCameraIdle.
        binding.mapReSearchIcon.setVisibility(View.GONE);
    }

    @Override
    public void onCameraMove() {
        binding.mapReSearchIcon.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match those passed to startActivityForResult: 10 store search, 20 route
        // app, 30 dialer, 40 detail page. Each sets skipResume so the following onResume keeps the
        // current map.
        switch (requestCode) {
            case 10:
                skipResume = true;
                if (resultCode == Activity.RESULT_OK) {
                    FA.logScreen("STORE_MAP");

                    resetMapState();
                    cameraIdled = false;

                    // "search_word" carries a chosen store, "search_curent" asks for the device
                    // location, and any other action clears skipResume so onResume re-locates as
                    // usual.
                    String action = data.getStringExtra("action");
                    if ("search_word".equals(action)) {
                        ApiStoreSearchModel.Store store = (ApiStoreSearchModel.Store) data.getSerializableExtra("model");
                        // Only a store with both coordinates above 0 is put on the map. Otherwise
                        // the map and icons are hidden, a no-location text is shown, and the store
                        // is converted to the GPS model type and opened on the board directly.
                        if (store.latitude > 0 && store.longitude > 0) {
                            searchCenter = new LatLng(store.latitude, store.longitude);
                            showMapAt(searchCenter);
                        } else {
                            binding.textNoLocation.setVisibility(View.VISIBLE);
                            binding.mapContainer.setVisibility(View.GONE);
                            binding.mapLocationIcon.setVisibility(View.GONE);
                            binding.mapSearchIcon.setVisibility(View.GONE);
                            mapBoardView.setTabShown(true);
                            selectedStore = new ApiStoreGpsSearchModel.Store(store);
                            mapBoardView.setStore(selectedStore);
                        }
                    } else if ("search_curent".equals(action)) {
                        useCurrentLocation();
                    } else {
                        skipResume = false;
                    }
                }
                break;
            case 40:
                skipResume = true;
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                break;
            // Code 20 falls through into 30, so both hide the loading overlay.
            case 20:
                skipResume = true;
            case 30:
                skipResume = true;
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionSelected(int code) {
        // Codes are the ids of the board's action views, passed back by MapBoardView.
        switch (code) {
            case R.id.image_favorite:
                onFavoriteTapped();
                break;
            case R.id.image_route_search:
                openRouteSearch();
                break;
            case R.id.text_store_detail:
                openStoreDetail();
                break;
            case R.id.text_tel:
                dialPhone();
                break;
            default:
                break;
        }
    }

    private void openStoreDetail() {
        // Logs the class and method name, read from the first frame of a fresh stack trace.
        Logger.logDebug("storeapp",
                getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        FA.logEvent(FA.Event.STORE_MAP_TAP_STORE_DETAIL);
        new EventTrack(getContext(), selectedStore.storeCd).track(EventTrack.Event.tap_shop_detail);

        final Intent intent = new Intent(App.getInstance(), WebViewActivity.class);
        intent.putExtra("tag", "shop_detail");
        // The detail URL is built by putting storeCd into a fixed page template; request code 40
        // makes onActivityResult hide the overlay and skip the re-locate.
        intent.putExtra("url", String.format("https://www.store.example/shop/app/shop%1$s.html", selectedStore.storeCd));
        startActivityForResult(intent, 40);
    }

    private void dialPhone() {
        FA.logEvent(FA.Event.STORE_MAP_TAP_PHONE);
        final String url = "tel:" + selectedStore.telNo;
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        startActivityForResult(intent, 30);
    }

    private void onFavoriteTapped() {
        Logger.logDebug("storeapp",
                getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // The board's current selected state only picks which analytics event is sent;
        // toggleFavorite decides between add and remove from FavoriteStores.
        if (mapBoardView.isFavoriteSelected()) {
            FA.logEvent(FA.Event.STORE_MAP_TAP_FAVORIT_RESET);
        } else {
            FA.logEvent(FA.Event.STORE_MAP_TAP_FAVORIT_SET);
            new EventTrack(getContext(), selectedStore.storeCd).track(EventTrack.Event.completion_favorite);
        }

        toggleFavorite(selectedStore.storeCd);
    }

    private void openRouteSearch() {
        Logger.logDebug("storeapp",
                getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        FA.logEvent(FA.Event.STORE_MAP_TAP_ROUTE);
        new EventTrack(getContext(), selectedStore.storeCd).track(EventTrack.Event.tap_route_search);

        // A store whose latitude or longitude is 0 gets no route. Otherwise the location is
        // fetched again, so the route starts from a fresh position.
        if (selectedStore != null
                && selectedStore.latitude != 0
                && selectedStore.longitude != 0) {
            requestLocationThen(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached() && getBaseActivity() != null) {
                        openRouteApp();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // image_map_search falls through into image_search_free_word, and image_map_location into
        // image_location_reget. Each pair shares one action, but only the first id of each logs an
        // event.
        switch (v.getId()) {
            case R.id.image_map_re_search:
                if (googleMap != null) {
                    FA.logEvent(FA.Event.STORE_MAP_TAP_AREA_SEARCH);

                    // Uses the camera's current center as the new searchCenter without rebuilding
                    // the map, so cameraIdled stays true and later idles still show the button.
                    CameraPosition cp = googleMap.getCameraPosition();
                    searchCenter = new LatLng(cp.target.latitude, cp.target.longitude);
                    resetMapState();
                    binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);
                    loadNearbyStores();
                }
                break;
            case R.id.image_map_search:
                FA.logEvent(FA.Event.STORE_MAP_TAP_STORE_FREEWORD);
            case R.id.image_search_free_word:
                startActivityForResult(new Intent(getContext(), StoreSearchActivity.class), 10);
                break;
            case R.id.image_map_location:
                FA.logEvent(FA.Event.STORE_MAP_TAP_CURRENT_SEARCH);
            case R.id.image_location_reget:
                resetMapState();
                cameraIdled = false;
                useCurrentLocation();
                break;
            case R.id.image_location_setting:
                // Opens the system location settings screen through its action string.
                Intent openSettings = new Intent();
                openSettings.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(openSettings);
                break;
            default:
                break;
        }
    }

    private void useCurrentLocation() {
        // After a fix, searchCenter becomes the device location and showMapAt rebuilds the map
        // there.
        requestLocationThen(new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && getBaseActivity() != null) {
                    searchCenter = new LatLng(currentLocation.latitude, currentLocation.longitude);
                    showMapAt(searchCenter);
                }
            }
        });
    }

    /**
     * The order matters. The list is snapshotted before it is edited so a failure can restore it,
     * and the local edit comes before the request so the PUT carries the whole new list. Example:
     * with favorites [A, B], toggling B sends [A]; if the request fails, [A, B] is saved back. New
     * entries are stamped with the current time as yyyyMMddHHmmss.
     */
    private void toggleFavorite(String storeCd) {
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            if (getBaseActivity() != null && !getBaseActivity().isFinishing()) {
                getBaseActivity().showNetworkErrorDialog(getChildFragmentManager(), null);
            }
            return;
        }

        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);
        savedFavorites = new ArrayList<>(FavoriteStores.getStores());

        if (FavoriteStores.indexOfStore(storeCd) > -1) { // exist
            FavoriteStores.removeStore(storeCd);
        } else {
            FavoriteStores.addStore(storeCd, DateUtil.formatDate(new Date(), "yyyyMMddHHmmss"));
        }
        ApiFavoriteStorePutModel model = new ApiFavoriteStorePutModel();
        model.favorite_stores = FavoriteStores.getStores();
        sendFavoriteUpdate(model);
    }

    /**
     * On success the board's favorite button is flipped to match the local change already made. An
     * API error shows the server's message, and any other exception shows a generic server error
     * with status 500, so only a real 401 leads to the login screen.
     */
    private void sendFavoriteUpdate(ApiFavoriteStorePutModel model) {
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            if (!isDetached() && getBaseActivity() != null) {
                getBaseActivity().showNetworkErrorDialog(getChildFragmentManager(), null);
            }
            return;
        }

        favoriteRequest = new FavoriteStorePutRequest(App.getInstance(), model);
        favoriteRequest.enqueueRequest(new CustomCallback<ApiFavoriteStoreModel>() {
            @Override
            public void onSuccess(Call<ApiFavoriteStoreModel> call, ApiFavoriteStoreModel result) {
                if (!isDetached() && getBaseActivity() != null) {
                    binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                    mapBoardView.setFavoriteButtonSelected(!mapBoardView.isFavoriteSelected());
                }
            }

            @Override
            public void onApiError(Call<ApiFavoriteStoreModel> call, int httpStatus, ApiErrorModel result) {
                if (!isDetached() && getBaseActivity() != null) {
                    binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                    showErrorDialog(getBaseActivity(), httpStatus, result.result.msg);
                }
            }

            @Override
            public void onException(Call<ApiFavoriteStoreModel> call, Throwable t) {
                if (!isDetached() && getBaseActivity() != null) {
                    binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                    showErrorDialog(getBaseActivity(), 500, getString(R.string.message_error_server));
                }
            }

        });
    }

    /**
     * Searches around searchCenter, sending the coordinates as strings. When offline, it shows the
     * network dialog and the search layout instead.
     */
    private void loadNearbyStores() {
        Logger.logDebug("storeapp",
                getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        if (!NetworkUtil.isNetworkAvailable()) {
            getBaseActivity().showNetworkErrorDialog(getChildFragmentManager(), null);
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            binding.cannotGetLocation.searchLayout.setVisibility(View.VISIBLE);
            return;
        }

        storeSearchRequest = new StoreGpsSearchRequest(App.getInstance(),
                String.valueOf(searchCenter.latitude),
                String.valueOf(searchCenter.longitude));
        storeSearchRequest.enqueueRequest(new CustomCallback<ApiStoreGpsSearchModel>() {
            @Override
            public void onSuccess(Call<ApiStoreGpsSearchModel> call, ApiStoreGpsSearchModel result) {
                if (!isDetached() && getBaseActivity() != null) {
                    // An empty result leaves the existing markers in place and hides the board
                    // tab.
                    if (result.result.storegpssearch.stores.size() > 0) {
                        nearbyStores.clear();
                        nearbyStores.addAll(mergeStores(result.result.storegpssearch.stores));

                        // nearbyStores holds every store seen so far, so the old markers go first.
                        googleMap.clear();
                        for (ApiStoreGpsSearchModel.Store store : nearbyStores) {
                            googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(store.latitude, store.longitude)));
                        }

                        mapBoardView.setTabShown(true);
                        // The nearest store to searchCenter is selected first; tapping a marker
                        // changes the selection.
                        selectedStore = findNearestStore();
                        mapBoardView.setStore(selectedStore);

                        // Set again on each non-empty search. Returning false lets the map also
                        // run its default marker handling, which centers the camera on the marker
                        // and opens its info window.
                        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                mapBoardView.setTabShown(true);
                                // Matches by exact coordinates, which works because each marker
                                // was built from the same store values.
                                selectedStore = findStoreAt(marker.getPosition());
                                mapBoardView.setStore(selectedStore);
                                return false;
                            }
                        });
                    } else {
                        mapBoardView.setTabShown(false);
                    }
                    // Runs for both outcomes, so the board settles into place whether or not the
                    // tab is shown.
                    mapBoardView.moveToTabPosition();
                    binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiError(Call<ApiStoreGpsSearchModel> call, int httpStatus, ApiErrorModel result) {
                if (!isDetached() && getBaseActivity() != null) {
                    binding.loadingScreen.loadingContainer.setVisibility(View.GONE);

                    // Unlike the favorite flow, this error dialog has no callback, so a 401 here
                    // does not open the login screen.
                    getBaseActivity().showDialog(getChildFragmentManager(), result.result.msg, "error_dialog", true, null);
                }
            }

            @Override
            public void onException(Call<ApiStoreGpsSearchModel> call, Throwable t) {
                if (!isDetached() && getBaseActivity() != null) {
                    binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                    // A ConnectException shows the search layout so the user can retry or search
                    // by word; any other failure shows a server error dialog.
                    if (t instanceof ConnectException) {
                        binding.cannotGetLocation.searchLayout.setVisibility(View.VISIBLE);
                    } else {
                        getBaseActivity().showDialog(getChildFragmentManager(), getString(R.string.message_error_server), "error_dialog", true, null);
                    }
                }
            }
        });
    }

    /**
     * Waits 300 ms on the handler, shows the loading overlay, stops any earlier LocationChecker
     * and starts a new one. A result stores currentLocation and posts action; a null result shows
     * the network error layout. When the checker calls onLoadingEnd, the location settings prompt
     * is shown. Both failure paths clear skipResume so the next resume tries again.
     */
    private void requestLocationThen(final Runnable action) {
        Logger.logDebug("storeapp",
                getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);
                if (locationUpdater != null) {
                    locationUpdater.finishLocating();
                }
                locationUpdater = new LocationChecker(
                        getBaseActivity(),
                        new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult locationResult) {
                                super.onLocationResult(locationResult);
                                if (!isDetached() && getBaseActivity() != null) {
                                    if (locationResult != null) {
                                        // getLastLocation gives the most recent fix in the
                                        // delivered batch.
                                        currentLocation = new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
                                        Logger.logDebug("storeapp",
                                                getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
                                                        + " | latitude = " + currentLocation.latitude
                                                        + " / logitude = " + currentLocation.longitude);
                                        // Posting the action runs it after this callback returns,
                                        // on the main thread.
                                        handler.post(action);
                                    } else {
                                        binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                                        showNetworkError();
                                        skipResume = false;
                                    }
                                }
                            }
                        },
                        new LocationChecker.LoadingCallback() {
                            @Override
                            public void onLoadingStart() {
                            }

                            @Override
                            public void onLoadingEnd() {
                                if (!isDetached() && getBaseActivity() != null) {
                                    binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                                    showLocationUnavailable();
                                    skipResume = false;
                                }
                            }
                        });
                locationUpdater.startLocating();
            }
        }, 300);
    }

    /**
     * showMapLayout runs at once, while the rest is posted. Each call swaps in a new
     * SupportMapFragment, so the map type, listeners, camera and "my location" layer are set up
     * from scratch every time.
     */
    private void showMapAt(final LatLng center) {
        Logger.logDebug("storeapp",
                getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
                        + " | latitude = " + center.latitude
                        + " / longitude = " + center.longitude);
        showMapLayout();

        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getChildFragmentManager();

                SupportMapFragment mapFragment = SupportMapFragment.newInstance();
                manager.beginTransaction()
                        .replace(R.id.container_map, mapFragment, "TAG_MAP_FRAGMENT")
                        .commit();

                binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        if (!isDetached() && getBaseActivity() != null) {
                            StoreMapFragment.this.googleMap = googleMap;

                            if (StoreMapFragment.this.googleMap != null) {
                                StoreMapFragment.this.googleMap.setIndoorEnabled(false);
                            }

                            // The built-in location button is turned off because the fragment has
                            // its own location icon. The blue location dot is shown only when fine
                            // location permission is granted.
                            StoreMapFragment.this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                StoreMapFragment.this.googleMap.setMyLocationEnabled(true);
                            }
                            StoreMapFragment.this.googleMap.setOnCameraMoveStartedListener(StoreMapFragment.this);
                            StoreMapFragment.this.googleMap.setOnCameraMoveListener(StoreMapFragment.this);
                            StoreMapFragment.this.googleMap.setOnCameraIdleListener(StoreMapFragment.this);

                            StoreMapFragment.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                            // Zoom level 15 centered on the target. This move produces the first
                            // idle event, which onCameraIdle skips because cameraIdled was reset.
                            StoreMapFragment.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));

                            binding.mapLocationIcon.setVisibility(View.VISIBLE);
                            binding.mapSearchIcon.setVisibility(View.VISIBLE);
                            binding.locationSettingOff.container.setVisibility(View.GONE);
                            binding.cannotGetLocation.searchLayout.setVisibility(View.GONE);

                            // The favorite button is shown only while an access token is stored,
                            // since the favorite update needs a signed-in user.
                            mapBoardView.setFavoriteButtonVisiblity(TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken()) ? View.GONE : View.VISIBLE);

                            // The map is ready, so the skip is cleared before the store search
                            // starts.
                            skipResume = false;
                            loadNearbyStores();
                        }
                    }
                });
            }
        });
    }

    private void resetMapState() {
        // Hides the board and the re-search button; callers usually also reset cameraIdled before
        // repositioning the map.
        mapBoardView.moveToHidden();
        binding.mapReSearchIcon.setVisibility(View.GONE);
    }

    /**
     * Shown when a location result comes back null: hides the map icons and the settings panel and
     * shows the "cannot get location" search layout.
     */
    private void showNetworkError() {
        binding.mapLocationIcon.setVisibility(View.GONE);
        binding.mapSearchIcon.setVisibility(View.GONE);
        binding.mapReSearchIcon.setVisibility(View.GONE);
        binding.locationSettingOff.container.setVisibility(View.GONE);
        binding.cannotGetLocation.searchLayout.setVisibility(View.VISIBLE);
        mapBoardView.moveToHidden();
    }

    /**
     * Shown when the checker ends loading: shows the location settings panel in place of the
     * search layout.
     */
    private void showLocationUnavailable() {
        binding.mapLocationIcon.setVisibility(View.GONE);
        binding.mapSearchIcon.setVisibility(View.GONE);
        binding.mapReSearchIcon.setVisibility(View.GONE);
        binding.cannotGetLocation.searchLayout.setVisibility(View.GONE);
        binding.locationSettingOff.container.setVisibility(View.VISIBLE);
        mapBoardView.moveToHidden();
    }

    /**
     * Shows the map container and its icons and hides both error panels and the no-location text.
     */
    private void showMapLayout() {
        binding.mapContainer.setVisibility(View.VISIBLE);
        binding.textNoLocation.setVisibility(View.GONE);
        binding.mapLocationIcon.setVisibility(View.VISIBLE);
        binding.mapSearchIcon.setVisibility(View.VISIBLE);
        binding.cannotGetLocation.searchLayout.setVisibility(View.GONE);
        binding.locationSettingOff.container.setVisibility(View.GONE);
    }

    /**
     * Location.distanceBetween writes the distance in meters to index 0, and the array has room
     * for the bearings it may also fill. The strict comparison keeps the first of equally near
     * stores. Returns null only if nearbyStores is empty.
     */
    private ApiStoreGpsSearchModel.Store findNearestStore() {
        float nearestDistance = Float.MAX_VALUE;
        ApiStoreGpsSearchModel.Store nearestStore = null;
        for (ApiStoreGpsSearchModel.Store store : nearbyStores) {
            float[] distance = new float[3];
            Location.distanceBetween(searchCenter.latitude, searchCenter.longitude, store.latitude, store.longitude, distance);
            if (nearestDistance > distance[0]) {
                nearestDistance = distance[0];
                nearestStore = store;
            }
        }
        return nearestStore;
    }

    /**
     * Returns the first store whose coordinates equal the position exactly, or null when none
     * match.
     */
    private ApiStoreGpsSearchModel.Store findStoreAt(LatLng position) {
        for (ApiStoreGpsSearchModel.Store store : nearbyStores) {
            if (position.latitude == store.latitude && position.longitude == store.longitude) {
                return store;
            }
        }
        return null;
    }

    /**
     * With no location yet, only an info line is logged. Otherwise it opens the Google Maps app by
     * class name with a directions URL from the device to the store. Locale.JAPAN keeps '.' as the
     * decimal separator, and request code 20 skips the re-locate on return.
     */
    private void openRouteApp() {
        if (currentLocation == null) {
            Logger.logInfo("storeapp",
                    getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
                            + " | ");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            intent.setData(Uri.parse(String.format(Locale.JAPAN, "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                    currentLocation.latitude, currentLocation.longitude, selectedStore.latitude, selectedStore.longitude)));
            startActivityForResult(intent, 20);
        }
    }
}
