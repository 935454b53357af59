/*
 * Robolectric test that a campaign banner on the home tab opens the news detail fragment, and that
 * the SDK records one appear event and one disappear event for it. A promotion message is added to
 * the stub push API before MainActivity starts. The test then waits until the SDK holds four
 * messages, and a pause and resume makes the home tab rebuild its banners from them. The events
 * helper counts rows by name in the SDK database's events table.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import jp.quavalor.popinfo.sdk.common.PopinfoDatabaseHelper;
import stubs.PushApi;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailFragmentTest {

    /**
     * queryNumEntries counts matching rows, with the name bound as a selection argument rather
     * than pasted into the query.
     */
    private static long events(Context context, String name) {
        return DatabaseUtils.queryNumEntries(PopinfoDatabaseHelper.getInstance(context).getReadableDatabase(),
                "events", "name = ?", new String[]{name});
    }

    @Test
    public void theHomeShowsTheCampaignBannersAndATapOpensItsNewsDetail() throws Exception {
        final Context context = SdkTestSupport.setUp();
        SdkTestSupport.signIn(context);
        // a promotion, newer than the seed's campaign, is a banner too
        JsonObject promotion = new JsonObject();
        // Every key listed here is filled with an empty string, and only the fields the test
        // relies on get real values afterwards.
        for (String key : new String[]{"type", "test", "shop", "icon", "content-type", "content"}) {
            promotion.addProperty(key, "");
        }
        promotion.addProperty("id", "104");
        promotion.addProperty("title", "週末セール");
        promotion.addProperty("url", "https://www.store.example/campaign/sale.png");
        // The banner order asserted below depends on this time.
        promotion.addProperty("time", "2024/04/12 10:00:00");
        promotion.addProperty("category", "promotion");
        PushApi.addMessage(promotion);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SdkTestSupport.await(() -> PopinfoUtils.getPopinfoAllMessages(context).size() == 4);
        // back from another app: the home tab refreshes from the stored messages
        controller.pause().resume();
        final MainActivity activity = controller.get();
        final RecyclerView banners = activity.findViewById(R.id.recycler_view_campaign_banner);
        // A laid-out child is awaited as well as the count, because the click below needs an
        // actual row view.
        SdkTestSupport.await(() -> banners.getAdapter().getItemCount() == 2 && banners.getChildCount() > 0);

        // the newest campaign comes first
        banners.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        NewsDetailFragment detail = (NewsDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_NEWS_DETAIL_FRAGMENT");
        assertEquals("週末セール", ((TextView) detail.getView().findViewById(R.id.popinfo_message_title)).getText().toString());
        // Exactly one appear event; a second one would mean the detail was shown twice.
        assertEquals(1, events(context, "_S.detail.appear"));

        // Back goes through the OnBackPressedDispatcher, and the detail's disappear event must be
        // logged once as a result.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, events(context, "_S.detail.disappear"));
    }
}
