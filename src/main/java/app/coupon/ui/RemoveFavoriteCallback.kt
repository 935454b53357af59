/*
 * Handles the result of a coupon remove-favorite call for one list row. On an "OK" status the
 * coupon model and the row's favorite icon are cleared together; otherwise CouponListFragment
 * shows either the response's user message or the generic failure string.
 */
package app.coupon.ui

import android.view.View
import api.ApiCallback
import jp.co.zendazo.bookoffapp.R
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException
import model.Coupon
import model.RemoveFavoriteResponse

/**
 * The favorite flag is cleared only on an "OK" result; any other result or an error shows a
 * message and leaves the icon unchanged.
 */
class RemoveFavoriteCallback(private val coupon: Coupon, private val favoriteIcon: View, private val fragment: CouponListFragment) : ApiCallback<RemoveFavoriteResponse> {

    /**
     * Uses the same generic failure string as adding a favorite; the fragment must still be
     * attached for requireContext.
     */
    override fun onError(e: FanshipCouponErrorException) {
        fragment.showErrorMessage(fragment.requireContext().getString(R.string.fanship_coupon_failed_to_store))
    }

    override fun onSuccess(response: RemoveFavoriteResponse) {
        // Keeping the model and the icon in step means a recycled row rebinds to the same
        // unselected state.
        if ("OK" == response.status) {
            coupon.isFavorite = false
            favoriteIcon.setSelected(false)
        } else {
            // A missing error object passes null to showErrorMessage.
            fragment.showErrorMessage(response.error?.userMessage)
        }
    }
}
