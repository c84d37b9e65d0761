/*
 * Runs MainActivity under Robolectric through shared helpers that later tests and the launch
 * runner reuse. A test starts the activity, advances the paused main looper so delayed work runs,
 * and then reads the text of the content view. Commands travel as broadcasts that only take effect
 * once the looper is drained.
 */
package net.melmera.sdktest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String COMMAND = "ru.smartliving.majordroid.JITSICOMMAND";
    /**
     * Expected text after joining with the extras from startWithExtras: server and room joined by
     * a slash, audio "no" shown as muted, video "yes" as on.
     */
    static final String JOINED = "https://meet.example.org/demo, audio muted, video on";

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** What the SDK's conference view shows. */
    static String screen(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the first child of the content frame is a TextView; any other view type throws
        // ClassCastException here.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given time; with 0, only tasks
        // already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void send(String data) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(COMMAND).putExtra("intent_data", data));
        // The broadcast is delivered on the main looper, so the looper must be drained before
        // callers check its effect.
        idle(0);
    }

    private static MainActivity startWithExtras() {
        return start(new Intent().putExtra("server", "meet.example.org").putExtra("room", "demo")
                .putExtra("audio", "no").putExtra("video", "yes"));
    }

    @Test
    public void plainStartShowsWelcomePageAndBackStaysWithSdk() {
        // An empty server and room must behave the same as no extras at all.
        for (Intent intent : new Intent[] {new Intent(), new Intent().putExtra("server", "").putExtra("room", "")}) {
            MainActivity activity = start(intent);
            idle(1000);
            assertEquals("Welcome page: https://meet.jit.si", screen(activity));
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void startWithExtrasJoinsOneSecondLaterAndBackFinishes() {
        MainActivity activity = startWithExtras();
        // The join has not run yet because the looper has not advanced.
        assertNotEquals(JOINED, screen(activity));
        idle(1000);
        assertEquals(JOINED, screen(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeCommandFinishesOthersAreIgnoredAndDestroyUnregisters() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        send("open");
        assertFalse(activity.isFinishing());
        send("close");
        assertTrue(activity.isFinishing());
        controller.destroy();
        // After destroy, the receiver br must no longer be registered for the command action.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(COMMAND)).contains(activity.br));
    }

    @Test
    public void overlayPermissionResult() {
        MainActivity activity = startWithExtras();
        idle(1000);
        int code = MainActivity.OVERLAY_PERMISSION_REQUEST_CODE;
        // A result with any other request code leaves the joined screen unchanged.
        activity.onActivityResult(code + 1, Activity.RESULT_OK, null);
        assertEquals(JOINED, screen(activity));

        ShadowSettings.setCanDrawOverlays(true);
        activity.onActivityResult(code, Activity.RESULT_OK, null);
        // With the overlay permission granted, the screen shows audio on instead of muted.
        assertEquals("https://meet.example.org/demo, audio on, video on", screen(activity));

        ShadowSettings.setCanDrawOverlays(false);
        // Without the permission, this result is expected to throw.
        assertThrows(RuntimeException.class, () -> activity.onActivityResult(code, Activity.RESULT_CANCELED, null));
    }
}
