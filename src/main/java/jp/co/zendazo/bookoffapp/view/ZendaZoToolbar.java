/*
 * A toolbar that inflates its own header layout and drives each header item itself. Constructor
 * attributes set the title and each item's starting visibility, and the setVisiblity methods both
 * show items and, for clickable ones, attach this class as their click handler. Cart and favorite
 * stay GONE without an access token. onClick first notifies an optional
 * OnToolbarItemClickListener, then runs the built-in action: going back in a web or coupon
 * fragment, opening the drawer, opening favorites, cart or login, or finishing the activity. These
 * actions need the context to be a FragmentActivity.
 */
package jp.co.zendazo.bookoffapp.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.AbstractHeaderBinding;
import app.fragment.CouponTabFragment;
import app.fragment.WebViewFragment;
import app.styles.AttrIds;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.FavoriteActivity;
import jp.co.zendazo.bookoffapp.activity.LoginActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

public class ZendaZoToolbar extends Toolbar implements View.OnClickListener {

    public interface OnToolbarItemClickListener {

        void onToolbarItemClick(View view);
    }

    /**
     * Set only when the context is a FragmentActivity; each built-in action in onClick returns
     * early when it is null.
     */
    private FragmentActivity activity;

    private OnToolbarItemClickListener itemClickListener;

    private AbstractHeaderBinding binding;

    /**
     * Read only by the left-arrow action, to choose between web back, a coupon back-stack pop and
     * finishing.
     */
    private Fragment currentFragment;

    public ZendaZoToolbar(@NonNull Context context,
                          @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZendaZoToolbar(@NonNull Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity)context;
        }

        this.binding = DataBindingUtil.inflate((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE),
                R.layout.layout_zendazo_toolbar,
                this,
                true);

