/*
 * Entry screen that keeps the data URI of a VIEW intent and moves once to the first unfinished
 * step: the policy agreement in WebViewActivity, then the tutorial, then the main screen. Each
 * target receives the URI. On Android 12 and later the move waits 100 ms on a Handler; earlier
 * versions move at once.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.databinding.DataBindingUtil;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

public class SplashActivity extends BaseActivity {

    /**
     * Created with the thread that builds the activity, so navigateRunnable runs on the main
     * thread.
     */
    final Handler handler = new Handler();
    /**
     * Null unless the launch intent's action is ACTION_VIEW.
     */
    private Uri intentData;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);

        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                intentData = intent.getData();
            }
        }

        // From Android 12 on, show the splash layout briefly before moving on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            DataBindingUtil.setContentView(this, R.layout.activity_splash);
            handler.postDelayed(navigateRunnable, 100);
        } else {
            navigateNext();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending move keeps it from starting the next screen while the splash is not
        // visible.
        handler.removeCallbacks(navigateRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back before the delay ran out: the navigation that onStop removed is posted again.
        handler.postDelayed(navigateRunnable, 100);
    }

    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            navigateNext();
        }
    };

    /**
     * The checks run in order, so a user who has not agreed sees the agreement even when the
     * tutorial is also unfinished. The first two targets get the URI as a "uri" extra;
     * MainActivity gets it as intent data.
     */
    private void navigateNext() {
        Intent intent;
        if (!UserPrefs.getInstance().isAgreedPolicy()) {
            intent = new Intent(getApplicationContext(),
                    WebViewActivity.class);
            intent.putExtra("uri", intentData);
            intent.putExtra(
                    "tag", "agreement");
        } else if (!UserPrefs.getInstance().isEndTutorial()) {
            intent = new Intent(App.getInstance(),
                    TutorialActivity.class);
            intent.putExtra("uri", intentData);
        } else {
            intent = new Intent(
                    getApplicationContext(),
                    MainActivity.class);
            intent.setData(intentData);
        }

        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return to it.
        finish();
    }
}
