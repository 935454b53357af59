/*
 * Shows a four-page swipeable tutorial, then hands off to MainActivity. The layout depends on the
 * end-tutorial flag in UserPrefs. Before the flag is set, the screen has no header, a yellow
 * status bar and a login button. Afterwards the login button is gone and the bottom bar is pinned
 * to the bottom. Page selections and login taps are tracked as events per page index. The login
 * button sets the flag, passes the "uri" extra on as the intent data and finishes.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import databinding.ActivityTutorialBinding;
import fragment.TutorialPageFragment;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

public class TutorialActivity extends BaseActivity {

  private ActivityTutorialBinding binding;
  /**
   * Holds the "uri" extra, which is null when the extra is absent. It is passed to MainActivity
   * unchanged.
   */
  private Uri uri;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial);

    if (!UserPrefs.getInstance().isEndTutorial()) {
      binding.header.setVisibility(View.GONE);
      // setSystemUiVisibility replaces the whole flag set with only the light-status-bar flag,
      // which gives dark status icons over the yellow bar.
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      getWindow().setStatusBarColor(getResources().getColor(R.color.yellow));
    } else {
      binding.loginButton.setVisibility(View.GONE);
      RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) binding.bottomBar.getLayoutParams();
      // Pins the bottom bar to the parent's bottom edge when the login button is hidden.
      bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
      binding.bottomBar.setLayoutParams(bottomBarParams);
    }

    if (getIntent() != null) {
      uri = getIntent().getParcelableExtra("uri");
    }

    TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
    binding.viewPager.setAdapter(pagerAdapter);
    // The indicator is attached after the adapter is set, so it reads the four-page count.
    binding.indicator.setViewPager(binding.viewPager);

    binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        // Index 3 is the last of the four pages. There, first-run users see the bottom bar and
        // indicator hidden, and INVISIBLE keeps their layout space. Returning users see both on
        // every page.
        if (!UserPrefs.getInstance().isEndTutorial()) {
          binding.bottomBar.setVisibility(position == 3 ? View.INVISIBLE : View.VISIBLE);
          binding.indicator.setVisibility(position == 3 ? View.INVISIBLE : View.VISIBLE);
        }

        // Page indexes 0 to 3 map to tutorial screen events 1 to 4. The default case cannot be
        // reached while getCount returns 4.
        switch (position) {
          case 0:
            new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_tutorial_1);
            break;
          case 1:
            new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_tutorial_2);
            break;
          case 2:
            new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_tutorial_3);
            break;
          case 3:
            new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_tutorial_4);
            break;
          default:
            break;
        }
      }
    });

    binding.loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tracks the page shown at tap time, so a tap on the third page records
        // tap_tutorial3_login.
        switch (binding.viewPager.getCurrentItem()) {
          case 0:
            new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_tutorial1_login);
            break;
          case 1:
            new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_tutorial2_login);
            break;
          case 2:
            new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_tutorial3_login);
            break;
          case 3:
            new EventTrack(getApplicationContext()).track(EventTrack.Event.tap_tutorial4_login);
            break;
          default:
            break;
        }

        // The flag is set before MainActivity starts, so a later TutorialActivity opens in the
        // returning-user layout.
        UserPrefs.getInstance().setEndTutorial(true);
        Intent mainIntent = new Intent(App.getInstance(), MainActivity.class);
        mainIntent.setData(uri);
        startActivity(mainIntent);
        // Removes the tutorial from the back stack, so back from MainActivity does not return
        // here.
        finish();
      }
    });

    // Tracks the first page at creation, and the page listener tracks later selections.
    new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_tutorial_1);
  }

  /**
   * FragmentPagerAdapter calls getItem only for positions whose fragment is not already held by
   * the fragment manager.
   */
  private class TutorialPagerAdapter extends FragmentPagerAdapter {

    public TutorialPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // The fixed count of 4 gives positions 0 to 3, matching the switch cases above.
      return 4;
    }

    @Override
    public Fragment getItem(int position) {
      return TutorialPageFragment.newInstance(position);
    }
  }
}
