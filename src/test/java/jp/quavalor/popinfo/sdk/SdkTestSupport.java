/*
 * Prepares each Robolectric test of the SDK and then drives it. setUp waits for background work
 * left by an earlier test, nulls cached static instances by reflection, resets StubServer and
 * installs a WorkManager that runs work on the calling thread. await steps the main looper until a
 * condition holds. start and signIn use await to wait for the SDK's registered id and for the
 * member request's answer.
 */
package jp.quavalor.popinfo.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.MemberRequest;
import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.broadcast.PLocalBroadcastManager;
import jp.quavalor.popinfo.sdk.common.AppLifecycleTracker;
import jp.quavalor.popinfo.sdk.common.PopinfoDatabaseHelper;
import jp.quavalor.popinfo.sdk.device.DatabaseHelper;
import jp.quavalor.popinfo.sdk.event.EventDatabase;
import retrofit2.Call;
import stubs.StubServer;

/**
 * What the host does for the push SDK's tests: a fresh stand-in, WorkManager running work at once
 * (the device starts it from the manifest, Robolectric does not), and the SDK's process-wide
 * singletons dropped, since each test has a new application.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {}

    public static Context setUp() throws Exception {
        // an earlier test's SDK task may still run: let it end and hand its result to that test's listeners, not to this test's
        FutureTask<Void> earlierTasks = new FutureTask<>(() -> null);
        // The serial executor runs its tasks one at a time in order, so this empty task starts
        // only after every task queued before it. get blocks until then, or throws
        // TimeoutException after 10 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(earlierTasks);
        earlierTasks.get(10, TimeUnit.SECONDS);
        // Runs what those tasks posted to the main looper while the old instances still exist.
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<?> type : new Class<?>[]{PopinfoDatabaseHelper.class, EventDatabase.class, DatabaseHelper.class,
                PLocalBroadcastManager.class, AppLifecycleTracker.class}) {
            // Each listed class must declare a static field named instance, or getDeclaredField
            // throws NoSuchFieldException and setUp fails.
            clear(type, "instance");
        }
        // Once this field is null, LocalBroadcastManager builds a new instance on the next
        // getInstance.
        clear(LocalBroadcastManager.class, "mInstance");
        // the app's preference store too, so that it reads this test's application
        clear(UserPrefs.class, "instance");
        StubServer.shared().reset();
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's application info names no process: name the default one, or WorkManager runs nothing
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run)
                .setDefaultProcessName(context.getPackageName()).build();
        // setDelegate replaces the instance that WorkManager.getInstance returns, including one
        // left by an earlier test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        return context;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target works only because the field is static; for an instance field this line
        // would throw NullPointerException.
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (background tasks post their results there); its clock keeps pace, so frames and delayed tasks run too. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds, each 25 ms on the looper clock plus 25 ms of real sleep, so
        // about 5 seconds in all; the sleep lets background threads progress. A condition that
        // already holds skips the loop.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the SDK from a screen's onCreate, as the app's main screen does, and waits for the registered id. */
    public static ActivityController<Activity> start(final Context context) throws InterruptedException {
        // Only create has run when Popinfo.start is called, so it sees the state that onCreate
        // sees.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Popinfo.start(controller.get());
        controller.start().resume().visible();
        // Fails through await's timeout if no id is stored within about 5 seconds. The controller
        // is returned so the test can carry the lifecycle on.
        await(() -> Popinfo.getPopinfoId(context) != null);
        return controller;
    }

    /** Signs the seeded member in against the stand-in, as the login screen does, and keeps the token that it gives. */
    public static void signIn(Context context) throws InterruptedException {
        // A one-element array, since the anonymous callback can capture only an effectively final
        // local.
        final ApiMemberModel[] member = new ApiMemberModel[1];
        new MemberRequest(context, "taro@example.com", "hon-2024").enqueueRequest(new CustomCallback<ApiMemberModel>() {
            @Override
            public void onSuccess(Call<ApiMemberModel> call, ApiMemberModel body) {
                member[0] = body;
            }

            // API errors and exceptions are ignored, so a failed sign-in shows only as await's
            // timeout.
            @Override
            public void onApiError(Call<ApiMemberModel> call, int code, ApiErrorModel error) {
            }

            @Override
            public void onException(Call<ApiMemberModel> call, Throwable t) {
            }
        });
        await(() -> member[0] != null);
        UserPrefs.getInstance().setAccessToken(member[0].result.member.tokenKey);
        UserPrefs.getInstance().setMemberNo(String.valueOf(member[0].result.member.memNo));
    }
}
