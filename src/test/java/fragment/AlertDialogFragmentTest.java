/*
 * Drives dialogs on a Robolectric-built BaseActivity and checks the exact order in which
 * DialogCallback methods fire. The recorder appends a short label to the shared calls list for
 * each callback, so each test compares the whole sequence at once. Every show, cancel or click is
 * followed by idling the main looper, so fragment transactions and dialog callbacks have run
 * before anything is asserted.
 */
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

import app.fragment.DialogCallback;
import dialog.MessageDialog;
import jp.co.zendazo.bookoffapp.activity.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback becomes one label; a click also carries its button, so OK on an AlertDialog is
     * recorded as "click -1", the value of BUTTON_POSITIVE.
     */
    private final DialogCallback recorder = new DialogCallback() {
        @Override
        public void onClose(String tag, Bundle args) {
            calls.add("close");
        }

        @Override
        public void onCanceled(String tag, Bundle args) {
            calls.add("canceled");
        }

        @Override
        public void onButtonClick(String tag, Bundle args, int which, boolean checked) {
            calls.add("click " + which);
        }
    };

    @Test
    public void aCancelledDialogReportsBackSoTheNextDialogStillShows() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        // The cancel of this first dialog must reach the recorder as onCanceled before the second
        // showDialog is made; the second dialog being found under its tag shows the first one did
        // not block it.
        activity.showDialog(fm, "一つ目", "first", true, recorder);
        ShadowLooper.idleMainLooper();
        // cancel() on the newest dialog takes the cancel path rather than a button, which is why
        // only "canceled" is expected next.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("canceled"), calls);

        activity.showDialog(fm, "二つ目", "second", false, recorder);
        ShadowLooper.idleMainLooper();
        assertNotNull(fm.findFragmentByTag("second"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK produces two callbacks, and the expected list fixes their order: onClose first, then
        // onButtonClick.
        ShadowLooper.idleMainLooper();
        // BaseActivity acts on onClose; the same OK also sends onButtonClick, which the activity clears too
        assertEquals(List.of("canceled", "close", "click -1"), calls);
    }

    @Test
    public void okOnAMessageDialogReachesBothOkConventions() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The dialog is built and shown directly, and the listener is set before show, so the
        // click reaches the recorder with no activity in between.
        MessageDialog dialog = new MessageDialog.Builder().setMessage(android.R.string.ok).setCancelable(false).build();
        dialog.setListener(recorder);
        dialog.show(activity.getSupportFragmentManager(), "message");
        ShadowLooper.idleMainLooper();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // onClose for BaseActivity's listeners, onButtonClick(BUTTON_POSITIVE) for LocationChecker's
        assertEquals(List.of("close", "click " + DialogInterface.BUTTON_POSITIVE), calls);
    }
}
