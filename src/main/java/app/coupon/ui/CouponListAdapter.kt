package app.coupon.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.ApiCallback
import model.Coupon
import util.CouponUtils
import java.text.SimpleDateFormat
import java.util.Date
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException

/**
 * Binds coupons into list rows. The activity is only used to post thumbnail results to the UI
 * thread; when it is null, those results are dropped.
 */
class CouponListAdapter(
    private val context: Context,
    private val activity: Activity?,
    private val coupons: ArrayList<Coupon>
) : RecyclerView.Adapter<CouponListAdapter.CouponViewHolder>() {

    /**
     * Must be set through attachListener before any row or favorite button is tapped.
     */
    lateinit var mListener: CouponListener

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = coupons[position]

        loadThumbnail(holder, coupon.thumbnail)
        holder.name.text = coupon.name
        holder.description.text = coupon.description
        // Holders are recycled, so the badge is hidden first and each branch that needs it shows
        // it again. Card alpha is likewise set on both paths.
        holder.icon.visibility = View.GONE

        val now = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat(context.getString(StringIds.datePattern))
        var dateLabel = context.getString(StringIds.validTerm)
        var dateValue = context.getString(StringIds.indefinitePeriod)
        // Coupon times are in seconds. Multiplying by 1000L yields epoch milliseconds computed in
        // Long.
        val startTime = coupon.startTime * 1000L
        val used = CouponUtils.isUsed(coupon)

        if (used) {
            dateLabel = context.getString(StringIds.lastUsedTime)
            dateValue = dateFormat.format(Date(coupon.lastUsedTime * 1000L))
            holder.icon.setBackgroundResource(DrawableIds.usedIconBackground)
            holder.icon.setText(StringIds.usedLabel)
            holder.icon.visibility = View.VISIBLE
            holder.card.alpha = 0.5f
        } else {
            holder.card.alpha = 1.0f
            // A negative result means the coupon has not started yet.
            val comparison = now.compareTo(startTime)
            if (comparison < 0) {
                dateLabel = context.getString(StringIds.startDatetime)
                dateValue = dateFormat.format(Date(coupon.startTime * 1000L))
                holder.icon.setBackgroundResource(DrawableIds.notStartedIconBackground)
                holder.icon.setText(StringIds.notStartedLabel)
                holder.icon.visibility = View.VISIBLE
            } else {
                // The indefinite-period text stays when the end time is the "no end" marker
                val indefiniteEndTime = CouponUtils.indefiniteEndTime
                if (indefiniteEndTime == null || coupon.endTime != indefiniteEndTime.toLong()) {
                    dateValue = dateFormat.format(Date(coupon.endTime * 1000L))
                }
            }
            // Coupons that became usable within the last week are marked as new
            if (comparison >= 0 && now < startTime + 604800000L) {
                holder.icon.setBackgroundResource(DrawableIds.newIconBackground)
                holder.icon.setText(StringIds.newLabel)
                holder.icon.visibility = View.VISIBLE
            }
        }

        // The label resource is a format string whose placeholder receives the formatted date or
        // the indefinite-period text.
        holder.usableEndDate.text = String.format(dateLabel, dateValue)

        var providerName = context.getString(StringIds.defaultProviderName)
        // Only the first provider is shown. An empty list falls back to the default name.
        if (coupon.providers.size > 0) {
            providerName = coupon.providers[0].shortName
        }
        holder.provider.text = String.format(context.getString(StringIds.defaultAvailable), providerName)

        holder.favoriteButton.isSelected = coupon.isFavorite
        holder.favoriteButton.setOnClickListener {
            mListener.onFavoriteClicked(holder.favoriteButton, coupon)
        }
        holder.itemContainer.setOnClickListener {
            // Used coupons ignore taps on the row, while the favorite button still responds.
            if (!used) {
                mListener.onCouponClicked(coupon)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(LayoutIds.couponListItem, viewGroup, false)
        return CouponViewHolder(view)
    }

    fun attachListener(listener: CouponListener) {
        this.mListener = listener
    }

    interface CouponListener {
        fun onFavoriteClicked(button: View, coupon: Coupon)

        fun onCouponClicked(coupon: Coupon)
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    private fun loadThumbnail(holder: CouponViewHolder, thumbnailUrl: String) {
        // Reset both views first, since a recycled holder may still show the previous coupon's
        // image or fallback text.
        holder.thumbnail.visibility = View.INVISIBLE
        holder.noThumbnailText.visibility = View.GONE
        if (thumbnailUrl.isEmpty()) {
            showNoThumbnail(holder)
            return
        }

        val thumbnailUrl1 = thumbnailUrl
        // The tag lets a late result be ignored once the holder shows another coupon
        holder.thumbnail.tag = thumbnailUrl
        CouponUtils.fetchThumbnail(context, thumbnailUrl, object : ApiCallback<Bitmap> {
            override fun onSuccess(bitmap: Bitmap?) {
                activity?.runOnUiThread {
                    // A stale or null bitmap leaves the views as they were reset above.
                    if (thumbnailUrl1 == holder.thumbnail.tag && bitmap != null) {
                        holder.noThumbnailText.visibility = View.GONE
                        holder.thumbnail.visibility = View.VISIBLE
                        holder.thumbnail.setImageBitmap(bitmap)
                    }
                }
            }

            override fun onError(error: FanshipCouponErrorException) {
                activity?.runOnUiThread {
                    showNoThumbnail(holder)
                }
            }
        })
    }

    private fun showNoThumbnail(holder: CouponViewHolder) {
        holder.noThumbnailText.visibility = View.VISIBLE
        holder.thumbnail.visibility = View.GONE
    }

    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: ViewGroup = view.findViewById(ViewIds.couponCard)
        val itemContainer: ViewGroup = view.findViewById(ViewIds.listItem)
        val thumbnail: ImageView = view.findViewById(ViewIds.listThumbnail)
        val noThumbnailText: TextView = view.findViewById(ViewIds.listNoThumbnail)
        val description: TextView = view.findViewById(ViewIds.listDescription)
        val name: TextView = view.findViewById(ViewIds.listName)
        val icon: TextView = view.findViewById(ViewIds.listIcon)
        val usableEndDate: TextView = view.findViewById(ViewIds.listUsableEndDate)
        val provider: TextView = view.findViewById(ViewIds.listProvider)
        val favoriteButton: ImageButton = view.findViewById(ViewIds.listFavorite)
    }
}
