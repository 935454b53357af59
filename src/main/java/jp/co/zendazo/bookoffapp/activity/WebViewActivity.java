/*
 * Hosts one web page in a fragment, chosen by the "tag" intent extra, under a toolbar whose title
 * and buttons also depend on that tag. onCreate reads the tag, url and uri extras, then initScreen
 * sets up the toolbar, rewrites url through AppUtils.appendTokenKey for some tags, and replaces
 * the container with an AgreementFragment, PopinfoWebViewFragment or TypedWebViewFragment
 * registered under the same tag. getCurrentFragment finds that fragment again by tag and casts it
 * to WebViewFragment. The toolbar clicks, back presses and navigation-state callbacks all use it.
 * The navigation callbacks keep the toolbar's back and forward buttons in step with the fragment's
 * history.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.FrameToolbarBaseBinding;
import fragment.AgreementFragment;
import app.fragment.TypedWebViewFragment;
import app.fragment.WebViewFragment;
import app.fragment.PopinfoWebViewFragment;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;

public class WebViewActivity extends BaseActivity implements ZendaZoToolbar.OnToolbarItemClickListener, WebViewFragment.NavigationStateListener {
  private FrameToolbarBaseBinding binding;

  private String url;
  private String tag;
  private Uri uri;

  /**
   * Registers the fragment under the tag field so getCurrentFragment can find it. commit schedules
   * the transaction rather than running it at once.
   */
  private void showFragment(Fragment fragment) {
    FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
    tran.replace(R.id.container, fragment, tag);
    tran.commit();
  }

  /**
   * Returns null until the transaction has run, and the cast requires the fragment under the tag
   * to be a WebViewFragment.
   */
  private WebViewFragment getCurrentFragment() {
    return (WebViewFragment) findFragmentByTag(tag);
  }

  private void initScreen() {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

    // The cart item is hidden for every tag before any branch runs.
    binding.toolbar.setVisiblityCart(View.GONE);
    // tag must be non-null here, because initScreen calls equals on it directly.
    if (tag.equals("agreement")) { // Agreement
      binding.toolbar.setVisiblityTitle(View.VISIBLE);
      binding.toolbar.setTitle(R.string.title_agreement);

      // Before the tutorial is finished, the back arrow is made INVISIBLE, which keeps its space
      // while hiding it.
      if (!UserPrefs.getInstance().isEndTutorial()) {
        binding.toolbar.setVisiblityLeftArrow(View.INVISIBLE);
      } else {
        binding.toolbar.setVisiblityLeftArrow(View.VISIBLE);
      }
      binding.toolbar.setVisiblityClose(View.GONE);

      // Returns early, so the agreement screen gets uri rather than url, no TypedWebViewFragment
      // and no trackScreen call.
      showFragment(AgreementFragment.newInstance(uri));
      return;
    } else if (tag.equals("sell") ||
               tag.equals("column") ||
               tag.equals("privacy_policy") ||
               tag.equals("mypage") ||
               tag.equals("faq") ||
               tag.equals("coupon") ||
               tag.equals("user_guide") ||
               tag.equals("payment_system") ||
               tag.equals("cart") ||
               tag.equals("about_withdrawal") ||
               tag.equals("card_integration") ||
               tag.equals("user_settings")) {
      // These are the defaults for the whole group; the branches below switch on the close button
      // or hide the arrow for particular tags.
      binding.toolbar.setVisiblityLeftArrow(View.VISIBLE);
      binding.toolbar.setVisiblityClose(View.GONE);
      binding.toolbar.setVisiblityTitle(View.VISIBLE);

      if (tag.equals("sell")) {
        binding.toolbar.setTitle(R.string.title_sell);
        binding.toolbar.setVisiblityClose(View.VISIBLE);
      } else if (tag.equals("column")) {
        binding.toolbar.setTitle(R.string.title_column);
        binding.toolbar.setVisiblityClose(View.VISIBLE);
      } else if (tag.equals("privacy_policy")) {
        binding.toolbar.setTitle(R.string.title_privacy_policy);
      } else if (tag.equals("mypage")) {
        binding.toolbar.setTitle("");
      } else if (tag.equals("faq")) {
        binding.toolbar.setTitle(R.string.title_faq);
      } else if (tag.equals("user_guide")) {
        binding.toolbar.setTitle(R.string.title_tokutei);
      } else if (tag.equals("payment_system")) {
        binding.toolbar.setTitle("");
      } else if (tag.equals("coupon")) { // Coupons
        binding.toolbar.setTitle(R.string.title_coupon);
        // Returns early, so the coupon url is not token-appended and no screen is tracked.
        showFragment(PopinfoWebViewFragment.newInstance(url));
        return;
      } else if (tag.equals("cart")) {
        binding.toolbar.setTitle(R.string.title_cart);
        // The cart screen drops the left arrow and relies on the close button, plus a backward
        // button that onCanGoBackChanged shows or hides.
        binding.toolbar.setVisiblityLeftArrow(View.GONE);
        binding.toolbar.setVisiblityClose(View.VISIBLE);
        
        // The rewritten url is what the fragment receives below. The same happens for
        // card_integration and user_settings.
        url = AppUtils.appendTokenKey(url);
      } else if (tag.equals("about_withdrawal")) {
        binding.toolbar.setTitle(R.string.menu_about_withdrawal);
        binding.toolbar.setVisiblityClose(View.VISIBLE);
      } else if (tag.equals("card_integration")) {
        url = AppUtils.appendTokenKey(url);
        binding.toolbar.setTitle(R.string.menu_card_integration);
      } else if (tag.equals("user_settings")) {
        url = AppUtils.appendTokenKey(url);
        binding.toolbar.setTitle(R.string.menu_user_settings);
      }
    } else if (tag.equals("shop_detail")) {
      binding.toolbar.setVisiblityTitle(View.VISIBLE);
      binding.toolbar.setTitle(R.string.title_shop_detail);
    } else if (tag.equals("area_home_webview")) {
      binding.toolbar.setVisiblityTitle(View.VISIBLE);
      binding.toolbar.setTitle(R.string.title_product);
    } else if (tag.equals("register")) {
      // Register shows both web-history buttons, and their enabled state follows the navigation
      // callbacks.
      binding.toolbar.setVisiblityBackward(View.VISIBLE);
      binding.toolbar.setVisiblityForward(View.VISIBLE);
    } else if (tag.equals("stamp_card") ||
               tag.equals("in_app_camera") ||
               tag.equals("mission_confirm") ||
               tag.equals("clear_reward")) {
      // All four stamp-related tags share the stamp card title and show the back arrow.
      binding.toolbar.setVisiblityTitle(View.VISIBLE);
      binding.toolbar.setTitle(R.string.title_stamp_card);
      binding.toolbar.setVisiblityLeftArrow(View.VISIBLE);
    }

    // Reached by every tag except agreement and coupon, which return earlier.
    showFragment(TypedWebViewFragment.newInstance(url, tag));
    trackScreen();
  }

  private void trackScreen() {
    // Only register and mypage produce a screen event; other tags track nothing.
    switch (tag) {
      case "register":
        new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_member_registration);
        break;
      case "mypage":
        new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_member_info_setting);
        break;
      default:
        break;
    }
  }

  @Override
  public void onCanGoBackChanged(boolean canBackward) {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " canBackward = " + canBackward);

    if (getCurrentFragment() != null) {
      // Only forgot_password and cart change the backward button's visibility, and they use the
      // fragment's canGoBack rather than the canBackward argument.
      if (tag.equals("forgot_password") || tag.equals("cart")) {
        if (getCurrentFragment().canGoBack()) {
          binding.toolbar.setVisiblityBackward(View.VISIBLE);
        } else {
          binding.toolbar.setVisiblityBackward(View.GONE);
        }
      }
      binding.toolbar.setCurrentFragment(getCurrentFragment());
      // For every tag, the toolbar gets the current fragment and an enabled state that matches its
      // back history.
      binding.toolbar.setBackwardEnabled(getCurrentFragment().canGoBack());
    }
  }

  @Override
  public void showNetworkErrorDialogAndFinish(boolean finished) {
    super.showNetworkErrorDialogAndFinish(finished);
  }

  @Override
  public void onBackPressed() {
    WebViewFragment webViewFragment = getCurrentFragment();

    // This local tag shadows the field and is read from the fragment itself.
    String tag = webViewFragment.getTag();
    // These tags close the screen on back whatever the history. For other tags, back only steps
    // through web history and does nothing when there is none, since super is not called.
    if ("privacy_policy".equals(tag) ||
        "mypage".equals(tag) ||
        "faq".equals(tag) ||
        "coupon".equals(tag) ||
        "user_guide".equals(tag) ||
        "agreement".equals(tag)) {
      finish();
    } else {
      if (webViewFragment.canGoBack()) {
        webViewFragment.goBack();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);
    binding.toolbar.setOnToolbarItemClickListener(this);

    // The extras must be read before initScreen, which branches on tag and passes url and uri on.
    tag = getIntent().getStringExtra("tag");
    url = getIntent().getStringExtra("url");
    uri = getIntent().getParcelableExtra("uri");

    initScreen();
  }

  @Override
  public void onToolbarItemClick(View v) {
    switch (v.getId()) {
      // The backward button steps back in history, or closes the screen when there is no history.
      case R.id.frame_backward:
        if (getCurrentFragment().canGoBack()) {
          getCurrentFragment().goBack();
        } else {
          finish();
        }
        break;
      case R.id.frame_cart:
        // frame_cart reloads the current page rather than opening a cart.
        getCurrentFragment().reload();
        break;
      case R.id.frame_forward:
        if (getCurrentFragment().canGoForward()) {
          getCurrentFragment().goForward();
        }
        break;
      case R.id.frame_close:
        finish();
        break;
    }
  }

  @Override
  public void onCanGoForwardChanged(boolean canForward) {
    Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " canForward = " + canForward);
    if (getCurrentFragment() != null) {
      // The forward button's enabled state is recomputed from the fragment, as with the backward
      // button.
      binding.toolbar.setForwardEnabled(getCurrentFragment().canGoForward());
    }
  }
}
