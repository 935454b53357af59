/*
 * Records a coupon-close tap event when the device-location-off dialog is cancelled or its button
 * is pressed. A plain close records nothing. The activity needed for tracking is reached through
 * the callback's task and its fragment.
 */
package app.fragment;

import android.os.Bundle;

import jp.co.zendazo.bookoffapp.util.EventTrack;

class CloseDialogListener implements DialogCallback {

	final LocationDeviceOffCallback callback;

	CloseDialogListener(LocationDeviceOffCallback callback) {
		this.callback = callback;
	}

	private void closeDialogEventTrack() {
		EventTrack eventTrack = new EventTrack(callback.task.fragment.getBaseActivity());
		eventTrack.track(EventTrack.Event.tap_coupon_close);
	}

	@Override
	public void onClose(String tag, Bundle bundle) {
	}

	@Override
	public void onCanceled(String tag, Bundle bundle) {
		closeDialogEventTrack();
	}

	@Override
	public void onButtonClick(String tag, Bundle bundle, int which, boolean checked) {
		closeDialogEventTrack();
	}
}
