/*
 * Runs the SDK's opt-in steps on a headless fragment: attachToActivity stores a step code and adds
 * the fragment under a per-step tag, and onCreate then either asks for runtime permissions or
 * shows an OptinDialogFragment for that step. Permission answers come back to
 * onRequestPermissionsResult, and dialog buttons write preferences, notify CallbackDispatcher and
 * call endTransaction. The static hostActivity, set in onAttach and cleared by endTransaction, is
 * read by every static helper and by the nested dialog, so a step must be attached before any of
 * them run. Steps are told apart by integer codes that dialogTag and fragmentTag turn into tags.
 */
package jp.quavalor.popinfo.sdk.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.device.DeviceDataManager;
import jp.quavalor.popinfo.sdk.manager.ManagerInitializer;

@TargetApi(Build.VERSION_CODES.M)
public class OptinFragment extends Fragment {

  /**
   * Step codes, also used in tags. The dialog code adds two derived steps: 0 (1 - 1) for the
   * agreement dialog and 4 (1 + 3) for the segment dialog.
   */
  private static final int REQUEST_PUSH_OPTIN       = 1;
  private static final int REQUEST_LOCATION_OPTIN   = 2;
  private static final int REQUEST_BACKGROUND_OPTIN = 3;

  // 権限リクエストのリクエストコード
  private static final int PERMISSION_REQUEST_LOCATION            = 1;
  /**
   * These permission request codes share values with the step codes above, but they are only
   * compared with the code passed to onRequestPermissionsResult.
   */
  private static final int PERMISSION_REQUEST_BACKGROUND_LOCATION = 2;
  private static final int PERMISSION_REQUEST_NOTIFICATION        = 3;

  /**
   * フラグメントを追加したアクティビティ (endTransactionで解放)
   */
  private static Activity hostActivity;

  /**
   * Step code for this instance. The constructor sets -1, meaning none, so onCreate requests and
   * shows nothing unless attachToActivity set a code first.
   */
  private int requestCode;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    PLog.i("[DIALOG] onAttach");
    // onAttach runs before onCreate, so the static hostActivity is set before onCreate's helpers
    // read it.
    if (context instanceof Activity) {
      setHostActivity((Activity)context);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    PLog.i("[DIALOG] onDetach()");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    PLog.i("[DIALOG] onSaveInstanceState()");
  }