        TypedArray attrsArray = context.obtainStyledAttributes(
                attrs,
                AttrIds.ZendaZoToolbar,
                defStyleAttr,
                0);
        try {
            // The title is read as a resource id; a literal string title gives 0 and is skipped.
            int titleRes = attrsArray.getResourceId(R.styleable.ZendaZoToolbar_android_title, 0);
            if (titleRes != 0) {
                setTitle(titleRes);
            }

            // Each item attribute is read as a string and mapped by toVisibility; the backward and
            // forward setters also disable their images.
            String s;
            s = attrsArray.getString(R.styleable.ZendaZoToolbar_visibilityLeftArrow);
            setVisiblityLeftArrow(toVisibility(s));
            s = attrsArray.getString(R.styleable.ZendaZoToolbar_visibilityZendazoIcon);
            setVisiblityZendazoIcon(toVisibility(s));
            s = attrsArray.getString(R.styleable.ZendaZoToolbar_visibilityTitle);
            setVisiblityTitle(toVisibility(s));
            s = attrsArray.getString(R.styleable.ZendaZoToolbar_visibilityCart);
            setVisiblityCart(toVisibility(s));
            s = attrsArray.getString(R.styleable.ZendaZoToolbar_visibilityFavorite);
            setVisiblityFavorite(toVisibility(s));
            s = attrsArray.getString(R.styleable.ZendaZoToolbar_visibilityClose);
            setVisiblityClose(toVisibility(s));
            s = attrsArray.getString(R.styleable.ZendaZoToolbar_visibilityBackward);
            setVisiblityBackward(toVisibility(s));
            s = attrsArray.getString(R.styleable.ZendaZoToolbar_visibilityForward);
            setVisiblityForward(toVisibility(s));
        } finally {
            // Recycled in finally so the TypedArray is released even if parsing an attribute
            // throws.
            attrsArray.recycle();
        }
    }

    // 0: visible, 1: invisible, anything else: gone
    private int toVisibility(String value) {
        // An unset attribute reads as null and so gives GONE, which means items not mentioned in
        // XML start hidden.
        int visibility = GONE;
        if (!TextUtils.isEmpty(value)) {
            switch (Integer.valueOf(value)) {
                case 0:
                    visibility = VISIBLE;
                    break;
                case 1:
                    visibility = INVISIBLE;
                    break;
            }
        }
        return visibility;
    }

    /**
     * Leaves the drawer, backward and forward frames untouched.
     */
    public void hideAllItems() {
        setVisiblityLeftArrow(GONE);
        setVisiblityZendazoIcon(GONE);
        setVisiblityTitle(GONE);
        setVisiblityCart(GONE);
        setVisiblityFavorite(GONE);
        setVisiblityClose(GONE);
    }

    /**
     * Enabling attaches this click handler, whose switch has no case for this frame, so the tap
     * reaches only the item click listener. Call it after setVisiblityBackward, which disables the
     * image again.
     */
    public void setBackwardEnabled(boolean enabled) {
        View view = binding.frameBackward;
        if (enabled) {
            view.setOnClickListener(this);
        } else {
            view.setOnClickListener(null);
        }
        binding.imageBackward.setEnabled(enabled);
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    /**
     * Same as setBackwardEnabled, for the forward frame.
     */
    public void setForwardEnabled(boolean enabled) {
        View view = binding.frameForward;
        if (enabled) {
            view.setOnClickListener(this);
        } else {
            view.setOnClickListener(null);
        }
        binding.imageForward.setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        // The listener sees every click before the built-in action, including frames that have no
        // case below.
        if (itemClickListener != null) {
            itemClickListener.onToolbarItemClick(view);
        }

        switch (view.getId()) {
            case R.id.frame_left_arrow:
                if (activity == null) {
                    return;
                }
                // A web fragment with history goes back one page instead of leaving.
                if (currentFragment instanceof WebViewFragment) {
                    if (((WebViewFragment)currentFragment).canGoBack()) {
                        ((WebViewFragment)currentFragment).goBack();
                        return;
                    }
                }
                // Inside the coupon tab the arrow leaves a nested screen: it restores the drawer
                // button and list title, then pops the fragment's child back stack instead of
                // finishing.
                if (currentFragment instanceof CouponTabFragment) {
                    setVisiblityDrawer(View.VISIBLE);
                    setVisiblityLeftArrow(View.GONE);
                    setTitle(R.string.title_coupon_list);

                    new EventTrack(getContext()).track(EventTrack.Event.tap_cancel_coupon_up);
                    currentFragment.getChildFragmentManager().popBackStack();
                    return;
                }
                activity.finish();
                break;
            case R.id.frame_drawer:
                if (activity == null) {
                    return;
                }
                // Opening the drawer expects the activity to be a MainActivity.
                FA.logScreen("MENU");
                ((MainActivity)activity).drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.frame_favorite:
                if (activity == null) {
                    return;
                }
                FA.logEvent(FA.Event.HEADER_TAP_FAVORITE);
                new EventTrack(getContext()).track(EventTrack.Event.tap_favorite_item);
                // Without an access token, both favorite and cart send the user to login instead.
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
                    Intent i = new Intent(getContext(), FavoriteActivity.class);
                    activity.startActivity(i);
                } else {
                    Intent i = new Intent(getContext(), LoginActivity.class);
                    activity.startActivity(i);
                }
                break;
            case R.id.frame_cart:
                if (activity == null) {
                    return;
                }
                FA.logEvent(FA.Event.MENU_TAP_COLUMN);
                new EventTrack(getContext()).track(EventTrack.Event.tap_cart);
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
                    // The web activity gets a tag and the cart page address as extras.
                    Intent i = new Intent(App.getInstance(), WebViewActivity.class);
                    i.putExtra("tag", "cart");
                    i.putExtra("url", "https://shopping.store.example/cart/");
                    activity.startActivity(i);
                } else {
                    Intent i = new Intent(getContext(), LoginActivity.class);
                    activity.startActivity(i);
                }
                break;
            case R.id.frame_close:
                if (activity == null) {
                    return;
                }
                activity.finish();
                break;
        }
    }

    public void setOnToolbarItemClickListener(OnToolbarItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Overrides Toolbar.setTitle to write into the inflated title text instead of the toolbar's
     * built-in title.
     */
    @Override
    public void setTitle(int resId) {
        binding.textTitle.setText(resId);
    }

    /**
     * An overload for String; other CharSequence values still resolve to Toolbar's own setTitle.
     */
    public void setTitle(String title) {
        binding.textTitle.setText(title);
    }

    /**
     * Disables the backward image whatever the visibility; setBackwardEnabled turns it back on.
     */
    public void setVisiblityBackward(int visibility) {
        binding.frameBackward.setVisibility(visibility);
        binding.imageBackward.setEnabled(false);
    }

    public void setVisiblityZendazoIcon(int visibility) {
        binding.imageZendazoIcon.setVisibility(visibility);
    }

    /**
     * Without an access token the cart is forced GONE and unclickable, whatever the argument; with
     * one, the given visibility applies and taps go to onClick.
     */
    public void setVisiblityCart(int visibility) {
        if (TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            binding.frameCart.setVisibility(View.GONE);
            binding.frameCart.setOnClickListener(null);
        } else {
            binding.frameCart.setVisibility(visibility);
            binding.frameCart.setOnClickListener(this);
        }
    }

    /**
     * Close, drawer and left arrow attach the click handler on every call, whatever the visibility
     * passed.
     */
    public void setVisiblityClose(int visibility) {
        binding.frameClose.setVisibility(visibility);
        binding.frameClose.setOnClickListener(this);
    }

    public void setVisiblityDrawer(int visibility) {
        binding.frameDrawer.setVisibility(visibility);
        binding.frameDrawer.setOnClickListener(this);
    }

    public void setVisiblityFavorite(int visibility) {
        if (TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            binding.frameFavorite.setVisibility(View.GONE);
            binding.frameFavorite.setOnClickListener(null);
        } else {
            binding.frameFavorite.setVisibility(visibility);
            binding.frameFavorite.setOnClickListener(this);
        }
    }

    /**
     * Like setVisiblityBackward, this disables the forward image until setForwardEnabled is
     * called.
     */
    public void setVisiblityForward(int visibility) {
        binding.frameForward.setVisibility(visibility);
        binding.imageForward.setEnabled(false);
    }

    public void setVisiblityLeftArrow(int visibility) {
        binding.frameLeftArrow.setVisibility(visibility);
        binding.frameLeftArrow.setOnClickListener(this);
    }

    public void setVisiblityTitle(int visibility) {
        binding.textTitle.setVisibility(visibility);
    }
}
