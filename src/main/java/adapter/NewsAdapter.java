/*
 * Shows news cards from a list of NewsFragment.NewsItem and hides rows that fail the current
 * filter instead of removing them from the list. This class reads the public filterValue and
 * filterType fields only in onBindViewHolder, so a change to them shows only on rows bound
 * afterward, e.g. after the caller notifies the adapter. A tap on a row's bookmark sensor only
 * sets the shared sensorTouched flag, and the list stays the caller's own object.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.PopinfoUtil;

import app.fragment.NewsFragment;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    
    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView card;
        TextView titleText;
        TextView subtitleText;
        ImageView image;
        ImageView bookmarkIcon;
        View sensorView;
        ProgressBar progressBar;
        
        public NewsViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view);
            titleText = itemView.findViewById(R.id.textView);
            subtitleText = itemView.findViewById(R.id.textView2);
            image = itemView.findViewById(R.id.imageView);
            bookmarkIcon = itemView.findViewById(R.id.bookmark);
            sensorView = itemView.findViewById(R.id.bookmark_sensor);
            sensorView.setOnClickListener(this);
            progressBar = itemView.findViewById(R.id.progress_bar);
            
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // Every card image gets a fixed height of 500, a raw pixel count that is not scaled by
            // screen density.
            params.height = 500;
            image.setLayoutParams(params);
        }
        
        @Override
        public void onClick(View v) {
            // Sets one adapter-wide flag shared by all rows; nothing in this class sets it back to
            // false or records which row was tapped.
            sensorTouched = true;
        }
    }
    private final Bitmap placeholderBitmap;
    private final Resources resources;
    public ArrayList<NewsFragment.NewsItem> newsItems;
    /**
     * "all" matches every category; any other value must equal an item's category for the item to
     * show.
     */
    public String filterValue = "all";
    /**
     * 1 hides read items, 2 hides items that are not bookmarked, and any other value adds no read
     * or bookmark filter.
     */
    public int filterType;
    private Context context;
    
    public boolean sensorTouched;
    
    public NewsAdapter(ArrayList<NewsFragment.NewsItem> list, Context context) {
        this.context = context;
        newsItems = list;
        PopinfoUtil.syncUserData(context, newsItems);
        resources = context.getResources();
        placeholderBitmap = BitmapFactory.decodeResource(resources, R.drawable.news_img_noimage);
    }
    
    @Override
    public void onBindViewHolder(NewsViewHolder holder, final int position) {
        holder.titleText.setText(newsItems.get(position).title);
        holder.subtitleText.setText(newsItems.get(position).date);
        
        // A row shows only if its category passes filterValue and filterType does not exclude it;
        // e.g. with filterType 2 and filterValue "all", an unbookmarked item is hidden. Hidden
        // rows still count in getItemCount and take a holder, only collapsed with GONE.
        if ((filterValue.equals("all") || filterValue.equals(newsItems.get(position).category)) && !(filterType == 1 && newsItems.get(position).read) && !(filterType == 2 && !newsItems.get(position).bookmarked)) {
            holder.card.setVisibility(View.VISIBLE);
            holder.sensorView.setVisibility(View.VISIBLE);
        } else {
            holder.card.setVisibility(View.GONE);
            holder.sensorView.setVisibility(View.GONE);
        }


        // TextUtils.isEmpty treats a null url like an empty one, so both hide the image; the
        // progress bar is hidden in either branch.
        if (TextUtils.isEmpty(newsItems.get(position).url)) {
            holder.progressBar.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }
        else {
            Glide.with(context)
                   .load(newsItems.get(position).url)
                   .placeholder(R.drawable.news_img_noimage)
                   .into(holder.image);
            holder.image.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }
        
      final boolean bookmarked = newsItems.get(position).bookmarked;
      // The icon is set on every bind from the item's bookmarked flag, so a recycled holder never
      // keeps another item's icon.
      holder.bookmarkIcon.setImageDrawable(bookmarked ? resources.getDrawable(R.drawable.news_bookmark_ic_selected) : resources.getDrawable(R.drawable.news_bookmark_ic_normal));
    }
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_news,parent, false);
        return new NewsViewHolder(v);
    }
    @Override
    public int getItemCount() {
        return newsItems.size();
    }
}
