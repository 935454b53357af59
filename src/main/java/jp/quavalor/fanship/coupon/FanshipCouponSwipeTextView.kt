package jp.quavalor.fanship.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.k0_2

// スワイプ操作のタッチリスナーからperformClick()を呼び出すためのビュー
class FanshipCouponSwipeTextView: k0_2 {
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    /**
     * Only delegates to super; the swipe touch listener calls it on every event it handles.
     */
    override fun performClick(): Boolean {
        return super.performClick()
    }
}
