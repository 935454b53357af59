/*
 * Lists coupons in a RecyclerView, drawing each row's image, title, store names, date and status
 * labels, and passes taps on usable coupons to a CouponClickListener. The adapter owns its coupon
 * list: replaceCoupons copies the given elements into it and addCouponToTop prepends one, and each
 * sends the matching change notification. onCreateViewHolder picks the holder from
 * getItemViewType, and onBindViewHolder fills only CouponViewHolder rows. Colors and label
 * visibility come from CouponUtil checks on the coupon, made again at each bind.
 */
package adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.CouponUtil;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import model.Coupon;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public interface CouponClickListener {
        void onCouponClick(Coupon coupon, int position);
    }
    
    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        RelativeLayout baseLayout;
        ImageView couponImage;
        ImageView arrowImage;
        ImageView newLabel;
        ImageView endSoonLabel;
        ImageView alreadyUsedLabel;
        ImageView expiredLabel;
        TextView storeNameText;
        TextView titleText;
        TextView dateText;
        
        public CouponViewHolder(View itemView) {
            super(itemView);
            
            baseLayout = itemView.findViewById(R.id.base_layout);
            couponImage = itemView.findViewById(R.id.image_coupon);
            arrowImage = itemView.findViewById(R.id.image_arrow);
            
            newLabel = itemView.findViewById(R.id.label_new);
            endSoonLabel = itemView.findViewById(R.id.label_end_soon);
            alreadyUsedLabel = itemView.findViewById(R.id.label_already_used);
            expiredLabel = itemView.findViewById(R.id.label_expired);
            
            storeNameText = itemView.findViewById(R.id.text_store_name);
            titleText = itemView.findViewById(R.id.text_coupon_title);
            dateText = itemView.findViewById(R.id.text_date);
        }
        
        @Override
        public void onClick(View v) {
        }
    }
    
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    
    /**
     * The view type that getItemViewType returns for every position, which makes
     * onCreateViewHolder build a CouponViewHolder.
     */
    private final int TYPE_ITEM = 1;
    private LayoutInflater inflater;
    /**
     * Private to the adapter, so only addCouponToTop and replaceCoupons change it, and both notify
     * the RecyclerView.
     */
    private ArrayList<Coupon> coupons = new ArrayList<>();
    private boolean footerVisible = false;
    private CouponClickListener listener;
    
    public void addCouponToTop(Coupon c) {
        // Inserting at index 0 and calling notifyItemInserted(0) shifts the existing rows down by
        // one without rebinding them, e.g. the row at index 2 moves to 3.
        coupons.add(0, c);
        notifyItemInserted(0);
    }
    
    public CouponListAdapter(CouponClickListener listener) {
        inflater = LayoutInflater.from(App.getInstance());
        this.listener = listener;
    }
    
    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
    }
    
    public void replaceCoupons(ArrayList<Coupon> list) {
        // Clearing and then adding copies the given elements, so later adds or removes on the
        // passed list do not reach the adapter; notifyDataSetChanged makes every visible row
        // rebind.
        coupons.clear();
        coupons.addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return coupons.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only CouponViewHolder rows are filled; any other holder is left as inflated.
        if (holder instanceof CouponViewHolder) {
            final Coupon coupon = coupons.get(position);
            
            CouponViewHolder viewHolder = (CouponViewHolder)holder;
            
            Resources r = holder.itemView.getResources();
            
            // Evaluated once per bind and captured by the click listener below, so the coupon's
            // usable state stays fixed until the row is bound again.
            final boolean usable = CouponUtil.isUsable(coupon);
            
            // Coupon image
            Glide.with(App.getInstance())
                  .load(coupon.imageUrl)
                  .placeholder(R.drawable.coupon_img_noimage)
                  .into(viewHolder.couponImage);
            
            // Coupon title
            viewHolder.titleText.setText(coupon.title);
            
            // Coupon date
            if (CouponUtil.isNotYetStarted(coupon)) {
                // A coupon that has not started yet shows its start date instead of the expiration
                // date used in the else branch.
                viewHolder.dateText.setText(
                    r.getString(R.string.common_start_date, DateUtil.formatDateTime(coupon.startDate))
                );
            }
            else {
                viewHolder.dateText.setText(
                    r.getString(R.string.common_coupon_list_expiration_date, DateUtil.formatDateTime(coupon.expirationDate))
                );
            }
            
            // Each branch sets every label and color one way or the other, because holders are
            // recycled and a label or tint left by the previously bound coupon would otherwise
            // stay on screen.
            if (usable) {
                viewHolder.storeNameText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.black1));
                viewHolder.titleText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.black1));
                viewHolder.dateText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.black1));
                // Removes color filters from the arrow and coupon image, e.g. the arrow tint that
                // the unusable branch sets.
                viewHolder.arrowImage.clearColorFilter();
                viewHolder.couponImage.clearColorFilter();
                viewHolder.alreadyUsedLabel.setVisibility(View.GONE);
                viewHolder.expiredLabel.setVisibility(View.GONE);
                
                // The new label follows CouponUtil.isWithinNextWeek on publishedDate and the
                // end-soon label follows CouponUtil.isWithinLastWeek on expirationDate; the else
                // branch hides both.
                if (CouponUtil.isWithinNextWeek(coupon.publishedDate)) {
                    viewHolder.newLabel.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.newLabel.setVisibility(View.GONE);
                }
                if (CouponUtil.isWithinLastWeek(coupon.expirationDate)) {
                    viewHolder.endSoonLabel.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.endSoonLabel.setVisibility(View.GONE);
                }
            }
            else {
                // Unusable coupons get disabled-color text and a tinted arrow; the expired and
                // already-used labels are decided independently, so both can show at once.
                viewHolder.storeNameText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.text_disabled));
                viewHolder.titleText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.text_disabled));
                viewHolder.dateText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.text_disabled));
                viewHolder.arrowImage.setColorFilter(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.text_disabled));
                if (CouponUtil.isPast(coupon.expirationDate)) {
                    viewHolder.expiredLabel.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.expiredLabel.setVisibility(View.GONE);
                }
                if (CouponUtil.isUsedUp(coupon)) {
                    viewHolder.alreadyUsedLabel.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.alreadyUsedLabel.setVisibility(View.GONE);
                }
                viewHolder.newLabel.setVisibility(View.GONE);
                viewHolder.endSoonLabel.setVisibility(View.GONE);
                
            }
            
            // The store names are joined by CouponUtil.getStoreNames from coupon.stores; the text
            // color chosen above applies to them.
            viewHolder.storeNameText.setText(CouponUtil.getStoreNames(coupon.stores));
            
            // Each bind replaces the previous listener. The position handed out is the row's index at
            // tap time.
            viewHolder.baseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped when no listener was given or the coupon was unusable at
                    // bind time. The coupon passed is the one captured at bind, so it still
                    // matches the row after addCouponToTop shifts it without a rebind.
                    if (listener != null && usable) {
                        listener.onCouponClick(coupon, viewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // The row is inflated with the inflater made in the constructor; parent supplies
            // layout params only, since attachment is left to RecyclerView.
            return new CouponViewHolder(inflater.inflate(R.layout.row_coupon_list, parent, false));
        }
        else {
            return new LoadingViewHolder(inflater.inflate(R.layout.row_item_loading, parent, false));
        }
    }
}
