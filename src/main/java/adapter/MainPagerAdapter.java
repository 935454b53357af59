/*
 * Turns the main screen's pager into five fixed tabs: getItem builds each tab's fragment,
 * getPageTitle gives its label from the same position, and setPrimaryItem records whichever
 * fragment the pager currently shows. Positions 0 to 4 line up across getCount, getItem and the
 * title array, so a tab is added or moved by changing all three together. getCurrentFragment
 * exposes the recorded fragment to callers that need the visible tab.
 */
package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.CouponTabFragment;
import app.fragment.HomeTabFragment;
import app.fragment.NewsFragment;
import app.fragment.StoreMapFragment;
import app.fragment.SearchWebFragment;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;

/**
 * MainActivity のタブ: 0 ホーム, 1 クーポン, 2 買う, 3 お知らせ, 4 店舗検索
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Updated only from setPrimaryItem, so it follows the pager and is never set by the adapter's
     * own code paths.
     */
    private Fragment currentFragment;

    /** タブのフラグメントは setUserVisibleHint で表示を知るので、その動作のまま */
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** 表示中のタブのフラグメント。ページャーが最初のページを表示するまでは null */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of entries in getPageTitle's array and the cases in getItem; a
        // larger count would make getPageTitle index past the array.
        return 5;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 to 3 falls to the default, so position 4 and any out-of-range
        // value both yield a StoreMapFragment.
        switch (position) {
            case 0:
                return HomeTabFragment.newInstance();
            case 1:
                return CouponTabFragment.newInstance();
            case 2:
                return SearchWebFragment.newInstance();
            case 3:
                return NewsFragment.newInstance();
            default:
                return StoreMapFragment.newInstance();
        }
    }

    /** タブの文字: ツールバーが各ページで出す題と同じ */
    @Override
    public CharSequence getPageTitle(int position) {
        // Same order as getItem: index 2 is the buy tab served by SearchWebFragment, index 4 the
        // shop search served by StoreMapFragment. A position outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        int[] titles = {R.string.title_home_webview, R.string.title_coupon_list, R.string.title_buy, R.string.title_notice, R.string.title_shop_search};
        // Strings come from the application context rather than a fragment, so titles can be read
        // before any tab is attached.
        return App.getInstance().getString(titles[position]);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this whenever the primary page settles, passing the object getItem
        // produced or the fragment manager restored, so the cast always sees a Fragment.
        currentFragment = (Fragment) object;
    }
}
