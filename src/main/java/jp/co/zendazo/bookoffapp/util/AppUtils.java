/*
 * Static helpers that build request URLs and a user-agent string, shrink a TextView's text to fit
 * its width, compare dotted version strings and trim whitespace. The URL and trim helpers only
 * work on strings, except that appendTokenKey reads the access token from UserPrefs.
 * shrinkTextToFit waits for the first layout pass with a nonzero width before it does anything.
 */
package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.StringTokenizer;

public class AppUtils {

    /**
     * The separator depends on whether the URL already has a query: "/page" becomes
     * "/page?isApp=1" and "/page?x=1" becomes "/page?x=1&isApp=1".
     */
    public static final String appendAppFlag(String strUrl) {

        String strFlag = "";

        if (strUrl.contains("?")) {
            strFlag = strUrl + "&isApp=1";
        } else {
            strFlag = strUrl + "?isApp=1";
        }

        return strFlag;
    }

    public static final String appendTokenKey(String strUrl) {

        String token = UserPrefs.getInstance().getAccessToken();

        // A null or empty token leaves the URL unchanged; otherwise token_key is appended with the
        // same ? or & choice that appendAppFlag makes.
        if(TextUtils.isEmpty(token)==false) {

            if(strUrl.contains("?")) {
                strUrl = strUrl + "&token_key=" + token;
            } else {
                strUrl = strUrl + "?token_key=" + token;
            }
        }

        return strUrl;
    }

    public static void shrinkTextToFit(final TextView textView) {
        // The listener runs on every layout pass until the view has a positive width. It then
        // resizes once and removes itself, so a view that is never laid out with a width keeps the
        // listener attached.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(textView.getWidth() > 0) {
                    // 表示される最大幅を計算
                    int maxWidthPixel = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    // TextViewに表示されているテキストを取得
                    String textContent = textView.getText().toString();
                    // TextViewに定義されているTextSize取得
                    float textSize = textView.getTextSize();
                    float baseSize = textSize;
                    // デフォルトのTextSizeを設定してTextサイズを計測
                    Paint p = new Paint();
                    // The Paint gets the view's size and typeface so that measureText matches how
                    // the view draws. The loop then lowers the size by 1 px at a time until the
                    // text fits: with 180 px available and the text measuring 200 px at 40 px, it
                    // tries 39, 38 and so on.
                    p.setTextSize(baseSize);
                    p.setTypeface(textView.getTypeface());
                    // 最大幅を超えている場合
                    while(maxWidthPixel < p.measureText(textContent)) {
                        // テキストサイズを1ずつ小さくして再計測
                        p.setTextSize(--baseSize);
                    }
                    // baseSize only ever goes down from textSize, so the text size stays the same
                    // or shrinks and never grows.
                    if(textSize > baseSize) {
                        textSize = baseSize;
                    }
                    // 算出したフォントサイズにあわせる
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    // リスナーを解除する
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }


   public static int compareVersion(String A, String B){
       // 文字列からVersionを分割し、Version同士の大小を比較する

       StringTokenizer tokenizer_A = new StringTokenizer(A, ".", false);
       StringTokenizer tokenizer_B = new StringTokenizer(B, ".", false);
       // The shorter version is padded with ".0" parts until both have the same count. "1.2"
       // against "1.2.1" compares as "1.2.0" against "1.2.1", and the third part, 0 < 1, gives -1.
       // "" against "1" becomes ".0", which gives 0 against 1 and so -1.
       if (tokenizer_A.countTokens() != tokenizer_B.countTokens()){
           // トークン数が異なった場合0を詰める
           if (tokenizer_B.countTokens() > tokenizer_A.countTokens()){
               StringBuilder sb = new StringBuilder(A);
               int a_countTokens = tokenizer_B.countTokens() - tokenizer_A.countTokens();
               for (int i= 0; i < a_countTokens; i++) {
                   sb.append(".0");
               }
               tokenizer_A = new StringTokenizer(sb.toString(), ".", false);
           }
           else {
               StringBuilder sb = new StringBuilder(B);
               int b_countTokens = tokenizer_A.countTokens() - tokenizer_B.countTokens();
               for (int i = 0; i < b_countTokens; i++) {
                   sb.append(".0");
               }
               tokenizer_B = new StringTokenizer(sb.toString(), ".", false);
           }
       }

       while (tokenizer_B.hasMoreTokens()) {
           // Each part is parsed as an int, so a non-numeric part such as "2a" throws
           // NumberFormatException. Because parts compare as numbers, "1.10" ranks above "1.9".
           int versionA = Integer.valueOf(tokenizer_A.nextToken());
           int versionB = Integer.valueOf(tokenizer_B.nextToken());

           // 1つめのVersionが高い場合は1
           if (versionA > versionB){
               return 1;
           }
           // 1つめのVersionが低い場合は-1
           else if (versionA != versionB){
               return -1;
           }
       }
       // 同値の場合は0
       return 0;
    }


    /**
     * The result has the form v<version name>_android<OS release>_<model>. When the version name
     * can't be read, it starts with "v_android".
     */
    public static String buildUserAgent(Context context) {
        String osVersion = Build.VERSION.RELEASE;
        String device = Build.MODEL;
        String appVersion = getAppVersionName(context);
        return "v" + appVersion + "_android" + osVersion + "_" + device;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // The result stays "" only when the package manager doesn't find this app's own
            // package name.
            versionName = (context.getPackageManager().getPackageInfo(context.getPackageName(), 0)).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String trimWhitespace(@NonNull String trimmed) {
        final String heading = "^[\\s　]+";
        final String trailing = "[\\s　]+$";

        trimmed = trimmed.replaceAll(heading, "");
        trimmed = trimmed.replaceAll(trailing, "");

        return trimmed;
    }
}
