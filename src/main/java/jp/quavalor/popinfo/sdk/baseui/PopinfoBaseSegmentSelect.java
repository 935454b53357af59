package jp.quavalor.popinfo.sdk.baseui;

import android.os.Bundle;

import jp.quavalor.popinfo.sdk.data.PopinfoSegmentModel;
import jp.quavalor.popinfo.sdk.event.EventTracker;

/**
 * Parent class of activity the popinfo select segment.
 * Provide the tracking of segments of i.e. appear and disappear.
 */
public abstract class PopinfoBaseSegmentSelect extends PopinfoActivity {

    private void trackSegmentEvent(String action) {
        // getSegment must return non-null whenever the Activity pauses or resumes, because its
        // keyId is read for every tracked event.
        PopinfoSegmentModel.Segment segment = getSegment();
        String value = EventTracker.makeEventValue("key_id", String.valueOf(segment.keyId));
        EventTracker.saveEventTracking(this, action, value);
    }

    /**
     * Returns the segment whose events are tracked.
     * @return segment
     */
    protected abstract PopinfoSegmentModel.Segment getSegment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static, so shared by all instances. It holds the flags from the latest onPause; a nonzero
     * value skips both the disappear event and the following appear event around a configuration
     * change.
     */
    private static int changingConfigs = 0;

    /**
     * Tracks the disappearance unless the configuration is changing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        changingConfigs = getChangingConfigurations();
        if (changingConfigs == 0) {
            trackSegmentEvent("_segment.select.disappear");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (changingConfigs == 0) {
            trackSegmentEvent("_segment.select.appear");
        }
    }
}
