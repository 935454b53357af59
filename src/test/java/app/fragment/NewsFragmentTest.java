/*
 * Robolectric tests of the news tab, pager page 3. They cover listing messages and marking one
 * read on tap, bookmarking through the touch sensor and narrowing the list with filter words, and
 * the tab icon's unread state. showNewsTab switches pages and waits until the list's adapter
 * object is replaced. shownTitles joins the titles of visible cards, and filter clicks a word and
 * waits for an exact joined string. Hidden rows stay in the list with no height, so only VISIBLE
 * cards count.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.google.android.material.tabs.TabLayout;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /** Shows the news tab and waits for the list that its sync with the push server rebuilds. */
    private static RecyclerView showNewsTab(MainActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        // The adapter is captured before the wait; comparing by identity means any new adapter
        // ends the wait, even one with equal contents.
        final RecyclerView list = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        final RecyclerView.Adapter<?> beforeSync = list.getAdapter();
        SdkTestSupport.await(() -> list.getAdapter() != beforeSync);
        return list;
    }

    @Test
    public void theNewsTabListsTheMessagesAndATapOpensOneAndMarksItRead() throws Exception {
        final Context context = SdkTestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkTestSupport.await(() -> Popinfo.getPopinfoId(context) != null);

        final RecyclerView list = showNewsTab(activity);
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        // The unread count is read once the rows exist, so the drop by one asserted below comes
        // from the click alone.
        int unread = PopinfoUtils.getUnreadMessagesCount(context);

        // Idling before the click lets pending layout and binding finish.
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(unread - 1, PopinfoUtils.getUnreadMessagesCount(context));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DETAIL_FRAGMENT"));
    }

    /** the titles of the rows that show */
    private static String shownTitles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        // Only laid-out children are read, so rows outside the screen are left out. The h2000dp
        // screen in the second test keeps all three rows laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.card_view);
            if (card.getVisibility() == View.VISIBLE) {
                // Each title gets a trailing ';', the last one too, so expected strings end in ';'
                // and a list with no visible row yields "".
                titles.append(((TextView) card.findViewById(R.id.textView)).getText()).append(';');
            }
        }
        return titles.toString();
    }

    /**
     * word is a view id, not text. The wait compares the whole joined string, so an extra, missing
     * or reordered row keeps it waiting.
     */
    private static void filter(final RecyclerView list, View root, int word, final String expected) throws Exception {
        root.findViewById(word).performClick();
        SdkTestSupport.await(() -> expected.equals(shownTitles(list)));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aTappedBookmarkIsKeptAndTheFilterWordsNarrowTheList() throws Exception {
        final Context context = SdkTestSupport.setUp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        SdkTestSupport.await(() -> Popinfo.getPopinfoId(context) != null);
        final RecyclerView list = showNewsTab(activity);
        final View root = activity.pagerAdapter.getCurrentFragment().getView();
        final String all = "アプリのメンテナンスのお知らせ;買取ポイント2倍キャンペーン;春のブックフェア開催中;";
        SdkTestSupport.await(() -> all.equals(shownTitles(list)));

        // a finger on the second row's bookmark marks it without opening it
        View sensor = list.getChildAt(1).findViewById(R.id.bookmark_sensor);
        // Raw down and up events at the same point, 50 ms apart, go straight to the sensor instead
        // of a performClick on the card.
        sensor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sensor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DETAIL_FRAGMENT"));
        // Opening the first row also marks it read, which is why the unread filter below leaves it
        // out.
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DETAIL_FRAGMENT"));

        // The four filters in order show the bookmarked second row, the unread rows without the
        // first, all three rows, and only the campaign row.
        filter(list, root, R.id.news_filter_bookmark, "買取ポイント2倍キャンペーン;");
        filter(list, root, R.id.news_filter_unread, "買取ポイント2倍キャンペーン;春のブックフェア開催中;");
        filter(list, root, R.id.news_filter_all, all);
        filter(list, root, R.id.news_filter_campaign, "春のブックフェア開催中;");
        // Under the campaign filter, row 0 is still present but hidden, with a height of zero.
        assertEquals("a hidden row takes no room", 0, list.getChildAt(0).getHeight());
        // The chosen word's text colour must differ from that of an unchosen word.
        assertNotEquals(((TextView) root.findViewById(R.id.news_filter_campaign)).getCurrentTextColor(),
                ((TextView) root.findViewById(R.id.news_filter_all)).getCurrentTextColor());

        // to the background and back: the taps were tracked, the list is rebuilt, the choice holds and the bookmark is still there
        controller.pause().stop();
        // The wait looks through the stub server's received requests for an events call whose body
        // names the campaign tap.
        SdkTestSupport.await(() -> StubServer.shared().received().stream().anyMatch(request ->
                request.path.startsWith("/api/3.0/events/") && request.body.contains("tap_news_campaign")));
        controller.restart().start().resume();
        // The list and root views from before still apply, because the activity was stopped and
        // restarted, not recreated.
        filter(list, root, R.id.news_filter_bookmark, "買取ポイント2倍キャンペーン;");
        ImageView icon = list.getChildAt(1).findViewById(R.id.bookmark);
        // getCreatedFromResId shows which drawable resource the icon was made from, here the
        // selected bookmark image.
        assertEquals(R.drawable.news_bookmark_ic_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the resource id that the icon's background drawable came from; the tab icon's state
     * is read from its background.
     */
    private static int shown(View icon) {
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theNewsTabIconShowsUnreadMessagesUntilTheTabIsTapped() throws Exception {
        SdkTestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        final View icon = tabs.getTabAt(3).getCustomView().findViewById(R.id.icon);
        // The icon starts with the selector_tab_news_new background while messages are unread, and
        // selecting tab 3 must switch it to selector_tab_news.
        SdkTestSupport.await(() -> shown(icon) == R.drawable.selector_tab_news_new);

        tabs.getTabAt(3).select();
        SdkTestSupport.await(() -> shown(icon) == R.drawable.selector_tab_news);
    }
}
