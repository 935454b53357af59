package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Set;

import app.fragment.NewsFragment;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

/**
 * お知らせタブの状態 (タブを開いたか、各お知らせの既読とブックマーク)
 */
public class PopinfoUtil {

    /** ブックマークしたお知らせのID (文字列の集合) */
    public static final String KEY_BOOKMARKS = "news_bookmarks";

    private PopinfoUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("news", Context.MODE_PRIVATE);
    }

    public static boolean isNewsTabTapped(Context context) {
        return prefs(context).getBoolean("news_tab_tapped", false);
    }

    public static void setNewsTabTapped(Context context, boolean tapped) {
        prefs(context).edit().putBoolean("news_tab_tapped", tapped).apply();
    }

    /**
     * 各お知らせに、SDK に保存された既読と、ブックマークを反映します。
     */
    public static void syncUserData(Context context, List<NewsFragment.NewsItem> items) {
        Set<String> bookmarks = prefs(context).getStringSet(KEY_BOOKMARKS, null);
        for (NewsFragment.NewsItem item : items) {
            PopinfoMessage message = PopinfoUtils.getPopinfoMessage(context, item.id);
            item.read = message != null && message.read;
            item.bookmarked = bookmarks != null && bookmarks.contains(String.valueOf(item.id));
        }
    }
}
