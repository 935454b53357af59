package jp.co.zendazo.bookoffapp.popinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.quavalor.popinfo.sdk.SdkTestSupport;
import jp.quavalor.popinfo.sdk.manager.Navigator;

@RunWith(RobolectricTestRunner.class)
public class ZendazoPopinfoListTest {

    @Test
    public void theSdksNewsListIsTheOlderListShowingThePushMessagesNewestFirst() throws Exception {
        Context context = SdkTestSupport.setUp();
        Activity host = SdkTestSupport.start(context).get();
        Navigator.showPopinfoList(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ZendazoPopinfoList.class.getName(), next.getComponent().getClassName());

        ZendazoPopinfoList screen = Robolectric.buildActivity(ZendazoPopinfoList.class, next).setup().get();
        final ListView list = screen.findViewById(android.R.id.list);
        SdkTestSupport.await(() -> list.getAdapter().getCount() == 3);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("アプリのメンテナンスのお知らせ", first.getText().toString());
    }
}
