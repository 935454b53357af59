/*
 * Shows a coupon redemption screen: the coupon id, code and remaining count come from the intent,
 * and the coupon card plays an entry animation. The user drags a bar to the right, and releasing
 * it past half its width sends a use request through FanshipCouponClient. The callback sets the
 * activity result and plays a separation or error animation. The end of that animation finishes
 * the activity; the close button and back press do the same through the BACK animation. The shared
 * `animating` flag is set by BACK, USE_SWIPE and ERROR and is only ever set to true, so once one
 * of these starts, all later back, close and swipe input is ignored.
 */
package jp.quavalor.fanship.coupon

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import api.ApiCallback
import jp.co.zendazo.bookoffapp.R
import jp.co.zendazo.bookoffapp.activity.BaseActivity
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException
import jp.quavalor.popinfo.sdk.Popinfo
import model.CouponUseResponse

class FanshipCouponUse : BaseActivity() {
    companion object {
        /**
         * Taps are ignored once a terminal animation has set `animating`, so a second BACK cannot
         * be queued on top of a finishing sequence.
         */
        private fun onCloseClick(activity: FanshipCouponUse, view: View) {
            if (!activity.animating)
                activity.runAnimation(CouponAnimation.BACK, true)
        }

        /**
         * Drags the bar horizontally with the finger, then on release either redeems the coupon or
         * springs the bar back.
         */
        private fun onSwipeTouch(activity: FanshipCouponUse, view: View, event: MotionEvent): Boolean {
            // 利用確認画面-スワイプ処理
            // 利用されていない場合は処理を行う
            if (!activity.animating) {
                // performClick()呼び出し
                // タッチ座標を変数に格納
                view.performClick()
                // rawX is a screen coordinate, so it does not shift as the bar's own translation
                // moves the view under the finger.
                val pos = event.rawX.toInt()
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // 押し下げた座標を記録
                        activity.touchStartX = pos
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // スワイプされた座標
                        val trnslX = activity.swipeView.translationX
                        // With a bar 400 px wide, the threshold is 400 / 2 = 200. A release at
                        // translation 201 redeems the coupon, and one at 200 springs the bar back.
                        if (trnslX > activity.swipeView.width / 2) {
                            // スワイプされた座標がスワイプ部分の半分より超えていたらクーポン利用処理
                            activity.requestCouponUse()
                            // USE_SWIPE sets `animating`, so touches, close taps and back presses
                            // are ignored while the request started just above is pending.
                            activity.runAnimation(CouponAnimation.USE_SWIPE, false)
                        } else {
                            // されていない場合は元の位置に戻す
                            activity.runAnimation(CouponAnimation.CANCEL, true)
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The bar only follows the finger to the right of the press point. With a
                        // press at 100, a move to 250 gives translation 150, and a later move to
                        // 80 leaves it at 150.
                        if (pos > activity.touchStartX) {
                            activity.swipeView.translationX =
                                    pos.toFloat() - activity.touchStartX
                        }
                    }
                }
            }
            // Returns true even while animating, so the bar consumes every touch event it
            // receives.
            return true
        }
    }

    enum class CouponAnimation {
        START,
        BACK,
        USE_SWIPE,
        USE_SEPARATION,
        ERROR,
        CANCEL
    }

    private lateinit var swipeView: FanshipCouponSwipeTextView
    private var popinfoId = ""
    private var couponId = ""
    private var couponCode: String? = null
    /**
     * Raw screen x recorded at ACTION_DOWN; move events measure the drag distance from it.
     */
    private var touchStartX = 0
    /**
     * Guards all user input. Nothing in this class resets it to false.
     */
    private var animating = false

    /**
     * Instead of closing at once, back plays the BACK animation, whose end listener finishes the
     * activity.
     */
    override fun onBackPressed() {
        if (!animating)
            runAnimation(CouponAnimation.BACK, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fanship_coupon_use)
        val activity = this

        // PopinfoIdを取得
        popinfoId = Popinfo.getPopinfoId(applicationContext)
        // Without an intent, couponId stays empty and couponCode stays null, and both are still
        // sent if a swipe triggers the request.
        intent?.let {
            // クーポンIDを取得
            couponId = it.getStringExtra("FANSHIP_COUPON_ID") ?: ""
            // クーポンコードを取得
            couponCode = it.getStringExtra("FANSHIP_CODE")

            // 残り配布数
            val remain = it.getLongExtra("FANSHIP_REMAIN", 0)
            // The remaining count defaults to 0 when absent, and the label is only overwritten for
            // positive counts. For example, 3 is formatted into the limited-remaining string.
            if (remain > 0L) {
                findViewById<TextView>(R.id.fanship_coupon_use_remain).text =
                    getString(R.string.fanship_coupon_use_remain_limited)
                        .format(remain)
            }
        }

        // 閉じるボタンタップイベントを追加
        findViewById<Button>(R.id.fanship_coupon_use_close)
            .setOnClickListener {
                    view -> onCloseClick(activity, view)
            }
        // スライドバーオブジェクトを取得
        swipeView = findViewById(R.id.fanship_coupon_use_swipe)
        // スワイプバーのタッチイベントを設定
        swipeView.setOnTouchListener {
                view, event -> onSwipeTouch(activity, view, event)
        }

        // START does not set `animating`, so the user can swipe or close while the card is still
        // flipping in.
        runAnimation(CouponAnimation.START, false)
    }

    /**
     * Each case builds one animator, and the single start at the end runs it. Only the cases that
     * should close the screen attach createFinishListener.
     */
    private fun runAnimation(couponAnimation: CouponAnimation, reverse: Boolean) {
        var obAnim: ObjectAnimator? = null

        when (couponAnimation) {
            CouponAnimation.START -> {
                // アニメーションを開始。okのアニメーションを初期化
                // 利用するときの画面表示
                obAnim = findViewById<ViewGroup>(R.id.fanship_coupon_use_content).let {
                    // The card grows from nothing, flips from 180° around the Y axis and fades up
                    // from half opacity, all over 500 ms.
                    val scaleXPg = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.0f)
                    val scaleYPg = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f, 1.0f)
                    val rotationPg = PropertyValuesHolder.ofFloat(View.ROTATION_Y, 180.0f, 0.0f)
                    val alphaPg = PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 1.0f)

                    ObjectAnimator.ofPropertyValuesHolder(it, scaleXPg, scaleYPg, rotationPg, alphaPg).apply {
                        duration = 500
                    }
                }
            }
            CouponAnimation.BACK -> {
                // okを消すアニメーションを初期化し、アニメーション終了時にアクティビティをfinish()
                // クーポン利用しないで終了するときの処理
                obAnim = findViewById<ViewGroup>(R.id.fanship_coupon_use_content).let {
                    val scaleXPg = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.0f)
                    val scaleYPg = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.0f)
                    val rotationPg = PropertyValuesHolder.ofFloat(View.ROTATION_Y, 0.0f, 180.0f)
                    val alphaPg = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)

                    ObjectAnimator.ofPropertyValuesHolder(it, scaleXPg, scaleYPg, rotationPg, alphaPg).apply {
                        duration = 500
                        addListener(createFinishListener())
                    }
                }
                animating = true
            }
            CouponAnimation.USE_SWIPE -> {
                // スワイプに伴う遷移アニメーション
                val width = findViewById<ViewGroup>(R.id.fanship_coupon_use_swipe_area).width
                val alphaPg = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                // With a single value, the animation runs from the current translation. A bar
                // released at 250 in a 400 px area slides from 250 to 400 while fading out.
                val widthPg = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, width.toFloat())
                obAnim = ObjectAnimator.ofPropertyValuesHolder(swipeView, widthPg, alphaPg).apply {
                    duration = 300
                }
                animating = true
            }
            // The upper part flies up 300 px, tilted -10°, while the remaining-count label drops
            // 300 px, tilted 10°. Both fade out over 450 ms, and only the upper one finishes the
            // activity.
            CouponAnimation.USE_SEPARATION -> {
                // スワイプに伴う遷移アニメーション
                obAnim = findViewById<ViewGroup>(R.id.fanship_coupon_use_upper).let {
                    val transYPg = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -300.0f)
                    val rotationPg = PropertyValuesHolder.ofFloat(View.ROTATION, -10.0f)
                    val alphaPg = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f)
                    val obAnim2 =
                        ObjectAnimator.ofPropertyValuesHolder(it, transYPg, rotationPg, alphaPg).apply {
                            duration = 450
                            interpolator = DecelerateInterpolator()
                            addListener(createFinishListener())
                        }
                    // The upper animator is started here because the value of this block is the
                    // label animator, which the common start below launches.
                    obAnim2.start()

                    findViewById<TextView>(R.id.fanship_coupon_use_remain).let {
                        val transY2Pg = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 300.0f)
                        val rotation2Pg = PropertyValuesHolder.ofFloat(View.ROTATION, 10.0f)

                        ObjectAnimator.ofPropertyValuesHolder(it, transY2Pg, rotation2Pg, alphaPg).apply {
                            duration = 450
                            interpolator = DecelerateInterpolator()
                        }
                    }
                }
            }
            CouponAnimation.CANCEL -> {
                // CANCEL leaves `animating` false, so the user can drag again right after the bar
                // returns to 0.
                obAnim = ObjectAnimator.ofFloat(swipeView, "translationX", 0f).apply {
                    duration = 250
                }
            }
            // On failure, the bar slides back from the area's far edge while fading in, and then
            // the activity finishes.
            CouponAnimation.ERROR -> {
                val width = findViewById<ViewGroup>(R.id.fanship_coupon_use_swipe_area).width
                val alphaPg = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f)
                val widthPg = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, width.toFloat(), 0.0f)
                obAnim = ObjectAnimator.ofPropertyValuesHolder(swipeView, widthPg, alphaPg).apply {
                    duration = 500
                    addListener(createFinishListener())
                }

                animating = true
            }
        }

        obAnim?.run {
            start()
        }
    }

    private fun finishActivity() {
        finish()
        // The enter animation 0 and the exit resource apply only because this call comes directly
        // after finish().
        overridePendingTransition(0, R.anim.fanship_coupon_exit)
    }

    //　アニメーションリスナー作成
    private fun createFinishListener(): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                finishActivity()
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }
    }

    /**
     * Sends the popinfo id, coupon id and coupon code. Result codes are set directly, while the
     * animations are posted to the UI thread through runOnUiThread.
     */
    private fun requestCouponUse() {
        FanshipCouponClient.useCoupon(
            this,
            popinfoId,
            couponId,
            couponCode,
            object : ApiCallback<CouponUseResponse> {
                private fun startSeparation(activity: FanshipCouponUse) {
                    activity.runAnimation(CouponAnimation.USE_SEPARATION, true)
                }

                private fun startError(activity: FanshipCouponUse) {
                    activity.runAnimation(CouponAnimation.ERROR, true)
                }

                override fun onSuccess(response: CouponUseResponse) {
                    // Only the status text "OK" counts as success. Any other status gets result
                    // code 100 with the server's user message, which is null when the response has
                    // no error.
                    if (response.status == "OK") {
                        setResult(RESULT_OK)
                    } else {
                        val intent = Intent().apply {
                            putExtra("FANSHIP_COUPON_MESSAGE", response.error?.userMessage)
                        }

                        // Code 100 is also used by onError, so the caller sees the same code for
                        // rejected and failed requests; only the rejected case carries a message
                        // extra.
                        setResult(100, intent)
                    }
                    runOnUiThread {
                        startSeparation(this@FanshipCouponUse)
                    }
                }

                // A failed request sets code 100 with no data intent and plays ERROR, which
                // finishes the activity when it ends.
                override fun onError(error: FanshipCouponErrorException) {
                    setResult(100)
                    runOnUiThread {
                        startError(this@FanshipCouponUse)
                    }
                }
            })
    }
}
