/*
 * Bottom-sheet dialog that shows a coupon and the member's card barcode so the coupon can be
 * confirmed and used. newInstance serialises the coupon to JSON in the arguments, and
 * onCreateDialog parses it back, fills the texts, decrypts the stored card number into a spaced
 * label and a CODE_128 barcode, and sizes the sheet when it is shown. Confirm calls useCoupon,
 * which on success disables the confirm button and calls refreshRemainCount to fetch the new
 * remaining count. Network callbacks post view updates through a main-looper handler, and dismiss
 * and cancel report to the listener set with setListener.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.BaseActivity;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.BarcodeUtils;
import jp.co.zendazo.bookoffapp.util.CouponUtil;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient;
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;
import jp.quavalor.popinfo.sdk.Popinfo;

import app.databinding.MemberCardBaseBinding;
import api.ApiCallback;
import model.Coupon;
import model.CouponResponse;
import model.CouponUseResponse;

public class CouponStaffConfirmDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private Handler handler;
    /**
     * Parsed from the arguments in onCreateDialog and replaced by refreshRemainCount; its id and
     * staffCode are what useCoupon sends.
     */
    private Coupon coupon;
    private MemberCardBaseBinding binding;
    /**
     * Optional; dismiss and onCancel notify it only when it is set.
     */
    protected DialogCallback listener;

    public CouponStaffConfirmDialog() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Fetches the coupon again after a successful use. Only an OK status replaces the field and
     * updates the remaining-count text on the main thread, which also hides the overlay. An error
     * callback, a non-OK status or a null response shows an error and hides the overlay.
     */
    private void refreshRemainCount() {
        FanshipCouponClient.getCouponDetail(getContext(), Popinfo.getUserId(getContext()), coupon.id, new ApiCallback<CouponResponse>() {
            @Override
            public void onError(FanshipCouponErrorException e) {
                showErrorDialog(getString(R.string.message_error_server));
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(CouponResponse couponResp) {
                if (couponResp != null) {
                    if ("OK".equals(couponResp.status)) {
                        coupon = couponResp.coupon;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.textCouponRemain.setText(getResources().getString(R.string.message_number_coupon_remain, String.valueOf(CouponUtil.getUsesLeft(coupon))));
                                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                            }
                        });
                        return;
                    } else {
                        showErrorDialog(couponResp.error.userMessage);
                    }
                } else {
                    showErrorDialog(getString(R.string.message_error_server));
                }

                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses the coupon for this user, sending the staff code held in the coupon. With no network
     * the host activity shows its network error dialog and nothing is sent. On OK the count is
     * refreshed and, on the main thread, confirm is disabled and cancel is relabelled, so this
     * dialog cannot submit a second use.
     */
    private void useCoupon() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ((BaseActivity) getActivity()).showNetworkErrorDialogAndFinish(true);
            return;
        }
        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);
        FanshipCouponClient.useCoupon(getContext(), Popinfo.getUserId(getContext()), coupon.id, coupon.staffCode, new ApiCallback<CouponUseResponse>() {
            @Override
            public void onError(FanshipCouponErrorException e) {
                showErrorDialog(getString(R.string.message_error_server));
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(CouponUseResponse couponResp) {
                if (couponResp != null) {
                    if ("OK".equals(couponResp.status)) {
                        refreshRemainCount();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.btnConfirm.setOnClickListener(null);
                                binding.btnConfirm.setBackground(getContext().getDrawable(R.drawable.btn_round_disable_shape));
                                binding.btnCancel.setText(R.string.button_close);
                            }
                        });
                        return;

                    } else {
                        showErrorDialog(couponResp.error.userMessage);
                    }
                } else {
                    showErrorDialog(getString(R.string.message_error_server));
                }
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The coupon travels as a JSON string that onCreateDialog parses back with Gson, so its fields
     * must survive a Gson round trip.
     */
    public static CouponStaffConfirmDialog newInstance(Coupon coupon) {
        CouponStaffConfirmDialog fragment = new CouponStaffConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("coupon", new Gson().toJson(coupon));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTheme() {
        return R.style.CouponStaffConfirmDialog;
    }

    /**
     * Every dismiss, including the cancel button, reports onClose, which makes the detail screen
     * reload the coupon.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null)
            listener.onClose("CouponStaffConfirmDialogFragment", null);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null)
            listener.onCanceled("CouponStaffConfirmDialogFragment", null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_coupon_staff_confirm, null, false);

        // A null coupon leaves the coupon texts as laid out; the card section below does not
        // depend on it.
        coupon = new Gson().fromJson(getArguments().getString("coupon"), new TypeToken<Coupon>() {
        }.getType());
        if (coupon != null) {
            // With no stores a fixed string resource replaces the store name; otherwise the first
            // store's name is shown.
            if (coupon.stores.isEmpty())
                binding.textStoreName.setText(R.string.message_all_book_off_chain_stores);
            else
                binding.textStoreName.setText(coupon.stores.get(0).name);


            binding.textCouponName.setText(coupon.title);
            binding.textCouponShortDescription.setText(coupon.description);
            binding.textCouponRemain.setText(getResources().getString(R.string.message_number_coupon_remain, String.valueOf(CouponUtil.getUsesLeft(coupon))));
        }

        // The card number is stored encrypted alongside an IV; the barcode area is hidden when
        // either the stored value or the decrypted result is empty.
        String cardNoEncrypted = UserPrefs.getInstance().getCardNo();
        if (!TextUtils.isEmpty(cardNoEncrypted)) {
            String cardNo = CryptoUtils.decrypt(cardNoEncrypted, UserPrefs.getInstance().getCardNoIv());
            if (!TextUtils.isEmpty(cardNo)) {
                // Space between digits, wide space after every group of four
                StringBuilder textName = new StringBuilder();
                int length = cardNo.length();
                for (int i = 0; i < length; i++) {
                    char c = cardNo.charAt(i);
                    textName.append(c);

                    if (i != length - 1)
                        textName.append(" ");

                    if ((i + 1) % 4 == 0 && i != (length - 1)) {
                        textName.append("　");
                    }
                }

                binding.textBarcodeNumber.setText(textName.toString());

                AppUtils.shrinkTextToFit(binding.textBarcodeNumber);

                try {
                    // Encoded as CODE_128 at 1260 by 250 pixels; a WriterException hides the
                    // barcode area.
                    Bitmap bmp = BarcodeUtils.encodeBarcode(cardNo, BarcodeFormat.CODE_128, 1260, 250);
                    if (bmp != null) {
                        binding.imageBarcode.setImageBitmap(bmp);
                        binding.layoutBarcode.setVisibility(View.VISIBLE);
                    }
                } catch (WriterException e) {
                    binding.layoutBarcode.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                binding.layoutBarcode.setVisibility(View.GONE);
            }

        } else {
            binding.layoutBarcode.setVisibility(View.GONE);
        }

        binding.btnCancel.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);

        dialog.setContentView(binding.getRoot());
        // The screen height is read now; when the dialog shows, the sheet height becomes the
        // smaller of the content height and the screen height minus the toolbar height. For
        // example, content of 2100 on a 2000-pixel screen with a 168-pixel toolbar gives 1832.
        int height = 0;
        WindowManager wm = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        height = dm.heightPixels;
        final double min_height = getResources().getDimension(R.dimen.toolbar_height);
        final int finalHeight = height;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout sheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                // Read in onShow, after layout, so the content height is known.
                int clientHeight = binding.frameLayout.getHeight();

                if (sheet != null) {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
                    params.height = (int) Math.min(clientHeight, finalHeight - min_height);
                    sheet.setLayoutParams(params);
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
                    // Expanded so the sheet opens at the computed height instead of a peek height.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                useCoupon();
                break;
        }
    }

    /**
     * Casts the host activity to BaseActivity and shows the error in the child fragment manager;
     * the dialog button hides the loading overlay.
     */
    protected void showErrorDialog(String message) {
        // Hosted by MainActivity and by CouponDetailActivity: both are BaseActivity.
        ((BaseActivity) getActivity()).
                showDialog(getChildFragmentManager(), message, "error_dialog", true, new DialogCallback() {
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

    /**
     * Must be set before the dialog is dismissed or cancelled for the caller to hear about it.
     */
    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }
}
