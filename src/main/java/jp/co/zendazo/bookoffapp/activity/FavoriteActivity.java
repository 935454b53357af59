/*
 * Shows favorites as two tabs, products and stores, over a ViewPager filled by
 * FavoritesPagerAdapter. Selecting a tab moves the pager, shows or hides toolbar buttons and bolds
 * that tab's label. The hardware back key, the toolbar back and forward buttons and the WebView
 * history callbacks all act on the WebViewFragment that getCurrentFragment takes from adapter page
 * 0. pagerAdapter is set in onCreate, so those handlers depend on onCreate having run first.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import adapter.FavoritesPagerAdapter;
import app.databinding.ActivityFavoriteBinding;
import app.fragment.WebViewFragment;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public class FavoriteActivity extends BaseActivity
		implements ZendaZoToolbar.OnToolbarItemClickListener, WebViewFragment.NavigationStateListener {
	public ZendaZoToolbar toolbar;
	/**
	 * Set once in onCreate and read by getCurrentFragment; it is null before then.
	 */
	private FragmentPagerAdapter pagerAdapter;
	private ActivityFavoriteBinding binding;

	/**
	 * Walks the children of the tab strip's first child. Every TextView inside the child whose
	 * index equals tab.getPosition() turns bold and all others go back to default, so only one label is
	 * bold.
	 */
	private void updateTabTextStyles(TabLayout.Tab tab) {
		// This assumes the TabLayout's first child is the strip that holds one ViewGroup per tab.
		// Any other child type makes these casts throw ClassCastException.
		ViewGroup vg = (ViewGroup) tab.parent.getChildAt(0);
		int tabCount = vg.getChildCount();
		for (int j = 0; j < tabCount; j++) {
			ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
			int tabChildCount = vgTab.getChildCount();
			for (int i = 0; i < tabChildCount; i++) {
				View tabViewChild = vgTab.getChildAt(i);
				if (tabViewChild instanceof TextView) {
					// For example, selecting tab 1 sets DEFAULT on every TextView under strip
					// child 0 and DEFAULT_BOLD on those under child 1.
					int currentPosition = tab.getPosition();
					((TextView) tabViewChild).setTypeface(currentPosition == j ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FA.logScreen("FAVORIT_STORES");
		binding = DataBindingUtil.setContentView(this, R.layout.activity_favorite_store);

		toolbar = binding.toolbar;

		//Toolbarのイベント
		binding.toolbar.setOnToolbarItemClickListener(this);
		// These visibilities match what onTabSelected sets for tab 0, which is the tab shown at
		// start.
		binding.toolbar.setVisiblityClose(View.VISIBLE);
		binding.toolbar.setVisiblityCart(View.VISIBLE);
		binding.toolbar.setVisiblityBackward(View.VISIBLE);
		binding.toolbar.setVisiblityForward(View.VISIBLE);

		//TabLayout
		final TabLayout tabLayout = findViewById(R.id.tablayout);
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.title_product)));
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getText(R.string.title_store)));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		// The adapter is told the tab count, here 2, so it has one page per tab.
		pagerAdapter = new FavoritesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		binding.viewPager.setAdapter(pagerAdapter);

		// Keeps the tab indicator in step with page swipes. Tab taps drive the pager through onTabSelected()
		// below.
		binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// The listener below is attached after the tabs exist, so it never receives the initial
		// selection of tab 0. The bold label for tab 0 is therefore applied here by hand.
		TabLayout.Tab tab = tabLayout.getTabAt(0);
		updateTabTextStyles(tab);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				Logger.logDebug("storeapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + "tab.getPosition():" + tab.getPosition());
				binding.viewPager.setCurrentItem(tab.getPosition());
				// Tab 0 brings back cart, backward and forward. Tab 1 hides them and also the left
				// arrow. Any other position changes only the pager and the label styles.
				if (tab.getPosition() == 0) {
					FA.logEvent(FA.Event.FAVORITS_TAP_ITEMS);
					binding.toolbar.setVisiblityCart(View.VISIBLE);
					binding.toolbar.setVisiblityBackward(View.VISIBLE);
					binding.toolbar.setVisiblityForward(View.VISIBLE);
				} else if (tab.getPosition() == 1) {
					FA.logEvent(FA.Event.FAVORITS_TAP_STORES);
					binding.toolbar.setVisiblityCart(View.GONE);
					binding.toolbar.setVisiblityLeftArrow(View.GONE);
					binding.toolbar.setVisiblityBackward(View.GONE);
					binding.toolbar.setVisiblityForward(View.GONE);
				}
				updateTabTextStyles(tab);
			}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

	}

	@Override
	public void showErrorDialog(Context context, int errorCode, String message, boolean finished) {
		super.showErrorDialog(context, errorCode, message, finished);
	}

	@Override
	public void showNetworkErrorDialogAndFinish(boolean finished) {
		super.showNetworkErrorDialogAndFinish(finished);
	}

	/**
	 * 戻るボタン押下
	 */
	@Override
	public void onBackPressed() {
		// Back walks the WebView history first; with none left, it finishes the activity.
		if (getCurrentFragment().canGoBack()) {
			// Returning here keeps super.onBackPressed from finishing the activity while WebView
			// history remains.
			getCurrentFragment().goBack();
			return;
		}
		super.onBackPressed();
	}
	/**
	 * ツールバー内のイベントハンドリング
	 *
	 * @param view クリックされたビュー
	 */
	@Override
	public void onToolbarItemClick(View view) {
		Logger.logDebug("storeapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
				+ "view.getId():" + view.getId());
		// Clicks with any other view id fall through and do nothing.
		switch (view.getId()) {
			//戻る
			case R.id.frame_backward: {
				if (getCurrentFragment().canGoBack())
					getCurrentFragment().goBack();
				break;
			}
			//進む
			case R.id.frame_forward: {
				if (getCurrentFragment().canGoForward()) {
					getCurrentFragment().goForward();
				}
				break;
			}
		}
	}

	/**
	 * This always returns adapter page 0, whichever tab is visible. It throws ClassCastException
	 * if that page is not a WebViewFragment.
	 */
	private WebViewFragment getCurrentFragment() {
		return (WebViewFragment) pagerAdapter.getItem(0);
	}

	/**
	 * WebView内側の戻る/進むボタンの状態が変化した際のリスナー
	 *
	 * @param canBackward 戻る可能か否か
	 */
	@Override
	public void onCanGoBackChanged(boolean canBackward) {
		Logger.logDebug("storeapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
				+ " canBackward = " + canBackward);
		if (getCurrentFragment() != null) {
			binding.toolbar.setBackwardEnabled(canBackward);
			// The toolbar also receives the fragment each time the back state changes. The forward
			// callback below updates only the enabled state.
			binding.toolbar.setCurrentFragment(getCurrentFragment());
		}
	}

	/**
	 * WebView内側の戻る/進むボタンの状態が変化した際のリスナー
	 *
	 * @param canForward 進む可能か否か
	 */
	@Override
	public void onCanGoForwardChanged(boolean canForward) {
		Logger.logDebug("storeapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
				+ " canForward = " + canForward);
		if (getCurrentFragment() != null) {
			binding.toolbar.setForwardEnabled(canForward);
		}
	}
}
