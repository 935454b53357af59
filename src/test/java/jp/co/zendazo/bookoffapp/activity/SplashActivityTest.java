/*
 * Checks where the splash screen hands off after its delay: the terms page, the tutorial or the
 * main screen, chosen by the stored agreement and tutorial flags, with the launch link carried
 * along. A second test stops the splash before the delay runs out and checks that the hand-off
 * waits until the splash resumes.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import jp.co.zendazo.bookoffapp.util.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final Uri LINK = Uri.parse("bookoffapp://coupon");

    /** Launches the splash with a link, as the launcher or a browser does, and returns what it opens. */
    private static Intent launch(boolean agreed, boolean tutorialEnded) {
        // Both flags are stored before the splash is built, so it reads them on start.
        UserPrefs.getInstance().setAgreedPolicy(agreed);
        UserPrefs.getInstance().setEndTutorial(tutorialEnded);
        Intent intent = new Intent(Intent.ACTION_VIEW, LINK, RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the main looper by 100 ms so the splash's delayed hand-off has run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void routesByTheStoredStateAndPassesTheLinkOn() {
        // Not agreed: the result is the terms page, tagged agreement, with the link in the uri
        // extra.
        Intent next = launch(false, false);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("agreement", next.getStringExtra("tag"));
        assertEquals(LINK, next.getParcelableExtra("uri"));

        next = launch(true, false);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getParcelableExtra("uri"));

        // Only when both flags are set does the link travel as the intent's data rather than as an
        // extra.
        next = launch(true, true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getData());
    }

    @Test
    public void leavingWithinTheDelayOpensNothingUntilTheSplashIsBack() {
        UserPrefs.getInstance().setAgreedPolicy(true);
        UserPrefs.getInstance().setEndTutorial(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Stopped before the delay passes, the splash must start nothing, even once the looper
        // runs past the delay.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Coming back starts the hand-off again, so a further 100 ms leads to the main screen.
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
