/*
 * Shows the coupon list in a RecyclerView, loading pages through FanshipCouponClient and letting
 * CouponListCallback write results back into its internal fields. onViewCreated reads the
 * arguments, installs the scroll listener and starts the first load. Reaching the bottom asks for
 * the next page, and picking a sort reloads page one. The loading flag keeps requests one at a
 * time, and listCallback marks which answer is current. Each refresh rebuilds both adapters around
 * the current coupons list, with the sort row first in a ConcatAdapter.
 */
package app.coupon.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import jp.co.zendazo.bookoffapp.R
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient
import jp.quavalor.popinfo.sdk.Popinfo
import kotlin.jvm.internal.Ref
import model.Coupon

/**
 * クーポン一覧を表示するフラグメント.
 *
 *
 * 引数でクーポンIDが渡された場合、一覧の先頭表示時にそのクーポンの位置までスクロールします。
 */
class CouponListFragment : BaseFragment() {

    /**
     * 1 selects usable-end-date order, descending; any other value selects priority order,
     * ascending.
     */
    private var sortMode = 0
    /**
     * Target of the one-time scroll when the list top is shown; cleared after its first use.
     */
    private var couponId: String? = null
    /**
     * Set before each request and cleared by the callback or resetPagingState; while true,
     * fetchCoupons returns at once and coupon taps are ignored.
     */
    internal var loading = false
    /**
     * Last page applied to the list; set only from the callback's requested page and reset to 1 by
     * every fresh load.
     */
    internal var page: Int = 1
    private var popinfoId: String = ""
    /**
     * Id of the parent container from onCreateView, used as the target when the detail screen
     * replaces this one.
     */
    private var containerId: Int = View.NO_ID
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyText: TextView

    private var sortAdapter: SortSpinnerAdapter? = null
    internal var couponAdapter: CouponListAdapter? = null

    /**
     * Handed by reference to CouponListAdapter and appended to by the callback; a fresh load swaps
     * in a new list, so the adapter has to be rebuilt then.
     */
    internal var coupons: ArrayList<Coupon> = arrayListOf()
    internal var endReached: Boolean = false
    /**
     * The callback of the list request sent last; the answer to an earlier one is dropped.
     */
    internal var listCallback: CouponListCallback? = null

    /**
     * クーポン一覧をロードして表示します。
     * @param isMoreData true:追加読み込み, false:新規読み込み
     */
    private fun fetchCoupons(isMoreData: Boolean) {
        if (loading) {
            return
        }

        // A fresh load always asks for page 1; with page 3 a more-data load asks for page 4.
        var targetPage = 1
        if (isMoreData) {
            if (endReached) {
                return
            } else {
                targetPage = page + 1
            }
        }

        val sort: FanshipCouponClient.SortEnum
        val descending: Boolean
        if (sortMode == 1) {
            sort = FanshipCouponClient.SortEnum.USABLE_END_DATE
            descending = true
        } else {
            sort = FanshipCouponClient.SortEnum.PRIORITY
            descending = false
        }

        // Set before the call so scroll events arriving before the answer do not send a second
        // request.
        loading = true
        // The new callback is stored in listCallback while the arguments are built, before the
        // request goes out, so an earlier request's answer is ignored from then on.
        FanshipCouponClient.getCouponList(
            requireContext(),
            popinfoId,
            sort,
            descending,
            targetPage,
            null,
            CouponListCallback(isMoreData, this, Ref.IntRef().apply { element = targetPage }).also { listCallback = it }
        )
    }

    internal fun resetPagingState() {
        page = 1
        endReached = false
        loading = false
    }

