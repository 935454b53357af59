/*
 * Starts the main activity under Robolectric. Checks that the tab labels, and the pager adapter's
 * current fragment, follow the pager's position.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.fragment.HomeTabFragment;
import app.fragment.NewsFragment;
import app.fragment.StoreMapFragment;
import app.fragment.WebViewFragment;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainPagerAdapterTest {

    @Test
    public void theCurrentFragmentFollowsTheSelectedTab() throws Exception {
        // Called before buildActivity, so whatever it prepares is in place when setup() runs the
        // activity's lifecycle.
        SdkTestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Idling runs the tasks posted to the main looper, such as pending fragment work, before
        // the adapter is asked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof HomeTabFragment);

        // each tab shows its page's title under its icon
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Labels in tab order, for positions 0 to 4; the loop also checks that none is hidden.
        String[] words = {"ホーム", "クーポン一覧", "買う", "お知らせ", "店舗検索"};
        for (int i = 0; i < words.length; i++) {
            TextView word = tabs.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
            assertEquals(words[i], word.getText().toString());
            assertEquals(View.VISIBLE, word.getVisibility());
        }

        // MainActivity casts the current fragment right after selecting the buy tab
        pager.setCurrentItem(2);
        // Each check follows setCurrentItem directly, with no idling in between.
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof WebViewFragment);
        pager.setCurrentItem(3);
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof NewsFragment);
        pager.setCurrentItem(4);
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof StoreMapFragment);
    }
}
