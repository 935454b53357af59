/*
 * Gets one location fix for a FragmentActivity and hands it to a LocationCallback, or hands it
 * null when no fix can be had. startLocating checks that location is on and that fine-location
 * permission is held, asking for the permission through PermissionRequest and re-entering
 * startLocating once it is granted. It then picks a path by the enabled providers: a fused request
 * after a settings check, or platform GPS updates. The first fix, or a null after the 15-second
 * timeout, ends the run through finishLocating or TimeoutHandler, and both of these stop updates
 * and clear resultCallback. Permission dialogs are posted through small runnables and shown with
 * the activity's fragment manager.
 */
package jp.co.zendazo.bookoffapp.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dialog.BaseDialog;
import dialog.MessageDialog;
import app.fragment.DialogCallback;
import jp.co.zendazo.bookoffapp.R;
import permission.Permission;
import permission.PermissionCallback;
import permission.PermissionRequest;
import permission.PermissionResult;
import permission.PermissionUtil;

/**
 * 位置情報を取得し、結果をコールバックへ通知する。
 */
public class LocationChecker {

	FragmentActivity    activity;
    /**
     * When set, DeniedDialogRunnable shows this dialog instead of building its own denied message.
     */
    MessageDialog       rationaleDialog;
    /**
     * Gates the rationale dialog in onRationale; it stays true unless the five-argument
     * constructor passes false.
     */
    boolean             rationaleEnabled = true;
    /**
     * Built in the field initializer, so it holds this checker from construction on and is reused
     * by every permission request.
     */
    PermissionCallback  permissionCallback = new LocationPermissionCallback(this);

    FragmentManager     fragmentManager;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the
     * constructing thread, which must have one.
     */
    private TimeoutHandler        timeoutHandler;
    private LocationManager       locationManager;
    private SettingsClient        settingsClient;
    private LocationRequest       locationRequest;
    private LocationSettingsRequest settingsRequest;
    private LoadingCallback       loadingListener;
    private LocationListener      platformListener;
    private FusedLocationProviderClient fusedClient;

    /**
     * Set only while fused updates are requested; stopUpdates unregisters it and sets it back to
     * null.
     */
    private LocationCallback      fusedCallback;
    /**
     * Only the constructors set it, so once stopUpdates has cleared it, later runs of the same
     * instance deliver nothing to the caller.
     */
    LocationCallback      resultCallback;


    /**
     * Both constructors set up the same clients and timeout handler; this one keeps rationale
     * enabled and supplies no replacement denied dialog.
     */
    public LocationChecker(FragmentActivity activity,
    					   LocationCallback resultCallback,
                           LoadingCallback loadingListener){
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.loadingListener = loadingListener;
    	this.resultCallback  = resultCallback;
    	fusedClient          = LocationServices.getFusedLocationProviderClient(activity);
    	settingsClient       = LocationServices.getSettingsClient(activity);
        timeoutHandler       = new TimeoutHandler();
    }

    public LocationChecker(FragmentActivity activity,
                           LocationCallback resultCallback,
                           LoadingCallback loadingListener,
                           MessageDialog rationaleDialog,
                           boolean rationaleEnabled) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.loadingListener = loadingListener;
        this.resultCallback = resultCallback;
        fusedClient = LocationServices.getFusedLocationProviderClient(activity);
        settingsClient = LocationServices.getSettingsClient(activity);
        timeoutHandler = new TimeoutHandler();

