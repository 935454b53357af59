/*
 * Robolectric tests of the SDK's event tracking. Events are written to the events table of
 * PopinfoDatabaseHelper's database, sent to the server in batches when the app goes to the
 * background, and the table is empty afterwards. The storedEvents helpers count rows, either all
 * of them or by name, and eventPosts collects the upload requests the stub server received. The
 * tests cover batching and the reserved-name rule, the background and active events around
 * configuration changes, and a batch whose app-supplied items have an empty name.
 */
package jp.quavalor.popinfo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.DatabaseUtils;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.zendazo.bookoffapp.popinfo.PopinfoCallback;
import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.PopinfoDatabaseHelper;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    private static long storedEvents(Context context) {
        return DatabaseUtils.queryNumEntries(PopinfoDatabaseHelper.getInstance(context).getReadableDatabase(), "events");
    }

    private static long storedEvents(Context context, String name) {
        return DatabaseUtils.queryNumEntries(PopinfoDatabaseHelper.getInstance(context).getReadableDatabase(),
                "events", "name = ?", new String[]{name});
    }

    /**
     * Keeps the order in which requests were received, so index 0 is the first batch sent.
     */
    private static List<StubServer.Request> eventPosts() {
        List<StubServer.Request> posts = new ArrayList<>();
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/3.0/events/")) {
                posts.add(request);
            }
        }
        return posts;
    }

    @Test
    public void trackedEventsAreStoredThenSentInBatchesWhenTheAppGoesToTheBackground() throws Exception {
        Context context = SdkTestSupport.setUp();
        ActivityController<Activity> app = SdkTestSupport.start(context);

        List<PopinfoEventItem> items = List.of(new PopinfoEventItem("item", "本"));
        // 120 tracked events are more than one batch of 100, so the send needs two posts.
        for (int i = 0; i < 120; i++) {
            assertTrue(Popinfo.trackEvent(context, "tap_news_bookmark", items));
        }
        // names with the reserved "_" go only through trackEventUnsafe
        assertFalse(Popinfo.trackEvent(context, "_S.list.appear", null));
        assertTrue(Popinfo.trackEventUnsafe(context, "_S.list.appear", null));
        long stored = storedEvents(context);
        // The count must be greater than the 121 tracked here, because start has already stored
        // SDK events such as _S.app.active.
        assertTrue(stored > 121);

        // Pausing and stopping the only activity is what the SDK treats as the app going to the
        // background.
        app.pause().stop();
        // Polling until the table is empty marks the end of the send.
        SdkTestSupport.await(() -> storedEvents(context) == 0);

        List<StubServer.Request> posts = eventPosts();
        // With stored + 1 events split into posts of at most 100, there are two posts; for example
        // 122 stored gives 123 events, sent as 100 and then 23. The first post carries
        // trigger=background.
        assertEquals(2, posts.size());
        assertEquals("background", posts.get(0).query.get("trigger"));
        assertEquals(100, posts.get(0).json().getAsJsonArray("events").size());
        List<String> names = new ArrayList<>();
        for (StubServer.Request post : posts) {
            for (JsonElement event : post.json().getAsJsonArray("events")) {
                names.add(event.getAsJsonObject().get("name").getAsString());
            }
        }
        // the background event itself is stored before the send, so it goes too
        assertEquals(stored + 1, names.size());
        assertTrue(names.contains("_S.list.appear"));
        assertTrue(names.contains("_S.app.background"));
        // Event 1 of the first batch is one of the tracked events. Its value holds the item pair
        // URL-encoded, followed by a pModel parameter.
        String value = posts.get(0).json().getAsJsonArray("events").get(1).getAsJsonObject().get("value").getAsString();
        assertTrue(value, value.startsWith("item=%E6%9C%AC&pModel="));
    }

    @Test
    public void aRotationThatRecreatesNoScreenLosesNeitherTheBackgroundNorTheReturn() throws Exception {
        Context context = SdkTestSupport.setUp();
        ActivityController<Activity> app = SdkTestSupport.start(context);
        // Copies of the current configuration that differ only in orientation, fed to the
        // Application and, in the first step, also to the activity controller.
        Configuration landscape = new Configuration(context.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;

        // a rotation that recreates the screen is neither a background nor a return
        ((Application) context).onConfigurationChanged(landscape);
        app.configurationChange(landscape);
        assertEquals(0, storedEvents(context, "_S.app.background"));
        // The single active event is the one that start stored.
        assertEquals(1, storedEvents(context, "_S.app.active"));

        // rotated back with no new screen, then the user leaves: the background is sent
        ((Application) context).onConfigurationChanged(portrait);
        // This time only the Application saw the rotation and no activity was recreated, so the
        // stop that follows is a real background.
        app.pause().stop();
        SdkTestSupport.await(() -> storedEvents(context) == 0);
        // rotated while in the background, then back in the app: it is active again
        ((Application) context).onConfigurationChanged(landscape);
        // restart().resume() brings the app back. The active count is back at exactly one because
        // the earlier send emptied the table.
        app.restart().resume();
        assertEquals(1, storedEvents(context, "_S.app.active"));
    }

    @Test
    public void aBatchIsSentWhenTheAppsAddedItemsHaveAnEmptyName() throws Exception {
        Context context = SdkTestSupport.setUp();
        ActivityController<Activity> app = SdkTestSupport.start(context);
        // CallbackDispatcher keeps its callback in a private static field, so reflection installs
        // one for this test. The finally block clears it so other tests run without it.
        Field callback = CallbackDispatcher.class.getDeclaredField("callback");
        callback.setAccessible(true);
        callback.set(null, new PopinfoCallback() {
            @Override
            public List<PopinfoEventItem> onPrepareSendingEvents(Context context) {
                // Supplies an item with an empty name for the send; the batch must still go out.
                return List.of(new PopinfoEventItem("", "本"));
            }
        });
        try {
            assertTrue(Popinfo.trackEvent(context, "tap_news_bookmark", null));
            app.pause().stop();
            SdkTestSupport.await(() -> storedEvents(context) == 0);
            // Everything stored fits in one batch, so exactly one post is expected.
            assertEquals(1, eventPosts().size());
        } finally {
            callback.set(null, null);
        }
    }
}
