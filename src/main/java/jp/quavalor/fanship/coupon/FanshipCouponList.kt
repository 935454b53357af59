/*
 * Hosts a CouponListFragment in this screen's container and passes it the coupon id taken from the
 * launching intent. The id is then blanked on that intent, so it is handed to the fragment at most
 * once.
 */
package jp.quavalor.fanship.coupon

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.coupon.ui.CouponListFragment
import jp.co.zendazo.bookoffapp.R

class FanshipCouponList : AppCompatActivity() {
    companion object {
        const val FANSHIP_COUPON_ID = "FANSHIP_COUPON_DISTRIBUTE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fanship_coupon_list_activity)

        intent?.let {
            val couponId = it.getStringExtra(FANSHIP_COUPON_ID)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fanship_coupon_list_container, CouponListFragment().apply {
                    arguments = Bundle().apply {
                        // The argument key is the literal text "FANSHIP_COUPON_ID", not the value
                        // of the FANSHIP_COUPON_ID constant, so the fragment must read this exact
                        // key.
                        putString("FANSHIP_COUPON_ID", couponId)
                    }
                })
                .commit()
            // Clearing the extra means any later read of this activity's intent gets an empty
            // string instead of the id.
            it.putExtra(FANSHIP_COUPON_ID, "")
        }
    }
}
