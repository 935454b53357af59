/*
 * Runs the SDK's first-launch opt-in sequence: an agreement dialog, a push step, foreground
 * location permission and an optional background-location dialog. The outer headless fragment is
 * added to an activity under the tag DialogV23Fragment. It keeps the activity and a requestShowing
 * flag in static fields, starts the flow in onCreate and receives every runtime-permission result.
 * OptInDialogFragment turns a step code into either a dialog shown under popinfo_optin_dialog or a
 * permission request, and each answer calls optInNext with the next code taken from the
 * pending-step preferences. The location path and code -1 both end by dispatching the opt-in-ended
 * callback and initializing the managers.
 */
package jp.quavalor.popinfo.sdk.common;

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

import jp.quavalor.popinfo.sdk.device.DeviceDataManager;
import jp.quavalor.popinfo.sdk.manager.ManagerInitializer;

/**
 * All three permission requests go through the fragment found under DialogV23Fragment, so
 * addToActivity must have committed this fragment first, and results come back to
 * onRequestPermissionsResult here.
 */
@TargetApi(23)
public final class PermissionOptInFragment extends Fragment {

    /**
     * Holds no state besides its arguments and reads the outer static hostActivity, so a fresh
     * instance is made for each step. Codes 0, 1 and 4 become dialogs, 2 and 3 become system
     * prompts, and -1 ends the flow.
     */
    public static class OptInDialogFragment extends DialogFragment {

        /**
         * Picks the following step: 2 or 1 while the push step is pending, otherwise 3 while the
         * location step is pending, otherwise -1.
         */
        private int resolveRequestCode() {
            // When the notification runtime permission is needed, the system prompt (2) takes the
            // place of the in-app push dialog (1).
            if (isPushStepPending()) {
                return SdkUtils.needsPostNotificationPermission(hostActivity) ? 2 : 1;
            }
            return isLocationStepPending() ? 3 : -1;
        }

        public void showOptIn(int requestCode) {
            PLog.i("[OPTIN] showOptInDialog(): requestCode=" + requestCode);

            // Nothing is pending: signal the end of opt-in and start the managers without showing
            // anything.
            if (requestCode == -1) {
                CallbackDispatcher.dispatchOptInEnded(hostActivity);
                ManagerInitializer.initialize(hostActivity);
                return;
            }

            // Codes 2 and 3 go straight to system prompts, so no dialog fragment is attached for
            // them.
            if (SdkUtils.needsPostNotificationPermission(hostActivity) && requestCode == 2) {
                requestPostNotificationPermission();
                return;
            }

            // As a step code, 3 means location; the location permission itself is then requested
            // with request code 1.
            if (requestCode == 3) {
                requestLocationOptIn();
                return;
            }

            // The code travels in the arguments so that onCreateDialog can pick the dialog, also
            // after the fragment is recreated.
            setArguments(createArguments(requestCode));
            // An absent key reads false, so by default the dialog cannot be cancelled.
            setCancelable(MetaDataSettings.getFlag(hostActivity, "POPINFO_OPTIN_CANCELABLE"));
            // The shared tag lets showIfNeeded find a dialog already on screen and lets optInNext
            // and endTransaction remove it.
            show(hostActivity.getFragmentManager(), "popinfo_optin_dialog");
        }

        private boolean shouldStartAtAgreement() {
            // Agreement comes first only when the manifest turns the skip flag off (it defaults to
            // true), some location source is in use and the location agreement is not yet
            // recorded.
            return !MetaDataSettings.skipsInitAgreement(hostActivity)
                    && MetaDataSettings.usesLocation(hostActivity)
                    && !SdkPreferences.isFlagSet(hostActivity, "popinfo_agreement_location");
        }

        private boolean isLocationStepPending() {
            return SdkPreferences.isLocationStepPending(hostActivity);
        }

        private boolean isPushStepPending() {
            return SdkPreferences.isPushStepPending(hostActivity);
        }

        private void requestLocationOptIn() {
            startLocationPermissionRequest();
        }

        private Bundle createArguments(int requestCode) {
            Bundle outState = new Bundle();
            outState.putInt("request_code", requestCode);
            return outState;
        }

