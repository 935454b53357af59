/*
 * Builds a dialog that shows the stored card number as a CODE_128 barcode image, with the number
 * printed beneath it and a single close button. The stored value is decrypted with its IV from
 * UserPrefs only when the dialog is created. If nothing is stored, or decryption gives an empty
 * string, the dialog shows only the button. Button presses go to BaseDialog through notifyClick.
 */
package app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import dialog.BaseDialog;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.BarcodeUtils;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

/**
 * 会員バーコードの拡大表示。閉じるボタンは onClose、キャンセルは onCanceled を listener に返す。
 */
public class BarcodeDialog extends BaseDialog {

    public static BarcodeDialog create() {
        return new BarcodeDialog();
    }

    public void show(FragmentManager manager) {
        show(manager, "barcode_dialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels: at a density of 3.0 this is 48 px. It is applied to the left,
        // top and right, with no bottom padding above the button.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);

        String cardNo = null;
        String encCardNo = UserPrefs.getInstance().getCardNo();
        if (!TextUtils.isEmpty(encCardNo)) {
            cardNo = CryptoUtils.decrypt(encCardNo, UserPrefs.getInstance().getCardNoIv());
        }
        if (!TextUtils.isEmpty(cardNo)) {
            try {
                // The barcode is requested at 1260 by 250 pixels. With full width, wrapped height
                // and adjusted bounds, the image is scaled to the dialog's width and keeps its
                // proportions.
                Bitmap barcode = BarcodeUtils.encodeBarcode(cardNo, BarcodeFormat.CODE_128, 1260, 250);
                if (barcode != null) {
                    ImageView image = new ImageView(requireContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(barcode);
                    layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            } catch (WriterException e) {
                // An encoding failure only skips the image; the number text below is still added.
                e.printStackTrace();
            }
            TextView number = new TextView(requireContext());
            number.setGravity(Gravity.CENTER);
            number.setText(cardNo);
            layout.addView(number);
        }

        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(R.string.button_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyClick(which);
                    }
                })
                .create();
    }
}
