/*
 * Reads and writes the brightness override of an activity's own window, which affects only that
 * window.
 */
package jp.co.zendazo.bookoffapp.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class ScreenBrightness {

    /**
     * スクリーン明るさの取得
     */
    public static float getScreenBrightness(@NonNull Activity activity) {
        // A negative value, the window default, means no override is set.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * スクリーン明るさの設定
     */
    public static void setScreenBrightness(@NonNull Activity activity, float brightness) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Changing the field alone has no effect; setAttributes pushes the changed params back to
        // the window.
        attributes.screenBrightness = brightness;
        window.setAttributes(attributes);
    }
}
