/*
 * A text view built from layout XML through its two-argument constructor; its performClick
 * override only calls the parent's version.
 */
package jp.quavalor.fanship.coupon

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

// スワイプ操作のタッチリスナーからperformClick()を呼び出すためのビュー
class FanshipCouponSwipeTextView: AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
