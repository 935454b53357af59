/*
 * Shows stores on a Google map around a search point and lets the user act on one store through a
 * board view. A search arrives as the launching intent or an activity result, with action
 * search_word (a store that carries coordinates) or search_curent (the current location). Either
 * path sets searchLocation and calls showMapAt, whose onMapReady starts searchStoresAround; that
 * call merges the results into storeMap, redraws every marker and selects the nearest store. The
 * flags waitingForResult and idleEnabled decide when onResume searches again by itself and when
 * the camera shows the re-search button, while the board's actions drive favorites, routing,
 * calling and the detail page.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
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
import app.databinding.StoreSearchMapBinding;
import app.fragment.DialogCallback;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreGpsSearchModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.LocationChecker;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.view.MapBoardView;
import app.net.CustomCallback;

import retrofit2.Call;

/**
 * Acts as its own click listener, board listener and camera listener, so one instance receives
 * every UI and map event. All of its state is touched from the main thread, through the
 * main-looper handler and the library callbacks.
 */
public class StoreSearchMapActivity
        extends BaseActivity
        implements View.OnClickListener, MapBoardView.OnMapBoardListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    // view
    private StoreSearchMapBinding binding;
    /**
     * Board added to containerBoard in onCreate and set to null in onDestroy, so callbacks that
     * arrive after destroy would find no board.
     */
    private MapBoardView mapBoardView;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread; onDestroy drops every
     * pending one.
     */
    private Handler handler;
    /**
     * When false, the next camera idle is ignored and only re-arms the flag. This hides the
     * re-search button after the map's own camera move.
     */
    private boolean idleEnabled;
    /**
     * True while a result from another screen is expected or a search is in flight, so onResume
     * does not start a current-location search of its own. onResume clears it on every pass.
     */
    private boolean waitingForResult;
    // google map
    private GoogleMap googleMap;
    /**
     * Last fix delivered by the LocationChecker callback; it stays null until the first fix
     * arrives.
     */
    private LatLng currentLocation;
    /**
     * Centre for the GPS store search and the point from which findNearestStore measures distance.
     */
    private LatLng searchLocation;
    /**
     * Store currently shown in the board; the board's actions read its code, phone number and
     * coordinates.
     */
    private ApiStoreGpsSearchModel.Store selectedStore;
    /**
     * Only one checker is active at a time: requestCurrentLocation stops the previous one before
     * creating a new one.
     */
    LocationChecker locationFetcher;
    // list
    private Map<String, ApiStoreGpsSearchModel.Store> storeMap = new HashMap<>();
    /**
     * Stores that currently have markers, rebuilt from storeMap after each non-empty search.
     */
    private List<ApiStoreGpsSearchModel.Store> storeList = new ArrayList<>();
    // fav
    private List<ApiFavoriteStorePutModel.FavoriteStore> favoriteStores;
    // requests
    private StoreGpsSearchRequest gpsSearchCall;
    /**
     * Both requests are kept in fields so onDestroy can cancel them.
     */
    private FavoriteStorePutRequest favoriteCall;

    /**
     * Accumulates stores across searches, keyed by storeCd, so a repeated store replaces the
     * earlier copy instead of being added twice. For example, a first result of A and B followed
     * by B' and C leaves A, B' and C. The list follows HashMap iteration order, so it does not
     * keep the server's order.
     */
    private List<ApiStoreGpsSearchModel.Store> mergeStores(List<ApiStoreGpsSearchModel.Store> stores) {
        for (ApiStoreGpsSearchModel.Store store : stores) {
            storeMap.put(store.storeCd, store);
        }

        List<ApiStoreGpsSearchModel.Store> storesList = new ArrayList<>();
        for(Map.Entry<String, ApiStoreGpsSearchModel.Store> entry : storeMap.entrySet()) {
            storesList.add(entry.getValue());
        }

        return storesList;
    }

    /**
     * Logs set or reset depending on the board's current state, then toggles the stored favorite
     * for the selected store.
     */
    private void toggleFavorite() {
        Logger.logDebug("storeapp", this.getClass().getSimpleName() + "#"
                + new Throwable().getStackTrace()[0].getMethodName());
        FA.logEvent(mapBoardView.isFavoriteSelected() ? FA.Event.STORE_MAP_TAP_FAVORIT_RESET : FA.Event.STORE_MAP_TAP_FAVORIT_SET);
        updateFavorite(selectedStore.storeCd);
    }

    /**
     * Routing needs both coordinates to be non-zero; otherwise the tap is only logged. A fresh
     * location fix is requested first, and the route opens from that fix.
     */
    private void routeToStore() {
        Logger.logDebug("storeapp", this.getClass().getSimpleName() + "#"
                + new Throwable().getStackTrace()[0].getMethodName());
        FA.logEvent(FA.Event.STORE_MAP_TAP_ROUTE);
        if (selectedStore != null) {
            if (selectedStore.latitude != 0.0 && selectedStore.longitude != 0.0) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        openMapsRoute();
                    }
                };
                requestCurrentLocation(runnable);
            }
        }
    }

    /**
     * Opens the shop page in the app's WebView, with the store code inserted into the URL
     * template. Request code 40 brings the return through handleSearchResult.
     */
    private void openStoreDetail() {
        Logger.logDebug("storeapp", this.getClass().getSimpleName() + "#"
                + new Throwable().getStackTrace()[0].getMethodName());
        FA.logEvent(FA.Event.STORE_MAP_TAP_STORE_DETAIL);
        Intent intent = new Intent(App.getInstance(), WebViewActivity.class);
        intent.putExtra("tag", "shop_detail");
        String url = String.format("https://www.shop.example/shop/app/shop%1$s.html", selectedStore.storeCd);
        intent.putExtra("url", url);
        startActivityForResult(intent, 40);
    }

    /**
     * ACTION_DIAL only fills in the dialer with the number, so no call permission is needed.
     * Request code 30 marks the return.
     */
    private void callStore() {
        FA.logEvent(FA.Event.STORE_MAP_TAP_PHONE);
        String tel = "tel:" + selectedStore.telNo;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
        startActivityForResult(intent, 30);
    }

    /**
     * Sends the full favorites list built by updateFavorite. On success, the board's button flips
     * from whatever state it showed before.
     */
    private void sendFavoriteUpdate(ApiFavoriteStorePutModel model) {
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
            showNetworkErrorDialog(getSupportFragmentManager(), null);
            return;
        }

        favoriteCall = new FavoriteStorePutRequest(App.getInstance(), model);
        favoriteCall.enqueueRequest(new CustomCallback<ApiFavoriteStoreModel>() {
            @Override
            public void onSuccess(Call<ApiFavoriteStoreModel> call, ApiFavoriteStoreModel model) {
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                mapBoardView.setFavoriteButtonSelected(!mapBoardView.isFavoriteSelected());
            }

            @Override
            public void onException(Call<ApiFavoriteStoreModel> call, Throwable throwable) {
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                // showApiError saves the snapshot that updateFavorite took, which puts the local
                // favorites back to how they were before the toggle.
                showApiError(App.getInstance(), 500, getString(R.string.message_error_server));
            }

            @Override
            public void onApiError(Call<ApiFavoriteStoreModel> call, int httpCode, ApiErrorModel error) {
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                showApiError(StoreSearchMapActivity.this, httpCode, error.result.msg);
            }
        });
    }

    /**
     * Snapshots the favorites, toggles storeCode in the shared FavoriteStores list, then sends the
     * whole new list to the server. A store already present is removed; a new one is added with
     * the current time formatted as yyyyMMddHHmmss.
     */
    private void updateFavorite(String storeCode) {
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
            if (!isFinishing()) showNetworkErrorDialog(getSupportFragmentManager(), null);
            return;
        }

        binding.layoutLoading.loadingContainer.setVisibility(View.VISIBLE);
        // keep the previous list so it can be restored when the update fails
        favoriteStores = new ArrayList<>(FavoriteStores.getStores());
        if (FavoriteStores.indexOfStore(storeCode) > -1)
            FavoriteStores.removeStore(storeCode);
        else
            FavoriteStores.addStore(storeCode, DateUtil.formatDate(new Date(), "yyyyMMddHHmmss"));
        ApiFavoriteStorePutModel model = new ApiFavoriteStorePutModel();
        model.favorite_stores = FavoriteStores.getStores();
        // The local list is already changed at this point; a failed request restores it through
        // showApiError and saveFavorites.
        sendFavoriteUpdate(model);
    }

    /**
     * Queries stores around searchLocation, so searchLocation must be set before this runs.
     * Without a network, the error layout appears, offering another location fetch or a free-word
     * search.
     */
    private void searchStoresAround() {
        Logger.logDebug("storeapp", this.getClass().getSimpleName() + "#"
                + new Throwable().getStackTrace()[0].getMethodName());
        if (!NetworkUtil.isNetworkAvailable()) {
            showNetworkErrorDialog(getSupportFragmentManager(), null);
            binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
            binding.layoutLocationError.searchLayout.setVisibility(View.VISIBLE);
            return;
        }

        gpsSearchCall = new StoreGpsSearchRequest(App.getInstance(),
                String.valueOf(searchLocation.latitude),
                String.valueOf(searchLocation.longitude));
        gpsSearchCall.enqueueRequest(new CustomCallback<ApiStoreGpsSearchModel>() {
            @Override
            public void onSuccess(Call<ApiStoreGpsSearchModel> call, ApiStoreGpsSearchModel model) {
                // An empty result hides the board's tab and keeps the markers that are already on
                // the map.
                if (model.result.storegpssearch.stores.size() > 0) {
                    storeList.clear();
                    storeList.addAll(mergeStores(model.result.storegpssearch.stores));
                    // storeList holds every store seen so far, so the old markers go first.
                    googleMap.clear();
                    for (ApiStoreGpsSearchModel.Store store : storeList) {
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(new LatLng(store.latitude, store.longitude));
                        googleMap.addMarker(markerOptions);
                    }

                    mapBoardView.setTabShown(true);
                    // The nearest store to the search centre is selected after each search, even
                    // if the user had picked another store before.
                    selectedStore = findNearestStore();
                    mapBoardView.setStore(selectedStore);
                    // Matches a tapped marker back to its store by comparing coordinates.
                    // Returning false keeps the default marker behaviour, which centres the camera
                    // and may trigger the re-search button.
                    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            mapBoardView.setTabShown(true);
                            selectedStore = findStoreAt(marker.getPosition());
                            mapBoardView.setStore(selectedStore);
                            return false;
                        }
                    });
                } else {
                    mapBoardView.setTabShown(false);
                }

                // Runs for both empty and non-empty results, so the board always settles once the
                // request ends.
                mapBoardView.moveToTabPosition();
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
            }

            @Override
            public void onException(Call<ApiStoreGpsSearchModel> call, Throwable throwable) {
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                // A connection failure shows the retry layout instead of a dialog; any other
                // exception shows the generic server error.
                if (throwable instanceof ConnectException) {
                    binding.layoutLocationError.searchLayout.setVisibility(View.VISIBLE);
                } else {
                    showDialog(getSupportFragmentManager(), getString(R.string.message_error_server),
                            "error_dialog", true, null);
                }
            }

            @Override
            public void onApiError(Call<ApiStoreGpsSearchModel> call, int httpCode, ApiErrorModel error) {
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                showDialog(getSupportFragmentManager(), error.result.msg,
                        "error_dialog", true, null);
            }
        });
    }

    /**
     * Waits 300 ms and then starts a new location fetch, showing the loading overlay. When a fix
     * arrives, it stores currentLocation and posts the runnable to the handler. A null result
     * shows the network error layout, and onLoadingEnd shows the location settings layout. Both
     * failure paths clear waitingForResult so a later onResume can try again.
     */
    private void requestCurrentLocation(Runnable runnable) {
        Logger.logDebug("storeapp", this.getClass().getSimpleName() + "#"
                + new Throwable().getStackTrace()[0].getMethodName());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.layoutLoading.loadingContainer.setVisibility(View.VISIBLE);
                if (locationFetcher != null) locationFetcher.finishLocating();
                locationFetcher = new LocationChecker(StoreSearchMapActivity.this,
                        new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        if (locationResult != null) {
                            currentLocation = new LatLng(locationResult.getLastLocation().getLatitude(),
                                    locationResult.getLastLocation().getLongitude());
                            Logger.logDebug("storeapp", this.getClass().getSimpleName() + "#"
                                    + new Throwable().getStackTrace()[0].getMethodName()
                                    + " | latitude = " + currentLocation.latitude + " / logitude = " + currentLocation.longitude);
                            // Posting rather than calling directly means the follow-up runs in a
                            // later main-thread message, after this callback has returned.
                            handler.post(runnable);
                        } else {
                            binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                            showNetworkError();
                            waitingForResult = false;
                        }
                    }
                }, new LocationChecker.LoadingCallback() {
                    @Override
                    public void onLoadingStart() {

                    }

                    @Override
                    public void onLoadingEnd() {
                        binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                        showLocationServiceError();
                        waitingForResult = false;
                    }
                });
                locationFetcher.startLocating();
            }
        }, 300);
    }

    /**
     * Uses the first element of Location.distanceBetween, the distance in metres. For stores 120 m
     * and 80 m from the centre it returns the 80 m one; on a tie the earlier store wins. It
     * returns null when storeList is empty.
     */
    private ApiStoreGpsSearchModel.Store findNearestStore() {
        float shortestRange = Float.MAX_VALUE;
        ApiStoreGpsSearchModel.Store nearestStore = null;
        for (ApiStoreGpsSearchModel.Store store : storeList) {
            float[] range = new float[3];
            Location.distanceBetween(searchLocation.latitude, searchLocation.longitude,
                    store.latitude, store.longitude, range);
            float diff = range[0];
            if (shortestRange > diff) {
                shortestRange = diff;
                nearestStore = store;
            }
        }
        return nearestStore;
    }

    /**
     * Exact double comparison works because every marker was built from the same store
     * coordinates. It returns the first store at that point, or null if no store matches.
     */
    private ApiStoreGpsSearchModel.Store findStoreAt(LatLng position) {
        ApiStoreGpsSearchModel.Store selectedStore = null;
        for (ApiStoreGpsSearchModel.Store store : storeList) {
            if (        (position.latitude == store.latitude)
                    &&  (position.longitude == store.longitude)) {
                selectedStore = store;
                break;
            }
        }
        return selectedStore;
    }

    /**
     * Without a fix it only logs. Otherwise it targets the Google Maps app explicitly and passes
     * the start and end coordinates as saddr and daddr.
     */
    private void openMapsRoute() {
        if (currentLocation == null) {
            Logger.logInfo("storeapp", this.getClass().getSimpleName() + "#"
                    + new Throwable().getStackTrace()[0].getMethodName() + " | ");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            String url = String.format(Locale.JAPAN, "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                    currentLocation.latitude, currentLocation.longitude,
                    selectedStore.latitude, selectedStore.longitude);
            intent.setData(Uri.parse(url));
            startActivityForResult(intent, 20);
        }
    }

    /**
     * Hides the board and the re-search button before any new search.
     */
    private void resetMapState() {
        mapBoardView.moveToHidden();
        binding.imageMapReSearch.setVisibility(View.GONE);
    }

    // request codes: 10 store search, 20 route search, 30 call store, 40 shop detail
    private void handleSearchResult(int requestCode, int resultCode, Intent data) {
        // Because onActivityResult runs before onResume, setting waitingForResult in every case
        // stops onResume from starting its own current-location search after the user returns.
        switch (requestCode) {
            case 10: {
                waitingForResult = true;
                // waitingForResult was already set, so even a cancelled search screen leaves the
                // current map in place.
                if (resultCode != RESULT_OK) return;

                FA.logScreen("STORE_MAP");
                resetMapState();
                // The camera move in onMapReady will produce an idle that must not reveal the
                // re-search button.
                idleEnabled = false;
                String action = data.getStringExtra("action");
                if ("search_word".equals(action)) {
                    ApiStoreSearchModel.Store store = (ApiStoreSearchModel.Store) data.getSerializableExtra("model");
                    // Only positive latitude and longitude count as a location; anything else
                    // shows the store in the board without a map.
                    if (store.latitude > 0 && store.longitude > 0) {
                        searchLocation = new LatLng(store.latitude, store.longitude);
                        showMapAt(searchLocation);
                    } else {
                        binding.layoutNoLocation.setVisibility(View.VISIBLE);
                        binding.containerMap.setVisibility(View.GONE);
                        binding.imageMapLocation.setVisibility(View.GONE);
                        binding.imageMapSearch.setVisibility(View.GONE);
                        // show the store without a map
                        mapBoardView.setTabShown(true);
                        // Converts the keyword-search store into the GPS model so that the board
                        // and its actions work the same way as for a map selection.
                        selectedStore = new ApiStoreGpsSearchModel.Store(store);
                        mapBoardView.setStore(selectedStore);
                    }
                } else if ("search_curent".equals(action)) {
                    searchCurrentLocation();
                } else {
                    // An unknown action clears the flag, so onResume falls back to a
                    // current-location search.
                    waitingForResult = false;
                }
                break;
            }
            // Returning from the route, call or detail screens only hides the loading overlay. The
            // route path shows that overlay while it fetches a location.
            case 20:
                waitingForResult = true;
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                break;
            case 40:
                waitingForResult = true;
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                break;
            case 30:
                waitingForResult = true;
                binding.layoutLoading.loadingContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Writes back the snapshot that updateFavorite took before toggling.
     */
    private void saveFavorites() { FavoriteStores.saveStores(favoriteStores); }

    /**
     * Shows the map views, then on the next handler turn swaps in a new SupportMapFragment. When
     * that map is ready it is configured and a store search runs around searchLocation. Each call
     * replaces the fragment, so googleMap refers to a new map after every call.
     */
    private void showMapAt(LatLng position) {
        Logger.logDebug("storeapp", this.getClass().getSimpleName() + "#"
                + new Throwable().getStackTrace()[0].getMethodName()
                + " | latitude = " + position.latitude + " / longitude = " + position.longitude);
        showLoadingState();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                SupportMapFragment mapFragment = SupportMapFragment.newInstance();
                // commitAllowingStateLoss lets the swap go through even after the activity's state
                // has been saved, where commit would throw.
                fragmentManager.beginTransaction().replace(R.id.container_map, mapFragment, "TAG_MAP_FRAGMENT").commitAllowingStateLoss();
                binding.layoutLoading.loadingContainer.setVisibility(View.VISIBLE);
                // create map
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        googleMap = map;
                        if (googleMap != null) googleMap.setIndoorEnabled(false);
                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                        // The my-location layer is enabled only when fine location is granted,
                        // since setMyLocationEnabled requires that permission.
                        if (ContextCompat.checkSelfPermission(App.getInstance(),
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            googleMap.setMyLocationEnabled(true);
                        }
                        googleMap.setOnCameraMoveStartedListener(StoreSearchMapActivity.this);
                        googleMap.setOnCameraMoveListener(StoreSearchMapActivity.this);
                        googleMap.setOnCameraIdleListener(StoreSearchMapActivity.this);
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // Zoom 15 centred on the search point; this move is the one whose idle the
                        // cleared idleEnabled flag swallows.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                        binding.imageMapLocation.setVisibility(View.VISIBLE);
                        binding.imageMapSearch.setVisibility(View.VISIBLE);
                        binding.layoutLocationSetting.container.setVisibility(View.GONE);
                        binding.layoutLocationError.searchLayout.setVisibility(View.GONE);
                        // favorites are only available when logged in
                        int visibility = (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) ? View.VISIBLE : View.GONE;
                        mapBoardView.setFavoriteButtonVisiblity(visibility);
                        // The flag is cleared before the search, so a later onResume with no
                        // pending result may search again.
                        waitingForResult = false;
                        searchStoresAround();
                    }
                });
            }
        };
        handler.post(runnable);
    }

    /**
     * Fetches a fix, then makes it the search centre and rebuilds the map there.
     */
    private void searchCurrentLocation() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                searchLocation = new LatLng(currentLocation.latitude, currentLocation.longitude);
                showMapAt(searchLocation);
            }
        };
        requestCurrentLocation(runnable);
    }

    /**
     * Shows the retry layout with free-word search and location re-fetch, and hides the map
     * controls.
     */
    private void showNetworkError() {
        binding.imageMapLocation.setVisibility(View.GONE);
        binding.imageMapSearch.setVisibility(View.GONE);
        binding.imageMapReSearch.setVisibility(View.GONE);
        binding.layoutLocationSetting.container.setVisibility(View.GONE);
        binding.layoutLocationError.searchLayout.setVisibility(View.VISIBLE);
        mapBoardView.moveToHidden();
    }

    /**
     * Shows the layout that links to the system location settings instead of the retry layout.
     */
    private void showLocationServiceError() {
        binding.imageMapLocation.setVisibility(View.GONE);
        binding.imageMapSearch.setVisibility(View.GONE);
        binding.imageMapReSearch.setVisibility(View.GONE);
        binding.layoutLocationError.searchLayout.setVisibility(View.GONE);
        binding.layoutLocationSetting.container.setVisibility(View.VISIBLE);
        mapBoardView.moveToHidden();
    }

    /**
     * Brings back the map and its two buttons and hides every error or no-location layout.
     */
    private void showLoadingState() {
        binding.containerMap.setVisibility(View.VISIBLE);
        binding.layoutNoLocation.setVisibility(View.GONE);
        binding.imageMapLocation.setVisibility(View.VISIBLE);
        binding.imageMapSearch.setVisibility(View.VISIBLE);
        binding.layoutLocationError.searchLayout.setVisibility(View.GONE);
        binding.layoutLocationSetting.container.setVisibility(View.GONE);
    }

    /**
     * Saves the favorites snapshot first, then shows a non-cancelable error dialog. Closing the
     * dialog after a 401 opens the login screen.
     */
    protected void showApiError(Context context, int httpCode, String message) {
        saveFavorites();
        showDialog(getSupportFragmentManager(), message, "error_dialog", false, new DialogCallback() {
            @Override
            public void onClose(String tag, Bundle bundle) {
                if (httpCode == 401) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }

            @Override
            public void onCanceled(String tag, Bundle bundle) {}

            @Override
            public void onButtonClick(String tag, Bundle bundle, int which, boolean checked) {}
        });
    }

    /**
     * The first idle after idleEnabled is cleared only re-arms the flag. Every later idle, after
     * the user pans, shows the re-search button.
     */
    @Override
    public void onCameraIdle() {
        if (idleEnabled) {
            binding.imageMapReSearch.setVisibility(View.VISIBLE);
        } else
            idleEnabled = true;
    }

    /**
     * Any camera motion hides the re-search button until the camera comes to rest again.
     */
    @Override
    public void onCameraMove() {
        binding.imageMapReSearch.setVisibility(View.GONE);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        binding.imageMapReSearch.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Two cases deliberately fall through: the map's search button logs its event and then
        // runs the free-word case, and the map's location button logs and then runs the re-fetch
        // case.
        switch (view.getId()) {
            case R.id.image_map_search:
                FA.logEvent(FA.Event.STORE_MAP_TAP_STORE_FREEWORD);
            case R.id.image_search_free_word: {
                Intent intent = new Intent(App.getInstance(), StoreSearchActivity.class);
                intent.putExtra("favorite", true);
                startActivity(intent);
                // Finishing here means the store search screen takes the place of this map instead
                // of returning to it.
                finish();
                break;
            }
            case R.id.image_map_location:
                FA.logEvent(FA.Event.STORE_MAP_TAP_CURRENT_SEARCH);
            case R.id.image_location_reget: {
                resetMapState();
                idleEnabled = false;
                searchCurrentLocation();
                break;
            }
            case R.id.image_map_re_search:
                if (googleMap != null) {
                    FA.logEvent(FA.Event.STORE_MAP_TAP_AREA_SEARCH);
                    CameraPosition cameraPosition = googleMap.getCameraPosition();
                    // Uses the current camera centre as the new search point, so a search after
                    // panning covers the area now on screen.
                    searchLocation = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    resetMapState();
                    binding.layoutLoading.loadingContainer.setVisibility(View.VISIBLE);
                    searchStoresAround();
                }
                break;
            case R.id.image_location_setting:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    /**
     * Wires the board and the buttons, then posts the launching intent through the same path as a
     * search-screen result, with request code 10 and RESULT_OK.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_store_search_map);
        handler = new Handler(Looper.getMainLooper());
        mapBoardView = new MapBoardView(this);
        mapBoardView.setOnMapBoardListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        binding.containerBoard.addView(mapBoardView, params);
        // add event
        binding.imageMapSearch.setOnClickListener(this);
        binding.imageMapReSearch.setOnClickListener(this);
        binding.imageMapLocation.setOnClickListener(this);
        binding.layoutLocationError.imageSearchFreeWord.setOnClickListener(this);
        binding.layoutLocationError.imageLocationReget.setOnClickListener(this);
        binding.layoutLocationSetting.locationSetting.setOnClickListener(this);
        binding.layoutLocationSetting.searchFreeWord.setOnClickListener(this);
        // handle the search passed with the launching intent
        waitingForResult = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleSearchResult(10, RESULT_OK, getIntent());
            }
        });
    }

    /**
     * Cancels both requests, drops every pending handler runnable and stops location updates, so
     * no callback runs its map or location work after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gpsSearchCall != null) gpsSearchCall.cancelRequest();
        if (favoriteCall != null) favoriteCall.cancelRequest();
        handler.removeCallbacksAndMessages(null);
        if (locationFetcher != null) {
            locationFetcher.finishLocating();
            locationFetcher = null;
        }
        binding.containerBoard.removeView(mapBoardView);
        mapBoardView = null;
    }

    /**
     * Dispatches the board's action, identified by the id of the tapped view, to the matching
     * handler.
     */
    @Override
    public void onActionSelected(int action) {
        switch (action) {
            // the store detail page
            case R.id.text_store_detail: openStoreDetail();
                break;
            // call the store
            case R.id.text_tel: callStore();
                break;
            // favorite
            case R.id.image_favorite: toggleFavorite();
                break;
            // route search
            case R.id.image_route_search: routeToStore();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleSearchResult(requestCode, resultCode, data);
    }

    /**
     * When no result is expected and the retry layout is hidden, it starts a new current-location
     * search. The flag is then cleared so that only one resume is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (        (binding.layoutLocationError.searchLayout.getVisibility() != View.VISIBLE)
                &&  !waitingForResult) {
            resetMapState();
            idleEnabled = false;
            searchCurrentLocation();
        }
        waitingForResult = false;
    }
}
