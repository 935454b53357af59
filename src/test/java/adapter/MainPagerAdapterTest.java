package adapter;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.fragment.HomeTabFragment;
import app.fragment.NewsFragment;
import app.fragment.StoreMapFragment;
import app.fragment.WebViewFragment;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainPagerAdapterTest {

    @Before
    public void startWorkManager() {
        // the push SDK's event tracking runs through WorkManager, which the host starts
        Context context = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    @Test
    public void theCurrentFragmentFollowsTheSelectedTab() {
        StubServer.shared();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof HomeTabFragment);

        // MainActivity casts the current fragment right after selecting the buy tab
        pager.setCurrentItem(2);
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof WebViewFragment);
        pager.setCurrentItem(3);
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof NewsFragment);
        pager.setCurrentItem(4);
        assertTrue(activity.pagerAdapter.getCurrentFragment() instanceof StoreMapFragment);
    }
}
