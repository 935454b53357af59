/*
 * Robolectric test of the drawer menu in MainActivity. tap clicks an item and returns the activity
 * intent it started, and assertOpens checks that intent's target class and its tag extra. The test
 * first walks the top-level items, then opens the support info pages and checks their items the
 * same way. Last, it presses back to return to the home tab. Both helpers read the activity field,
 * which the test sets before using them.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.activity.TutorialActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.popinfo.ZendazoPopinfoSettings;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {

    private MainActivity activity;

    private Intent tap(int id) {
        // Empties Robolectric's queue of started activities, so the intent returned below comes
        // from this click and not from startup or an earlier step.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what was started before
        }
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // The result is null when the click starts nothing; assertOpens then fails with a
        // NullPointerException rather than an assertion message.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(int id, Class<?> screen, String tag) {
        Intent next = tap(id);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Items with no tag extra are checked against null, so getStringExtra must find no tag at
        // all.
        assertEquals(tag, next.getStringExtra("tag"));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndSupportInfoListsItsPages() throws Exception {
        SdkTestSupport.setUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertOpens(R.id.menu_order_history, WebViewActivity.class, "payment_system");
        assertOpens(R.id.menu_card_integration, WebViewActivity.class, "card_integration");
        assertOpens(R.id.menu_notification_settings, ZendazoPopinfoSettings.class, null);
        assertOpens(R.id.menu_tutorial, TutorialActivity.class, null);
        // This item's intent is checked only by its data string, not by a target class.
        assertEquals("https://booklog.jp/?utm_source=boapp", tap(R.id.menu_booklog).getDataString());

        // Support info replaces the content in fragment_tab_home instead of starting an activity,
        // so the intent that tap returns is ignored here.
        tap(R.id.menu_support_info);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_tab_home) instanceof SupportInfoFragment);
        assertEquals(activity.getString(R.string.menu_support_info), ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        assertOpens(R.id.menu_terms, WebViewActivity.class, "agreement");
        assertOpens(R.id.menu_privacy, WebViewActivity.class, "privacy_policy");
        assertOpens(R.id.menu_tokutei, WebViewActivity.class, "user_guide");
        assertOpens(R.id.menu_faq, WebViewActivity.class, "faq");
        assertOpens(R.id.menu_about_withdrawal, WebViewActivity.class, "about_withdrawal");

        // back leaves the support pages for the home tab
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof HomeTabFragment);
    }
}
