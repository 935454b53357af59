package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.fragment.PageCallback;
import dialog.MessageDialog;
import jp.co.zendazo.bookoffapp.activity.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {

    private final List<String> calls = new ArrayList<>();

    private final PageCallback recorder = new PageCallback() {
        @Override
        public void onOpen(String url, Bundle args) {
            calls.add("open");
        }

        @Override
        public void onReload(String url, Bundle args) {
            calls.add("reload");
        }

        @Override
        public void onOpenWithOptions(String url, Bundle args, int which, boolean checked) {
            calls.add("options " + which);
        }
    };

    @Test
    public void aCancelledDialogReportsBackSoTheNextDialogStillShows() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        activity.showDialog(fm, "一つ目", "first", true, recorder);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("reload"), calls);

        activity.showDialog(fm, "二つ目", "second", false, recorder);
        ShadowLooper.idleMainLooper();
        assertNotNull(fm.findFragmentByTag("second"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // BaseActivity acts on onOpen; the same OK also sends onOpenWithOptions, which the activity clears too
        assertEquals(List.of("reload", "open", "options -1"), calls);
    }

    @Test
    public void okOnAMessageDialogReachesBothOkConventions() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        MessageDialog dialog = new MessageDialog.Builder().setMessage(android.R.string.ok).setCancelable(false).build();
        dialog.setListener(recorder);
        dialog.show(activity.getSupportFragmentManager(), "message");
        ShadowLooper.idleMainLooper();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // onOpen for BaseActivity's listeners, onOpenWithOptions(BUTTON_POSITIVE) for LocationChecker's
        assertEquals(List.of("open", "options " + DialogInterface.BUTTON_POSITIVE), calls);
    }
}
