/*
 * Shows a store's details on a board that slides up from the bottom of this layout and rests at
 * one of three tops: openedTop (fully shown), hiddenTop - handleHeight (a strip as tall as the tab
 * shows) and hiddenTop (just below the view). onLayout derives these stops from measured heights.
 * animatePanel and the drag move the board by direct layout calls, so requestLayout is overridden
 * to lay children out again where they stand. The tab's touch listener drags and snaps the board,
 * and taps toggle it through onClick. LayoutStateTracker turns the board's resulting top back into
 * the STATE that is saved and restored, and taps on the action buttons go to OnMapBoardListener.
 */
package jp.co.zendazo.bookoffapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.databinding.MapBoardBinding;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreGpsSearchModel;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.LoadingOverlay;
import jp.co.zendazo.bookoffapp.util.UserPrefs;

public class MapBoardView extends RelativeLayout implements View.OnClickListener {

    private MapBoardBinding binding;
    private FragmentActivity activity;

    protected LoadingOverlay loadingOverlay;

    private ApiStoreGpsSearchModel.Store store;

    /**
     * Set by every requestLayout call and cleared by the next onLayout, which then recomputes the
     * stops and lays the children out in place.
     */
    private boolean needsRelayout;

    private OnMapBoardListener listener;

    /**
     * Last stop the board was seen at; LayoutStateTracker updates it, not the move methods, so it
     * changes only when a layout lands exactly on a stop.
     */
    private MapBoardView.STATE state = MapBoardView.STATE.HIDDEN;
    /**
     * Measured heights and the derived stop tops, all zero until the first onLayout, so
     * panelHeight == 0 means nothing is measured yet. Example: a 1000 px tall view with a 600 px
     * board gives openedTop 400 and hiddenTop 1000, and a 50 px tab makes the tab stop 950.
     */
    private int panelHeight;
    private int headerHeight;
    private int handleHeight;
    private int openedTop;
    private int hiddenTop;

    /**
     * Drags the board with the finger on the tab and snaps it on release; a gesture whose net
     * travel is 20 px or less counts as a tap.
     */
    class TabTouchListener implements OnTouchListener {

        /**
         * Net upward travel of the current gesture in pixels, the board top the drag has reached,
         * and the raw Y of the previous event, so each move applies only the step since then.
         */
        int accumulatedDelta;
        int startTop;
        int lastRawY;

