/*
 * Shows the detail screen for one coupon. When the view is created it reads the popinfo id and the
 * coupon id, then asks FanshipCouponClient for the coupon, and the callbacks switch to the UI
 * thread. A good response goes through bindViews and then bindProvider; a failure hides the
 * content through showError. The use button launches FanshipCouponUse through resultLauncher, and
 * its result comes back to onUseResult, which switches the screen to a finished state. The fetched
 * coupon is state shared by most methods, and the MapView receives each lifecycle callback this
 * fragment overrides.
 */
package app.coupon.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import api.ApiCallback
import app.fragment.BaseFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.text.SimpleDateFormat
import java.util.Date
import jp.co.zendazo.bookoffapp.R
import jp.co.zendazo.bookoffapp.util.CouponUtil
import jp.quavalor.fanship.coupon.FanshipCouponUse
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException
import jp.quavalor.popinfo.sdk.Popinfo
import model.Coupon
import model.CouponResponse

/**
 * クーポン詳細画面
 */
class CouponDetailFragment : BaseFragment() {
    /**
     * Filled by readArguments and sent with couponId to getCouponDetail; empty until then.
     */
    private var popinfoId = ""
    /**
     * Falls back to an empty string when the FANSHIP_COUPON_ID argument is missing, and that empty
     * id is still sent to the fetch.
     */
    private var couponId = ""
    /**
     * Assigned only in the fetch success callback. bindViews, bindProvider, the click handlers and
     * placeMarker all read it, so they must run after that assignment or the lateinit access
     * throws.
     */
    private lateinit var coupon: Coupon
    /**
     * Set in onCreateView. The lifecycle overrides below call into it, so they rely on
     * onCreateView having run first.
     */
    private lateinit var mapView: MapView
    /**
     * Assigned when getMapAsync delivers the map and used only inside placeMarker.
     */
    private lateinit var map: GoogleMap
    /**
     * Registered while the fragment is constructed, because registerForActivityResult must be
     * called before the fragment is created. Results from FanshipCouponUse arrive in onUseResult.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onUseResult)

    /**
     * Only keeps the MapView reference here; mapView.onCreate is deferred to onViewCreated so it
     * receives the saved state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fanship_coupon_detail_fragment, container, false)
        mapView = view.findViewById(R.id.fanship_coupon_detail_map)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // A MapView depends on its host to forward lifecycle events, so each override here and
        // below passes its own event on after calling super.
        mapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * Stores the map's state in the same bundle that a later onViewCreated hands to
     * mapView.onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before fetchCoupon, which sends both ids. mapView.onCreate runs before the
        // fetch, so the map is created before showMap can request it.
        readArguments()
        mapView.onCreate(savedInstanceState)
        fetchCoupon()
    }

    /**
     * 引数の取得
     * popinfoIdはPopinfoから、couponIdは引数のBundleから取得する
     * @return なし
     */
    private fun readArguments() {
        // Read from the context each time the view is created.
        popinfoId = Popinfo.getPopinfoId(requireContext())
        couponId = arguments?.getString("FANSHIP_COUPON_ID") ?: ""
    }

    /**
     * クーポンデータ取得
     * クーポンデータを取得し表示
     */
    private fun fetchCoupon() {
        // クーポンデータ取得
        FanshipCouponClient.getCouponDetail(
            requireContext(),
            popinfoId,
            couponId,
            object : ApiCallback<CouponResponse> {
                // The coupon is stored on the callback's thread before the switch to the UI
                // thread. Only status "OK" renders the coupon; any other status shows the server's
                // userMessage, and a null message falls back to the default text in showError.
                override fun onSuccess(response: CouponResponse) {
                    coupon = response.coupon
                    // When the fragment is detached, activity is null and the result is dropped
                    // without any UI change.
                    activity?.runOnUiThread {
                        if (response.status == "OK") {
                            refreshCoupon()
                        } else {
                            showError(response.error?.userMessage)
                        }
                    }
                }

                // Every client exception leads to the same generic message, because showError
                // receives null.
                override fun onError(error: FanshipCouponErrorException) {
                    activity?.runOnUiThread {
                        showError(null)
                    }
                }
            }
        )
    }

    /**
     * クーポン詳細を表示
     */
    private fun refreshCoupon() {
        // bindViews runs before bindProvider, and each returns early when the fragment has no
        // view.
        bindViews()
        bindProvider()
    }

