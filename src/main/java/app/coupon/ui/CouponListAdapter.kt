/*
 * Binds a list of coupons into recycled card rows, choosing a date line, a status badge and a
 * faded look for each coupon from its used state and its start and end times. onCreateViewHolder
 * inflates a row, and CouponViewHolder looks up that row's views once. onBindViewHolder then fills
 * the views and calls loadThumbnail, which requests the image through CouponUtil.loadImage and
 * applies the result on the activity's UI thread. Taps go to the CouponListener stored by
 * attachListener, which must be set before any row can be tapped.
 */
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
import api.ApiCallback
import jp.co.zendazo.bookoffapp.R
import jp.co.zendazo.bookoffapp.util.CouponUtil
import model.Coupon
import java.text.SimpleDateFormat
import java.util.Date
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException

/**
 * The nullable activity is only used to run image results on the UI thread; when it is null,
 * loaded thumbnails are never shown, and rows keep the hidden state that loadThumbnail sets.
 */
class CouponListAdapter(
    private val context: Context,
    private val activity: Activity?,
    private val coupons: ArrayList<Coupon>
) : RecyclerView.Adapter<CouponListAdapter.CouponViewHolder>() {

    /**
     * Set through attachListener; a tap before that throws UninitializedPropertyAccessException,
     * since both click handlers read this property.
     */
    lateinit var mListener: CouponListener

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = coupons[position]

        loadThumbnail(holder, coupon.imageUrl.orEmpty())
        holder.name.text = coupon.title
        holder.description.text = coupon.description
        // Rows are recycled, so any badge left from a previous coupon is hidden first and only
        // shown again by one of the branches below.
        holder.icon.visibility = View.GONE

        val now = System.currentTimeMillis()
        val dateFormat = SimpleDateFormat(context.getString(R.string.fanship_coupon_date_format))
        var dateLabel = context.getString(R.string.fanship_coupon_detail_valid_term)
        var dateValue = context.getString(R.string.fanship_coupon_indefinite_period)
        // Epoch milliseconds; a coupon without a start date counts as started.
        val startTime = coupon.startDate?.time ?: 0L
        val used = CouponUtil.isUsedUp(coupon)

        if (used) {
            dateLabel = context.getString(R.string.fanship_coupon_last_used_time)
            dateValue = dateFormat.format(coupon.lastUsedTime)
            holder.icon.setBackgroundResource(R.color.gray2)
            holder.icon.setText(R.string.label_already_used)
            holder.icon.visibility = View.VISIBLE
            // A used card is faded and cannot be opened, because the item click handler checks the
            // used flag; the favourite button still works.
            holder.card.alpha = 0.5f
        } else {
            // Reset here because a recycled holder may still carry the 0.5 alpha of a used coupon.
            holder.card.alpha = 1.0f
            // A negative result means the start time lies in the future; with no start date,
            // startTime is 0, so the coupon always counts as started.
            val comparison = now.compareTo(startTime)
            if (comparison < 0) {
                dateLabel = context.getString(R.string.fanship_coupon_detail_start_datetime)
                dateValue = dateFormat.format(Date(startTime))
                holder.icon.setBackgroundResource(R.color.colorAccent)
                holder.icon.setText(R.string.fanship_coupon_not_started)
                holder.icon.visibility = View.VISIBLE
            } else {
                // The indefinite-period text stays when the end time is the "no end" marker
                if (coupon.expirationDate != null && coupon.expirationDate != CouponUtil.INDEFINITE_END) {
                    dateValue = dateFormat.format(coupon.expirationDate)
                }
            }
            // Coupons that became usable within the last week are marked as new
            if (comparison >= 0 && now < startTime + 604800000L) {
                holder.icon.setBackgroundResource(R.color.red)
                holder.icon.setText(R.string.label_new)
                holder.icon.visibility = View.VISIBLE
            }
        }

        // The chosen label resource serves as the format pattern, and the date or the
        // indefinite-period text is filled into it.
        holder.usableEndDate.text = String.format(dateLabel, dateValue)

        var providerName = context.getString(R.string.fanship_coupon_default_provider_name)
        // Only the first store is named; an empty store list falls back to the default provider
        // text.
        if (coupon.stores.size > 0) {
            providerName = coupon.stores[0].name
        }
        holder.provider.text = String.format(context.getString(R.string.fanship_coupon_available), providerName)

        // Listeners are set again on every bind so that they capture the current coupon rather
        // than the one the recycled holder showed before.
        holder.favoriteButton.isSelected = coupon.isFavorite
        holder.favoriteButton.setOnClickListener {
            mListener.onFavoriteClicked(holder.favoriteButton, coupon)
        }
        holder.itemContainer.setOnClickListener {
            // Uses the used flag captured at bind time; the coupon is not checked again when
            // tapped.
            if (!used) {
                mListener.onCouponClicked(coupon)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CouponViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.fanship_coupon_list_item, viewGroup, false)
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
        // Both views stay hidden until the load settles; INVISIBLE keeps the image's space in the
        // layout while waiting.
        holder.thumbnail.visibility = View.INVISIBLE
        holder.noThumbnailText.visibility = View.GONE
        // A null URL arrives here as empty, through orEmpty in onBindViewHolder, and goes straight
        // to the placeholder without a request.
        if (thumbnailUrl.isEmpty()) {
            showNoThumbnail(holder)
            return
        }

        // The tag lets a late result be ignored once the holder shows another coupon
        holder.thumbnail.tag = thumbnailUrl
        CouponUtil.loadImage(context, thumbnailUrl, object : ApiCallback<Bitmap> {
            override fun onSuccess(bitmap: Bitmap?) {
                // Views are only touched after the callback is posted to the UI thread; with a
                // null activity, the result is dropped.
                activity?.runOnUiThread {
                    // A null bitmap on success leaves the row as loadThumbnail set it, with
                    // neither the image nor the placeholder visible.
                    if (thumbnailUrl == holder.thumbnail.tag && bitmap != null) {
                        holder.noThumbnailText.visibility = View.GONE
                        holder.thumbnail.visibility = View.VISIBLE
                        holder.thumbnail.setImageBitmap(bitmap)
                    }
                }
            }

            override fun onError(error: FanshipCouponErrorException) {
                activity?.runOnUiThread {
                    if (thumbnailUrl == holder.thumbnail.tag) {
                        showNoThumbnail(holder)
                    }
                }
            }
        })
    }

    /**
     * Used both for an empty URL and for a failed load.
     */
    private fun showNoThumbnail(holder: CouponViewHolder) {
        holder.noThumbnailText.visibility = View.VISIBLE
        holder.thumbnail.visibility = View.GONE
    }

    /**
     * Looks up each view once, when the holder is created, so that binding only sets values.
     */
    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: ViewGroup = view.findViewById(R.id.fanship_coupon_card)
        val itemContainer: ViewGroup = view.findViewById(R.id.fanship_coupon_item)
        val thumbnail: ImageView = view.findViewById(R.id.fanship_coupon_thumbnail)
        val noThumbnailText: TextView = view.findViewById(R.id.fanship_coupon_no_thumbnail)
        val description: TextView = view.findViewById(R.id.fanship_coupon_description)
        val name: TextView = view.findViewById(R.id.fanship_coupon_name)
        val icon: TextView = view.findViewById(R.id.fanship_coupon_icon)
        val usableEndDate: TextView = view.findViewById(R.id.fanship_coupon_usable_end_date)
        val provider: TextView = view.findViewById(R.id.fanship_coupon_provider)
        val favoriteButton: ImageButton = view.findViewById(R.id.fanship_coupon_favorite)
    }
}
