/*
 * Shows campaign banner images from a list of messages and reports taps on them to a
 * caller-supplied listener. Each holder's constructor records the screen width into bannerWidth,
 * and onBindViewHolder then sizes the image from it, so a holder always exists before its first
 * bind reads the width. The messages list is the caller's own object and is read on every count,
 * bind and tap.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.co.zendazo.bookoffapp.R;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

public class CampaignBannerAdapter extends RecyclerView.Adapter<CampaignBannerAdapter.BannerViewHolder> {
    
    public interface BannerClickListener {
        public void onBannerClick(PopinfoMessage message);
    }
    /**
     * Screen width in pixels, written by each new holder and read when binding; it stays 0 until
     * the first holder is created.
     */
    private int bannerWidth;
    private Context context;
    public List<PopinfoMessage> messages;
    private BannerClickListener listener;
    
    public CampaignBannerAdapter(List<PopinfoMessage> messages, Context context, BannerClickListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
    }
    
    @Override
    public void onBindViewHolder(BannerViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // A single banner fills the row; with two or more, each image takes 70% of the screen
        // width, e.g. (int)(1080 * 0.7) = 756 px.
        params.width = messages.size() <= 1 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (bannerWidth * 0.7);
        holder.image.setLayoutParams(params);
        String url = messages.get(position).url;
        // An empty url skips the Glide load and shows the no-image drawable directly.
        if (!url.equals("")) {
            Glide.with(context).load(url).placeholder(R.drawable.news_img_noimage).into(holder.image);
        }
        else {
            holder.image.setImageResource(R.drawable.news_img_noimage);
        }
    }
    
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_campaign_banner,parent, false);
        return new BannerViewHolder(v);
    }
    
    @Override
    public int getItemCount() {
        return messages.size();
    }
    
    class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        
        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            image = itemView.findViewById(R.id.image_view);
            image.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View v) {
            // The tapped message is looked up by the holder's layout position at tap time, not by
            // the position it was bound with.
            listener.onBannerClick(messages.get(getLayoutPosition()));
        }
    }
}
