/*
 * Keeps the news tab's state in the private "news" preferences file, alongside the push SDK's
 * stored messages. The tab's seen state is the highest message ID recorded when the tab was
 * opened, later compared against unread messages. Bookmarks are a set of message IDs stored as
 * strings. syncUserData copies the read flag and bookmark state onto NewsItem objects for display.
 */
package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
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

    /** お知らせタブを開いた後に、未読の新しいお知らせが届いていなければ true */
    public static boolean isNewsTabTapped(Context context) {
        // -1 means the tab was never opened or was reset by setNewsTabTapped(false), and it reads
        // as not tapped.
        long seenId = prefs(context).getLong("news_tab_seen_id", -1);
        if (seenId < 0) {
            return false;
        }
        for (PopinfoMessage message : PopinfoUtils.getPopinfoAllMessages(context)) {
            // Example: with a seen ID of 40, an unread message 41 makes the result false, while
            // unread 39 or read 45 keep it true.
            if (!message.read && message.id > seenId) {
                return false;
            }
        }
        return true;
    }

    /** タブを開いた時点の最新のお知らせ (ID は届いた順に増える) を覚えます。 */
    public static void setNewsTabTapped(Context context, boolean tapped) {
        long seenId = -1;
        if (tapped) {
            // Starting at 0 keeps the stored value non-negative even with no messages, so a tap
            // reads as tapped until a newer unread message arrives.
            seenId = 0;
            for (PopinfoMessage message : PopinfoUtils.getPopinfoAllMessages(context)) {
                seenId = Math.max(seenId, message.id);
            }
        }
        prefs(context).edit().putLong("news_tab_seen_id", seenId).apply();
    }

    /** お知らせのブックマークを付け外しします。 */
    public static void setBookmarked(Context context, long id, boolean bookmarked) {
        // The stored set is copied before it is changed, because a set returned by
        // SharedPreferences must not be modified in place. Adding an ID already present, or
        // removing one that is absent, leaves the set unchanged.
        Set<String> bookmarks = new HashSet<>(prefs(context).getStringSet(KEY_BOOKMARKS, Collections.<String>emptySet()));
        if (bookmarked) {
            bookmarks.add(String.valueOf(id));
        } else {
            bookmarks.remove(String.valueOf(id));
        }
        prefs(context).edit().putStringSet(KEY_BOOKMARKS, bookmarks).apply();
    }

    /**
     * 各お知らせに、SDK に保存された既読と、ブックマークを反映します。
     */
    public static void syncUserData(Context context, List<NewsFragment.NewsItem> items) {
        // No saved set means nothing is bookmarked. A message no longer in the SDK store reads as
        // unread.
        Set<String> bookmarks = prefs(context).getStringSet(KEY_BOOKMARKS, null);
        for (NewsFragment.NewsItem item : items) {
            PopinfoMessage message = PopinfoUtils.getPopinfoMessage(context, item.id);
            item.read = message != null && message.read;
            item.bookmarked = bookmarks != null && bookmarks.contains(String.valueOf(item.id));
        }
    }
}
