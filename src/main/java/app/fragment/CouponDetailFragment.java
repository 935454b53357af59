/*
 * Shows one coupon's details and lets the user start using it. The coupon id comes in through the
 * fragment arguments. onCreateView builds the binding, the main-thread handler, the bottom-sheet
 * behaviour and the code-input watcher, and onViewCreated then starts loadCoupon. loadCoupon
 * fetches the coupon asynchronously and posts the UI fill onto the main looper. That fill sets the
 * confirm button's state and, when the coupon lists stores, builds a Google map whose markers
 * drive the store-info bottom sheet. The confirm button opens CouponStaffConfirmDialog, and every
 * way that dialog closes calls loadCoupon again, so the remaining-use count shown here is
 * refreshed.
 */
package app.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.CouponUtil;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient;
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;
import jp.quavalor.popinfo.sdk.Popinfo;

import app.databinding.FormBaseBinding;
import api.ApiCallback;
import model.Coupon;
import model.CouponResponse;

public class CouponDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "coupon_id" argument in onCreateView and sent with every detail request in
     * loadCoupon.
     */
    private String couponId;
    /**
     * Latest coupon from a successful load, null until then; onClick, setupMap and
     * findStoreByLatLng read it without a null check, so they rely on a load having finished.
     */
    private Coupon coupon;
    /**
     * Host context held between onAttach and onDetach; the posted UI update returns early when it
     * is null, so a response that arrives after detach changes no views.
     */
    private Context context;
    /**
     * Behaviour of the store-info panel; onClick expands it when the store name is tapped, and its
     * callback fades viewBackground as it slides.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheet;

    /**
     * Handler on the main looper, used to move network callback results onto the UI thread before
     * views are touched.
     */
    private Handler handler;
    /**
     * Kept in a field so loadCoupon can remove it for a coupon that has not started, which stops
     * typed input from re-enabling the button.
     */
    private TextWatcher textWatcher;
    /**
     * Set in onMapReady; moveCameraTo uses it, so it must only be called after the map is ready.
     */
    private GoogleMap map;

    private FormBaseBinding binding;

    /**
     * Stores the id under the same "coupon_id" key that onCreateView reads back; onCreateView
     * reads the arguments bundle without a null check, so instances must come from here.
     */
    public static CouponDetailFragment newInstance(String couponId) {

        Bundle args = new Bundle();
        args.putString("coupon_id", couponId);
        CouponDetailFragment fragment = new CouponDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a tel: URI from the phone text that showStoreInfo last wrote and opens the dialer
     * with it; ACTION_DIAL only pre-fills the number, and request code 30 goes to
     * startActivityForResult.
     */
    private void dialStorePhone() {
        FA.logEvent(FA.Event.STORE_MAP_TAP_PHONE);
        String storePhoneNumber = "tel:" + binding.storeInfo.textTel.getText();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(storePhoneNumber));
        startActivityForResult(intent, 30);
    }

    /**
     * With no network this only hides the loading overlay, leaving the content hidden. Otherwise
     * it shows the overlay; an error callback or a response without a coupon shows an error dialog
     * only while the fragment is still added, and a coupon is rendered on the main thread. Called
     * from onViewCreated and again whenever the staff confirm dialog closes.
     */
    private void loadCoupon() {
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            return;
        }
        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        FanshipCouponClient.getCouponDetail(getContext(), Popinfo.getUserId(getContext()), couponId, new ApiCallback<CouponResponse>() {
            @Override
            public void onError(FanshipCouponErrorException e) {
                if (isAdded())
                    showErrorDialog(getResources().getString(R.string.message_error_network));
            }

            @Override
            public void onSuccess(CouponResponse couponResp) {

                // The field is set before the null check so later clicks and map callbacks see the
                // newest coupon; the final local is what the posted Runnable captures.
                final Coupon coupon = couponResp.coupon;
                CouponDetailFragment.this.coupon = coupon;
                if (CouponDetailFragment.this.coupon == null) {
                    if (isAdded())
                        showErrorDialog(getResources().getString(R.string.message_coupon_not_exist));

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Skips all view work once the fragment is detached, because onDetach
                            // clears context.
                            if (context == null) return;

                            // Glide is bound to the application instance rather than this
                            // fragment; the placeholder shows until the image arrives.
                            Glide.with(App.getInstance()).
                                    load(coupon.imageUrl).
                                    placeholder(R.drawable.coupon_img_noimage).
                                    into(binding.iconImage);

                            // The label is hidden when the joined store text is empty, for example
                            // for a coupon with no stores.
                            String ids = CouponUtil.getStoreNames(coupon.stores);
                            if (!TextUtils.isEmpty(ids)) {
                                binding.storeName.setVisibility(View.VISIBLE);
                                binding.storeName.setText(ids);
                            } else {
                                binding.storeName.setVisibility(View.GONE);
                            }

                            // These two labels are only ever made visible, never hidden here, so
                            // once shown they stay shown across reloads.
                            if (CouponUtil.isWithinNextWeek(coupon.publishedDate))
                                binding.status.setVisibility(View.VISIBLE);

                            if (CouponUtil.isWithinLastWeek(coupon.expirationDate))
                                binding.endSoon.setVisibility(View.VISIBLE);

                            binding.titleText.setText(coupon.title);

                            // The staff-code input appears only for coupons that carry a staff
                            // code.
                            if (!TextUtils.isEmpty(coupon.staffCode))
                                binding.inputEdit.setVisibility(View.VISIBLE);
                            else
                                binding.inputEdit.setVisibility(View.GONE);

                            binding.shortDescription.setText(coupon.description);
                            // A coupon that has not started shows its start date; otherwise the
                            // expiration date is shown.
                            if (CouponUtil.isNotYetStarted(CouponDetailFragment.this.coupon)) {
                                binding.usableDate.setText(context.getString(R.string.common_available_from, DateUtil.formatDateTime(coupon.startDate)));
                            } else {
                                binding.usableDate.setText(context.getString(R.string.common_coupon_detail_expiration_date, DateUtil.formatDateTime(coupon.expirationDate)));
                            }

                            long usesLeft = CouponUtil.getUsesLeft(coupon);
                            binding.numberTimesOfUse.setText(context.getString(R.string.common_coupon_remain, String.valueOf(usesLeft)));

                            // For a coupon that has not started, the button text changes and the
                            // watcher is removed, so typing into the code field can no longer
                            // enable the button.
                            boolean isNotYetStarted = CouponUtil.isNotYetStarted(coupon);
                            if (isNotYetStarted) {
                                binding.confirmButton.setText(R.string.message_before_period);
                                binding.inputEdit.removeTextChangedListener(textWatcher);
                            }

                            // No uses left or not started gives a disabled look with no listener.
                            // Otherwise a coupon without a staff code gets an active button at
                            // once, while one with a staff code starts disabled until the watcher
                            // sees text. For example, usesLeft 2, started, with an empty staffCode
                            // gives an active button.
                            if (usesLeft == 0 || isNotYetStarted) {
                                binding.confirmButton.setBackground(context.getDrawable(R.drawable.btn_round_disable_shape));
                                binding.confirmButton.setOnClickListener(null);
                                binding.confirmButton.setVisibility(View.VISIBLE);
                            } else {

                                binding.confirmButton.setVisibility(View.VISIBLE);

                                if (TextUtils.isEmpty(CouponDetailFragment.this.coupon.staffCode)) {
                                    binding.confirmButton.setOnClickListener(CouponDetailFragment.this);
                                    binding.confirmButton.setBackground(context.getDrawable(R.drawable.btn_round_shape));
                                } else {
                                    binding.confirmButton.setOnClickListener(null);
                                    binding.confirmButton.setBackground(context.getDrawable(R.drawable.btn_round_disable_shape));
                                }

                            }

                            binding.termsAndConditions.setText(coupon.notice);

                            // The map section is built only when the coupon lists at least one
                            // store.
                            if (CouponDetailFragment.this.coupon.stores.size() > 0) {
                                setupMap();
                            }

                            // The content is revealed and the overlay hidden only after every
                            // field has been set.
                            binding.scrollView.setVisibility(View.VISIBLE);
                            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);

                        }
                    });
                }
            }
        });
    }

    /**
     * Maps a tapped marker back to its store by comparing the marker position with each store's
     * parsed coordinates for exact double equality. Stores missing either coordinate are skipped,
     * and null is returned when nothing matches.
     */
    private Coupon.CouponStore findStoreByLatLng(LatLng pos) {
        for (Coupon.CouponStore store : coupon.stores) {
            if (!TextUtils.isEmpty(store.latitude) && !TextUtils.isEmpty(store.longitude) &&
                    pos.latitude == Double.parseDouble(store.latitude) &&
                    pos.longitude == Double.parseDouble(store.longitude)) {
                return store;
            }
        }
        return null;
    }

    /**
     * If no store has both latitude and longitude, the map area gets a grey background and a
     * location error message instead of a map. Otherwise a SupportMapFragment replaces
     * container_map through the child fragment manager. When the map is ready, the first store
     * fills the panel and is centred on, every store with coordinates gets a marker, and tapping a
     * marker shows that store.
     */
    private void setupMap() {
        boolean noCoordinate = true;
        for (Coupon.CouponStore store : coupon.stores) {
            if (!TextUtils.isEmpty(store.latitude) && !TextUtils.isEmpty(store.longitude)) {
                noCoordinate = false;
                break;
            }
        }

        if (noCoordinate) {
            binding.storeInfo.containerMap.setBackground(getResources().getDrawable(R.color.gray2));
            binding.storeInfo.messageLocationError.setVisibility(View.VISIBLE);
        } else {
            FragmentManager fm = getChildFragmentManager();
            SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.container_map, supportMapFragment, "TAG_MAP_FRAGMENT").commit();
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    map = googleMap;
                    if (map != null)
                        map.setIndoorEnabled(false);

                    // ボタンは非表示に
                    map.getUiSettings().setMyLocationButtonEnabled(false);

                    // 位置情報のパーミッションがあれば現在地を表示する（青い丸）
                    if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The location dot is shown only when fine location is already granted; no
                        // permission is requested here.
                        map.setMyLocationEnabled(true);
                    }

                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    // The first store is the default selection: its info fills the panel, and the
                    // camera moves to it only if it has both coordinates.
                    if (!coupon.stores.isEmpty()) {
                        Coupon.CouponStore store = coupon.stores.get(0);
                        showStoreInfo(store);
                        if (!TextUtils.isEmpty(store.latitude) && !TextUtils.isEmpty(store.longitude))
                            moveCameraTo(new LatLng(Double.parseDouble(store.latitude), Double.parseDouble(store.longitude)));
                    }

                    //  クーポンで指定される店舗をピンで表示
                    for (Coupon.CouponStore store : coupon.stores) {
                        if (!TextUtils.isEmpty(store.latitude) && !TextUtils.isEmpty(store.longitude))
                            map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(store.latitude), Double.parseDouble(store.longitude))));
                    }

                    // Set a listener for marker click.
                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {

                            Coupon.CouponStore store = findStoreByLatLng(marker.getPosition());
                            if (store != null) {
                                showStoreInfo(store);
                            }
                            // Returning false leaves the map's default marker click handling in
                            // place after the panel is updated.
                            return false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Centres on the point at zoom level 15 without animation.
     */
    private void moveCameraTo(LatLng latLng) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    /**
     * Fills the bottom-sheet panel for one store. An empty or null address or phone becomes an
     * empty string. The phone text is clickable only when a number exists, and that click reaches
     * the text_tel case of onClick, which dials the text set here.
     */
    public void showStoreInfo(Coupon.CouponStore store) {
        binding.storeInfo.textStoreName.setText(store.name);
        String addr = TextUtils.isEmpty(store.address) ? "" : store.address;
        binding.storeInfo.textAddress.setText(addr);
        binding.storeInfo.textTime.setText(store.hours);

        String tel = TextUtils.isEmpty(store.phone) ? "" : store.phone;
        if (TextUtils.isEmpty(tel)) {
            binding.storeInfo.textTel.setText("");
            binding.storeInfo.textTel.setOnClickListener(null);
        } else {
            binding.storeInfo.textTel.setText(tel);
            binding.storeInfo.textTel.setOnClickListener(this);
        }
    }

    /**
     * Shows an error only while the fragment is not detached and has a BaseActivity; pressing the
     * dialog button hides the loading overlay, while close and cancel do nothing.
     */
    protected void showErrorDialog(String message) {

        if (!isDetached() && getBaseActivity() != null)
            getBaseActivity().showDialog(getChildFragmentManager(), message, "error_dialog", true, new DialogCallback() {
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
            });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used by the posted UI update and for drawables; onDetach sets it back to null.
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        // One handler serves the confirm button, the phone text and the store name.
        switch (view.getId()) {
            case R.id.btn_use_now:
                new EventTrack(context).track(EventTrack.Event.tap_use_coupon);

                String content = binding.inputEdit.getText().toString().trim();

                // needCheck is true when the coupon has a staff code. isCodeInvalid is true when
                // there is nothing to check, or when the trimmed input has five characters and
                // equals the staff code. The error text shows only when needCheck is true and that
                // flag is false. For example, staffCode "12345" with input "1234" shows the error,
                // while input "12345" opens the dialog.
                boolean needCheck = !TextUtils.isEmpty(coupon.staffCode);
                boolean isCodeInvalid = !needCheck ||
                        (content.length() == 5 && content.equals(coupon.staffCode) || TextUtils.isEmpty(coupon.staffCode));

                if (needCheck && !isCodeInvalid) {
                    binding.textValidateErrorCouponCode.setVisibility(View.VISIBLE);
                } else {
                    binding.textValidateErrorCouponCode.setVisibility(View.GONE);
                    // On close, cancel or any button, the dialog's callback reloads the coupon so
                    // the remaining uses shown here match the server.
                    final CouponStaffConfirmDialog dialogFragment = CouponStaffConfirmDialog.newInstance(coupon);

                    dialogFragment.setListener(new DialogCallback() {
                        @Override
                        public void onClose(String tag, Bundle bundle) {
                            loadCoupon();
                        }

                        @Override
                        public void onCanceled(String tag, Bundle bundle) {
                            loadCoupon();
                        }

                        @Override
                        public void onButtonClick(String tag, Bundle bundle, int which, boolean checked) {
                            loadCoupon();
                        }
                    });

                    dialogFragment.show(getChildFragmentManager(), "CouponStaffConfirmDialogFragment");
                }
                break;
            case R.id.text_tel:
                dialStorePhone();
                break;
            case R.id.store_name:
                // The store-info sheet only expands when the coupon has stores.
                if (coupon.stores.size() > 0) {
                    new EventTrack(getContext()).track(EventTrack.Event.tap_couponDetail_Store);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_detail, container, false);
        handler = new Handler(Looper.getMainLooper());

        binding.scrollView.setVisibility(View.GONE);
        Bundle arguments = getArguments();
        // Relies on the arguments set by newInstance; a fragment without them would fail here.
        couponId = arguments.getString("coupon_id");

        // While the sheet slides, the dim view is shown with alpha equal to the slide offset; it
        // is hidden again once the sheet collapses.
        bottomSheet = BottomSheetBehavior.from(binding.storeInfo.rootLayout);
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    binding.viewBackground.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                binding.viewBackground.setVisibility(View.VISIBLE);
                binding.viewBackground.setAlpha(slideOffset);
            }
        });

        binding.storeName.setOnClickListener(this);
        // The confirm button starts clickable; loadCoupon later sets its final listener and look.
        binding.confirmButton.setOnClickListener(this);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Editing hides any shown code error, and the button is active only while the
                // field holds text; the comparison with the staff code happens on click, not here.
                if (binding.textValidateErrorCouponCode.isShown()) {
                    binding.textValidateErrorCouponCode.setVisibility(View.GONE);
                }

                if (editable.length() > 0) {
                    binding.confirmButton.setOnClickListener(CouponDetailFragment.this);
                    binding.confirmButton.setBackground(context.getDrawable(R.drawable.btn_round_shape));
                } else {
                    binding.confirmButton.setOnClickListener(null);
                    binding.confirmButton.setBackground(context.getDrawable(R.drawable.btn_round_disable_shape));
                }

            }
        };

        binding.inputEdit.addTextChangedListener(textWatcher);

        new EventTrack(getContext()).track(EventTrack.Event.screen_coupon_detail);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Loading starts once the view exists, because loadCoupon writes to the binding.
        loadCoupon();
        super.onViewCreated(view, savedInstanceState);
    }

}
