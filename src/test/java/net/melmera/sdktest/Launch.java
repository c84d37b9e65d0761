/*
 * Starts MainActivity under Robolectric with any of the server, room, audio and video extras given
 * as system properties. It lets a second of main-looper time pass and prints the screen text, then
 * sends an optional command broadcast and prints whether the activity is finishing.
 */
package net.melmera.sdktest;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: MainActivity with the extras given as system properties. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        Intent intent = new Intent();
        for (String extra : new String[] {"server", "room", "audio", "video"}) {
            // An unset property adds no extra, so running with none gives the intent of a plain
            // start.
            if (System.getProperty(extra) != null) {
                intent.putExtra(extra, System.getProperty(extra));
            }
        }
        MainActivity activity = MainActivityTest.start(intent);
        // The join with extras happens one second after start, so this wait lets it run before the
        // screen is read.
        MainActivityTest.idle(1000);
        System.out.println("Screen: " + MainActivityTest.screen(activity));
        String command = System.getProperty("command");
        if (command != null) {
            MainActivityTest.send(command);
            System.out.println("After command '" + command + "': "
                    + (activity.isFinishing() ? "finishing" : "still open"));
        }
    }
}
