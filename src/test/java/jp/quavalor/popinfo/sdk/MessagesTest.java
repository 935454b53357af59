/*
 * Robolectric test of message sync. PopinfoUtilsAsync.updateMessages pulls the server's messages
 * into local storage, and PopinfoUtils reads them back newest first, with read flags and an unread
 * count. The SDK's PopinfoMessageView marks a message read when it shows it. The second sync must
 * ask only for messages after the time the first one stored in SdkPreferences.
 */
package jp.quavalor.popinfo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;
import stubs.PushApi;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Collects every updateMessages outcome across calls, so sync can tell that a new one arrived
     * by the list growing.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * Waits for the result of this call, which lands at index before, and requires it to be true.
     */
    private void sync(Context context) throws InterruptedException {
        int before = results.size();
        PopinfoUtilsAsync.updateMessages(context, results::add);
        SdkTestSupport.await(() -> results.size() > before);
        assertTrue(results.get(before));
    }

    private static List<Long> ids(List<PopinfoMessage> messages) {
        List<Long> ids = new ArrayList<>();
        for (PopinfoMessage message : messages) {
            ids.add(message.id);
        }
        return ids;
    }

    @Test
    public void syncStoresNewMessagesUnreadThenOnlyNewerOnesAndReadingOneLowersTheCount() throws Exception {
        Context context = SdkTestSupport.setUp();
        SdkTestSupport.start(context);

        sync(context);
        List<PopinfoMessage> messages = PopinfoUtils.getPopinfoAllMessages(context);
        assertEquals(List.of(103L, 102L, 101L), ids(messages));
        assertEquals("買取ポイント2倍キャンペーン", messages.get(1).title);
        assertEquals("text/html", messages.get(1).contentType);
        assertFalse(messages.get(0).read);
        assertEquals(3, PopinfoUtils.getUnreadMessagesCount(context));

        // one newer message on the server, one second after the time this sync stored
        String timeFrom = SdkPreferences.getString(context, "popinfo_last_message_time");
        // Uses the same pattern as the stored time so it can be parsed, shifted by 1000 ms and
        // formatted back; a stored 10:00:00 gives 10:00:01.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        JsonObject message = new JsonObject();
        message.addProperty("id", "104");
        // Fills the remaining keys with empty strings, so only id, title and time carry content.
        for (String key : new String[]{"type", "test", "shop", "icon", "content-type", "content", "url", "category"}) {
            message.addProperty(key, "");
        }
        message.addProperty("title", "新着");
        message.addProperty("time", format.format(format.parse(timeFrom).getTime() + 1000));
        PushApi.addMessage(message);

        sync(context);
        assertEquals(List.of(104L, 103L, 102L, 101L), ids(PopinfoUtils.getPopinfoAllMessages(context)));
        assertEquals(4, PopinfoUtils.getUnreadMessagesCount(context));
        // The last info list request belongs to the second sync, and its time_from must equal the
        // time the first sync stored.
        StubServer.Request second = null;
        for (StubServer.Request request : StubServer.shared().received()) {
            if (request.path.startsWith("/api/3.0/info/list/")) {
                second = request;
            }
        }
        assertEquals(timeFrom, second.query.get("time_from"));

        // the SDK's message screen marks the one it shows as read
        Robolectric.buildActivity(PopinfoMessageView.class,
                new Intent(context, PopinfoMessageView.class).putExtra("id", "102")).setup();
        assertTrue(PopinfoUtils.getPopinfoMessage(context, 102).read);
        // Reading message 102 lowers the unread count from 4 to 3.
        assertEquals(3, PopinfoUtils.getUnreadMessagesCount(context));
    }
}