        protected Dialog createAgreementDialog() {
            // The started callback is dispatched when the agreement dialog is built.
            CallbackDispatcher.dispatchOptInStarted(hostActivity);

            // The wording follows the stored analytics preference, not the manifest's analytics
            // flag.
            String agreementKey = SdkPreferences.isAnalyticsEnabled(hostActivity)
                    ? "popinfo_init_agreement_message_analytics"
                    : "popinfo_init_agreement_message";

            return new AlertDialog.Builder(hostActivity)
                    .setTitle(SdkUtils.getResourceId(hostActivity, "popinfo_information", "string"))
                    .setMessage(SdkUtils.getResourceId(hostActivity, agreementKey, "string"))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Records that the information was shown, then moves on to whichever
                            // step resolveRequestCode finds pending.
                            SdkPreferences.setFlag(hostActivity, "popinfo_optin_information", true);
                            PermissionOptInFragment.optInNext(resolveRequestCode());
                        }
                    })
                    .create();
        }

        protected Dialog createBackgroundLocationDialog() {
            // The layout and button ids are looked up by name in the host app's resources, so the
            // app must ship this layout with a popinfo_background_location_positive view.
            int dialogLayoutId = SdkUtils.getResourceId(hostActivity, "popinfo_background_location_dialog", "layout");
            LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(dialogLayoutId, null);

            int positiveButtonId = SdkUtils.getResourceId(hostActivity, "popinfo_background_location_positive", "id");
            dialogView.findViewById(positiveButtonId).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Dismissed before prompting; the result arrives with request code 2 and goes
                    // straight to completeOptIn.
                    getDialog().dismiss();
                    PermissionOptInFragment.requestBackgroundLocationPermission();
                }
            });

            // The negative button is optional in the layout
            int negativeButtonId = SdkUtils.getResourceId(hostActivity, "popinfo_background_location_negative", "id");
            // A layout without the button, or a 0 id (no such resource), finds no view.
            View negativeButton = dialogView.findViewById(negativeButtonId);
            if (negativeButton != null) {
                negativeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getDialog().dismiss();
                        // Declining still completes the location opt-in: the flags are recorded
                        // and the managers start.
                        PermissionOptInFragment.finishLocationOptIn();
                    }
                });
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            builder.setView(dialogView);
            return builder.create();
        }

        private Dialog createPushDialog() {
            // The popup wording is used only when the stored popup preference is set and the
            // manifest allows popups; if either is missing, the no-popup wording applies.
            String baseKey = SdkPreferences.isFlagSet(hostActivity, "popinfo_popup_enabled")
                    ? "popinfo_init_push_message"
                    : "popinfo_init_push_message_no_popup";
            if (!MetaDataSettings.usesPopup(hostActivity)) {
                baseKey = "popinfo_init_push_message_no_popup";
            }

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // One listener serves both buttons. Only the positive button turns push on,
                    // but either answer records the push agreement and opt-in flags before the
                    // flow moves on.
                    SdkPreferences.setPushEnabled(hostActivity, which == DialogInterface.BUTTON_POSITIVE);
                    SdkPreferences.setFlag(hostActivity, "popinfo_agreement_push", true);
                    SdkPreferences.setFlag(hostActivity, "popinfo_optin_push", true);
                    PermissionOptInFragment.optInNext(resolveRequestCode());
                }
            };

            return new AlertDialog.Builder(hostActivity)
                    .setTitle(SdkUtils.getResourceId(hostActivity, "popinfo_init_push_title", "string"))
                    .setMessage(SdkUtils.getFormattedString(hostActivity, baseKey, new Object[]{SdkUtils.getAppName(hostActivity)}))
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(SdkUtils.getStringResource(hostActivity, "popinfo_init_dont_allow"), listener)
                    .create();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            PLog.i("[OPTIN] onAttach():DialogFragment");
        }

        @Override
        public void onDetach() {
            super.onDetach();
            PLog.i("[OPTIN] onDetach():DialogFragment");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            PLog.i("[OPTIN] onCreateDialog():DialogFragment");

            // 0: agreement, 1: push, 4: background location
            int requestCode = getArguments().getInt("request_code");
            if (requestCode == 0) {
                return createAgreementDialog();
            }
            if (requestCode == 1) {
                return createPushDialog();
            }
            // Any other code produces no dialog.
            return requestCode != 4 ? null : createBackgroundLocationDialog();
        }

        public void showIfNeeded() {
            // Returning here stops a second dialog from being shown on top of one already added
            // under the tag.
            if (hostActivity.getFragmentManager().findFragmentByTag("popinfo_optin_dialog") != null) {
                return;
            }

            int requestCode = resolveRequestCode();
            // Agreement overrides the pending-step code. For example, with push pending (1) and
            // agreement required, the flow starts at 0 and reaches 1 after OK.
            if (shouldStartAtAgreement()) {
                requestCode = 0;
            }
            showOptIn(requestCode);
        }
    }

    /**
     * True while a system permission prompt is open; it is saved across recreation so that
     * onCreate does not restart the flow underneath the prompt.
     */
    private static boolean requestShowing = false;
    /**
     * Set in onAttach and used by every dialog, preference call and fragment lookup, so no step
     * may run before this fragment is attached.
     */
    private static Activity hostActivity;

    static void finishLocationOptIn() {
        completeOptIn();
    }

    public static void requestPostNotificationPermission() {
        // Request code 3 is the one onRequestPermissionsResult treats as the notification result.
        requestShowing = true;
        hostActivity.getFragmentManager().findFragmentByTag("DialogV23Fragment")
                .requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 3);
    }

    private static void optInNext(int requestCode) {
        PLog.i("[OPTIN] optInNext: " + requestCode);
        // The finished dialog is removed first, then a fresh instance handles the next code.
        removeFragmentByTag("popinfo_optin_dialog");
        new OptInDialogFragment().showOptIn(requestCode);
    }

    private static void requestLocationPermission() {
        PLog.i("[OPTIN] requestPermissionLocation");
        requestShowing = true;
        List<String> permissions = new ArrayList<>();
        // Fine and coarse location are asked for only while the location agreement is unrecorded,
        // so a later pass may ask only for background or Bluetooth access.
        if (!SdkPreferences.isFlagSet(hostActivity, "popinfo_agreement_location")) {
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
            if (SdkUtils.supportsCoarseLocation()) {
                permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // On Q, background access can be asked for together with foreground access; on R and later
        // that holds only for apps targeting below R. For example, SDK 30 with target 29 adds it,
        // while SDK 30 with target 30 leaves it to the later background step.
        if (sdkInt == Build.VERSION_CODES.Q || (sdkInt >= Build.VERSION_CODES.R && SdkUtils.getTargetSdkVersion(hostActivity) < Build.VERSION_CODES.R)) {
            permissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        // BLUETOOTH_SCAN joins the same prompt on devices reporting Bluetooth.
        if (SdkUtils.hasBluetooth(hostActivity)) {
            permissions.add("android.permission.BLUETOOTH_SCAN");
        }
        String[] permissionArray = permissions.toArray(new String[permissions.size()]);
        // Request code 1 marks a foreground location result.
        hostActivity.getFragmentManager().findFragmentByTag("DialogV23Fragment")
                .requestPermissions(permissionArray, 1);
    }

    static void startLocationPermissionRequest() {
        requestLocationPermission();
    }

    private static void completeOptIn() {
        // The flags are recorded whatever the user answered, so a denial also counts as a
        // completed opt-in.
        SdkPreferences.setFlag(hostActivity, "popinfo_agreement_location", true);
        SdkPreferences.setFlag(hostActivity, "popinfo_optin_location", true);
        if (SdkUtils.hasBluetooth(hostActivity)) {
            SdkPreferences.setFlag(hostActivity, "popinfo_agreement_bluetooth", true);
            SdkPreferences.setFlag(hostActivity, "popinfo_optin_bluetooth", true);
        }
        // The trigger list refresh runs before the end callback and the manager start.
        if (SdkPreferences.isTriggerListEnabled(hostActivity)) {
            DeviceDataManager.updateTriggerList(hostActivity);
        }
        CallbackDispatcher.dispatchOptInEnded(hostActivity);
        ManagerInitializer.initialize(hostActivity);
    }

    private static void completePushOptIn() {
        SdkPreferences.setFlag(hostActivity, "popinfo_agreement_push", true);
        SdkPreferences.setFlag(hostActivity, "popinfo_optin_push", true);
        // After the notification prompt, go on to location when it is pending; otherwise end with
        // -1.
        if (SdkPreferences.isLocationStepPending(hostActivity)) {
            optInNext(3);
        } else {
            new OptInDialogFragment().showOptIn(-1);
        }
    }

    private static void requestBackgroundLocationPermission() {
        PLog.i("[OPTIN] requestPermissionBackgroundLocation");
        requestShowing = true;
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        String[] permissionArray = permissions.toArray(new String[permissions.size()]);
        // Request code 2 marks the background result, which goes straight to completeOptIn.
        hostActivity.getFragmentManager().findFragmentByTag("DialogV23Fragment")
                .requestPermissions(permissionArray, 2);
    }

    private static void detachFragmentByTag(String tag) {
        Activity activity = hostActivity;
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                // Both helpers do nothing when no activity is set or no fragment holds the tag.
                fragmentManager.beginTransaction().detach(fragment).commit();
            }
        }
    }

    private static void removeFragmentByTag(String tag) {
        Activity activity = hostActivity;
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
    }

    private void clearRequestShowing() {
        requestShowing = false;
    }

    public void addToActivity(Activity activity) {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            // Keeps one headless fragment per activity; a call made while one is already found
            // adds nothing.
            if (fragmentManager.findFragmentByTag("DialogV23Fragment") == null) {
                fragmentManager.beginTransaction().add(this, "DialogV23Fragment").commit();
            }
        }
    }

    public void endTransaction() {
        PLog.i("[OPTIN] endTransaction()");
        // Each fragment is detached and then removed; a missing activity or tag skips that step
        // without error.
        detachFragmentByTag("popinfo_optin_dialog");
        detachFragmentByTag("DialogV23Fragment");
        removeFragmentByTag("popinfo_optin_dialog");
        removeFragmentByTag("DialogV23Fragment");
    }

    public void showOptInDialog() {
        new OptInDialogFragment().showIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PLog.i("[OPTIN] onAttach(Context context)");
        // Cleared on every attach; onCreate, which runs after this, restores the saved value when
        // the fragment is recreated.
        clearRequestShowing();
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PLog.i("[OPTIN] onCreate()");
        if (savedInstanceState != null) {
            setRequestShowing(savedInstanceState.getBoolean("request_showing"));
            PLog.d("[OPTIN] restore data: request_showing=" + requestShowing);
        }
        // When a system prompt from before recreation is still open, the flow is not restarted.
        if (!requestShowing) {
            showOptInDialog();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PLog.i("[OPTIN] onDetach()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PLog.i("[OPTIN] onRequestPermissionsResult()");

        // Code 3 is the notification prompt; an empty result array, as from an interrupted prompt,
        // counts as denied.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SdkPreferences.setPushEnabled(hostActivity, true);
            } else {
                SdkPreferences.setPushEnabled(hostActivity, false);
            }
            completePushOptIn();
            return;
        }

        boolean locationAppPermission = false;
        // Results are paired with permission names by index, and the length guard stops early when
        // fewer results than names arrive.
        if (requestCode == 1) {
            int index = 0;
            for (String permission : permissions) {
                if (index >= grantResults.length) {
                    break;
                }
                if (permission.equals("android.permission.ACCESS_FINE_LOCATION")
                        || permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        // The location preference is turned on only while the location agreement
                        // is still unrecorded.
                        if (!SdkPreferences.isFlagSet(hostActivity, "popinfo_agreement_location")) {
                            SdkPreferences.setLocationEnabled(hostActivity, true);
                        }
                        locationAppPermission = true;
                    }
                    // Checked after each fine or coarse entry. Once one has been granted,
                    // background access is still needed, the manifest does not skip it and
                    // location services are on, the background dialog (4) is shown and completion
                    // waits for its answer.
                    if (locationAppPermission
                            && SdkUtils.needsBackgroundLocationRequest(hostActivity)
                            && !MetaDataSettings.skipsBackgroundLocationInit(hostActivity)
                            && SdkUtils.isLocationServiceEnabled(hostActivity)) {
                        optInNext(4);
                        // Cleared because the next step is an in-app dialog, not a system prompt.
                        requestShowing = false;
                        return;
                    }
                }
                index++;
            }
        }

        PLog.d("[OPTIN] location app permission: " + requestCode + "," + locationAppPermission);
        // Code 2, any other code, and a foreground result with no background follow-up all
        // complete the opt-in, whatever was granted.
        completeOptIn();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PLog.i("[OPTIN] onSaveInstanceState()");
        PLog.d("[OPTIN] save data: request_showing=" + requestShowing);
        // Persisted so that the recreated fragment's onCreate can tell that a prompt was open.
        outState.putBoolean("request_showing", requestShowing);
    }

    private void setRequestShowing(boolean showing) {
        requestShowing = showing;
    }

    private void setActivity(Activity activity) {
        hostActivity = activity;
    }
}
