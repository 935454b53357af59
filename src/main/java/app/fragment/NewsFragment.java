package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtilsAsync;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

/**
 * お知らせタブ。Popinfo のメッセージを新しい順に一覧し、タップでお知らせ詳細を開く。
 * 詳細はこのタブの fragment_tab_news に重ねて表示する (MainActivity#showNewsDetailInNewsTab)。
 */
public class NewsFragment extends BaseFragment {

    public static class NewsItem {
        public long id;
        public String title;
        public String date;
        public String category;
        public String url;
        public boolean read;
        public boolean bookmarked;
    }

    private final ArrayList<NewsItem> newsItems = new ArrayList<>();
    private RecyclerView recyclerView;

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
    }

    /** サーバーから新着を取り込んでから表示し直す */
    private void updateNews() {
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
        if (position < 0 || position >= newsItems.size() || !(getActivity() instanceof MainActivity)) {
            return;
        }
        NewsItem item = newsItems.get(position);
        PopinfoUtils.updateReadFlag(getContext(), item.id);
        item.read = true;
        ((MainActivity) getActivity()).showNewsDetailInNewsTab(item.id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_news, container, false);
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 行のカードのタップで詳細を開く
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View child) {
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
        if (isVisibleToUser && recyclerView != null) {
            updateNews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
    }
}
