/*
 * Hosts the coupon tab. A child fragment manager stacks a coupon list, a coupon detail screen and
 * an online coupon web page in one container, and the activity's shared toolbar is switched
 * between drawer, left-arrow and backward modes to match. onCreateView must run first, because it
 * sets the child manager, the list fragment and the toolbar that every other method uses. The
 * detail and online screens are added on top of the hidden list together with a back-stack entry,
 * and showCouponList pops that entry to return. The toolbar's backward button first walks back
 * through the web page's own history.
 */
package app.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.databinding.FragmentTabCouponBinding;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public class CouponTabFragment extends BaseFragment implements ZendaZoToolbar.OnToolbarItemClickListener {

    private FragmentTabCouponBinding binding;
    private ZendaZoToolbar toolbar;
    private CouponListFragment couponListFragment;
    private FragmentManager childFragmentManager;

    /**
     * Looks the online coupon page up by the tag it was added with in showOnlineCoupon. It returns
     * null when that page is not held by the child manager.
     */
    private WebViewFragment getOnlineCouponFragment() {
        return (WebViewFragment) childFragmentManager.findFragmentByTag("online_coupon");
    }

    public static CouponTabFragment newInstance() {
        return new CouponTabFragment();
    }

    /**
     * Resets the toolbar to list mode, reloads the coupons, and pops one back-stack entry if the
     * detail page or the online page is showing. Each pop is posted to a Handler on the current
     * thread rather than run at once, so it happens after this call has returned.
     */
    public void showCouponList() {
        toolbar.setVisiblityDrawer(View.VISIBLE);
        toolbar.setVisiblityLeftArrow(View.GONE);
        toolbar.setVisiblityBackward(View.GONE);
        toolbar.setTitle(R.string.title_coupon_list);

        couponListFragment.loadCoupons();

        // The detail fragment is found by the tag used in showCouponDetail. isVisible is false
        // while it is hidden or not yet shown, and in that case nothing is popped.
        Fragment couponDetailFragment = childFragmentManager.findFragmentByTag("TAG_COUPON_DETAIL_FRAGMENT");
        if (couponDetailFragment != null && couponDetailFragment.isVisible()) {
            // 詳細fragmentが表示中ならバックスタックを戻す
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    childFragmentManager.popBackStack();
                }
            });
        }
        // オンラインクーポンが表示中ならバックスタックを戻す
        Fragment recipeListFragment = getOnlineCouponFragment();
        if (recipeListFragment != null && recipeListFragment.isVisible()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    childFragmentManager.popBackStack();
                }
            });
        }
    }

    /**
     * Adds the detail fragment for couponId and hides the list in one transaction. Because both
     * changes share one back-stack entry, a single pop from showCouponList removes the detail and
     * shows the list again.
     */
    public void showCouponDetail(String couponId) {
        toolbar.setVisiblityLeftArrow(View.VISIBLE);
        toolbar.setVisiblityDrawer(View.GONE);

        // 詳細画面を一覧の上に重ねてバックスタックに積む
        childFragmentManager.beginTransaction()
            .add(R.id.tab_coupon, CouponDetailFragment.newInstance(couponId), "TAG_COUPON_DETAIL_FRAGMENT")
            .hide(couponListFragment)
            .addToBackStack("TAG_COUPON_LIST_FRAGMENT")
            .commit();

    }

    /**
     * Opens the online coupon page with the token key appended to its address. The backward button
     * it enables is handled in onToolbarItemClick, and backward is disabled again nowhere in this
     * class.
     */
    public void showOnlineCoupon() {
        toolbar.setVisiblityLeftArrow(View.GONE);
        toolbar.setVisiblityDrawer(View.GONE);
        toolbar.setVisiblityBackward(View.VISIBLE);
        toolbar.setBackwardEnabled(true);
        toolbar.setTitle("");

        // オンラインクーポン画面を一覧の上に重ねてバックスタックに積む
        Fragment onlineCoupon = TypedWebViewFragment.newInstance(AppUtils.appendTokenKey("https://my.used-books.example/coupon?ref=appcoupon"), "online_coupon");

        // The tag "online_coupon" given here must match the one getOnlineCouponFragment looks up,
        // or backward handling and showCouponList will not find the page.
        childFragmentManager.beginTransaction()
            .add(R.id.tab_coupon, onlineCoupon, "online_coupon")
            .hide(couponListFragment)
            .addToBackStack("TAG_COUPON_LIST_FRAGMENT")
            .commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_coupon, container, false);

        childFragmentManager = getChildFragmentManager();

        // The child manager may already hold a list fragment under its tag after the view is
        // re-created, so that one is reused before a new one is made. openCouponUri may also have
        // created an instance before any view existed, and the null check keeps it.
        if (couponListFragment == null) {
            couponListFragment = (CouponListFragment) childFragmentManager.findFragmentByTag("TAG_COUPON_LIST_FRAGMENT");
        }
        if (couponListFragment == null) {
            couponListFragment = CouponListFragment.newInstance();
        }

        // The list is only added when it is not already attached, so a re-created view does not
        // stack a second copy in the container.
        if (!couponListFragment.isAdded()) {
            childFragmentManager.beginTransaction().add(R.id.tab_coupon, couponListFragment, "TAG_COUPON_LIST_FRAGMENT").commit();
        }

        // The toolbar belongs to the activity, not to this fragment. Registering here routes its
        // item clicks to onToolbarItemClick and marks this fragment as the current one.
        toolbar = (ZendaZoToolbar) getActivity().findViewById(R.id.toolbar_zendazo);
        toolbar.setOnToolbarItemClickListener(this);
        toolbar.setCurrentFragment(this);

        return binding.getRoot();
    }

    @Override
    public void onToolbarItemClick(View view) {

        // The left arrow only switches the toolbar back to drawer mode. It does not pop the detail
        // fragment itself.
        if (view.getId() == R.id.frame_left_arrow) {
            toolbar.setVisiblityDrawer(View.VISIBLE);
            toolbar.setVisiblityLeftArrow(View.GONE);

        } else if (view.getId() == R.id.frame_backward) {

            // Backward first steps back through the web page's history and returns to the list
            // only once that history is used up.
            if (getOnlineCouponFragment().canGoBack()) {
                getOnlineCouponFragment().goBack();
            } else {
                showCouponList();
            }
        }
    }

    /**
     * Hands the URI to the list fragment. If the view is not built yet, the fragment is created
     * here so that it keeps the URI until onCreateView adds it.
     */
    public void openCouponUri(Uri uri) {

        if (couponListFragment == null) {
            couponListFragment = CouponListFragment.newInstance();
        }
        couponListFragment.setUri(uri);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ビュー生成前は何もしない
        if (binding == null) {
            return;
        }
        // Becoming visible re-applies list mode and reloads the coupons, which also pops any
        // detail or online page. The hint is passed on to the list whether the tab is shown or
        // hidden.
        if (isVisibleToUser) {
            toolbar.setCurrentFragment(this);
            showCouponList();
        }
        couponListFragment.setUserVisibleHint(isVisibleToUser);
    }
}
