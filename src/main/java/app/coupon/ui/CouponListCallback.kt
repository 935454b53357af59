/*
 * Applies the answer to one coupon-list request to CouponListFragment's list and paging fields. An
 * answer counts only while this callback is still the fragment's listCallback. A fresh load
 * replaces the list and resets paging. A more-data load appends and sets page to the requested
 * page, or marks the end when nothing displayable came back. List and flags change on the calling
 * thread, while view updates are posted with runOnUiThread.
 */
package app.coupon.ui

import api.ApiCallback
import jp.co.zendazo.bookoffapp.R
import jp.co.zendazo.bookoffapp.util.CouponUtil
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException
import kotlin.jvm.internal.Ref
import model.CouponListResponse

internal class CouponListCallback(
    private val isMoreData: Boolean,
    private val fragment: CouponListFragment,
    private val targetPageRef: Ref.IntRef,
) : ApiCallback<CouponListResponse> {

    override fun onError(e: FanshipCouponErrorException) {
        // A newer request has replaced this callback, so this failure is dropped and loading stays
        // as the newer request set it.
        if (fragment.listCallback !== this) return
        if (!isMoreData) {
            fragment.resetPagingState()
            fragment.coupons.clear()
            fragment.activity?.runOnUiThread {
                fragment.refreshList()
                fragment.showErrorMessage(
                    fragment.requireContext().getString(R.string.fanship_coupon_failed_to_load)
                )
            }
        }
        fragment.loading = false
    }

    override fun onSuccess(response: CouponListResponse) {
        if (fragment.listCallback !== this) return
        var received = response.coupons
        // 604800000 ミリ秒 = 7日
        received.removeAll {
            !CouponUtil.isDisplayable(it, 604800000)
        }

        if (!isMoreData) {
            fragment.coupons = received

            fragment.activity?.runOnUiThread {
                fragment.refreshList()
                if (response.status.equals("NG")) {
                    fragment.showErrorMessage(response.error?.userMessage)
                }
            }
            fragment.resetPagingState()
        } else {
            if (!received.isEmpty()) {
                // Taken before addAll so the inserted range is right: with 20 coupons shown and 10
                // received, positions 20 to 29 are announced.
                val startPos = fragment.coupons.size
                fragment.coupons.addAll(received)

                fragment.activity?.runOnUiThread {
                    fragment.couponAdapter?.notifyItemRangeInserted(startPos, received.size)
                }
            } else {
                // An empty filtered page stops further more-data fetches until a fresh load resets
                // paging.
                fragment.endReached = true
            }
            fragment.page = targetPageRef.element
        }

        fragment.loading = false
    }
}
