/*
 * Receives location results for the coupon list. A result is stored on the fragment as its
 * location, and then the task's runnable is posted to run the reload.
 */
package app.fragment;

import android.view.View;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import jp.co.zendazo.bookoffapp.util.Logger;

class LocationUpdateCallback extends LocationCallback {

	final LocationPermissionTask task;

	LocationUpdateCallback(LocationPermissionTask task) {
		this.task = task;
	}

	@Override
	public void onLocationResult(LocationResult result) {
		super.onLocationResult(result);

		//フラグメントが存在しない場合は実行しない
		if (task.fragment.isDetached() || task.fragment.getBaseActivity() == null) {
			return;
		}
		//location更新成功
		if (result != null) {
			task.fragment.location = new LatLng(result.getLastLocation().getLatitude()
					, result.getLastLocation().getLongitude());
			Logger.logDebug("couponapp",
					this.getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
							+ " | latitude = " + task.fragment.location.latitude
							+ " / " + "logitude = " + task.fragment.location.longitude);
		} else {
			// Without a result, location keeps its old value; if it was never set it stays null,
			// and the posted runnable then turns nearest sorting off.
			task.fragment.binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
		}
		// The runnable is posted whether or not a result arrived.
		task.fragment.handler.post(task.runnable);
	}
}