        /**
         * Board top shifted down by the tab height; it is compared with hiddenTop when choosing
         * the snap target.
         */
        private int tabTop() {
            return binding.layoutBoard.getTop() + handleHeight;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!(v.getId() == R.id.layout_shopdata_tab)) {
                return false;
            }
            // Raw screen coordinates are used because the tab moves with the board, so a
            // view-relative Y would shift under the finger.
            int rawY = (int)event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    accumulatedDelta = 0;
                    startTop = binding.layoutBoard.getTop();
                    lastRawY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snap when the tab lies within half a header height of hiddenTop, otherwise
                    // open. Example with the numbers above and a 100 px header: the threshold is
                    // 950, so a board top of 920 gives tabTop 970 and a distance of 1000 - 970 =
                    // 30, landing the board at 950, the tab stop. A top of 700 gives tabTop 750
                    // and opens by -300 to 400.
                    if (Math.abs(accumulatedDelta) > 20) {
                        int targetTop;
                        int currentTop;
                        if (hiddenTop - headerHeight / 2 < tabTop()) {
                            targetTop = hiddenTop;
                            currentTop = tabTop();
                        } else {
                            targetTop = openedTop;
                            currentTop = binding.layoutBoard.getTop();
                        }
                        int distance = targetTop - currentTop;
                        animatePanel(distance, 200);
                    } else {
                        // A tap: add back the small offset the moves applied, since each move
                        // shifted the board opposite to its step. performClick then toggles the
                        // board through onClick; the down event was consumed here, so the tab's
                        // own click handling never sees a full press.
                        binding.layoutBoard.layout(binding.layoutBoard.getLeft(),
                                binding.layoutBoard.getTop() + accumulatedDelta,
                                binding.layoutBoard.getRight(),
                                binding.layoutBoard.getBottom() + accumulatedDelta);
                        binding.layoutShopdataTab.performClick();
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dy is positive when the finger moves up, and the board rises by the same
                    // amount.
                    int dy = lastRawY - rawY;
                    lastRawY = rawY;
                    accumulatedDelta += dy;
                    startTop -= dy;
                    // Past either end the board is pinned to that stop, openedTop or the tab stop,
                    // and the event is rewritten as a cancel.
                    if (startTop < openedTop) {
                        binding.layoutBoard.layout(binding.layoutBoard.getLeft(),
                                openedTop,
                                binding.layoutBoard.getRight(),
                                openedTop + binding.layoutBoard.getHeight());
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    } else if (startTop > hiddenTop - handleHeight) {
                        binding.layoutBoard.layout(binding.layoutBoard.getLeft(),
                                hiddenTop - handleHeight,
                                binding.layoutBoard.getRight(),
                                hiddenTop - handleHeight + binding.layoutBoard.getHeight());
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return false;
                    }
                    // Within range the board follows the finger. startTop is not reset when
                    // pinned, so after an overshoot the finger must come back past it before the
                    // board moves again.
                    binding.layoutBoard.layout(0, startTop, binding.layoutBoard.getWidth(),
                            startTop + binding.layoutBoard.getHeight());
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Maps the board's top after each layout to a STATE; tops between stops leave the state
     * unchanged.
     */
    class LayoutStateTracker implements OnLayoutChangeListener {

        LayoutStateTracker() {

        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (top == openedTop) {
                state = STATE.OPENED;
            } else if (top == hiddenTop) {
                state = STATE.HIDDEN;
            } else if (top == hiddenTop - handleHeight) {
                state = STATE.OPENED_TAB;
            }
        }
    }

    public enum STATE {
        OPENED_TAB,
        OPENED,
        HIDDEN;
    }

    public interface OnMapBoardListener {

        /**
         * Receives the id of the tapped view: favorite, route search, store detail or phone.
         */
        void onActionSelected(int actionId);
    }

    public MapBoardView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Turns a time string of at least two characters into hour:minute form, so "0930" becomes
     * "09:30"; null or empty gives an empty string.
     */
    private String formatTime(String dbTime) {
        if (TextUtils.isEmpty(dbTime)) {
            return "";
        }
        return dbTime.substring(0, 2) + ":" + dbTime.substring(2);
    }

    /**
     * Moves the board by pixel (negative is up) over time milliseconds, easing out. The start
     * bounds are captured once, so each frame places the board at start + n instead of adding to
     * its current spot; callers pass target top minus current top.
     */
    private void animatePanel(int pixel, int time) {
        final int top = binding.layoutBoard.getTop();
        final int bottom = binding.layoutBoard.getBottom();
        ValueAnimator animator = ValueAnimator.ofInt(0, pixel).setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int n = (Integer) animation.getAnimatedValue();
                binding.layoutBoard.layout(binding.layoutBoard.getLeft(), top + n,
                        binding.layoutBoard.getRight(), bottom + n);
            }
        });
        animator.start();
    }

    public MapBoardView.STATE getState() {
        return state;
    }

    /**
     * The tab and placeholder visibilities set here are set again inside setTabHidden, which also
     * moves the board.
     */
    public void setTabShown(boolean shown) {
        if (shown) {
            binding.tabPlaceholder.setVisibility(INVISIBLE);
            binding.layoutShopdataTab.setVisibility(VISIBLE);
            setTabHidden(false);
        } else {
            binding.tabPlaceholder.setVisibility(VISIBLE);
            binding.layoutShopdataTab.setVisibility(INVISIBLE);
            setTabHidden(true);
        }
    }

    public boolean isFavoriteSelected() {
        return binding.imageFavorite.isSelected();
    }

    /**
     * Hiding parks the board at the tab stop and drops the tab's click and touch listeners, so it
     * can be neither dragged nor tapped. Showing attaches a fresh TabTouchListener and this click
     * handler again.
     */
    public void setTabHidden(boolean hidden) {
        if (hidden) {
            moveToTabBar();
            binding.layoutShopdataTab.setOnClickListener(null);
            binding.layoutShopdataTab.setOnTouchListener(null);
            binding.layoutShopdataTab.setVisibility(INVISIBLE);
            binding.tabPlaceholder.setVisibility(VISIBLE);
        } else {
            moveToTabPosition();
            binding.layoutShopdataTab.setOnClickListener(this);
            binding.layoutShopdataTab.setOnTouchListener(new TabTouchListener());
            binding.layoutShopdataTab.setVisibility(VISIBLE);
            binding.tabPlaceholder.setVisibility(INVISIBLE);
        }
    }

    public void moveToHidden() {
        int pixel = hiddenTop - binding.layoutBoard.getTop();
        animatePanel(pixel, 200);
    }

    public void moveToOpened() {
        int pixel = openedTop - binding.layoutBoard.getTop();
        animatePanel(pixel, 300);
    }

    /**
     * moveToTabBar and moveToTabPosition both end at hiddenTop - handleHeight and differ only in
     * duration, 300 ms against 200 ms.
     */
    public void moveToTabBar() {
        int pixel = hiddenTop - binding.layoutBoard.getTop() - handleHeight;
        animatePanel(pixel, 300);
    }

    public void moveToTabPosition() {
        int pixel = (hiddenTop - handleHeight) - binding.layoutBoard.getTop();
        animatePanel(pixel, 200);
    }

    @Override
    public void onClick(View view) {

        // A tab tap opens the board from either lower stop and sends an opened board to the tab
        // stop. state is whatever the last layout on a stop left, so a tap during an animation
        // acts on the previous stop.
        switch (view.getId()) {
            case R.id.layout_shopdata_tab:
                if (state == STATE.OPENED_TAB || state == STATE.HIDDEN) {
                    moveToOpened();
                } else if (state == STATE.OPENED) {
                    moveToTabBar();
                }
                break;
            // These four ids go to the listener set through setOnMapBoardListener, which has to be
            // registered before the board is tapped.
            case R.id.image_favorite:
            case R.id.image_route_search:
            case R.id.text_store_detail:
            case R.id.text_tel:
                listener.onActionSelected(view.getId());
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingOverlay.hide();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout runs only when bounds changed. A relayout request recomputes the stops and
        // lays each child out again where it is, so an animated board position is not reset.
        if (changed || needsRelayout) {
            if (changed) {
                super.onLayout(changed, left, top, right, bottom);
            }
            // firstTime is read before panelHeight is overwritten, so hideAfterLayout is
            // registered only on the first pass.
            boolean firstTime = panelHeight == 0;
            panelHeight = binding.layoutBoard.getMeasuredHeight();
            headerHeight = binding.layoutHeader.getMeasuredHeight();
            handleHeight = binding.layoutShopdataTab.getMeasuredHeight();
            // Opened puts the board's bottom on this view's bottom; hidden puts the board's top
            // there.
            openedTop = getMeasuredHeight() - panelHeight;
            hiddenTop = getMeasuredHeight();
            if (firstTime) {
                hideAfterLayout();
            }
        }
        if (needsRelayout) {
            needsRelayout = false;

            // Children keep their current left and top, so a board moved by animatePanel or a drag
            // stays where it is, sized to its new measurement.
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    child.layout(child.getLeft(), child.getTop(),
                            child.getLeft() + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = savedState.boardState;
        // HIDDEN needs no animation. Before the first layout the stops are still zero, and
        // hideAfterLayout places the board at the restored state's stop.
        if (panelHeight == 0) {
            return;
        }
        if (this.state == STATE.OPENED) {
            moveToOpened();
        } else if (this.state == STATE.OPENED_TAB) {
            moveToTabPosition();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the board state is added to the framework's saved state.
        Parcelable superState = super.onSaveInstanceState();
        SavedState destState = new SavedState(superState);
        destState.boardState = this.state;
        return destState;
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attach set to true, so the layout's root becomes a child of this
        // RelativeLayout.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_map_board, this, true);
        if (getContext() instanceof FragmentActivity) {
            activity = (FragmentActivity) getContext();
            loadingOverlay = new LoadingOverlay(activity);
        }

        // The tab gets a touch listener for dragging and this click handler, which
        // TabTouchListener reaches through performClick on taps.
        binding.layoutShopdataTab.setOnClickListener(this);
        binding.layoutShopdataTab.setOnTouchListener(new TabTouchListener());
        // Every change to the board's bounds, whether from onLayout, animation frames or drags,
        // reaches LayoutStateTracker.
        binding.layoutBoard.addOnLayoutChangeListener(new LayoutStateTracker());

        binding.imageRouteSearch.setOnClickListener(this);
        binding.imageFavorite.setOnClickListener(this);
        binding.textStoreDetail.setOnClickListener(this);
        binding.textTel.setOnClickListener(this);
        // Without an access token the favorite button takes no space; setFavoriteButtonVisiblity
        // can change that later.
        if (TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            binding.imageFavorite.setVisibility(GONE);
        } else {
            binding.imageFavorite.setVisibility(VISIBLE);
        }
    }

    /**
     * Retries on every global layout until the header has a height, then parks the board once at
     * the stop of the current state (hiddenTop unless a state was restored) and unregisters.
     */
    public void hideAfterLayout() {
        binding.layoutBoard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // headerHeight is set in onLayout; until it is positive the stops are not ready
                // and the listener stays registered.
                if (headerHeight > 0) {
                    int top = state == STATE.OPENED ? openedTop : state == STATE.OPENED_TAB ? hiddenTop - handleHeight : hiddenTop;
                    binding.layoutBoard.layout(binding.layoutBoard.getLeft(), top,
                            binding.layoutBoard.getRight(), top + binding.layoutBoard.getHeight());
                    binding.layoutBoard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void requestLayout() {
        // The flag is set first so the onLayout that follows lays the children out in place even
        // when this view's bounds did not change.
        needsRelayout = true;
        super.requestLayout();
    }

    public void setFavoriteButtonSelected(boolean on) {
        binding.imageFavorite.setSelected(on);
    }

    public void setFavoriteButtonVisiblity(int visibility) {
        binding.imageFavorite.setVisibility(visibility);
        requestLayout();
    }

    public void setOnMapBoardListener(OnMapBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the board from store. Empty or null zip, city, address and phone become empty text,
     * and the hours show only when at least one time is present. The phone text is clickable only
     * when a number exists, and the favorite button is selected when FavoriteStores finds the
     * store code.
     */
    public void setStore(ApiStoreGpsSearchModel.Store store) {
        this.store = store;
        binding.textStoreName.setText(store.storeNm);
        String zipCode = TextUtils.isEmpty(store.zipCd) ? "" :
                App.getInstance().getString(R.string.board_format_zip, store.zipCd);
        String city = TextUtils.isEmpty(store.city) ? "" : store.city;
        String address = TextUtils.isEmpty(store.address) ? "" : store.address;
        binding.textAddress.setText(
                App.getInstance().getString(R.string.board_format_address, zipCode, city, address));

        String openTime = formatTime(store.openTm);
        String closeTime = formatTime(store.closeTm);
        if (TextUtils.isEmpty(openTime) && TextUtils.isEmpty(closeTime)) {
            binding.textTime.setText("");
        } else {
            binding.textTime.setText(
                    App.getInstance().getString(R.string.board_format_time, openTime, closeTime));
        }

        String tel = TextUtils.isEmpty(store.telNo) ? "" : store.telNo;
        if (TextUtils.isEmpty(tel)) {
            binding.textTel.setText("");
            binding.textTel.setOnClickListener(null);
        } else {
            binding.textTel.setText(tel);
            binding.textTel.setOnClickListener(this);
        }

        binding.imageFavorite.setSelected(FavoriteStores.indexOfStore(store.storeCd) > -1);

        invalidate();
    }

    /**
     * Carries the board STATE across recreation as its enum name. The Parcel constructor reads
     * fields in the order writeToParcel writes them, super state first.
     */
    private static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        STATE boardState;

        private SavedState(Parcel source) {
            super(source);
            boardState = Enum.valueOf(STATE.class, source.readString());
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(boardState.toString());
        }

    }
}