        this.rationaleDialog = rationaleDialog;
        this.rationaleEnabled = rationaleEnabled;
    }

	/**
	 * Must run after createLocationRequest, because it wraps the current locationRequest;
	 * checkLocationSettings then reads settingsRequest.
	 */
	private void buildSettingsRequest() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    	builder.addLocationRequest(locationRequest);
    	settingsRequest = builder.build();
    }

    private void createFusedCallback() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		// A new callback object is made for each run and kept in fusedCallback, which is the
		// reference removeLocationUpdates needs to unregister it.
		fusedCallback = new LocationCallback(){
    		@Override
    		public void onLocationResult(LocationResult locationResult) {
    			super.onLocationResult(locationResult);
                Logger.logDebug("LocationChecker",
                                    this.getClass().getSimpleName()
                                            + "#"
                                            + new Throwable().getStackTrace()[0].getMethodName()
                );

    			// A non-null result is forwarded whole, then finishLocating cancels the timeout,
    			// removes updates and clears resultCallback, so any later batch reaches nobody.
    			if (locationResult != null) {
    				locationResult.getLastLocation();
    				if (resultCallback != null) {
    					resultCallback.onLocationResult(locationResult);
    				}
    				finishLocating();
    			}
    		}
    	};
    }

    private void createPlatformListener() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		// Listener for the GPS-only path; only onLocationChanged acts, and the provider and status
		// callbacks are empty.
		platformListener = new LocationListener(){
			@Override
			public void onLocationChanged(Location loc) {
                Logger.logDebug("LocationChecker",
                                this.getClass().getSimpleName()
                                        + "#"
                                        + new Throwable().getStackTrace()[0].getMethodName()
                );

				if (loc != null) {
					List<Location> list = new ArrayList<>();
					list.add(loc);
					// Wrapping the single Location in a LocationResult gives the caller the same
					// result type as the fused path.
					LocationResult result = LocationResult.create(list);
					if (resultCallback != null) {
						resultCallback.onLocationResult(result);
					}
					finishLocating();
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
			@Override
			public void onProviderEnabled (String provider) {
			}
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};
    }

    /**
     * @param priority LocationRequest#PRIORITY_*
     */
    private void createLocationRequest(int priority) {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		// Asks for updates every 500 ms and no faster than every 250 ms with the given priority,
		// for example PRIORITY_HIGH_ACCURACY when both providers are on.
		locationRequest = LocationRequest.create()
				.setInterval(500)
				.setFastestInterval(250)
				.setPriority(priority);
    }

    private void checkLocationSettings() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        // Listeners registered with the activity are removed when the activity stops, so a check
        // that finishes after that calls neither branch.
        task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
        	@Override
        	public void onSuccess(LocationSettingsResponse locSettingsRes) {
                Logger.logDebug("LocationChecker",
                                this.getClass().getSimpleName()
                                        + "#"
                                        + new Throwable().getStackTrace()[0].getMethodName()
                );

        		createFusedCallback();
        		// Looper.myLooper() is the looper of the thread running this listener, so fused
        		// results arrive on that thread; the timeout starts only once updates are
        		// requested.
        		fusedClient.requestLocationUpdates(locationRequest, fusedCallback,  Looper.myLooper());
        		startTimeout();
        	}
        });
        task.addOnFailureListener(activity, new OnFailureListener(){
        	@Override
        	public void onFailure(@NonNull Exception e) {
                Logger.logDebug("LocationChecker",
                                this.getClass().getSimpleName()
                                        + "#"
                                        + new Throwable().getStackTrace()[0].getMethodName()
                );

                Logger.logDebug("LocationChecker", e.toString());
        	    // Clears any timeout message still pending and reports null; no updates were
        	    // requested on this path, so there is nothing to remove.
        	    timeoutHandler.removeMessages(1);
        	    if (resultCallback != null) {
        	    	resultCallback.onLocationResult(null);
        	    }
        	}
        });
	}

    private void notifyLoadingFinished() {
        if (loadingListener != null) {
            loadingListener.onLoadingEnd();
        }
    }

	/**
	 * Tells the loading listener that work has started and posts message 1 for 15000 ms later;
	 * finishLocating removes it when a fix comes first, and otherwise TimeoutHandler reports null.
	 */
	private void startTimeout() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		if (loadingListener != null) {
			loadingListener.onLoadingStart();
		}
		timeoutHandler.sendEmptyMessageDelayed(1, 15000);
	}

    //HIGH_ACCURACY…最も正確な値で取得する
	private void requestHighAccuracy() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		// Used when both the network and GPS providers are on; the three steps must run in this
		// order because each reads the field the one before it set.
		createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY);
		buildSettingsRequest();
		checkLocationSettings();
    }

    //BALANCED_POWER…省電力と正確性のバランスの取れた値
	private void requestBalancedAccuracy() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		// Used when only the network provider is on, with the same three steps as the
		// high-accuracy path.
		createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		buildSettingsRequest();
		checkLocationSettings();
    }

	/**
	 * Used when only GPS is on: it goes straight to LocationManager without a settings check,
	 * asking for updates at least 500 ms apart with no minimum distance; startLocating has already
	 * confirmed the permission.
	 */
	private void requestGpsUpdates() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		createPlatformListener();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0,
		                                       platformListener);
		startTimeout();
    }

	/**
	 * Each branch checks for null and then clears its field, so a repeated call does nothing more.
	 */
	private void stopUpdates() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

		if (fusedCallback != null) {
			fusedClient.removeLocationUpdates(fusedCallback);
			fusedCallback = null;
		}
		if (resultCallback != null) {
			resultCallback = null;
		}
		if (locationManager != null && platformListener != null) {
			locationManager.removeUpdates(platformListener);
			platformListener = null;
		}
	}

    /**
     * Callers can use it to cancel a run; removing the timeout message before stopping keeps
     * TimeoutHandler from reporting null afterwards.
     */
    public void finishLocating() {
        Logger.logDebug("LocationChecker",
                        this.getClass().getSimpleName()
                                + "#"
                                + new Throwable().getStackTrace()[0].getMethodName()
        );

        timeoutHandler.removeMessages(1);
        stopUpdates();
    }

    public void startLocating() {
        Logger.logDebug("LocationChecker",
                    this.getClass().getSimpleName()
                            + "#"
                            + new Throwable().getStackTrace()[0].getMethodName()
        );

    	// Location switched off in system settings ends the run with onLoadingEnd and no result
    	// callback.
    	locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    	if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            // 位置情報がオフ
            notifyLoadingFinished();
    		return;
    	}

        // Without fine-location permission it only starts the request;
        // LocationPermissionCallback.onResult calls startLocating again once the permission is
        // granted.
        if (!PermissionUtil.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionRequest req = new PermissionRequest();
            req.request(activity, permissionCallback, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        else {
            boolean networkEnabled = false;
            boolean gpsEnabled = false;

            // A provider counts only if the device has it and it is enabled.
            LocationProvider provider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);
            if ((provider != null) && (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                 networkEnabled = true;
            }
            provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
            if ((provider != null) && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                 gpsEnabled = true;
            }

            // 利用できるプロバイダに応じて取得方法を切り替える
            if (networkEnabled && gpsEnabled) {
               // Example: with the network provider on and GPS off, the first test fails and
               // requestBalancedAccuracy runs; with neither on, only onLoadingEnd is sent and
               // resultCallback is not called.
               requestHighAccuracy();
            }
            else if (networkEnabled) {
               requestBalancedAccuracy();
            }
            else if (gpsEnabled) {
               requestGpsUpdates();
            }
            else {
               notifyLoadingFinished();
            }
        }
    }

    /**
     * Handles timeout message 1: it reports null once, clears the callback so a late fix cannot
     * report again, and stops updates.
     */
    class TimeoutHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (resultCallback != null) {
                	resultCallback.onLocationResult(null);
                	resultCallback = null;
                }
                stopUpdates();
            }
    	}
    }

    /**
     * Shows the non-cancelable location rationale message; its button resumes the held permission
     * request with the stored permissions through RationaleDialogListener.
     */
    class RationaleDialogRunnable implements Runnable {
        final LocationPermissionCallback callback;
        final PermissionRequest request;
        final List permissions;

        RationaleDialogRunnable(LocationPermissionCallback callback, PermissionRequest request, List permissions) {

            this.callback = callback;
            this.request = request;
            this.permissions = permissions;
        }

        @Override
        public void run() {
            MessageDialog.Builder dialogBuilder = new MessageDialog.Builder();
            dialogBuilder.setPositiveButton(android.R.string.ok);
            dialogBuilder.setMessage(R.string.message_permission_require_location);
            dialogBuilder.setCancelable(false);

            MessageDialog dialog = dialogBuilder.build();
            dialog.setListener(new RationaleDialogListener(this));
            dialog.show(callback.locationChecker.fragmentManager, "permission_require_location_dialog");
        }
    }

    /**
     * Shows the denied notice, using the checker's rationaleDialog when one was supplied and
     * otherwise a freshly built non-cancelable message.
     */
    private class DeniedDialogRunnable implements Runnable {
        final LocationPermissionCallback callback;

        DeniedDialogRunnable(LocationPermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            BaseDialog dialog = null;
            if (callback.locationChecker.rationaleDialog != null) {
                dialog = callback.locationChecker.rationaleDialog;
            } else {
                MessageDialog.Builder dialogBuilder = new MessageDialog.Builder();
                dialogBuilder.setPositiveButton(android.R.string.ok);
                dialogBuilder.setMessage(R.string.message_permission_require_location_denied);
                dialogBuilder.setCancelable(false);

                dialog = dialogBuilder.build();
            }
            dialog.show(
                    callback.locationChecker.fragmentManager,
                    "permission_require_location_denied_dialog"
            );
        }
    }

    /**
     * Ties the rationale dialog's button to the paused PermissionRequest kept in the runnable.
     */
    private class RationaleDialogListener implements DialogCallback {
        final RationaleDialogRunnable runnable;

        RationaleDialogListener(RationaleDialogRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onClose(String tag, Bundle arguments) {

        }

        @Override
        public void onCanceled(String tag, Bundle arguments) {

        }

        @Override
        public void onButtonClick(String tag, Bundle arguments, int which, boolean checked) {
            // The request resumes only here. onClose and onCanceled do nothing.
            runnable.request.proceed(runnable.permissions);
        }
    }

    /**
     * Receives the permission flow started by startLocating; on cancel and on result it releases
     * the request from the activity, and it reports null unless the permission was granted.
     */
    class LocationPermissionCallback extends PermissionCallback {
        final LocationChecker locationChecker;

        LocationPermissionCallback(LocationChecker locationChecker) {

            this.locationChecker = locationChecker;
        }

        @Override
        public void onCanceled() {

            (new PermissionRequest()).release(locationChecker.activity);
            if (resultCallback != null) {
                resultCallback.onLocationResult(null);
            }

        }

        @Override
        public boolean onRationale(PermissionRequest request, List<Permission> permissions) {
            // ret is overwritten on each pass, so it ends as the negation of shouldShowRationale
            // for the last permission; this class only ever requests ACCESS_FINE_LOCATION.
            boolean ret = true;
            Iterator<Permission> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                ret = !PermissionUtil.shouldShowRationale(request, iterator.next().getName());
            }
            // When ret is true and rationale is enabled, the dialog is posted and false is
            // returned, leaving the request for the dialog's button to proceed; otherwise true is
            // returned.
            if ((ret) && (rationaleEnabled)) {
                new Handler().post(new RationaleDialogRunnable(this, request, permissions));
                return false;
            }
            return true;
        }

        @Override
        public void onResult(androidx.collection.ArrayMap<String, PermissionResult> permissionResults) {

            // Only the fine-location entry is read, since it is the one permission startLocating
            // asks for.
            PermissionResult r = permissionResults.get(Manifest.permission.ACCESS_FINE_LOCATION);
            if (r.isGranted()) {
                // A granted permission re-enters startLocating, which now passes the permission
                // check and picks a provider path.
                startLocating();
            }
            else {
                if (r.isDenied()) {
                    // The denied dialog is posted only when isDenied is true, while a null result
                    // is reported for any outcome that is not granted.
                    new Handler().post(new DeniedDialogRunnable(this));
                }
                if (resultCallback != null) {
                    resultCallback.onLocationResult(null);
                }
            }
            (new PermissionRequest()).release(locationChecker.activity);

        }
    }

    /**
     * onLoadingStart is sent when updates are requested; onLoadingEnd is sent when startLocating
     * stops early because location is off or no provider is enabled.
     */
    public interface LoadingCallback {
        void onLoadingEnd();
        void onLoadingStart();
    }
}
