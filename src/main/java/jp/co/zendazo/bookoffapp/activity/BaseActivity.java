/*
 * Gives every activity a one-at-a-time alert dialog, helpers for error and network-error dialogs,
 * keyboard hiding and a debug log line for each lifecycle callback. showDialog sets dialogShowing
 * and stores the listener, and this activity's DialogCallback methods forward to that listener and
 * then clear the flag. While the flag is set, further showDialog calls are dropped. The flag is
 * written in onSaveInstanceState and read back in onCreate, so dialogShowing exists only after
 * super.onCreate has run.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.atomic.AtomicBoolean;

import fragment.AlertDialogFragment;
import app.fragment.DialogCallback;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.Logger;

/**
 * Base activity that shows one alert dialog at a time. It is the DialogCallback for its dialogs and
 * forwards each callback to the listener of the dialog being shown.
 */
public class BaseActivity extends AppCompatActivity implements DialogCallback {
  /**
   * True from showDialog until any DialogCallback method runs; saved across recreation under "flag".
   */
  private AtomicBoolean dialogShowing;
  private DialogCallback dialogListener;

  /**
   * Returns null when no fragment in the support fragment manager carries the tag.
   */
  protected Fragment findFragmentByTag(String tag) {
    return getSupportFragmentManager().findFragmentByTag(tag);
  }

  protected void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // getCurrentFocus is null when no view has focus, and then nothing is hidden.
    if (getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
    }
  }

  public void showDialog(@NonNull FragmentManager fragmentManager, @NonNull String message, String tag, boolean cancelable, DialogCallback listener) {
    // While a dialog is pending, this call does nothing: its message and listener are dropped and
    // the earlier listener stays in place.
    if (!dialogShowing.get()) {
      dialogShowing.set(true);
      // The listener may be null, and then the callbacks only clear the flag.
      dialogListener = listener;

      AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
      builder.setMessage(message);
      builder.setPositiveButtonText(android.R.string.ok);
      builder.setCancelable(cancelable);
      AlertDialogFragment dialog = builder.build();
      dialog.show(fragmentManager, tag);
    }
  }

  /**
   * When errorCode is 401, LoginActivity is started and finished is ignored. For example, 401 with
   * finished true opens login and leaves this activity open, while 500 with finished true calls
   * finish.
   */
  protected void showErrorDialog(Context context, int errorCode, String message, boolean finished) {
    // Passes cancelable false, so the dialog ends through onClose rather than onCanceled.
    showDialog(getSupportFragmentManager(), message, "error_dialog", false, new DialogCallback() {
      @Override
      public void onClose(String tag, Bundle data) {
        if (errorCode == 401) {
          Intent intentLogin = new Intent(context, LoginActivity.class);
          context.startActivity(intentLogin);
        } else if (finished) {
          finish();
        }
      }

      @Override
      public void onCanceled(String tag, Bundle data) {
      }

      @Override
      public void onButtonClick(String tag, Bundle data, int which, boolean checked) {
      }
    });
  }

  /**
   * Passes cancelable true, so the user may dismiss the dialog, and the listener then gets
   * onCanceled instead of onClose.
   */
  public void showNetworkErrorDialog(@NonNull FragmentManager fragmentManager, DialogCallback listener) {
    showDialog(fragmentManager, App.getInstance().getString(R.string.message_error_network), "network_error_dialog", true, listener);
  }

  /**
   * Only onClose can finish the activity, so a cancelled dialog leaves it open even when finished
   * is true.
   */
  public void showNetworkErrorDialogAndFinish(boolean finished) {
    showNetworkErrorDialog(getSupportFragmentManager(), new DialogCallback() {
      @Override
      public void onClose(String tag, Bundle data) {
        if (finished) {
          finish();
        }
      }

      @Override
      public void onCanceled(String tag, Bundle data) {
      }

      @Override
      public void onButtonClick(String tag, Bundle data, int which, boolean checked) {
      }
    });
  }

  // DialogCallback
  @Override
  public void onClose(String tag, Bundle data) {
    // The listener runs before the flag is cleared, so a showDialog call made from inside the
    // listener is still blocked.
    if (dialogListener != null) {
      dialogListener.onClose(tag, data);
    }
    dialogShowing.set(false);
  }

  // DialogCallback
  @Override
  public void onCanceled(String tag, Bundle data) {
    if (dialogListener != null) {
      dialogListener.onCanceled(tag, data);
    }
    dialogShowing.set(false);
  }

  // DialogCallback
  @Override
  public void onButtonClick(String tag, Bundle data, int which, boolean checked) {
    if (dialogListener != null) {
      dialogListener.onButtonClick(tag, data, which, checked);
    }
    // Every one of the three callbacks clears the flag, so any button click ends the dialog's
    // hold.
    dialogShowing.set(false);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The Throwable's first stack frame is the current method, so this logs the class name plus
    // "onCreate". The other lifecycle methods repeat the same pattern.
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onCreate(savedInstanceState);

    // Starts false; it is created here before showDialog can read it.
    dialogShowing = new AtomicBoolean();
    if (savedInstanceState != null) {
      // Restores a pending-dialog state. getBoolean gives false when the "flag" key is absent.
      dialogShowing.set(savedInstanceState.getBoolean("flag"));
    }
  }

  @Override
  protected void onDestroy() {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onPause();
  }

  @Override
  protected void onRestart() {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onRestart();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onSaveInstanceState(outState);
    // Stores the flag that onCreate reads back after the activity is recreated.
    outState.putBoolean("flag", dialogShowing.get());
  }

  @Override
  protected void onStart() {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onStart();
  }

  @Override
  protected void onStop() {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    super.onStop();
  }
}
