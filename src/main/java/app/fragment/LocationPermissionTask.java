/*
 * Starts a fresh location lookup for the coupon list. The update callback and the device-off
 * callback both get this task, so each can reach the fragment, the waiting runnable and the
 * dialog.
 */
package app.fragment;

import jp.co.zendazo.bookoffapp.util.LocationChecker;

class LocationPermissionTask implements Runnable {

	final CouponListFragment fragment;
	final Runnable runnable;
	final PermissionDialog dialog;

	LocationPermissionTask(CouponListFragment fragment, Runnable runnable, PermissionDialog dialog) {
		this.fragment = fragment;
		this.runnable = runnable;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Any earlier checker is stopped first, so only one keeps locating.
		if (fragment.locationHelper != null) {
			fragment.locationHelper.finishLocating();
		}
		fragment.locationHelper = new LocationChecker(fragment.getBaseActivity(),
				new LocationUpdateCallback(this),
				new LocationDeviceOffCallback(this), dialog, false);
		fragment.locationHelper.startLocating();
	}
}
