/*
 * Robolectric tests of the app's news list and message screens, opened through the push SDK's
 * Navigator. The first test starts an SDK host activity and lets Navigator open the list. It
 * builds the started ZendazoPopinfoList from the captured intent and waits for the three stored
 * messages. Rows are then opened through the open helper, which clicks a row and builds the
 * message screen that click started. The second test calls handleDeepLink on a message screen
 * directly and reads the intent it starts.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.zendazo.bookoffapp.R;
import jp.quavalor.popinfo.sdk.SdkTestSupport;
import jp.quavalor.popinfo.sdk.manager.Navigator;

@RunWith(RobolectricTestRunner.class)
public class ZendazoPopinfoListTest {

    @Test
    public void theSdksNewsListIsTheOlderListShowingThePushMessagesNewestFirst() throws Exception {
        // setUp returns the context that later SDK calls share, and start gives a controller whose
        // get() is the running host activity.
        Context context = SdkTestSupport.setUp();
        Activity host = SdkTestSupport.start(context).get();
        Navigator.showPopinfoList(host);
        // Robolectric does not launch started activities, so the intent is taken from the host's
        // shadow and the list is built from it below.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ZendazoPopinfoList.class.getName(), next.getComponent().getClassName());

        ZendazoPopinfoList screen = Robolectric.buildActivity(ZendazoPopinfoList.class, next).setup().get();
        final ListView list = screen.findViewById(android.R.id.list);
        // Messages load asynchronously, so the adapter is polled until it holds three rows; row 0
        // is expected to be the newest.
        SdkTestSupport.await(() -> list.getAdapter().getCount() == 3);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("アプリのメンテナンスのお知らせ", first.getText().toString());

        // a tapped message opens the app's message screen (popinfo_class_messageview), and Back returns to the list
        ZendazoPopinfoMessageView html = open(screen, list, 1);
        assertEquals("買取ポイント2倍キャンペーン", ((TextView) html.findViewById(R.id.popinfo_message_title)).getText().toString());
        // Back must finish only the message screen; the list underneath stays alive so the second
        // open below can reuse it.
        html.onBackPressed();
        assertTrue(html.isFinishing());
        assertFalse(screen.isFinishing());
        ZendazoPopinfoMessageView text = open(screen, list, 2);
        assertEquals("対象の本が2冊で10%オフ。4月30日まで。", ((TextView) text.findViewById(R.id.popinfo_message)).getText().toString());
    }

    @Test
    public void aCouponLinkInAMessageKeepsItsEncodedQuery() throws Exception {
        SdkTestSupport.setUp();
        ZendazoPopinfoMessageView view = Robolectric.buildActivity(ZendazoPopinfoMessageView.class,
                new Intent().putExtra("id", "1")).setup().get();
        // The link's percent-encoded query must reach the started intent unchanged; the expected
        // data strings carry an '&' right after the '?', even for a link with no query.
        view.handleDeepLink(Uri.parse("bookoffapp://jp.popinfo.coupon/?action=use&title=%E6%9C%AC%20%E5%88%B8"));
        assertEquals("bookoffapp://jp.popinfo.coupon/?&action=use&title=%E6%9C%AC%20%E5%88%B8",
                shadowOf(view).getNextStartedActivity().getDataString());
        view.handleDeepLink(Uri.parse("bookoffapp://jp.popinfo.coupon/"));
        assertEquals("bookoffapp://jp.popinfo.coupon/?&", shadowOf(view).getNextStartedActivity().getDataString());
    }

    /**
     * Clicks the row at position using the adapter's own view and item id, as a tap would, and
     * checks that the list started ZendazoPopinfoMessageView. It then builds that activity from
     * the intent and waits for the title view, because the message content may be laid out after
     * setup returns.
     */
    private static ZendazoPopinfoMessageView open(ZendazoPopinfoList screen, ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZendazoPopinfoMessageView.class.getName(), next.getComponent().getClassName());
        final ZendazoPopinfoMessageView view = Robolectric.buildActivity(ZendazoPopinfoMessageView.class, next).setup().get();
        SdkTestSupport.await(() -> view.findViewById(R.id.popinfo_message_title) != null);
        return view;
    }
}
