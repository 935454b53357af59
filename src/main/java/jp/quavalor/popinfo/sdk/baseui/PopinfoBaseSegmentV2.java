package jp.quavalor.popinfo.sdk.baseui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.data.PopinfoSegmentModel;
import jp.quavalor.popinfo.sdk.event.EventTracker;
import jp.quavalor.popinfo.sdk.manager.PAsyncTask;

public abstract class PopinfoBaseSegmentV2 extends PopinfoActivity {

    /*セグメント一覧*/
    private List<PopinfoSegmentModel.Segment> segments;

    /**
     * Called with the loaded segment model, to be used by subclass.
     */
    protected abstract void onLoadSegments(PopinfoSegmentModel model);

    /**
     * The segments field is set before onLoadSegments runs, so getSegments inside that callback
     * already returns the new list.
     */
    private void loadSegments() {
        getSegmentsAsModel(getApplicationContext(), new PopinfoAsyncCallback<PopinfoSegmentModel>() {
            @Override public void onResponse(PopinfoSegmentModel model) {
                PopinfoBaseSegmentV2.this.segments = model.segments;
                onLoadSegments(model);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts after the subclass's onCreate has run.
        loadSegments();
    }

    /**
     * Static, so shared by all instances. A nonzero value from the last onPause skips the confirm
     * appear and disappear events around a configuration change.
     */
    private static int changingConfigs = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (changingConfigs == 0) {
            // The confirm events carry no value.
            EventTracker.saveEventTracking(this, "_segment.confirm.appear", null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        changingConfigs = getChangingConfigurations();
        if (changingConfigs == 0) {
            EventTracker.saveEventTracking(this, "_segment.confirm.disappear", null);
        }
    }

    /**
     * Handles the "cancel" button.
     */
    protected void onClickCancel() {
        EventTracker.saveEventTracking(this, "_segment.confirm.cancel", null);

        onPostCancel();
    }

    /**
     * Method is called after the cancellation process.
     */
    protected void onPostCancel() {
        // Override in subclasses.
    }

    /**
     * Handles the "send" button.
     */
    protected void onClickSend() {
        /* Event tracking */
        EventTracker.saveEventTracking(this, "_segment.confirm.send", null);

        // Built from the list set by the latest load; until that load returns, segments is null.
        PopinfoSegmentModel model = new PopinfoSegmentModel(segments);

        // The send event is saved before the outcome is known; onPostSend receives the Boolean
        // returned by setSegments.
        setUserSegment(getApplicationContext(), model.createSelectedValueMap(),
                new PopinfoAsyncCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean result) {
                        onPostSend(result);
                    }
                });
    }

    /**
     * Method is called after the send process.
     */
    protected void onPostSend(boolean result) {
        // Override in subclasses.
    }

    /**
     * Returns a list of segments have been set.
     *
     * @return segments
     */
    public List<PopinfoSegmentModel.Segment> getSegments() {
        return segments;
    }

    /**
     * Loads the segment model asynchronously.
     *
     * @param context context
     * @param callback asynchronously acquired segment model object
     */
    public static void getSegmentsAsModel(@NonNull Context context,
                                          @NonNull PopinfoAsyncCallback<PopinfoSegmentModel> callback) {
        // The work runs in a PAsyncTask, and its result is handed to the given callback.
        PAsyncTask<PopinfoSegmentModel> as = new PAsyncTask<PopinfoSegmentModel>(callback) {
            @Override
            protected PopinfoSegmentModel doInBackground(Object... params) {
                return PopinfoUtils.getSegmentsAsModel(context);
            }
        };
        as.execute();
    }

    /**
     * Sends the user's segments asynchronously.
     *
     * @param context context
     * @param segments map of key-value
     * @param callback asynchronously acquired result of segments
     */
    public static void setUserSegment(@NonNull Context context,
                                      @NonNull HashMap<String, String[]> segments,
                                      @NonNull PopinfoAsyncCallback<Boolean> callback) {
        PAsyncTask<Boolean> as = new PAsyncTask<Boolean>(callback) {
            @Override
            protected Boolean doInBackground(Object... params) {
                return PopinfoUtils.setSegments(context, segments);
            }
        };
        as.execute();
    }
}
