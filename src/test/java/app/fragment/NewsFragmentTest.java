package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.google.android.material.tabs.TabLayout;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void theNewsTabListsTheMessagesAndATapOpensOneAndMarksItRead() throws Exception {
        final Context context = SdkTestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkTestSupport.await(() -> Popinfo.getPopinfoId(context) != null);

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        final RecyclerView list = activity.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        SdkTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        int unread = PopinfoUtils.getUnreadMessagesCount(context);

        ShadowLooper.idleMainLooper();
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(unread - 1, PopinfoUtils.getUnreadMessagesCount(context));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DETAIL_FRAGMENT"));
    }

    private static int shown(View icon) {
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theNewsTabIconShowsUnreadMessagesUntilTheTabIsTapped() throws Exception {
        SdkTestSupport.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        final View icon = tabs.getTabAt(3).getCustomView().findViewById(R.id.icon);
        SdkTestSupport.await(() -> shown(icon) == R.drawable.selector_tab_news_new);

        tabs.getTabAt(3).select();
        SdkTestSupport.await(() -> shown(icon) == R.drawable.selector_tab_news);
    }
}
