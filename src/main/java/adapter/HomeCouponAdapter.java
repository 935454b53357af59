/*
 * Shows coupons as fixed-width cards and reports card taps and store-name taps to a
 * HomeCouponListener as two separate callbacks. The click handlers are set once in the holder
 * constructor and look up the coupon in the shared coupons list at tap time, while
 * onBindViewHolder only fills the image, title, expiration date and store names. The list is the
 * caller's object and is read on every count, bind and tap.
 */
package adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.CouponUtil;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import model.Coupon;

public class HomeCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public interface HomeCouponListener {
        void onCouponClick(Coupon coupon);
        void onStoreClick(Coupon coupon);
    }
    
    class HomeCouponViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView couponImage;
        TextView titleText;
        TextView expiredDateText;
        TextView storeNameText;
        public HomeCouponViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view_coupon);
            // Each card is set to 75% of the screen width, e.g. (int)(1080 * 0.75) = 810 px;
            // screenWidth is already set because field initializers run when the adapter is built,
            // before any holder exists.
            ViewGroup.LayoutParams params = card.getLayoutParams();
            params.width = (int) (screenWidth * 0.75);
            card.setLayoutParams(params);
            couponImage = itemView.findViewById(R.id.image_coupon);
            titleText = itemView.findViewById(R.id.text_coupon_title);
            expiredDateText = itemView.findViewById(R.id.text_expired_date);
            storeNameText = itemView.findViewById(R.id.text_coupon_store_name);
            
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the callback gets the coupon
                    // currently at this row's position, not the one the holder was created for.
                    listener.onCouponClick(coupons.get(getAdapterPosition()));
                }
            });
            
            storeNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store-name text has its own handler, so a tap on it calls onStoreClick
                    // with the same position-based lookup.
                    listener.onStoreClick(coupons.get(getAdapterPosition()));
                }
            });

        }
    }
    
    private List<Coupon> coupons;
    private LayoutInflater inflater;
    private HomeCouponListener listener;
    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    
    public HomeCouponAdapter(List<Coupon> coupons, HomeCouponListener listener) {
        inflater = LayoutInflater.from(App.getInstance());
        this.coupons = coupons;
        this.listener = listener;
    }
    
    @Override
    public int getItemCount() {
        return coupons.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Coupon coupon = coupons.get(position);
    
        // The cast holds because onCreateViewHolder only creates HomeCouponViewHolder.
        HomeCouponViewHolder viewHolder = (HomeCouponViewHolder)holder;
        Glide.with(App.getInstance()).load(coupon.imageUrl).placeholder(R.drawable.coupon_img_noimage).into(viewHolder.couponImage);
        viewHolder.titleText.setText(coupon.title);
        viewHolder.expiredDateText.setText(DateUtil.formatDateTime(coupon.expirationDate));
        viewHolder.storeNameText.setText(CouponUtil.getStoreNames(coupon.stores));
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeCouponViewHolder(inflater.inflate(R.layout.row_home_coupon, parent, false));
    }
}
