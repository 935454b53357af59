/*
 * Handles the end of a location check by showing a notice that device location is turned off. It
 * still runs the waiting action afterwards, so the caller's reload is not lost.
 */
package app.fragment;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.LocationChecker;

class LocationDeviceOffCallback implements LocationChecker.LoadingCallback {

	final LocationPermissionTask task;
	LocationDeviceOffCallback(LocationPermissionTask task) {
		this.task = task;
	}

	@Override
	public void onLoadingStart() {
	}

	@Override
	public void onLoadingEnd() {
		//フラグメントが存在しない場合は実行しない
		if (task.fragment.isDetached() || task.fragment.getBaseActivity() == null) {
			return;
		}
		PermissionDialog.Builder builder = new PermissionDialog.Builder();
		builder.setButtonText(R.string.button_close);
		builder.setMessage(R.string.message_permission_require_location_device_turn_off);
		PermissionDialog dialog = builder.build();
		dialog.setListener(new CloseDialogListener(this));
		dialog.show(task.fragment.getChildFragmentManager(), "location_device_turn_off_dialog");
		// Posted after the dialog is shown, so the list reloads behind it.
		task.fragment.handler.post(task.runnable);
	}
}
