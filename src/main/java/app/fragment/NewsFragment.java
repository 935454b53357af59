/*
 * Lists the messages stored on the device and lets the user filter, bookmark and open them.
 * showNews rebuilds newsItems from PopinfoUtils and installs a fresh NewsAdapter. applyFilter then
 * pushes the chosen FILTERS row into that adapter and restyles the filter words. The list is
 * rebuilt when the view is created, on resume, and again through updateNews after a server update
 * completes. Attach listeners wire each row's bookmark sensor and card to toggleBookmark and
 * openNews by adapter position. recyclerView and root exist only between onCreateView and
 * onDestroyView.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import adapter.NewsAdapter;
import app.databinding.RecyclerBaseBinding;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.PopinfoUtil;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtilsAsync;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

/**
 * お知らせタブ。Popinfo のメッセージを新しい順に一覧し、タップでお知らせ詳細を開く。
 * 詳細はこのタブの fragment_tab_news に重ねて表示する (MainActivity#showNewsDetailInNewsTab)。
 * 行のブックマークで印を付け外しし、一覧の上の語で絞り込む (NewsAdapter の filterType と filterValue)。
 */
public class NewsFragment extends BaseFragment {

    /**
     * Plain row data. date is already formatted for display, and read and bookmarked start false
     * when showNews builds the item.
     */
    public static class NewsItem {
        public long id;
        public String title;
        public String date;
        public String category;
        public String url;
        public boolean read;
        public boolean bookmarked;
    }

    /** 絞り込みの語: ビューID、filterType、filterValue、タップのイベント */
    private static final Object[][] FILTERS = {
            {R.id.news_filter_all, 0, "all", EventTrack.Event.tap_news_all},
            {R.id.news_filter_unread, 1, "all", EventTrack.Event.tap_news_unread},
            {R.id.news_filter_bookmark, 2, "all", EventTrack.Event.tap_news_bookmark},
            {R.id.news_filter_campaign, 0, "campaign", EventTrack.Event.tap_news_campaign},
            {R.id.news_filter_coupon, 0, "coupon", EventTrack.Event.tap_news_coupon},
            {R.id.news_filter_info, 0, "info", EventTrack.Event.tap_news_info},
            {R.id.news_filter_scenario, 0, "scenario", EventTrack.Event.tap_news_scenario},
    };

    private final ArrayList<NewsItem> newsItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private View root;
    /**
     * Holds a reference to one row of FILTERS. applyFilter finds the chosen word by identity, so
     * this must always be an element of FILTERS, never a copy.
     */
    private Object[] filter = FILTERS[0];

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    /**
     * 端末に保存されたメッセージから一覧を作り直す。既読とブックマークは NewsAdapter が反映する。
     */
    private void showNews() {
        if (getContext() == null || recyclerView == null) {
            return;
        }
        // Cleared in place because the previous adapter holds this same list; a new adapter is
        // installed right after the rebuild.
        newsItems.clear();
        List<PopinfoMessage> messages = PopinfoUtils.getPopinfoAllMessages(getContext());
        for (PopinfoMessage message : messages) {
            NewsItem item = new NewsItem();
            item.id = message.id;
            item.title = message.title;
            item.date = DateUtil.formatDateTime(new Date(message.sentTime));
            item.category = message.category;
            item.url = message.url;
            newsItems.add(item);
        }
        recyclerView.setAdapter(new NewsAdapter(newsItems, getContext()));
        applyFilter();
    }

