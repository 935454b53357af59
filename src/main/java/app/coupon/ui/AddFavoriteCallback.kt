/*
 * Handles the result of a coupon add-favorite call for one row of the coupon list. On success it
 * updates both the coupon model and the row's favorite icon so they stay in agreement; on failure
 * it asks CouponListFragment to show an error message.
 */
package app.coupon.ui

import android.view.View
import api.ApiCallback
import jp.co.zendazo.bookoffapp.R
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException
import model.AddFavoriteResponse
import model.Coupon

internal
/**
 * The coupon is marked favorite only on an "OK" result; any other result or an error shows a
 * message and leaves the icon unchanged.
 */
class AddFavoriteCallback(private val coupon: Coupon, private val favoriteIcon: View, private val fragment: CouponListFragment) : ApiCallback<AddFavoriteResponse> {

    /**
     * requireContext needs the fragment still attached when the result arrives; the message is the
     * generic failure string.
     */
    override fun onError(e: FanshipCouponErrorException) {
        fragment.showErrorMessage(fragment.requireContext().getString(R.string.fanship_coupon_failed_to_store))
    }

    override fun onSuccess(response: AddFavoriteResponse) {
        // Model flag and icon selection change together, so a later rebind of the row shows the
        // same state.
        if ("OK" == response.status) {
            coupon.isFavorite = true
            favoriteIcon.setSelected(true)
        } else {
            // When the response carries no error object the fragment receives null as the message.
            fragment.showErrorMessage(response.error?.userMessage)
        }
    }
}