    private fun setupAdapters() {
        sortAdapter = SortSpinnerAdapter(requireContext(), sortMode).apply {
            attachListener(object : SortSpinnerAdapter.SortListener {
                override fun onSortSelected(pos: Int) {
                    sortMode = pos
                    // Cleared so the reload for the new sort starts even while another request is
                    // running; that older answer is then dropped through listCallback.
                    loading = false
                    fetchCoupons(false)
                }
            })
        }

        couponAdapter = CouponListAdapter(
            requireContext(),
            activity,
            coupons
        ).apply {
            attachListener(object : CouponListAdapter.CouponListener {
                override fun onCouponClicked(coupon: Coupon) {
                    if (loading) {
                        return
                    }
                    val fragment = CouponDetailFragment().apply {
                        arguments = Bundle().apply {
                            putString("FANSHIP_COUPON_ID", coupon.id)
                        }
                    }
                    parentFragmentManager.beginTransaction().replace(containerId, fragment)
                        .addToBackStack(null)
                        .commit()
                }

                override fun onFavoriteClicked(favoriteIcon: View, item: Coupon) {
                    // The coupon's current favorite state chooses between adding and removing it.
                    if (!item.isFavorite) {
                        FanshipCouponClient.addFavorite(
                            requireContext(),
                            popinfoId,
                            item.id,
                            AddFavoriteCallback(item, favoriteIcon, this@CouponListFragment)
                        )
                    } else {
                        FanshipCouponClient.removeFavorite(
                            requireContext(),
                            popinfoId,
                            item.id,
                            RemoveFavoriteCallback(item, favoriteIcon, this@CouponListFragment)
                        )
                    }
                }
            })
        }

        // The sort adapter comes first, so its row sits above the coupons.
        recyclerView.adapter = ConcatAdapter(sortAdapter, couponAdapter)
    }

    internal fun showList() {
        recyclerView.visibility = View.VISIBLE
        setupAdapters()
        // The empty text shows only when the list holds no coupons.
        emptyText.visibility = if (coupons.size == 0) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fanship_coupon_list, container, false)
        recyclerView = view.findViewById(R.id.fanship_coupon_recycler_view)
        emptyText = view.findViewById(R.id.fanship_coupon_empty)
        containerId = container?.id ?: View.NO_ID
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        return view
    }

    /**
     * ビュー生成後に処理されます。
     *
     * @param view               ViewGroupにインフレートされたビュー階層のルート
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadArguments()
        setupScrollListener()
        fetchCoupons(false)
    }

    private fun loadArguments() {
        popinfoId = Popinfo.getPopinfoId(requireContext())
        couponId = arguments?.getString("FANSHIP_COUPON_ID")
    }

    private fun setupScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // False here means the list is scrolled to its top.
                if (!recyclerView.canScrollVertically(-1)) {
                    val id = couponId
                    // Without a target coupon, this early return also skips the bottom check below
                    // for this event.
                    if (id.isNullOrBlank()) {
                        return
                    }
                    // A coupon at index 5 scrolls to position 7; index 0 or a missing id (-1)
                    // gives no scroll, yet the target is still cleared.
                    val pos = coupons.indexOfFirst { it.id == couponId }
                    if (pos > 0) {
                        this@CouponListFragment.recyclerView.smoothScrollToPosition(pos + 2)
                    }
                    // Cleared in both arguments and the field, so the jump happens once even if
                    // the view is recreated.
                    arguments?.putString("FANSHIP_COUPON_ID", null)
                    couponId = null
                }

                // At the bottom, the next page is requested; fetchCoupons ignores this while
                // loading or after the end is reached, so repeated scroll events send one request.
                if (!recyclerView.canScrollVertically(1)) {
                    fetchCoupons(true)
                }
            }
        })
    }

    private fun showError(errorMessage: String?) {
        // Posted to the UI thread, so callers such as the list callback can report errors from any
        // thread.
        activity?.runOnUiThread {
            showErrorDialog(errorMessage, this@CouponListFragment)
        }
    }

    private fun showErrorDialog(message: String?, fragment: CouponListFragment) {
        val errorFragment = ErrorDialogFragment.newInstance(message)
        errorFragment.show(fragment.parentFragmentManager, "fanship_coupon_error")
    }

    /**
     * Keeps the message in its arguments, so the dialog can be rebuilt with the same text.
     */
    class ErrorDialogFragment : DialogFragment() {
        companion object {
            fun newInstance(message: String?): ErrorDialogFragment {
                val fragment = ErrorDialogFragment()
                val args = Bundle()
                args.putString("FANSHIP_COUPON_ERROR", message)
                fragment.arguments = args
                return fragment
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val msg = arguments?.getString("FANSHIP_COUPON_ERROR")

            return AlertDialog.Builder(requireContext()).apply {
                setMessage(msg)
                setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dismiss()
                }
            }.create()
        }
    }

    /**
     * The adapters are rebuilt rather than notified, so a fresh load's replaced coupons list is
     * the one shown.
     */
    internal fun refreshList() {
        showList()
    }

    internal fun showErrorMessage(msg: String?) {
        showError(msg)
    }
}
