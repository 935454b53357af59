/*
 * Shows the user's coupons in a list that is fetched page by page, then filtered by the chosen
 * stores and sorted by priority, expiry date or distance. loadCoupons drives each fetch and
 * collects the pages in coupons. On the last page it calls filterCoupons to build the shown list,
 * and it may act on a pending link set through setUri. The sort buttons, pull-to-refresh and
 * returns from the store filter or detail screens change the shared sort and filter fields, then
 * reload or refilter. Nearest sorting first gets a location through LocationPermissionTask, whose
 * callbacks write location and then run the reload.
 */
package app.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

import adapter.CouponListAdapter;
import api.ApiCallback;
import app.databinding.CouponListBaseBinding;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.CouponDetailActivity;
import jp.co.zendazo.bookoffapp.activity.FilterCouponActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.util.CouponUtil;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.LocationChecker;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.StoreSorter;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient;
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;
import jp.quavalor.popinfo.sdk.Popinfo;
import model.Coupon;
import model.CouponListResponse;
import model.RegisterUserResponse;

/**
 * クーポン一覧画面
 */
public class CouponListFragment extends BaseFragment implements CouponListAdapter.CouponClickListener,
        View.OnClickListener {

    /**
     * Created in onCreateView; every other method reads views through it, so none of them may run
     * before that.
     */
    CouponListBaseBinding binding;

    CouponListAdapter adapter;

    /**
     * Written by LocationUpdateCallback; while it is null, nearest sorting is switched off and
     * distance sorting is skipped.
     */
    LatLng location; //取得した位置情報

    /**
     * Holds the active location checker; LocationPermissionTask stops the previous one before
     * replacing it.
     */
    LocationChecker locationHelper; //位置情報取得

    /**
     * Raw coupons from every page of the current load, before filtering; cleared when page 1 is
     * requested.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    private FanshipCouponClient.SortEnum sortEnum;

    /**
     * Next page to request, counted from 1. It is reset to 1 by each sort change, each refresh and
     * each finished load, so the next load starts over.
     */
    private int page = 1;
    /**
     * Not sent to the server; a page with fewer coupons than this is taken as the last one. With
     * maxPages, a load stops after 5 pages, so at most 500 coupons if every page is full.
     */
    private int pageSize = 100;
    private int maxPages = 5;

    LinearLayoutManager layoutManager;
    private RecyclerView.SmoothScroller smoothScroller;

    private TabLayout tabLayout;
    /**
     * True while a page request is out, so taps and refreshes during that time do not start a
     * second chain.
     */
    private boolean loading = false;
    private boolean loaded = false;

    private boolean sortDescending = false;

    final Handler handler = new Handler(Looper.getMainLooper()); //非同期処理用

    /**
     * Null until the store filter screen returns a selection; with allStores false and this null,
     * no coupon passes the store filter.
     */
    private ArrayList<String> providerUuids; //選択している店のUUIDリスト

    /**
     * Rebuilt from the stores of all fetched coupons by each filterCoupons call, and sent as JSON
     * to the store filter screen.
     */
    private ArrayList<Coupon.CouponStore> providers = new ArrayList<>(); //優惠券一覽の全ての出品店

    /**
     * True means no store filtering.
     */
    private boolean allStores = true;
    private boolean hasMatchingStore = false; //有効期限が1週間以内の優惠券が存在するかどうか
    private boolean sortByNearest = false; //最寄り順切り替え
    private boolean sortByExpiry = false; //有效期限順切り替え
    /**
     * Set by the sort buttons and consumed when a load finishes, so the new order is shown from
     * the top.
     */
    private boolean scrollToTop = false;
    private final StoreSorter locationSorter = new StoreSorter(); //近い店の順
    private Uri uri;

    /**
     * Registered as a field initializer because activity result registration has to happen before
     * the fragment reaches the created state; results from the coupon detail screen reload the
     * list.
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onStoreSelectionResult
            );

    public CouponListFragment() {
    }

    public static CouponListFragment newInstance() {
        return new CouponListFragment();
    }

    private void onStoreSelectionResult(ActivityResult result) {
        // Ignores the result's contents; page is back at 1 after a finished load, so the list is
        // rebuilt from scratch.
        loadCoupons();
    }

    //近い店の順ボタンの状態
    private void resetSortButtons() {
        // Returns both sort buttons to their unselected look; callers then restyle the one that
        // was chosen.
        binding.btnSortByNearestStore.setBackground(ResourcesCompat.getDrawable(getResources()
                , R.drawable.btn_news_normal, null));
        binding.btnSortByNearestStore.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black1, null));
        binding.btnSortByNearestStore.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources()
                , R.drawable.icn_store_pin, null), null, null, null);

        //有效期限順ボタンの状態
        binding.btnSortByExpiryDate.setBackground(ResourcesCompat.getDrawable(getResources()
                , R.drawable.btn_news_normal, null));
        binding.btnSortByExpiryDate.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black1, null));
        binding.btnSortByExpiryDate.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources()
                , R.drawable.icn_deadline, null), null, null, null);
    }

    //有效期限順のソート条件を設定
    private void applySortByExpiry() {
        // Expiry order asks the server for ascending end dates, the nearest first. Setting page
        // back to 1 makes the next load clear the list and start over.
        sortEnum = FanshipCouponClient.SortEnum.USABLE_END_DATE;
        page = 1;
        sortDescending = false;
    }

    //優先順のソート条件を設定
    private void applySortByPriority() {
        // Priority is also the order used when no sort button is active; page 1 makes the next
        // load start a fresh list.
        sortEnum = FanshipCouponClient.SortEnum.PRIORITY;
        page = 1;
        sortDescending = false;
    }

    //優惠券一覧をページ単位で取得
    public void loadCoupons() {
        Logger.logDebug("couponapp",
                this.getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
        );

        //フラグメントが存在しない場合は実行しない
        if (this.isDetached() || getBaseActivity() == null) {
            return;
        }

        //ネットワークの接続を確認する
        if (!NetworkUtil.isNetworkAvailable()) {
            // Without a network the overlay is hidden and an error shown; page and loading stay
            // unchanged, so the next call retries the same page.
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            showError(getContext().getString(R.string.message_error_network));
            return;
        }

        //読み込み中なら重ねて読み込まない (続きのページは読み込み側が呼ぶ)
        if (loading) {
            // A call made while a request is out is dropped, not queued.
            return;
        }
        loading = true;
        //1ページ目ならローディング開始
        if (page == 1) {
            binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);
            // Clearing only on page 1 lets the later pages append to the earlier ones.
            coupons.clear();
        }

        // The sort key and direction are sent with each page request, so the client receives every
        // page in that order.
        FanshipCouponClient.getCouponList(getContext(), Popinfo.getUserId(getContext()),
                sortEnum, sortDescending, page, null, new ApiCallback<CouponListResponse>() {
                    @Override
                    public void onError(FanshipCouponErrorException e) {
                        // Only the flag is reset here; the overlay stays until the error dialog's
                        // button hides it in showError.
                        loading = false;
                        showError(getContext().getString(R.string.message_error_server));
                    }

                    @Override
                    public void onSuccess(CouponListResponse response) {
                        final ArrayList<Coupon> responseCoupons = response.coupons;
                        // The reply is handled through the main-looper handler, so the view
                        // updates run on the UI thread whatever thread delivered it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int couponCount = responseCoupons.size();
                                ArrayList<Coupon> usableCoupons = new ArrayList<>();
                                //優惠券が存在しないまま最初のページを読み込んだ場合 → 結果0件
                                if (couponCount <= 0 && page <= 1) {
                                    if (page == 1) {
                                        binding.couponList.setVisibility(View.GONE);
                                        // With no favorite stores, the prompt to register one is
                                        // shown instead of the plain no-coupons text.
                                        if (FavoriteStores.getStores().size() == 0) {
                                            binding.registerFavoriteStore.setVisibility(View.VISIBLE);
                                            binding.textNoCoupons.setVisibility(View.GONE);
                                        } else {
                                            binding.textNoCoupons.setVisibility(View.VISIBLE);
                                            binding.registerFavoriteStore.setVisibility(View.GONE);
                                        }
                                        binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                                        loading = false;
                                        //モーダル画面へ遷移
                                        if (uri != null) {
                                            // usableCoupons is still empty here, so a pending link
                                            // can only lead to the not-found actions.
                                            handleUriAction(usableCoupons);
                                        }
                                    }
                                    return;
                                }
                                //当前页数据保管至全局变量
                                coupons.addAll(responseCoupons);
                                //API调用上限: 最大5次, 每次最多读取100条数据
                                if (page >= maxPages || couponCount < pageSize) {
                                    //次の読み込みは1ページ目から
                                    page = 1;
                                    //絞り込みと並び替え
                                    usableCoupons = filterCoupons();
                                    // The whole adapter list is replaced with the filtered result,
                                    // not appended to.
                                    adapter.replaceCoupons(usableCoupons);

                                    binding.couponList.setVisibility(View.VISIBLE);
                                    binding.textNoCoupons.setVisibility(View.GONE);
                                    binding.registerFavoriteStore.setVisibility(View.GONE);
                                    // This empty state is separate from the no-coupons state
                                    // above: coupons did arrive, but none passed the filters.
                                    if (usableCoupons.isEmpty()) {
                                        binding.refreshLayout.setVisibility(View.GONE);
                                        binding.textCouponListEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.refreshLayout.setVisibility(View.VISIBLE);
                                        binding.textCouponListEmpty.setVisibility(View.GONE);
                                    }
                                    loaded = true;
                                    adapter.setFooterVisible(true);
                                    if (scrollToTop) {
                                        binding.recyclerViewCoupon.scrollToPosition(0);
                                        scrollToTop = false;
                                    }
                                    binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                                    loading = false;

                                    //モーダル画面へ遷移
                                    if (uri != null) {
                                        // A pending link is handled only after the list is filled,
                                        // so its lookup sees the coupons that are shown.
                                        handleUriAction(usableCoupons);
                                    }
                                } else {
                                    //優惠券一覧の残り件数を読み込む
                                    page++;
                                    // The flag is cleared before the recursive call; otherwise the
                                    // loading guard would drop the request for the next page.
                                    loading = false;
                                    loadCoupons();
                                }
                            }
                        });
                    }
                }
        );
    }

    //選択した店と有効期限で優惠券を絞り込み、並び替える
    private ArrayList<Coupon> filterCoupons() {
        ArrayList<Coupon> availableCoupons = new ArrayList<>();
        ArrayList<Coupon> unavailableCoupons = new ArrayList<>();
        // Rebuilt on each call from every store of every fetched coupon, including coupons that
        // are later filtered out.
        providers.clear();

        for (Coupon coupon : coupons) {
            providers.addAll(coupon.stores);

            // Starts true when all stores are allowed. With allStores false and no selection list,
            // or with a coupon that lists no stores, it stays false and the coupon is left out.
            boolean matchesStore = allStores;
            boolean isUsable = CouponUtil.isUsable(coupon);

            //選択した店で絞り込み(先頭の店のみ判定)
            if (providerUuids != null && coupon.stores.size() > 0 && !allStores) {
                for (Coupon.CouponStore couponStore : coupon.stores) {
                    matchesStore = providerUuids.contains(couponStore.uuid);
                    break;
                }
            }

            //保有する優惠券かチェック
            //保有する優惠券で有効期限が本日から1週間以内のものが存在するか
            if (matchesStore) {
                // This flag is only ever set to true in this method, so once a coupon expiring
                // within the week has been seen, the badge update repeats on later calls.
                if (!hasMatchingStore && CouponUtil.isWithinLastWeek(coupon.expirationDate)) {
                    hasMatchingStore = true;
                }
                //有効な優惠券
                if (isUsable) {
                    availableCoupons.add(coupon);
                }
                //無効な優惠券
                else if (!CouponUtil.isNewlyAvailable(coupon)) {
                    // Unusable coupons that are newly available are dropped; the other unusable
                    // ones are listed after all usable ones.
                    unavailableCoupons.add(coupon);
                }
            }
        }

        //優惠券のバッジ表示
        if (hasMatchingStore) {
            // The cast assumes the host is MainActivity; getActivity can be null once detached,
            // hence the check.
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.updateCouponBadge(hasMatchingStore);
            }
        }

        //ソート処理
        //最寄り順
        if (sortByNearest && location != null) {
            // Only usable coupons are sorted by distance from location; the unusable ones keep
            // server order and follow them. If sorting throws, only the usable coupons are
            // returned, in server order.
            try {
                ArrayList<Coupon> sortedCoupons = locationSorter.sortByDistance
                        (location.latitude, location.longitude, availableCoupons);
                sortedCoupons.addAll(unavailableCoupons);
                return sortedCoupons;
            } catch (Exception e) {
                return availableCoupons;
            }
        }

        // Default result: usable coupons in server order, followed by the unusable ones.
        availableCoupons.addAll(unavailableCoupons);
        return availableCoupons;
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener
            = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at page 1. With nearest sorting, a new location is fetched
            // first, and if none arrives the sort falls back to priority before the reload.
            page = 1;
            //最寄り順時
            if (sortByNearest) {
                requestLocation(new Runnable() {
                    @Override
                    public void run() {
                        if (location == null) {
                            sortByNearest = false;
                            resetSortButtons();
                        }
                        loadCoupons();
                    }
                });
                //default
            } else {
                loadCoupons();
            }
            // The swipe spinner is stopped at once; the loading overlay, not the spinner, shows
            // the reload's progress.
            binding.refreshLayout.setRefreshing(false);
        }
    };

    //位置情報取得
    private void requestLocation(Runnable runnable) {
        Logger.logDebug("couponapp",
                this.getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
        );

        // The overlay is shown before locating. The update callback hides it only when no result
        // arrives; otherwise the reload started by the runnable hides it when it finishes.
        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        //位置情報取得エラーダイアログオプション
        PermissionDialog.Builder builder = new PermissionDialog.Builder();
        builder.setButtonText(R.string.button_close);
        builder.setMessage(R.string.message_permission_require_location_denied_in_coupon_list);
        PermissionDialog dialog = builder.build();
        dialog.setListener(new DialogCallback() {
            private void closeDialogEventTrack() {
                EventTrack eventTrack = new EventTrack(getBaseActivity());
                eventTrack.track(EventTrack.Event.tap_coupon_close);
            }

            @Override
            public void onClose(String tag, Bundle bundle) {
            }

            @Override
            public void onCanceled(String tag, Bundle bundle) {
                closeDialogEventTrack();
            }

            @Override
            public void onButtonClick(String tag, Bundle bundle, int which, boolean checked) {
                closeDialogEventTrack();
            }
        });

        // Locating is posted to the main handler rather than started here; runnable runs once a
        // location result or the device-off notice arrives.
        handler.post(new LocationPermissionTask(this, runnable, dialog));

    }

    public void setUri(Uri newUri) {
        uri = newUri;
    }

    //モーダル画面起動処理
    private void handleUriAction(ArrayList<Coupon> coupons) {
        // Expects uri to be set, which both callers check. The link's action and uuid query values
        // pick one of the outcomes below, and uri is cleared at the end so each link is handled
        // once.
        String action = uri.getQueryParameter("action");
        String uuid = uri.getQueryParameter("uuid");
        int foundIndex = -1;

        //配信一覧に既存か確認
        for (int i = 0; i < coupons.size(); i++) {
            // Only the part of the id before the first underscore is compared, so an id of abc_2
            // matches uuid abc.
            String couponId = coupons.get(i).id.split("_")[0];
            if (couponId.equals(uuid)) {
                foundIndex = i;
                break;
            }
        }

        // Found: distribute scrolls to the coupon and shows a notice, openOnDistribution scrolls
        // and opens its detail, and open only opens the detail; any other action does nothing.
        if (foundIndex >= 0) {
            if ("distribute".equals(action)) {
                layoutManager.scrollToPositionWithOffset(foundIndex, 0);
                showSnackbar(R.string.message_distributed_coupon);
            } else if ("openOnDistribution".equals(action)) {
                layoutManager.scrollToPositionWithOffset(foundIndex, 0);
                CouponTabFragment couponTabFragment = (CouponTabFragment) getParentFragment();
                couponTabFragment.showCouponDetail(coupons.get(foundIndex).id);
            } else if ("open".equals(action)) {
                CouponTabFragment couponTabFragment = (CouponTabFragment) getParentFragment();
                couponTabFragment.showCouponDetail(coupons.get(foundIndex).id);
            }
        } else {
            // Not found: open shows a not-exist notice, while distribute and openOnDistribution
            // request the coupon from the server, and openOnDistribution also opens its detail
            // afterwards.
            if ("open".equals(action)) {
                showSnackbar(R.string.message_coupon_not_exist);
            }
            else if ("distribute".equals(action)) {
                distributeCoupon(uuid, false);
            }
            else if ("openOnDistribution".equals(action)) {
                distributeCoupon(uuid, true);
            }
        }

        uri = null;
    }

    //指定された優惠券を追加
    private void distributeCoupon(String uuid, boolean openAfterAdding) {
        Logger.logDebug("couponapp",
                this.getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
        );

        // Uses the same network check as loadCoupons; the reply goes to CouponFetchCallback, which
        // adds the coupon to the top of the list.
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            showError(getContext().getString(R.string.message_error_network));
            return;
        }

        FanshipCouponClient.distributeCoupon(getContext(), Popinfo.getUserId(getContext())
                , uuid, new CouponFetchCallback(this, openAfterAdding, uuid)
        );
    }

    //会員情報
    private void loadCouponInfo() {
        // Shows the overlay and registers the user with the coupon client. Success is ignored; the
        // overlay is later hidden by the coupon load that onActivityCreated starts next, or by the
        // error dialog.
        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);
        FanshipCouponClient.registerUser(getContext(), Popinfo.getPopinfoId(getContext()),
                new ApiCallback<RegisterUserResponse>() {
                    @Override
                    public void onError(FanshipCouponErrorException e) {
                        showError(getContext().getString(R.string.message_error_server));
                    }

                    @Override
                    public void onSuccess(RegisterUserResponse response) {
                    }
                }
        );
    }

    protected void showError(String message) {
        //フラグメントが存在しない場合は実行しない
        if (this.isDetached() || getBaseActivity() == null) {
            return;
        }
        // The dialog lives in the child fragment manager. Only its button hides the loading
        // overlay, so after an error the overlay stays up until the user presses it.
        getBaseActivity().showDialog(
                this.getChildFragmentManager(),
                message,
                "error_dialog",
                true,
                new DialogCallback() {
                    @Override
                    public void onClose(String tag, Bundle bundle) {
                    }

                    @Override
                    public void onCanceled(String tag, Bundle bundle) {

                    }

                    @Override
                    public void onButtonClick(String tag, Bundle bundle, int which, boolean checked) {
                        binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                    }
                }
        );
    }

    //スナックバー表示
    public void showSnackbar(int messageId) {
        Snackbar snackbar = Snackbar.make(binding.getRoot(), messageId, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();

        //下マージン(50dp)を計算
        int statusBarHeight = (int) (50 * getContext().getResources().getDisplayMetrics().density);

        //Snackbarのレイアウトに下にMarginを設定
        ViewGroup.MarginLayoutParams params =
                (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        params.setMargins(params.leftMargin + 32, params.topMargin,
                params.rightMargin + 32, params.bottomMargin + statusBarHeight);
        snackbarView.setBackground(getResources().getDrawable(R.drawable.snackbar_corner));
        snackbarView.setLayoutParams(params);

        snackbar.show();
    }

    //CouponListAdapterインターフェース
    //Recycler 存在的優惠券點擊事件, 點下的優惠券滾到頭部
    @Override
    public void onCouponClick(Coupon coupon, int position) {
        // The scroll to the tapped coupon waits 100 ms on the main thread. The detail screen is
        // launched at once, and its result reloads the list through onStoreSelectionResult.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }, 100);
        Intent intent = new Intent(App.getInstance(), CouponDetailActivity.class);
        intent.putExtra("coupon_id", coupon.id); //IDを渡す
        resultLauncher.launch(intent); //resultLauncher 起動
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        //近い店の順
        binding.btnSortByNearestStore.setOnClickListener(this);

        //有効期限が近い順
        binding.btnSortByExpiryDate.setOnClickListener(this);

        //店舗選択
        binding.btnStoreSelection.setOnClickListener(this);
        // Priority is the initial sort and must be set before the first loadCoupons below.
        sortEnum = FanshipCouponClient.SortEnum.PRIORITY; //default: 優先順

        adapter = new CouponListAdapter(this);
        layoutManager = new LinearLayoutManager(App.getInstance());
        binding.recyclerViewCoupon.setLayoutManager(layoutManager);
        binding.recyclerViewCoupon.setHasFixedSize(true);
        binding.recyclerViewCoupon.setAdapter(adapter);
        binding.recyclerViewCoupon.setNestedScrollingEnabled(false);
        binding.recyclerViewCoupon.setItemViewCacheSize(30); //recycle 保管数
        //先頭に揃えるスクロール
        smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        //Divider items間にスペース
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(App.getInstance(),(new LinearLayoutManager(getContext())).getOrientation());
        dividerItemDecoration.setDrawable
                (ContextCompat.getDrawable(getContext(), R.drawable.recycler_divider));
        binding.recyclerViewCoupon.addItemDecoration(dividerItemDecoration);

        binding.btnRegisterFavoriteStore.setOnClickListener(this);

        //会員情報
        loadCouponInfo();

        //優惠券一覧取得
        loadCoupons();

        super.onActivityCreated(savedInstanceState);
    }

    //FilterCouponActivityからの結果 → 選択済み店状態
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one that onClick uses for the store filter screen; other codes and
        // cancelled results change nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);
            //ユーザーが選択した店のUUID リストを取得
            providerUuids = data.getStringArrayListExtra("provider_uuids");
            //すべて選択されているかを確認
            allStores = data.getBooleanExtra("check_all_stores", true);
            //UI更新
            if (!allStores) {
                // A highlighted button marks an active store filter; the background is removed
                // when all stores are allowed.
                binding.btnStoreSelection.setBackground(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.btn_store_selection_tapped, null)
                );
            } else {
                binding.btnStoreSelection.setBackground(null);
            }
            //取得した店舗UUIDを使用してデータを絞り込む
            ArrayList<Coupon> usableCoupons = filterCoupons();
            //優惠券一覧を更新
            adapter.replaceCoupons(usableCoupons);
            //優惠券がない場合、メッセージを表示
            if (usableCoupons.isEmpty()) {
                binding.refreshLayout.setVisibility(View.GONE);
                binding.textCouponListEmpty.setVisibility(View.VISIBLE);
            } else {
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.textCouponListEmpty.setVisibility(View.GONE);
            }
            // Refiltering uses the coupons already fetched and sends no new request, so the list
            // is reset to the top right away.
            binding.recyclerViewCoupon.scrollToPosition(0);
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_favorite_store: {
                // Selects the tab at index 4 of the activity's tab layout unless it is already
                // selected; no reload follows.
                TabLayout.Tab tab = tabLayout.getTabAt(4);
                if (!tab.isSelected()) {
                    tab.select();
                }
                return;
            }
            case R.id.btn_store_selection: {
                //選択した店btn 選択時に現在の選択した店が選択された状態
                EventTrack eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.tap_coupon_searchStore);
                //Display the list of shops to be selected
                Intent intent = new Intent(getContext(), FilterCouponActivity.class);
                // Sends the stores gathered by the last filterCoupons call as JSON, plus the
                // current selection, so the filter screen opens with that selection checked; the
                // result comes back to onActivityResult with request code 0.
                intent.putExtra("providers", new Gson().toJson(providers));
                intent.putExtra("provider_uuids", providerUuids);
                intent.putExtra("check_all_stores", allStores);
                startActivityForResult(intent, 0);

                return;
            }

            case R.id.btn_sort_by_expiry_date:
                // After the reload the list is scrolled to the top. Tapping an inactive expiry
                // button selects it and clears nearest; tapping it again turns both sorts off and
                // returns to priority order.
                scrollToTop = true;
                resetSortButtons();
                //有效期限近い順沒選擇的情况下 用户选择有效期限近い順
                if (!sortByExpiry) {
                    EventTrack eventTrack = new EventTrack(getContext());
                    eventTrack.track(EventTrack.Event.tap_coupon_expiry_order); //有効期限が近い順店舗優惠券一覧をクリック

                    //🔳近い店の順ボタンの状態解除、有効期限順ボタンを選択状態に変更
                    sortByExpiry = true;
                    sortByNearest = false;

                    //有効期限順ボタンの状態
                    binding.btnSortByExpiryDate.setBackground(ResourcesCompat.getDrawable(getResources()
                            , R.drawable.btn_news_tapped, null));
                    binding.btnSortByExpiryDate.setTextColor(
                            ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
                    binding.btnSortByExpiryDate.setCompoundDrawablesRelativeWithIntrinsicBounds
                            (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check, null)
                                    , null, null, null);

                    //有効期限順適用
                    applySortByExpiry();

                } else {
                    sortByNearest = false;
                    sortByExpiry = false;
                    applySortByPriority();
                }
                break;

            case R.id.btn_sort_by_nearest_store:
                scrollToTop = true;
                resetSortButtons();
                //最寄り順沒選擇的情况下 用户选择最寄り順
                if (!sortByNearest) {
                    EventTrack eventTrack = new EventTrack(getContext());
                    eventTrack.track(EventTrack.Event.tap_coupon_nearby_stores); //近い順店舗優惠券一覧をクリック

                    //🔳optionボタンの状態変更,店選btnを選択状態に変更
                    sortByNearest = true;
                    sortByExpiry = false;

                    //近い店の順ボタンの状態
                    binding.btnSortByNearestStore.setBackground(ResourcesCompat.getDrawable(getResources()
                            , R.drawable.btn_news_tapped, null));
                    binding.btnSortByNearestStore.setTextColor
                            (ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
                    binding.btnSortByNearestStore.setCompoundDrawablesRelativeWithIntrinsicBounds
                            (ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check, null)
                                    , null, null, null);

                    //優先順適用
                    applySortByPriority();

                    requestLocation(new Runnable() {
                        @Override
                        public void run() {
                            if (location == null) {
                                sortByNearest = false;
                                resetSortButtons();
                            }
                            loadCoupons();
                        }
                    });
                    return;
                }
                else {
                    sortByNearest = false;
                    sortByExpiry = false;
                    applySortByPriority();
                }
                break;

            //その他のボタン
            default:
                // Any other id reloads in priority order only when no sort button is active;
                // otherwise nothing happens.
                if (!sortByExpiry && !sortByNearest) {
                    applySortByPriority();
                } else {
                    return;
                }
        }

        // Reached after an expiry toggle, a nearest toggle-off or the default branch; the apply
        // method has reset page to 1, so this reload builds a fresh list.
        loadCoupons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The binding is inflated before anything else here, since every view access in this class
        // goes through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_list, container, false);
        binding.refreshLayout.setOnRefreshListener(refreshListener);

        // Looked up in the host activity, so that activity must contain tab_layout; onClick uses
        // it for the favorite-store button.
        tabLayout = getActivity().findViewById(R.id.tab_layout);

        //画面サイズに基づいて`translationX`値を計算し、アニメーションを実行
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float widthInDp = 88;
        // Offset that slides the online coupon button right by the screen width less 88 dp; on a
        // 1080 px screen at density 3 that is 1080 − 264 = 816 px.
        float translationXDp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                widthInDp,
                displayMetrics
        );
        //スライドオン
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(binding.btnOnlineCoupon,
                "translationX", displayMetrics.widthPixels - translationXDp, 0f);
        slideIn.setInterpolator(new DecelerateInterpolator());
        slideIn.setDuration(500);

        //スライドオフ
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(binding.btnOnlineCoupon,
                "translationX", 0f, displayMetrics.widthPixels - translationXDp);
        slideOut.setInterpolator(new DecelerateInterpolator());
        slideOut.setDuration(500);

        // A collapsed state saved earlier is restored without animation.
        if (UserPrefs.getInstance().isButtonOnlineStoreCouponCollapse()) {
            binding.btnOnlineCoupon.setTranslationX(displayMetrics.widthPixels - translationXDp);
        }

        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrack eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.ec_coupon_online_open); //オンラインストア優惠券btn(右端に存在)open時

                UserPrefs.getInstance().setButtonOnlineStoreCouponCollapse(false);
                slideIn.start();
                // Expand taps are disabled while the button is open, so repeated taps don't replay
                // the animation; the collapse handler puts the listener back.
                binding.btnOnlineCouponExpand.setOnClickListener(null);
            }
        };

        binding.btnOnlineCouponExpand.setOnClickListener(openListener);

        binding.btnOnlineCouponCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrack eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.ec_coupon_online_close); //オンラインストア優惠券btn(右端に存在)close時

                UserPrefs.getInstance().setButtonOnlineStoreCouponCollapse(true);
                slideOut.start();
                binding.btnOnlineCouponExpand.setOnClickListener(openListener);
            }
        });

        binding.btnOpenOnlineCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponTabFragment couponTabFragment = (CouponTabFragment) getParentFragment();
                // The tap is tracked and the online coupon screen opened only when a parent
                // fragment exists.
                if (couponTabFragment != null) {
                    EventTrack eventTrack = new EventTrack(getContext());
                    eventTrack.track(EventTrack.Event.ec_coupon_online); //オンラインストア優惠券名クリック時

                    couponTabFragment.showOnlineCoupon();
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Records a screen-view event each time the fragment becomes visible to the user.
        if (visible) {
            EventTrack eventTrack = new EventTrack(getContext());
            eventTrack.track(EventTrack.Event.screen_coupon_list); //優惠券一覧画面遷移時
        }
    }
}
