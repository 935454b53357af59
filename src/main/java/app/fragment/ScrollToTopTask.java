/*
 * Runs after a coupon has been handed to the user. It shows the list if the empty state was up,
 * scrolls to the top where the new coupon sits, and may open its detail.
 */
package app.fragment;

import android.view.View;

class ScrollToTopTask implements Runnable {

	final CouponFetchCallback callback;

	ScrollToTopTask(CouponFetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.fragment.binding.couponList.getVisibility() != View.VISIBLE) {
			callback.fragment.binding.couponList.setVisibility(View.VISIBLE);
			callback.fragment.binding.textNoCoupons.setVisibility(View.GONE);
			callback.fragment.binding.registerFavoriteStore.setVisibility(View.GONE);
		}
		callback.fragment.layoutManager.scrollToPosition(0);
		//配信後に詳細画面を開く
		if (callback.openAfter) {
			CouponTabFragment couponTabFragment
					= (CouponTabFragment)callback.fragment.getParentFragment();
			// Opens the detail with the link's uuid rather than a full coupon id.
			couponTabFragment.showCouponDetail(callback.uuid);
		}
	}
}