    /** 選んだ絞り込みを一覧に当て、その語を選択中の見た目にする */
    private void applyFilter() {
        // Assumes showNews has already installed a NewsAdapter. The filter fields are set on it
        // before notifyDataSetChanged redraws every row.
        NewsAdapter adapter = (NewsAdapter) recyclerView.getAdapter();
        adapter.filterType = (Integer) filter[1];
        adapter.filterValue = (String) filter[2];
        adapter.notifyDataSetChanged();
        for (Object[] each : FILTERS) {
            TextView word = root.findViewById((Integer) each[0]);
            // Compares by reference with the chosen row. The unread, bookmark and all rows share
            // the filterValue "all", so comparing values would not single one out.
            boolean chosen = each == filter;
            word.setBackground(ResourcesCompat.getDrawable(getResources(), chosen ? R.drawable.btn_news_tapped : R.drawable.btn_news_normal, null));
            word.setTextColor(ResourcesCompat.getColor(getResources(), chosen ? R.color.colorPrimary : R.color.black1, null));
        }
    }

    /** 行のブックマークがタップされていれば (NewsAdapter#sensorTouched)、そのお知らせの印を付け外しする */
    private void toggleBookmark(int position) {
        NewsAdapter adapter = (NewsAdapter) recyclerView.getAdapter();
        // Proceeds only when the adapter's sensorTouched flag is set and the position is valid.
        // RecyclerView reports -1 for a row with no adapter position, which the bounds check
        // rejects.
        if (!adapter.sensorTouched || position < 0 || position >= newsItems.size()) {
            return;
        }
        // Cleared before toggling, so a later click that does not set the flag again leaves the
        // bookmark unchanged.
        adapter.sensorTouched = false;
        NewsItem item = newsItems.get(position);
        item.bookmarked = !item.bookmarked;
        PopinfoUtil.setBookmarked(getContext(), item.id, item.bookmarked);
        adapter.notifyItemChanged(position);
    }

    /** サーバーから新着を取り込んでから表示し直す */
    private void updateNews() {
        // Stored messages are shown first, so the list is not empty while the update runs. The
        // callback redraws whether the update succeeded or not.
        showNews();
        PopinfoUtilsAsync.updateMessages(getContext(), new PopinfoAsyncCallback<Boolean>() {
            @Override
            public void onResponse(Boolean successful) {
                Logger.logDebug("storeapp", "NewsFragment#updateNews " + successful);
                showNews();
            }
        });
    }

    private void openNews(int position) {
        // Rejects -1 from a row with no adapter position, and does nothing when the host is not
        // MainActivity.
        if (position < 0 || position >= newsItems.size() || !(getActivity() instanceof MainActivity)) {
            return;
        }
        NewsItem item = newsItems.get(position);
        // The read flag is stored through the SDK before the in-memory item is marked, and then
        // the host opens the detail by message id.
        PopinfoUtils.updateReadFlag(getContext(), item.id);
        item.read = true;
        ((MainActivity) getActivity()).showNewsDetailInNewsTab(item.id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_news, container, false);
        recyclerView = binding.recyclerView;
        root = binding.getRoot();
        // The loop variable is final, so each listener captures its own FILTERS row and tracking
        // event.
        for (final Object[] each : FILTERS) {
            root.findViewById((Integer) each[0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filter = each;
                    new EventTrack(getContext()).track((EventTrack.Event) each[3]);
                    applyFilter();
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 行のカードのタップで詳細を開き、ブックマークのタップ (行の ViewHolder が受ける) で印を付け外しする
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View child) {
                // The row's ViewHolder must implement View.OnClickListener, or this cast throws.
                final View.OnClickListener holder = (View.OnClickListener) recyclerView.getChildViewHolder(child);
                child.findViewById(R.id.bookmark_sensor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.onClick(v);
                        // The position is looked up at click time, not at attach time, because
                        // rows are recycled and can move.
                        toggleBookmark(recyclerView.getChildAdapterPosition(child));
                    }
                });
                child.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(recyclerView.getChildAdapterPosition(child));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        showNews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        showNews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists, so the server update waits until
        // recyclerView is set.
        if (isVisibleToUser && recyclerView != null) {
            updateNews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that later calls, such as showNews from a late update response, return early
        // instead of touching the old views.
        recyclerView = null;
        root = null;
    }
}