  public OptinFragment() {
    requestCode = -1;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PLog.i("[DIALOG] onCreate : "  + requestCode);
    // Location (2) goes straight to the system permission request. Push (1) asks for the
    // notification permission where SdkUtils says it is needed and otherwise shows the push
    // dialog. Every other code, such as 0, 3 or 4, shows its dialog.
    if (requestCode != -1) {
      OptinFragment.OptinDialogFragment dialogFragment = null;
      if (requestCode == REQUEST_LOCATION_OPTIN) {
        this.requestLocationPermission();
      }else if (requestCode == REQUEST_PUSH_OPTIN) {
        if (SdkUtils.needsPostNotificationPermission(hostActivity)) {
          this.requestNotificationPermission();
        }else{
          dialogFragment = new OptinFragment.OptinDialogFragment();
        }
      }else{
        dialogFragment = new OptinFragment.OptinDialogFragment();
      }
      // showDialogOnce shows nothing when a dialog with this step's tag is already in the
      // FragmentManager.
      if (dialogFragment != null) {
        dialogFragment.showDialogOnce(requestCode);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    PLog.i("[DIALOG] onRequestPermissionsResult()");
    // For a notification result, the push setting follows the grant only when the permission is
    // needed; otherwise it is left as it was. Either way both push flags are set, user status is
    // sent, the managers are initialized and step 1 is ended.
    if (requestCode == PERMISSION_REQUEST_NOTIFICATION) {
      if (SdkUtils.needsPostNotificationPermission(hostActivity)) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          SdkPreferences.setPushEnabled(hostActivity, true);
        }else{
          SdkPreferences.setPushEnabled(hostActivity, false);
        }
      }
      SdkPreferences.setFlag(hostActivity, "popinfo_agreement_push", true);
      SdkPreferences.setFlag(hostActivity, "popinfo_optin_push", true);
      SdkUtils.sendIntentAction(hostActivity, "jp.quavalor.popinfo.sdk.action.SEND_USER_STATUS");
      ManagerInitializer.initialize(hostActivity);
      CallbackDispatcher.dispatchPushOptInEnded(hostActivity);
      endTransaction(REQUEST_PUSH_OPTIN);
      return;
    }
    // Walks permissions and grantResults together by resultIndex. The break stops it when there
    // are fewer results than permissions, so an empty result array grants nothing.
    if (requestCode == PERMISSION_REQUEST_LOCATION) {
      boolean isPermitted = false;
      int resultIndex = 0;
      for (String permission : permissions) {
        if (resultIndex >= grantResults.length) {
          break;
        }
        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
            || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
          // いずれかの位置情報の権限が有効
          if (grantResults[resultIndex] == PackageManager.PERMISSION_GRANTED) {
            // The location setting is switched on only on the first opt-in. Once
            // popinfo_optin_location is set, a later grant leaves the stored setting alone.
            if (!SdkPreferences.isFlagSet(hostActivity, "popinfo_optin_location")) {
              SdkPreferences.setLocationEnabled(hostActivity, true);
            }
            isPermitted = true;
          }
          // 背景位置情報を任意で設定
          if (isPermitted && SdkUtils.isLocationServiceEnabled(hostActivity)
              && !MetaDataSettings.skipsBackgroundLocationInit(hostActivity)
              && SdkUtils.needsBackgroundLocationRequest(hostActivity)) {
            // Moving to the background step returns early, so completeLocationPermission runs
            // later, from the background dialog's buttons or from the background permission
            // result. The code changes on this instance only; the fragment keeps its location tag.
            this.requestCode = REQUEST_BACKGROUND_OPTIN;
            new OptinFragment.OptinDialogFragment().showForRequest(this.requestCode);
            return;
          }
        }
        resultIndex++;
      }
    }
    // Also reached for any other request code, including PERMISSION_REQUEST_BACKGROUND_LOCATION
    // (2) whatever its grant, and when no location permission was granted.
    completeLocationPermission();
  }

  /**
   * Requires hostActivity to be set and the location step's fragment (tag Optional_Fragment_2) to
   * be added, because the request is made through that fragment.
   */
  private static void requestLocationPermission() {
    PLog.i("[DIALOG] requestPermissionLocation");
    List<String> permissionList = new ArrayList<>();

    // 位置情報の権限を設定 (すでに位置情報がOPT-INの場合はスキップ)
    if (!SdkPreferences.isFlagSet(hostActivity, "popinfo_optin_location")) {
      permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
      if (SdkUtils.supportsCoarseLocation()) {
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
      }
    }
    // 背景位置情報の権限を設定
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
          && SdkUtils.getTargetSdkVersion(hostActivity) < Build.VERSION_CODES.R)) {
      // ACCESS_BACKGROUND_LOCATION joins the foreground request on API 29, and on API 30 or later
      // only when the app targets below 30; otherwise it is left to the background step.
      permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }
    if (SdkUtils.hasBluetooth(hostActivity)) {
      // BLUETOOTH_SCAN joins the same request when the device has Bluetooth;
      // completeLocationPermission later sets popinfo_optin_bluetooth under the same check.
      permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
    }
    String[] permissions = new String[permissionList.size()];
    permissions = permissionList.toArray(permissions);
    // 設定された権限をリクエスト (既に設定されている項目は表示なし)
    Fragment fragment = hostActivity.getFragmentManager().findFragmentByTag(OptinFragment.fragmentTag(REQUEST_LOCATION_OPTIN));
    fragment.requestPermissions(permissions, PERMISSION_REQUEST_LOCATION);
  }

  /**
   * Asks for POST_NOTIFICATIONS through the push step's fragment (tag Optional_Fragment_1). The
   * answer arrives as PERMISSION_REQUEST_NOTIFICATION (3).
   */
  public static void requestNotificationPermission() {
    Fragment fragment = hostActivity.getFragmentManager().findFragmentByTag(fragmentTag(REQUEST_PUSH_OPTIN));
    fragment.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_NOTIFICATION);
  }

  /**
   * Ends the location flow: it sends user status, refreshes the trigger list only when push is
   * enabled, and marks location (and Bluetooth) as opted in whatever was granted. Then it notifies
   * listeners and ends both the location (2) and background (3) steps.
   */
  private static void completeLocationPermission() {
    PLog.i("[DIALOG] locationPermissionResultAction");
    SdkUtils.sendIntentAction(hostActivity, "jp.quavalor.popinfo.sdk.action.SEND_USER_STATUS");
    if (SdkPreferences.isPushEnabled(hostActivity)) {
      DeviceDataManager.updateTriggerList(hostActivity);
    }
    SdkPreferences.setFlag(hostActivity, "popinfo_optin_location", true);

    // BlueToothの権限取得フラグを保存
    if (SdkUtils.hasBluetooth(hostActivity)) {
      SdkPreferences.setFlag(hostActivity, "popinfo_optin_bluetooth", true);
    }
    CallbackDispatcher.dispatchLocationOptInEnded(hostActivity);
    // endTransaction clears hostActivity, so it is set again for the background tags.
    Activity activity = hostActivity;
    OptinFragment.endTransaction(REQUEST_LOCATION_OPTIN);
    hostActivity = activity;
    OptinFragment.endTransaction(REQUEST_BACKGROUND_OPTIN);
  }

  /**
   * Package-visible entry used by the background dialog's negative button to finish the location
   * flow without asking for background location.
   */
  static void proceedLocationFlow() {
    OptinFragment.completeLocationPermission();
  }

  /**
   * Asks only for ACCESS_BACKGROUND_LOCATION, through the location step's fragment, with code 2.
   * onRequestPermissionsResult matches that code to neither the notification nor the location
   * branch, so it goes straight to completeLocationPermission.
   */
  private static void requestBackgroundLocationPermission() {
    PLog.i("[DIALOG] requestPermissionBackgroundLocation");
    List<String> permissionList = new ArrayList<>();

    permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);

    String[] permissions = new String[permissionList.size()];
    permissions = permissionList.toArray(permissions);
    // 設定された権限をリクエスト (既に設定されている項目は表示なし)
    Fragment fragment = hostActivity.getFragmentManager().findFragmentByTag(OptinFragment.fragmentTag(REQUEST_LOCATION_OPTIN));
    fragment.requestPermissions(permissions, PERMISSION_REQUEST_BACKGROUND_LOCATION);
  }

  /**
   * Dialog for one step. Its step code travels in the arguments under dialog_request_code, and
   * every button reads the outer static hostActivity.
   */
  public static class OptinDialogFragment extends DialogFragment {

    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      PLog.i("[DIALOG] onAttach():DialogFragment");
    }

    @Override
    public void onDetach() {
      super.onDetach();
      PLog.i("[DIALOG] onDetach():DialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      Bundle arguments = getArguments();
      // Arguments are filled only by showForRequest, so the dialog must be shown through it.
      int requestCode = arguments.getInt("dialog_request_code");
      PLog.i("[DIALOG] onCreateDialog():DialogFragment :" + requestCode);
      Dialog dialog = null;
      // 1 - 1 = 0 selects the agreement dialog, 1 the push dialog, 3 the background location
      // dialog and 1 + 3 = 4 the segment dialog. Any other code leaves dialog null.
      if(requestCode == REQUEST_PUSH_OPTIN - REQUEST_PUSH_OPTIN){
        dialog = this.createAgreementDialog();
      }else if(requestCode == REQUEST_PUSH_OPTIN){
        dialog = this.createPushDialog();
      }else if(requestCode == REQUEST_BACKGROUND_OPTIN){
        dialog = this.createBackgroundLocationDialog();
      }else if(requestCode == REQUEST_PUSH_OPTIN +REQUEST_BACKGROUND_OPTIN){
        dialog = this.createSegmentDialog();
      }
      return dialog;
    }

    /**
     * 同意確認ダイアログ表示
     * @return 同意確認用ダイアログ
     */
    protected Dialog createAgreementDialog() {
      // With analytics enabled the message key gains the _analytics suffix. Both string resources
      // are looked up by name at run time.
      String agreementMessageKey = SdkPreferences.isAnalyticsEnabled(hostActivity)
              ? "popinfo_init_agreement_message" + "_analytics"
              : "popinfo_init_agreement_message";
      return new AlertDialog.Builder(hostActivity)
          .setTitle(SdkUtils.getResourceId(hostActivity, "popinfo_information", "string"))
          .setMessage(SdkUtils.getResourceId(hostActivity, agreementMessageKey, "string"))
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // OK records the information opt-in, notifies listeners and ends step 0. This dialog
              // has no negative button.
              SdkPreferences.setFlag(hostActivity, "popinfo_optin_information", true);
              CallbackDispatcher.dispatchInformationOptInEnded(hostActivity);
              OptinFragment.endTransaction(REQUEST_PUSH_OPTIN - REQUEST_PUSH_OPTIN);
            }
          })
          .create();
    }

    /**
     * PUSHの同意確認ダイアログ
     * @return ダイアログ
     */
    protected Dialog createPushDialog() {
      // The no-popup message is used when the popinfo_popup_enabled flag is off, and also whenever
      // MetaDataSettings turns popups off, even if the flag is on.
      String messageId = SdkPreferences.isFlagSet(hostActivity, "popinfo_popup_enabled")
          ? "popinfo_init_push_message" : "popinfo_init_push_message_no_popup";
      if(!MetaDataSettings.usesPopup(hostActivity)) {
        messageId = "popinfo_init_push_message_no_popup";
      }

      DialogInterface.OnClickListener choiceClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface di, int id) {
          // Both buttons share this listener: only BUTTON_POSITIVE enables push, and the negative
          // button stores false. Either answer marks the push opt-in as done, initializes the
          // managers and ends step 1, the same tail as the notification permission result.
          boolean isEnabled = id == DialogInterface.BUTTON_POSITIVE;
          SdkPreferences.setPushEnabled(hostActivity, isEnabled);
          SdkUtils.sendIntentAction(hostActivity, "jp.quavalor.popinfo.sdk.action.SEND_USER_STATUS");
          SdkPreferences.setFlag(hostActivity, "popinfo_optin_push", true);
          ManagerInitializer.initialize(hostActivity);
          CallbackDispatcher.dispatchPushOptInEnded(hostActivity);
          OptinFragment.endTransaction(REQUEST_PUSH_OPTIN);
        }
      };
      return new AlertDialog.Builder(hostActivity)
          .setTitle(SdkUtils.getResourceId(hostActivity, "popinfo_init_push_title", "string"))
          .setMessage(SdkUtils.getFormattedString(hostActivity, messageId,
            new Object[]{SdkUtils.getAppName(hostActivity)}))
          .setPositiveButton(android.R.string.ok, choiceClickListener)
          .setNegativeButton(SdkUtils.getStringResource(hostActivity, "popinfo_init_dont_allow"), choiceClickListener)
          .create();
    }

    /**
     * 背景位置情報の同意確認ダイアログ(権限要求付き)
     * @return ダイアログ
     */
    protected Dialog createBackgroundLocationDialog() {
      // The layout and both button views are found by resource name at run time. The positive view
      // must exist in the layout, since its listener is set without a null check.
      final int resourceId = SdkUtils.getResourceId(hostActivity, "popinfo_background_location_dialog", "layout");
      LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final View view = inflater.inflate(resourceId, null);

      // 位置情報の使用を許可する場合のボタン処理
      final int radioId = SdkUtils.getResourceId(hostActivity, "popinfo_background_location_positive", "id");
      final View positiveRadioButton = view.findViewById(radioId);
      positiveRadioButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Dismisses first, then asks for the permission. The result goes to the location step
          // fragment's onRequestPermissionsResult, which completes the flow.
          OptinDialogFragment.this.getDialog().dismiss();
          OptinFragment.requestBackgroundLocationPermission();
        }
      });
      final int negativeButtonId = SdkUtils.getResourceId(hostActivity, "popinfo_background_location_negative", "id");
      // A layout without the negative button (or a resource id of 0) finds no view. Then the
      // positive button, or cancel when allowed, is the only way out.
      final View negativeRadioButton = view.findViewById(negativeButtonId);
      if (negativeRadioButton != null) {
        negativeRadioButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            OptinDialogFragment.this.getDialog().dismiss();
            OptinFragment.proceedLocationFlow();
          }
        });
      }
      // No buttons are added to the builder, so the layout's views are the only actions.
      AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
      builder.setView(view);
      return builder.create();
    }

    protected Dialog createSegmentDialog() {

      // Used by the skip button: it ends step 4 without opening settings, while OK below opens the
      // segment settings first.
      DialogInterface.OnClickListener choiceClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          OptinFragment.endTransaction(REQUEST_PUSH_OPTIN + REQUEST_BACKGROUND_OPTIN);
        }
      };
      return new AlertDialog.Builder(hostActivity)
          .setTitle(SdkUtils.getResourceId(hostActivity, "popinfo_init_segment_title", "string"))
          .setMessage(SdkUtils.getFormattedString(hostActivity, "popinfo_init_segment_message",
            new Object[]{SdkUtils.getAppName(hostActivity)}))
          .setCancelable(MetaDataSettings.getFlag(hostActivity, "POPINFO_OPTIN_CANCELABLE"))
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              PopinfoUiUtils.showSegmentSettings(hostActivity);
              OptinFragment.endTransaction(REQUEST_PUSH_OPTIN + REQUEST_BACKGROUND_OPTIN);
            }
          })
          .setNegativeButton(SdkUtils.getResourceId(hostActivity, "popinfo_init_skip", "string"), choiceClickListener)
          .create();
    }

    /**
     * Looks up this step's dialog tag so the same step's dialog is not added twice. The fragment
     * the caller created is then left unshown.
     */
    public void showDialogOnce(int requestCode) {
      PLog.i("[DIALOG] showDialog(): requestCode=" + requestCode);
      Fragment dialog = hostActivity.getFragmentManager().findFragmentByTag(OptinFragment.dialogTag(requestCode));
      if(dialog != null){
        return;
      }
      this.showForRequest(requestCode);
    }

    public void showForRequest(int requestCode) {
      // -1 means no step: nothing is shown, the -1 tags are cleaned up and hostActivity is
      // cleared.
      if (requestCode == -1){
        OptinFragment.endTransaction(requestCode);
        return;
      }

      Bundle args = new Bundle();
      args.putInt("dialog_request_code", requestCode);
      setArguments(args);

      // Reads hostActivity, so the outer fragment must already be attached. The tag
      // Optional_Dialog_<code> is what showDialogOnce and endTransaction look for.
      final boolean isCancelable = MetaDataSettings.getFlag(hostActivity, "POPINFO_OPTIN_CANCELABLE");
      setCancelable(isCancelable);
      show(hostActivity.getFragmentManager(), OptinFragment.dialogTag(requestCode));
    }
  }

  private void setHostActivity(Activity activity) {
    hostActivity = activity;
  }

  /**
   * Entry point. It sets the step code before the fragment is added, because onCreate reads it. A
   * second call for a step still in the FragmentManager adds nothing.
   */
  public void attachToActivity(Activity activity, int code) {
    this.requestCode = code;
    attachFragment(activity);
  }

  /**
   * ダイアログを非表示
   * @param tag ダイアログ表示用フラグメントのタグ
   */
  private static void detachFragment(String tag) {
    // Does nothing once hostActivity is null or when no fragment has the tag.
    if (hostActivity != null) {
      FragmentManager fm = hostActivity.getFragmentManager();
      Fragment fragment = fm.findFragmentByTag(tag);
      if (fragment != null) {
        fm.beginTransaction().detach(fragment).commit();
      }
    }
  }

  /**
   * 権限許可用フラグメントの作成
   * @param activity アプリのアクティビティ
   */
  private void attachFragment(Activity activity) {
    // A null activity adds nothing. The tag check keeps one fragment per step, e.g.
    // Optional_Fragment_1 for push.
    if (activity != null) {
      FragmentManager fm = activity.getFragmentManager();
      // すでに表示済みでは無いか確認
      Fragment fragment = fm.findFragmentByTag(fragmentTag(requestCode));
      if (fragment == null) {
        fm.beginTransaction().add(this, fragmentTag(requestCode)).commit();
      }
    }
  }

  /**
   * ダイアログ用フラグメントを削除
   * @param tag ダイアログ表示用フラグメントのタグ
   */
  private static void removeFragment(String tag) {
    if (hostActivity != null) {
      FragmentManager fm = hostActivity.getFragmentManager();
      Fragment fragment = fm.findFragmentByTag(tag);
      if (fragment != null) {
        fm.beginTransaction().remove(fragment).commit();
      }
    }
  }

  /**
   * 同意ダイアログ等で共通の処理
   * @param requestCode ダイアログのステップを示すリクエストID
   */
  private static void endTransaction(int requestCode) {
    // Detaches and then removes this step's dialog and fragment, each in its own commit; with
    // hostActivity already null none of them runs. Because hostActivity is cleared afterwards, a
    // second call does nothing unless hostActivity is set again, which is why
    // completeLocationPermission restores it between its two calls.
    PLog.i("[DIALOG] endTransaction");
    detachFragment(OptinFragment.dialogTag(requestCode));
    detachFragment(OptinFragment.fragmentTag(requestCode));
    removeFragment(OptinFragment.dialogTag(requestCode));
    removeFragment(OptinFragment.fragmentTag(requestCode));

    // アクティビティの参照を解放
    hostActivity = null;
  }

  private static String dialogTag(int requestCode) {
    // Example: step 4 gives Optional_Dialog_4, and -1 gives Optional_Dialog_-1.
    return String.format("Optional_Dialog_%s", requestCode);
  }

  private static String fragmentTag(int requestCode) {
    // Example: step 2 gives Optional_Fragment_2, the tag the location permission helpers look up.
    return String.format("Optional_Fragment_%s", requestCode);
  }
}