    /**
     * エラー表示
     * @param errorMessage エラーメッセージ
     * @return なし
     */
    private fun showError(errorMessage: String?) {
        // The view is null after onDestroyView, and the error is then dropped silently.
        val rootView = view ?: return

        // Switches to an error layout: the NO IMAGE text is shown and the image, texts and content
        // group are hidden.
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_no_image).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.fanship_coupon_detail_image).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_title).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_subtitle).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_term).visibility = View.GONE
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_provider).visibility = View.GONE
        rootView.findViewById<ViewGroup>(R.id.fanship_coupon_detail_content).visibility = View.GONE

        // エラーメッセージ表示
        if (errorMessage != null) {
            // Only null selects the default text; an empty but non-null message is shown as it is.
            showMessage(R.id.fanship_coupon_detail_error, errorMessage)
        } else {
            showMessage(R.id.fanship_coupon_detail_error, requireContext().getString(R.string.fanship_coupon_error_get_detail))
        }

        // 戻るボタンの監視
        rootView.findViewById<Button>(R.id.fanship_coupon_detail_back).setOnClickListener(::onBackClicked)

        // 「クーポンを使う」ボタンを無効にする
        val useCouponButton = rootView.findViewById<Button>(R.id.fanship_coupon_detail_use)
        // Disabled with 0.25 alpha, the same look bindViews gives to a coupon that cannot be used.
        useCouponButton.isEnabled = false
        useCouponButton.alpha = 0.25f
    }

    /**
     * 画面表示
     * @return なし
     */
    private fun bindViews() {
        // Builds the screen from the coupon and the current time: the image, the texts, the
        // validity period, the availability, the code display and the button listeners.
        val rootView = view ?: return

        // タイトル画像（クーポンデータのimageからダウンロード。なければfallbackImageUrlからダウンロード）
        val imageUrl = when {
            // An empty imageUrl also falls back. If fallbackImageUrl is null or empty too,
            // showCouponImage shows NO IMAGE.
            !coupon.imageUrl.isNullOrEmpty() -> coupon.imageUrl
            else -> coupon.fallbackImageUrl
        }
        showCouponImage(imageUrl)

        // タイトル
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_title).text = coupon.title

        // 概要
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_subtitle).text = coupon.notice

        // クーポンコード
        val couponCodeView = rootView.findViewById<EditText>(R.id.fanship_coupon_detail_code)

        // 「クーポンを使う」ボタン
        val useCouponButton = rootView.findViewById<Button>(R.id.fanship_coupon_detail_use)

        // 有効期間
        var couponLifespanFormat = requireContext().getString(R.string.fanship_coupon_detail_valid_term)
        // Used when nothing below replaces it, which means the coupon has started and has no real
        // end.
        var validDateStr = requireContext().getString(R.string.fanship_coupon_indefinite_period)

        // 利用不可能フラグ
        var unavailable = false

        // コードの有無フラグ
        var codeVisible = false

        // 現在時刻
        val now = System.currentTimeMillis()
        // The pattern comes from resources, and the default locale of SimpleDateFormat applies.
        val sdf = SimpleDateFormat(requireContext().getString(R.string.fanship_coupon_date_format))

        // 有効期間(ミリ秒。日時のないものは開始済み・無期限)
        val validFrom = coupon.startDate?.time ?: 0L
        // A missing start becomes 0, so now is never before it and the coupon counts as started. A
        // missing end becomes INDEFINITE_END, which decides below whether an end date is printed.
        val validTo = (coupon.expirationDate ?: CouponUtil.INDEFINITE_END).time
        // A start in the future selects the start-date format and disables the button and the code
        // field. Otherwise a real end date replaces the indefinite text. For example, an end one
        // hour ago still prints that end date; expiry is handled further down.
        if (now < validFrom) {
            // 有効開始前
            couponLifespanFormat = requireContext().getString(R.string.fanship_coupon_detail_start_datetime)
            validDateStr = sdf.format(Date(validFrom))

            // 「クーポンを使う」ボタン無効表示
            useCouponButton.isEnabled = false
            useCouponButton.alpha = 0.25f

            // クーポンコードを無効に
            couponCodeView.isEnabled = false

            // メッセージ
            val messageFormat = requireContext().getString(R.string.fanship_coupon_early)
            // The early message format takes one argument, the formatted start date.
            val message = String.format(messageFormat, validDateStr)
            showMessage(R.id.fanship_coupon_detail_error, message)
        } else if (validTo != CouponUtil.INDEFINITE_END.time) {
            // 終了日時が無期限を表す値でなければ終了日時を表示
            validDateStr = sdf.format(Date(validTo))
        }

        //  有効期間文字列
        val validPeriod = String.format(couponLifespanFormat, validDateStr)
        // couponLifespanFormat takes one placeholder, filled with a date or with the
        // indefinite-period text.
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_term).text = validPeriod

        // 提供者
        val providerFormat = requireContext().getString(R.string.fanship_coupon_detail_provider)
        var companyName = requireContext().getString(R.string.fanship_coupon_default_provider_name)
        // Only the first store names the provider, which is the same store bindProvider shows.
        if (coupon.stores.isNotEmpty()) {
            companyName = coupon.stores[0].name
        }
        val providerText = String.format(providerFormat, companyName)
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_provider).text = providerText

        // クーポン利用不可能に制御
        if (now >= validTo) {
            // 有効期限切れ
            unavailable = true

            // メッセージ
            showMessage(R.id.fanship_coupon_detail_error, requireContext().getString(R.string.fanship_coupon_error_expired))
        } else if (CouponUtil.isUsedUp(coupon)) {
            // クーポン使い切り
            unavailable = true

            // メッセージ
            showMessage(R.id.fanship_coupon_detail_error, requireContext().getString(R.string.fanship_coupon_remain_none))
        }

        // 「クーポンを使う」ボタン無効表示
        if (unavailable) {
            // The not-started case was disabled earlier on its own; this covers expired and
            // used-up coupons.
            useCouponButton.isEnabled = false
            useCouponButton.alpha = 0.25f
        }

        // クーポンコード表示
        if (!unavailable && (!coupon.staffCode.isNullOrEmpty() || coupon.codes.count() > 0)) {
            couponCodeView.visibility = View.VISIBLE
            codeVisible = true

            // Any value other than the string "true", including null, hides the code text.
            // codeVisible stays true, so the typed input is still checked on use.
            if (coupon.codeVisible != "true") {
                showMessage(R.id.fanship_coupon_detail_message, requireContext().getString(R.string.fanship_coupon_code_visible_off))
            } else {
                // staffCode is preferred, and the first entry of codes is used only when
                // staffCode is empty. The outer condition guarantees at least one of them is
                // present.
                var code = coupon.staffCode.orEmpty()
                if (code.isEmpty() && coupon.codes.isNotEmpty()) {
                    code = coupon.codes[0]
                }
                val couponCodeFormat = requireContext().getString(R.string.fanship_coupon_code_visible_on)
                // The format takes one placeholder for the selected code.
                val couponCode = String.format(couponCodeFormat, code)
                showMessage(R.id.fanship_coupon_detail_message, couponCode)
            }
        }

        // 戻るボタンの監視
        rootView.findViewById<Button>(R.id.fanship_coupon_detail_back).setOnClickListener(::onBackClicked)

        // 使用結果表示後のボタンの監視
        rootView.findViewById<Button>(R.id.fanship_coupon_detail_ok).setOnClickListener(::onCloseClicked)

        // キャンセルボタンの監視
        rootView.findViewById<Button>(R.id.fanship_coupon_detail_cancel).setOnClickListener(::onDismissClicked)

        // 「クーポンを使う」ボタンの監視
        useCouponButton.setOnClickListener { onUseCouponClicked(couponCodeView, codeVisible, rootView) }

        // 詳細説明
        if (coupon.description.isNotEmpty()) {
            // An empty description leaves its view as the layout defined it.
            showMessage(R.id.fanship_coupon_detail_description, coupon.description)
        }
    }

    /**
     * メッセージを表示
     * @param viewResId メッセージ表示用TextViewのリソースID
     * @param message メッセージ
     * @return なし
     */
    private fun showMessage(viewResId: Int, message: String) {
        // Only shows and sets the text and never hides the view, so a message stays until another
        // call overwrites it or the code hides the view.
        val view = view ?: return
        val textView = view.findViewById<TextView>(viewResId)
        textView.visibility = View.VISIBLE
        textView.text = message
    }

    /**
     * タイトル画像を表示
     * @param imageUrl 画像URL
     * @return なし
     */
    private fun showCouponImage(imageUrl: String?) {
        val view = view ?: return
        val errorTextView = view.findViewById<TextView>(R.id.fanship_coupon_detail_no_image)
        val imageView = view.findViewById<ImageView>(R.id.fanship_coupon_detail_image)
        // No load is started for an empty URL, and NO IMAGE is shown at once.
        if (imageUrl.isNullOrEmpty()) {
            // 「NO IMAGE」を表示
            errorTextView.visibility = View.VISIBLE
            imageView.visibility = View.GONE
            return
        }

        // 画像読み込み
        CouponUtil.loadImage(requireContext(), imageUrl, object : ApiCallback<Bitmap> {
            // A null bitmap is handled like a failed load.
            override fun onSuccess(result: Bitmap?) {
                // When the fragment is detached, activity is null and the load result is ignored.
                activity?.runOnUiThread {
                    if (result != null) {
                        // 「NO IMAGE」を非表示に
                        errorTextView.visibility = View.GONE

                        // 読み込んだ画像を表示
                        imageView.visibility = View.VISIBLE
                        imageView.setImageBitmap(result)
                    } else {
                        // 「NO IMAGE」を表示
                        errorTextView.visibility = View.VISIBLE
                        imageView.visibility = View.GONE
                    }
                }
            }

            override fun onError(error: FanshipCouponErrorException) {
                activity?.runOnUiThread {
                    // 「NO IMAGE」を表示
                    errorTextView.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 戻るボタン押下時の動作
     * @param view 押されたボタンのView
     * @return なし
     */
    private fun onBackClicked(view: View) {
        // Does nothing when the fragment is no longer attached to an activity.
        val supportFragmentManager = activity?.supportFragmentManager ?: return
        supportFragmentManager.popBackStack()
    }

    /**
     * キャンセルボタン押下時の動作
     * @param view 押されたボタンのView
     * @return なし
     */
    private fun onDismissClicked(view: View) {
        // Same behaviour as the back button.
        val supportFragmentManager = activity?.supportFragmentManager ?: return
        supportFragmentManager.popBackStack()
    }

    /**
     * 使用結果表示後のボタン押下時の動作
     * @param view 押されたボタンのView
     * @return なし
     */
    private fun onCloseClicked(view: View) {
        // Same behaviour as the back button, for the OK button that is shown after a use result.
        val supportFragmentManager = activity?.supportFragmentManager ?: return
        supportFragmentManager.popBackStack()
    }

    /**
     * 「クーポンを使う」ボタン押下時の動作
     * @param couponCodeView クーポンコードが入力されたEditText
     * @param codeVisible クーポンコード有無フラグ
     * @param rootView 画面のルートView
     * @return なし
     */
    private fun onUseCouponClicked(couponCodeView: EditText, codeVisible: Boolean, rootView: View) {
        // The input is read as typed, without trimming.
        val inputCode = couponCodeView.text.toString()

        // クーポンコードが有効かチェック
        if (codeVisible && !CouponUtil.isValidCode(inputCode, coupon)) {
            showMessage(R.id.fanship_coupon_detail_error, requireContext().getString(R.string.fanship_coupon_invalid_code))
            return
        }
        // FANSHIP_CODE is added only for non-empty input, so an empty field sends no code extra.
        val intent = Intent(requireContext(), FanshipCouponUse::class.java).apply {
            putExtra("FANSHIP_COUPON_ID", coupon.id)
            if (inputCode.isNotEmpty()) {
                putExtra("FANSHIP_CODE", inputCode)
            }
            // FANSHIP_REMAIN (a Long, as FanshipCouponUse reads it) is sent only when uses remain and
            // limit is positive, e.g. limit 5 and used 2 send 3. With limit 0, or used at or above
            // limit, the extra is omitted.
            if (coupon.used < coupon.limit) {
                if (coupon.limit > 0) {
                    putExtra("FANSHIP_REMAIN", (coupon.limit - coupon.used).toLong())
                }
            }
        }
        // The enter animation is used with no exit animation. Right after the launch the error
        // view is hidden, so an earlier invalid-code or expiry message is not left when the user
        // returns.
        resultLauncher.launch(intent)
        activity?.overridePendingTransition(R.anim.fanship_coupon_enter, 0)

        // エラーメッセージを非表示にする
        rootView.findViewById<TextView>(R.id.fanship_coupon_detail_error).visibility = View.GONE
    }

    /**
     * クーポン使用結果取得
     * @param result クーポン使用結果
     * @return なし
     */
    private fun onUseResult(result: ActivityResult) {
        // Codes other than RESULT_OK and 100, such as RESULT_CANCELED when the user backs out,
        // leave the screen unchanged.
        val isSuccess: Boolean
        val message: String?
        // クーポン使用結果取得（RESULT_OKは成功、100は失敗、それ以外は何もしない）
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                isSuccess = true
                // A missing extra gives null, and showUseResult then uses a default text.
                message = result.data?.getStringExtra("FANSHIP_COUPON_MESSAGE")
            }
            100 -> {
                isSuccess = false
                message = result.data?.getStringExtra("FANSHIP_COUPON_MESSAGE")
            }
            else -> {
                return
            }
        }
        // メッセージ表示
        showUseResult(isSuccess, message)
    }

    /**
     * 「クーポンを使う」ボタン押下時のクーポン使用結果を表示
     * @param isSuccess クーポン使用結果
     * @param message クーポン使用結果メッセージ
     * @return なし
     */
    private fun showUseResult(isSuccess: Boolean, message: String?) {
        // A success goes to the message view and a failure to the error view, each with a default
        // text when the message is null. The screen then moves to a finished state: the code
        // field, the use button and the back button are hidden, OK is shown and cancel is
        // relabelled.
        val rootView = view ?: return
        var resultMessage: String
        val messageResId: Int
        if (isSuccess) {
            messageResId = R.id.fanship_coupon_detail_message
            resultMessage = message ?: requireContext().getString(R.string.fanship_coupon_use_success)
        } else {
            messageResId = R.id.fanship_coupon_detail_error
            resultMessage = message ?: requireContext().getString(R.string.fanship_coupon_error_system_on_use)
        }
        showMessage(messageResId, resultMessage)

        // クーポンコードを非表示にする
        rootView.findViewById<EditText>(R.id.fanship_coupon_detail_code).visibility = View.GONE

        // 「クーポンを使う」ボタンと戻るボタンを非表示にする
        rootView.findViewById<Button>(R.id.fanship_coupon_detail_use).visibility = View.GONE
        rootView.findViewById<Button>(R.id.fanship_coupon_detail_back).visibility = View.GONE

        // 使用結果表示後のボタンを表示する
        rootView.findViewById<Button>(R.id.fanship_coupon_detail_ok).visibility = View.VISIBLE

        // キャンセルボタンの文言を変更する
        rootView.findViewById<Button>(R.id.fanship_coupon_detail_cancel).text = requireContext().getString(R.string.fanship_coupon_close)
    }

    /**
     * 提供者の画像・情報を表示
     */
    private fun bindProvider() {
        // Without stores it returns before touching the provider area.
        val view = view ?: return
        if (coupon.stores.isEmpty()) {
            return
        }
        // Only the first store is shown, the same one that named the provider in bindViews.
        val coupon_provider = coupon.stores[0]

        // 提供者情報を表示
        view.findViewById<ViewGroup>(R.id.fanship_coupon_provider_area).visibility = View.VISIBLE

        // 画像読み込み
        loadProviderImage(coupon_provider.imageUrl)

        // 店舗名
        view.findViewById<TextView>(R.id.fanship_coupon_provider_name).text = coupon_provider.name

        // 住所
        if (coupon_provider.address.isNotEmpty()) {
            // Each row is made visible only when its field is non-empty; otherwise the row keeps
            // its layout visibility.
            view.findViewById<ViewGroup>(R.id.fanship_coupon_provider_address_row).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.fanship_coupon_provider_address).text = coupon_provider.address
        }

        // 電話番号
        if (coupon_provider.phone.isNotEmpty()) {
            view.findViewById<ViewGroup>(R.id.fanship_coupon_provider_phone_row).visibility = View.VISIBLE
            // The phone number is inserted into a format string from resources.
            view.findViewById<TextView>(R.id.fanship_coupon_provider_phone).text = java.lang.String.format(requireContext().getString(R.string.fanship_coupon_provider_phone), coupon_provider.phone)
        }

        // 営業時間
        if (coupon_provider.hours.isNotEmpty()) {
            view.findViewById<ViewGroup>(R.id.fanship_coupon_provider_hours_row).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.fanship_coupon_provider_hours).text = coupon_provider.hours
        }

        // 休み
        if (!coupon_provider.holiday.isNullOrEmpty()) {
            // The holiday field is nullable, unlike the other fields, so it is checked with
            // isNullOrEmpty.
            view.findViewById<ViewGroup>(R.id.fanship_coupon_provider_holiday_row).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.fanship_coupon_provider_holiday).text = coupon_provider.holiday
        }

        // 緯度経度
        if (coupon_provider.longitude.isNotEmpty() && coupon_provider.latitude.isNotEmpty()) {
            if (coupon_provider.latitude.toDoubleOrNull() != null && coupon_provider.longitude.toDoubleOrNull() != null) {
                showMap()
            }
        }
    }

    /**
     * Google Mapを表示
     */
    private fun showMap() {
        val view = view ?: return
        mapView.visibility = View.VISIBLE
        // The map is delivered later to placeMarker; the link is set up right away.
        mapView.getMapAsync(::placeMarker)

        // 地図リンク表示
        val mapLinkTextView = view.findViewById<TextView>(R.id.fanship_coupon_detail_map_link)
        mapLinkTextView.visibility = View.VISIBLE
        // The underline flag is ORed in, so the other paint flags are kept.
        mapLinkTextView.paintFlags = mapLinkTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        mapLinkTextView.setOnClickListener(::openMapUrl)
    }

    /**
     * 地図リンククリック時、提供者の位置を示す地図URLを開く
     */
    private fun openMapUrl(view: View) {
        // Reached only through the link listener set in showMap, so stores[0] exists here.
        val mapUrlFormat = requireContext().getString(R.string.fanship_coupon_show_map_url)
        // The format receives latitude, longitude, latitude, longitude as the raw stored strings,
        // not the parsed doubles.
        val formattedUrl = java.lang.String.format(
            mapUrlFormat,
            coupon.stores[0].latitude, coupon.stores[0].longitude, coupon.stores[0].latitude, coupon.stores[0].longitude
        )
        val uri = Uri.parse(formattedUrl)
        requireContext().startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * ピンを刺す
     */
    private fun placeMarker(googleMap: GoogleMap) {
        // 地図情報
        map = googleMap

        // 緯度経度
        val latitude = coupon.stores[0].latitude.toDouble()
        val longitude = coupon.stores[0].longitude.toDouble()
        val title = coupon.stores[0].name
        val targetLatLng = LatLng(latitude, longitude)

        // 位置をセット
        map.addMarker(MarkerOptions().position(targetLatLng).title(title))
        // Centres the map on the store at zoom level 16. This runs before the camera listeners are
        // attached.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 16f))

        // コントロールを表示
        map.uiSettings.apply {
            // Zoom buttons and pinch are on, while rotate, tilt and the map toolbar are off.
            isZoomControlsEnabled = true
            isZoomGesturesEnabled = true
            isRotateGesturesEnabled = false
            isTiltGesturesEnabled = false
            isMapToolbarEnabled = false
        }

        // イベントリスナー
        map.setOnCameraMoveStartedListener(::onCameraMoveStarted)
        map.setOnCameraIdleListener(::onCameraIdle)
    }

    /**
     * カメラ移動開始時、親Viewによるタッチイベントの横取りを禁止する
     * @param reason 移動開始の理由
     */
    private fun onCameraMoveStarted(reason: Int) {
        // The reason is not checked, so moves started by gestures and by code both block
        // interception.
        mapView.parent.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * カメラ停止時、親Viewによるタッチイベントの横取りを許可する
     */
    private fun onCameraIdle() {
        mapView.parent.requestDisallowInterceptTouchEvent(false)
    }

    /**
     * 提供者の画像を読み込む
     */
    private fun loadProviderImage(imageUrl: String?) {
        val view = view ?: return
        val providerImageView = view.findViewById<ImageView>(R.id.fanship_coupon_provider_image)
        // An empty URL hides the image. A null bitmap leaves the visibility unchanged, and an
        // error hides the image.
        if (imageUrl.isNullOrEmpty()) {
            providerImageView.visibility = View.GONE
            return
        }
        CouponUtil.loadImage(requireContext(), imageUrl, object : ApiCallback<Bitmap> {
            override fun onSuccess(result: Bitmap?) {
                activity?.runOnUiThread {
                    if (result != null) {
                        providerImageView.visibility = View.VISIBLE
                        providerImageView.setImageBitmap(result)
                    }
                }
            }

            override fun onError(error: FanshipCouponErrorException) {
                activity?.runOnUiThread {
                    providerImageView.visibility = View.GONE
                }
            }
        })
    }

    companion object
}
