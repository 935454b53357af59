package app.coupon.ui

import app.coupon.api.ApiCallback
import app.coupon.model.CouponListResponse
import app.coupon.util.CouponUtils
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException
import kotlin.jvm.internal.Ref

/**
 * targetPageRef holds the page this request asked for.
 */
internal class CouponListCallback(
    private val isMoreData: Boolean,
    private val fragment: CouponListFragment,
    private val targetPageRef: Ref.IntRef,
) : ApiCallback<CouponListResponse> {

    override fun onError(e: FanshipCouponErrorException) {
        // A failed append leaves the list and page unchanged, so the next bottom scroll tries it
        // again; only a fresh load clears the list.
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
        var couponalt = response.couponList
        // 604800000 ミリ秒 = 7日
        couponalt.removeAll {
            // The response list is filtered in place and then used as the list itself.
            !CouponUtils.isDisplayable(it, 604800000)
        }

        if (!isMoreData) {
            fragment.coupons = couponalt

            fragment.activity?.runOnUiThread {
                fragment.refreshList()
                // An "NG" result still shows whatever coupons came back, then the message.
                if (response.result.equals("NG")) {
                    fragment.showErrorMessage(response.error?.message)
                }
            }
            fragment.resetPagingState()
        } else {
            if (!couponalt.isEmpty()) {
                val startPos = fragment.coupons.size
                fragment.coupons.addAll(couponalt)

                fragment.activity?.runOnUiThread {
                    fragment.couponAdapter?.m(startPos, couponalt.size)
                }
            } else {
                // A page left empty by the filter also ends paging.
                fragment.endReached = true
            }
            fragment.page = targetPageRef.element
        }

        fragment.loading = false
    }
}
