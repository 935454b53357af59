/*
 * Tests FanshipCouponClient's calls against the stub server, which setUp resets before each test
 * after initialising the client. Each call gets an Answer that records its response or error.
 * Answer.await sleeps and drains the main looper until either one arrives, because results are
 * delivered there. The list helper maps a list response to coupon ids, so order, paging and
 * provider filters compare as plain lists.
 */
package jp.quavalor.fanship.coupon.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import api.ApiCallback;
import jp.co.zendazo.bookoffapp.util.CouponUtil;
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;
import model.Coupon;
import model.CouponListResponse;
import model.CouponUseResponse;
import model.DistributeCouponResponse;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FanshipCouponClientTest {

    /** Keeps what the client answers, on the main thread. */
    static class Answer<T> implements ApiCallback<T> {
        T response;
        FanshipCouponErrorException error;

        @Override
        public void onSuccess(T response) {
            // Checks that successes are delivered on the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            this.response = response;
        }

        @Override
        public void onError(FanshipCouponErrorException e) {
            error = e;
        }

        Answer<T> await() throws InterruptedException {
            // Polls up to 1000 times at 10 ms, about ten seconds, and then returns even with
            // nothing recorded; callers then fail on a null response rather than hang.
            for (int i = 0; i < 1000 && response == null && error == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.shared().reset();
        FanshipCouponClient.init("YOUR_FANSHIP_APP_ID");
    }

    /**
     * Returns coupon ids in the order the server gave them. The paging calls below pass null
     * providers and get a full page back.
     */
    private List<String> list(String user, FanshipCouponClient.SortEnum sort, boolean descending, int page,
                              long[] providers) throws InterruptedException {
        Answer<CouponListResponse> answer = new Answer<>();
        FanshipCouponClient.getCouponList(context, user, sort, descending, page, providers, answer);
        List<String> ids = new ArrayList<>();
        for (Coupon coupon : answer.await().response.coupons) {
            ids.add(coupon.id);
        }
        return ids;
    }

    @Test
    public void listComesInTheOrderAndPageAskedFilteredByProvider() throws Exception {
        // Filtering to providers 102 and 103 and sorting by usable end date ascending gives only
        // three coupons, with c-1003 first.
        List<String> byEnd = list("user-1", FanshipCouponClient.SortEnum.USABLE_END_DATE, false, 1, new long[]{102, 103});
        assertEquals(List.of("c-1003", "c-1002", "c-1001"), byEnd);

        List<String> page1 = list("user-1", FanshipCouponClient.SortEnum.PRIORITY, false, 1, null);
        // A page holds 100 coupons; page 2 holds the five left over, c-past-96 to c-past-100.
        assertEquals(100, page1.size());
        assertEquals(List.of("c-1001", "c-1002", "c-1003"), page1.subList(0, 3));
        List<String> page2 = list("user-1", FanshipCouponClient.SortEnum.PRIORITY, false, 2, null);
        assertEquals(List.of("c-past-96", "c-past-97", "c-past-98", "c-past-99", "c-past-100"), page2);
    }

    @Test
    public void useCountsDownAndPastTheLimitArrivesThroughOnError() throws Exception {
        Answer<CouponUseResponse> first = new Answer<>();
        FanshipCouponClient.useCoupon(context, "user-2", "c-1002", "24680", first);
        // c-1002 allows one use, so after the first use CouponUtil.getUsesLeft gives 0. The second
        // use is then refused through onError instead of onSuccess.
        Coupon coupon = first.await().response.coupon;
        assertEquals("OK", first.response.status);
        assertEquals(0, CouponUtil.getUsesLeft(coupon));

        Answer<CouponUseResponse> second = new Answer<>();
        FanshipCouponClient.useCoupon(context, "user-2", "c-1002", "24680", second);
        assertNotNull(second.await().error);
    }

    @Test
    public void distributeAddsTheCouponToTheUsersList() throws Exception {
        // c-2001 is absent before distributeCoupon and present after it, so the call changes what
        // later list calls return for that user.
        assertFalse(list("user-3", FanshipCouponClient.SortEnum.PRIORITY, false, 1, null).contains("c-2001"));

        Answer<DistributeCouponResponse> answer = new Answer<>();
        FanshipCouponClient.distributeCoupon(context, "user-3", "c-2001", answer);
        assertEquals("c-2001", answer.await().response.coupon.id);

        assertTrue(list("user-3", FanshipCouponClient.SortEnum.PRIORITY, false, 1, null).contains("c-2001"));
    }
}
