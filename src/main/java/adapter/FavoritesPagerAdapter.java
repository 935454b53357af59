/*
 * Supplies the two fragments of a tabbed pager, creating each on its first request and reusing it
 * after that. getCount reports the tabCount given to the constructor, while getItem handles only
 * positions 0 and 1 and returns null for any other.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import jp.co.zendazo.bookoffapp.util.FA;

import app.fragment.FavoriteStoreFragment;
import app.fragment.WishlistFragment;

public class FavoritesPagerAdapter extends FragmentPagerAdapter {
    
    private Fragment itemsFragment;
    private Fragment storesFragment;
    
    private int tabCount;
    
    public FavoritesPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }
    
    @Override
    public int getCount() {
        return tabCount;
    }
    
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The analytics event is logged on every getItem call for this position, before
                // the cached fragment is returned.
                FA.logEvent(FA.Event.FAVORITS_TAP_ITEMS);
                if (itemsFragment == null) {
                    itemsFragment = new WishlistFragment();
                }
                return itemsFragment;
            case 1:
                FA.logEvent(FA.Event.FAVORITS_TAP_STORES);
                if (storesFragment == null) {
                    storesFragment = new FavoriteStoreFragment();
                }
                return storesFragment;
        }
        return null;
    }
    
}
