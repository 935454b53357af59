/*
 * Covers the main screen: its tabs, titles, drawer, the news tab badge, and the screens or tabs
 * that app-scheme links lead to. start builds MainActivity, optionally with a launch intent, and
 * waits for the Popinfo id so later steps see a registered device. follow delivers a link through
 * newIntent after discarding earlier started intents, so the intent it returns is the one the link
 * caused; assertOpens and assertTab check its two outcomes, a started screen with a tag extra or a
 * tab change that starts nothing.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.fragment.WebViewFragment;
import jp.co.zendazo.bookoffapp.R;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import stubs.PushApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These three are set by start, which each test calls first.
     */
    private Context context;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start(Intent intent) throws Exception {
        context = SdkTestSupport.setUp();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        SdkTestSupport.await(() -> Popinfo.getPopinfoId(context) != null);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The badge is read from the news tab (index 3): the drawable its icon background was created
     * from, compared with drawable resource ids.
     */
    private int newsIcon() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        View icon = tabs.getTabAt(3).getCustomView().findViewById(R.id.icon);
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    /** Leaves the screen and comes back, as the user does; the badge is fetched anew on resume. */
    private void resumeAndAwaitBadge(int expected) throws InterruptedException {
        // Pausing and resuming makes the screen fetch the badge again, and the wait lasts until
        // the icon matches.
        controller.pause().resume();
        SdkTestSupport.await(() -> newsIcon() == expected);
    }

    @Test
    public void theShellSwitchesTabsTitlesAndDrawerAndBadgesTheNewsTabAgainForNewerNews() throws Exception {
        start(null);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        TextView title = activity.findViewById(R.id.text_title);
        // Five tabs; titles are checked for tabs 1 to 4 only.
        assertEquals(5, tabs.getTabCount());
        // unread news: badge; seen on the news tab: none; newer news later: badge again
        SdkTestSupport.await(() -> PopinfoUtils.getUnreadMessagesCount(context) > 0 && newsIcon() == R.drawable.selector_tab_news_new);
        // The title for tab i is titles[i - 1], since the array starts at tab 1.
        int[] titles = {R.string.title_coupon_list, R.string.title_buy, R.string.title_notice, R.string.title_shop_search};
        for (int i = 1; i <= 4; i++) {
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            assertEquals(i, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals(activity.getString(titles[i - 1]), title.getText().toString());
        }

        tabs.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        // A one-element array lets the anonymous listener record the last drawer state.
        final int[] drawer = {DrawerLayout.STATE_IDLE};
        activity.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawer[0] = newState;
            }
        });
        activity.findViewById(R.id.frame_drawer).performClick();
        // The click starts the drawer moving, which is reported as STATE_SETTLING before any
        // idling.
        assertEquals(DrawerLayout.STATE_SETTLING, drawer[0]);

        // The loop above already visited the news tab, so after resume the badge must be gone.
        tabs.getTabAt(0).select();
        resumeAndAwaitBadge(R.drawable.selector_tab_news);
        // A new message with id 104: every other field is an empty string except the title and the
        // time.
        JsonObject message = new JsonObject();
        message.addProperty("id", "104");
        for (String key : new String[]{"type", "test", "shop", "icon", "content-type", "content", "url", "category"}) {
            message.addProperty(key, "");
        }
        message.addProperty("title", "新着");
        Thread.sleep(1100);  // the server's times count seconds: this one comes after the last list
        message.addProperty("time", PushApi.now());
        PushApi.addMessage(message);
        resumeAndAwaitBadge(R.drawable.selector_tab_news_new);
    }

    private Intent follow(String link) throws InterruptedException {
        // Drains intents started earlier; the loop body is empty on purpose.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what was started before
        }
        // newIntent delivers the link to the running activity, the way a singleTask activity
        // receives one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bookoffapp://" + link)));
        // Ten rounds of idling with 20 ms pauses, about 200 ms, give asynchronous link handling
        // time to post back to the main thread.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(String link, Class<?> screen, String tag) throws InterruptedException {
        Intent next = follow(link);
        // The link is the assertion message, so a failure names the link.
        assertEquals(link, screen.getName(), next.getComponent().getClassName());
        assertEquals(link, tag, next.getStringExtra("tag"));
    }

    private void assertTab(String link, int tab) throws InterruptedException {
        // A tab link starts no screen, so follow must return null before the pager position is
        // checked.
        assertEquals(link, null, follow(link));
        assertEquals(link, tab, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void linksOpenTheirScreenOrTab() throws Exception {
        // a cold start on the buy link hands the link back to the running main screen, which shows the buy tab
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("bookoffapp://buy")));
        // Intents with no component or for other screens are skipped until the one handing the
        // link back to MainActivity.
        Intent again = shadowOf(activity).getNextStartedActivity();
        while (again.getComponent() == null || !MainActivity.class.getName().equals(again.getComponent().getClassName())) {
            again = shadowOf(activity).getNextStartedActivity();
        }
        // MainActivity must be declared singleTask, which is why the link is handed back through
        // newIntent below.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                activity.getPackageManager().getActivityInfo(new ComponentName(activity, MainActivity.class), 0).launchMode);
        controller.newIntent(again);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof WebViewFragment);
        // The buy link ends on tab 2, whose current fragment is a WebViewFragment.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        assertOpens("login", LoginActivity.class, null);
        // An open link to this store address stays in the app with tag "scheme_launch", while one
        // to any other host becomes an intent whose data is the decoded URL; browser links behave
        // the same.
        assertOpens("open?url=https%3A%2F%2Fwww.store.example%2F", WebViewActivity.class, "scheme_launch");
        assertEquals(Uri.parse("https://other.example/"), follow("open?url=https%3A%2F%2Fother.example%2F").getData());
        assertEquals(Uri.parse("https://other.example/"), follow("browser?url=https%3A%2F%2Fother.example%2F").getData());
        assertTab("home", 0);
        assertTab("storesearch", 4);
        assertTab("pushlist", 3);
        assertTab("coupon", 1);
        // A notification link selects tab 3 and also adds the news detail fragment.
        assertTab("pushnotification?id=101", 3);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DETAIL_FRAGMENT"));
        assertOpens("favorites", FavoriteActivity.class, null);
        assertOpens("sell", WebViewActivity.class, "sell");
        assertOpens("tutorial", TutorialActivity.class, null);
        assertOpens("stampcardtop", WebViewActivity.class, "stamp_card");
        assertOpens("stampcardmission", WebViewActivity.class, "mission_confirm");
        assertOpens("stampcardreward", WebViewActivity.class, "clear_reward");
        // Camera permission is granted before the camera link is followed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertOpens("checkincamera", WebViewActivity.class, "in_app_camera");
    }
}
