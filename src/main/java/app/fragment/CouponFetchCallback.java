/*
 * Handles the reply to a request that hands one coupon to the user. On success the coupon is put
 * at the top of the list and a scroll task follows; otherwise an error dialog is shown.
 */
package app.fragment;

import api.ApiCallback;
import jp.co.zendazo.bookoffapp.R;
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;
import model.DistributeCouponResponse;

class CouponFetchCallback implements ApiCallback<DistributeCouponResponse> {

	final CouponListFragment fragment;
	final boolean openAfter;
	final String uuid;

	CouponFetchCallback(CouponListFragment fragment, boolean openAfter, String uuid) {
		this.fragment = fragment;
		this.openAfter = openAfter;
		this.uuid = uuid;
	}

	@Override
	public void onError(FanshipCouponErrorException e) {
		fragment.showError(fragment.getContext().getString(R.string.message_error_server));
	}

	@Override
	public void onSuccess(DistributeCouponResponse response) {
		//配信結果を確認
		if (response.status.equals("OK")) {
			//該当位置へScroll
			fragment.adapter.addCouponToTop(response.coupon);
			// Posting to the recycler view makes the scroll run after the current main-thread
			// work, including the insert just made.
			fragment.binding.recyclerViewCoupon.post(new ScrollToTopTask(this));
		} else {
			fragment.showError(response.error.userMessage);
		}
	}
}
