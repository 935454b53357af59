/*
 * Drives the member, point, store and favourite-store requests against StubServer and checks what
 * reaches CustomCallback. Each test enqueues a request with an Outcome, then await idles the main
 * looper until a callback lands. login signs in and stores the token and member number in
 * UserPrefs, and later requests in the same test depend on them. setUp resets the server and
 * clears the token, so no test inherits a session.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStorePutModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointInfoModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointRirekiModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreGpsSearchModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import retrofit2.Call;
import stubs.MemberApi;
import stubs.StubServer;

/**
 * The member API's requests and CustomCallback against the stand-in. What LoginActivity and
 * LoginAuthActivity then store in UserPrefs is left to their screen tests.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberApiRequestTest {

    private Context context;

    /** Records what CustomCallback hands on, on the main thread. */
    private static class Outcome<T> extends CustomCallback<T> {
        /**
         * Set by onSuccess; stays null after an API error.
         */
        T body;
        int code;
        ApiErrorModel error;
        /**
         * Set by either callback; await polls it.
         */
        boolean done;

        @Override
        public void onSuccess(Call<T> call, T response) {
            body = response;
            done = true;
        }

        @Override
        public void onApiError(Call<T> call, int code, ApiErrorModel errorModel) {
            this.code = code;
            error = errorModel;
            done = true;
        }

        /**
         * Any transport or conversion failure fails the test at once, instead of leaving await to
         * time out.
         */
        @Override
        public void onException(Call<T> call, Throwable t) {
            throw new AssertionError(t);
        }

        Outcome<T> await() throws InterruptedException {
            // Ten-second deadline. Each pass idles the main looper, where the callbacks are
            // delivered, then sleeps 5 ms so the network thread can progress.
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            // A request with no callback by the deadline fails here with "no answer".
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() {
        // StubServer.shared() lives across tests, so whatever it kept from an earlier test is
        // reset first.
        StubServer.shared().reset();
        context = RuntimeEnvironment.getApplication();
        // UserPrefs is a shared instance; clearing the token keeps one test's session out of the
        // next.
        UserPrefs.getInstance().setAccessToken(null);
    }

    private ApiMemberModel.Member login(String mail, String password) throws InterruptedException {
        Outcome<ApiMemberModel> outcome = new Outcome<>();
        // The test reads result.member straight away, so an account that needs a second step would
        // fail here with a NullPointerException.
        new MemberRequest(context, mail, password).enqueueRequest(outcome);
        ApiMemberModel.Member member = outcome.await().body.result.member;
        // Later requests in the same test rely on this stored session.
        UserPrefs.getInstance().setAccessToken(member.tokenKey);
        UserPrefs.getInstance().setMemberNo(String.valueOf(member.memNo));
        return member;
    }

    @Test
    public void loginWithTheRightPasswordGivesTheSessionAndTheCardNumber() throws Exception {
        ApiMemberModel.Member member = login("taro@example.com", "hon-2024");

        // After reset, entry 0 is the login request.
        StubServer.Request sent = StubServer.shared().received().get(0);
        // The password must not appear as given in the query.
        assertNotEquals("hon-2024", sent.query.get("password"));
        assertEquals("IR", sent.query.get("nid"));
        assertEquals(1000001, member.memNo);
        // Card number and security code arrive encrypted, each with its own IV, and are compared
        // after CryptoUtils.decrypt.
        assertEquals("9990000100001", CryptoUtils.decrypt(member.pointCardNo, member.pointCardNoIv));
        assertEquals("4821", CryptoUtils.decrypt(member.securityCd, member.securityCdIv));
        assertEquals("渋谷駅前店", member.favoriteStores.get(0).storeNm);

        // The stored token alone signs the member in again, as the home tab's refresh does.
        Outcome<ApiMemberModel> refresh = new Outcome<>();
        new MemberRequest(context, null, null).enqueueRequest(refresh);
        // The refreshed session keeps the same tokenKey.
        assertEquals(member.tokenKey, refresh.await().body.result.member.tokenKey);
    }

    @Test
    public void aWrongPasswordReachesOnApiErrorWithTheServersMessage() throws Exception {
        Outcome<ApiMemberModel> outcome = new Outcome<>();
        new MemberRequest(context, "taro@example.com", "hon-2025").enqueueRequest(outcome);

        // The 400 arrives through onApiError, not onSuccess, so body stays null while code and
        // error are set.
        assertEquals(400, outcome.await().code);
        assertEquals("メールアドレスまたはパスワードが正しくありません。", outcome.error.result.msg);
    }

    @Test
    public void twoStepLoginCompletesWithTheMailedAuthCode() throws Exception {
        Outcome<ApiMemberModel> first = new Outcome<>();
        new MemberRequest(context, "hanako@example.com", "ni-dankai-7").enqueueRequest(first);
        // The first step returns no member, only twoStep data, so sign-in is not yet complete.
        assertNull(first.await().body.result.member);
        assertNotNull(first.body.result.twoStep);

        Outcome<ApiMemberModel> second = new Outcome<>();
        // MemberApi.mailedAuthCode gives the code issued to that address in the first step.
        new MemberAuthRequest(context, "hanako@example.com", MemberApi.mailedAuthCode("hanako@example.com")).enqueueRequest(second);
        ApiMemberModel.Member member = second.await().body.result.member;
        assertEquals(1000002, member.memNo);
        assertEquals("9990000100002", CryptoUtils.decrypt(member.pointCardNo, member.pointCardNoIv));
    }

    @Test
    public void aStaleTokenGets401AndTheTokenIsCleared() throws Exception {
        // Keeps the first session's token so it can be restored after a second login.
        String token = login("taro@example.com", "hon-2024").tokenKey;
        // A login elsewhere gives a new token; this one goes stale.
        UserPrefs.getInstance().setAccessToken(null);
        login("taro@example.com", "hon-2024");
        // Puts the now stale token back as the current one.
        UserPrefs.getInstance().setAccessToken(token);

        Outcome<ApiPointInfoModel> outcome = new Outcome<>();
        new PointInfoRequest(context).enqueueRequest(outcome);

        assertEquals(401, outcome.await().code);
        // A 401 also clears the stored token; it does not only report the code.
        assertNull(UserPrefs.getInstance().getAccessToken());
    }

    @Test
    public void pointHistoryHonoursItsDateRangeNewestFirst() throws Exception {
        login("taro@example.com", "hon-2024");
        Outcome<ApiPointRirekiModel> outcome = new Outcome<>();
        // Date-range arguments. The assertion below expects only the two entries inside the range,
        // newest first.
        new PointRirekiRequest(context, "20250201", null, "20250402", "120000").enqueueRequest(outcome);

        List<String> days = new ArrayList<>();
        for (ApiPointRirekiModel.PtRireki row : outcome.await().body.result.ptRireki) {
            days.add(row.torihikiBi);
        }
        assertEquals(List.of("20250315", "20250203"), days);
    }

    @Test
    public void thePointBalanceCarriesTheBuyingPointsUnderTheirOwnNames() throws Exception {
        login("taro@example.com", "hon-2024");
        Outcome<ApiPointZndkModel> outcome = new Outcome<>();
        new PointZndkRequest(context).enqueueRequest(outcome);

        ApiPointZndkModel.PointZndk zndk = outcome.await().body.result.pointzndk;
        // kikanInf and kaitoriInf are separate lists, each with its own end-date field name.
        assertEquals("20260630", zndk.kikanInf.get(0).kikanPtSyuryoBi);
        assertEquals("20260731", zndk.kaitoriInf.get(0).kaitoriPtSyuryoBi);
        assertEquals(150, zndk.kaitoriInf.get(0).kaitoriZndkKobetu);
    }

    @Test
    public void storeSearchFiltersByKeywordAndPages() throws Exception {
        List<String> codes = new ArrayList<>();
        // Same keyword on pages 1 and 2. The total stays 5 on both pages while the stores differ
        // by page.
        for (String page : new String[]{"1", "2"}) {
            Outcome<ApiStoreSearchModel> outcome = new Outcome<>();
            new StoreSearchRequest(context, "口", "", "", "", "", "", "", "2", page).enqueueSearch(outcome);
            ApiStoreSearchModel.StoreSearch result = outcome.await().body.result.storesearch;
            assertEquals(5, result.attribute.total);
            for (ApiStoreSearchModel.Store store : result.stores) {
                codes.add(store.storeCd);
            }
        }
        // Four codes over two pages, in page order, out of five matches in total.
        assertEquals(List.of("0102", "0103", "0105", "0201"), codes);
    }

    @Test
    public void gpsSearchReturnsTheNearestStoresFirst() throws Exception {
        Outcome<ApiStoreGpsSearchModel> outcome = new Outcome<>();
        new StoreGpsSearchRequest(context, "35.4660", "139.6220").enqueueRequest(outcome);

        List<ApiStoreGpsSearchModel.Store> stores = outcome.await().body.result.storegpssearch.stores;
        assertEquals("0201", stores.get(0).storeCd);
        assertEquals("0202", stores.get(1).storeCd);
        // Beyond the first two, every store must be no farther away than the next one.
        for (int i = 1; i < stores.size(); i++) {
            assertTrue(stores.get(i - 1).distance <= stores.get(i).distance);
        }
    }

    @Test
    public void favouritesPutThenGetRoundTrip() throws Exception {
        login("taro@example.com", "hon-2024");
        ApiFavoriteStorePutModel model = new ApiFavoriteStorePutModel();
        // The GET below is expected to return the stores in this same order, with the registration
        // time kept.
        for (String code : new String[]{"0202", "0104"}) {
            ApiFavoriteStorePutModel.FavoriteStore store = new ApiFavoriteStorePutModel.FavoriteStore();
            store.store_cd = code;
            store.first_reg_dm = "20250601120000";
            model.favorite_stores.add(store);
        }
        Outcome<ApiFavoriteStoreModel> put = new Outcome<>();
        new FavoriteStorePutRequest(context, model).enqueueRequest(put);
        // Waiting here keeps the GET from being sent before the PUT has an answer.
        put.await();

        Outcome<ApiFavoriteStoreModel> get = new Outcome<>();
        new FavoriteStoreGetRequest(context).enqueueRequest(get);
        List<ApiFavoriteStoreModel.FavoriteStore> stores = get.await().body.result.favoriteStores;
        assertEquals(2, stores.size());
        assertEquals("川崎駅前店", stores.get(0).storeNm);
        assertEquals("0104", stores.get(1).storeCd);
        assertEquals("20250601120000", stores.get(1).firstRegDm);
    }
}
