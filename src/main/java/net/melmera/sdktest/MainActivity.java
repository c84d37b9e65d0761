/*
 * Launches a Jitsi Meet conference screen set up from the starting intent's extras: server host,
 * room name and whether audio or video start muted. onCreate reads the extras, turns the host into
 * an https URL and installs default conference options, then schedules a join one second later
 * when a room was given. initialize rebuilds the defaults, showing the welcome page only when no
 * server was supplied, and joins the room at once if one is set. A broadcast receiver registered
 * in onCreate and removed in onDestroy closes the activity on a command broadcast whose text is
 * close.
 */
package net.melmera.sdktest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.jitsi.meet.sdk.JitsiMeet;
import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetActivityDelegate;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;

/*
 *     jitsi-meet SDK test application for Android
 *
 */

public class MainActivity extends JitsiMeetActivity {

    /**
     * Host name from the "server" extra, made into an https URL in onCreate; empty means the
     * public default server and the welcome page are used.
     */
    public String serverURLValue = "";
    /**
     * Room from the "room" extra; empty means no automatic join, and it also decides what the back
     * button does.
     */
    public String RoomNameValue = "";
    public BroadcastReceiver br;
    /**
     * Set true only when the "audio" or "video" extra is exactly "no"; the delayed join in
     * onCreate applies both flags.
     */
    public boolean audioMuted = false;
    public boolean videoMuted = false;

    // The initial options to start all JitsiMeetActivitys with.
    public JitsiMeetConferenceOptions defaultOptions;

    /**
     * Returns null instead of throwing when the string is not a valid URL, and that null is passed
     * on to the options builder.
     */
    private URL buildURL(String urlStr) {
        try {
            return new URL(urlStr);
        } catch (MalformedURLException e) {
            return null;
        }
    }
    public  Bundle savedInstanceState;

    /**
     * Helper for detecting whether or not the overlay permission is needed.
     *
     * @return {@code true} if running on Android Marshmallow ({@code Build.VERSION_CODES.M})
     * or later and the app targets Marshmallow or later.
     */
    private boolean canRequestOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /**
     * Request code for the "draw over other apps" permission request. It is 15bits long.
     */
    public static final int OVERLAY_PERMISSION_REQUEST_CODE
            = (int) (Math.random() * Short.MAX_VALUE);


    public void alert(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // With no room, back is handed to the SDK delegate; when launched for a room, back
        // finishes the whole activity.
        if (RoomNameValue.equals(""))
           JitsiMeetActivityDelegate.onBackPressed();
        else
            finish();
    }

    @Override
    public void initialize() {
        // An empty server selects the welcome page and the public default server; otherwise the
        // given server is used with the welcome page turned off.
        if (serverURLValue.equals("")) {
            defaultOptions
                    = new JitsiMeetConferenceOptions.Builder()
                    .setWelcomePageEnabled(true)
                    .setFeatureFlag("call-integration.enabled",false)
                    .setServerURL(buildURL("https://meet.jit.si"))
                    .build();
        } else {
            defaultOptions
                    = new JitsiMeetConferenceOptions.Builder()
                    .setWelcomePageEnabled(false)
                    .setFeatureFlag("call-integration.enabled",false)
                    .setServerURL(buildURL(serverURLValue))
                    .build();
        }

        // Set before super.initialize and the join below, so both start from these defaults.
        JitsiMeet.setDefaultConferenceOptions(defaultOptions);

        super.initialize();

        // Joins by room name only; the mute flags from the extras are applied only by the delayed
        // join in onCreate.
        if (!RoomNameValue.equals("")) {
            join(RoomNameValue);
        }

    }

    @Override
    public boolean extraInitialize() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the overlay request, and only when running on and targeting Android 6 or
        // later; a granted permission reruns initialize, a refusal throws and ends the activity.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE
                && canRequestOverlayPermission()) {
            if (Settings.canDrawOverlays(this)) {
                initialize();
            } else {
                throw new RuntimeException("Overlay permission is required when running in Debug mode.");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty override, so the base class's handling of a finished conference does not run.
     */
    @Override
    public void onConferenceTerminated(Map<String, Object> data) {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);

        // Reads the "intent_data" string extra and finishes only when it equals close; any other
        // value is ignored.
        br = new BroadcastReceiver() {  // регистрируем шину для получения команд
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String  ret;
                // полученный результат
                ret = intent.getStringExtra("intent_data");
                if (ret.equals("close")) {
                    finish();
                }
            }
        };
        // создаем фильтр для BroadcastReceiver
        IntentFilter intFilt = new IntentFilter("ru.smartliving.majordroid.JITSICOMMAND");
        // регистрируем (включаем) BroadcastReceiver
        registerReceiver(br, intFilt);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if(extras !=null)
        {
            serverURLValue =  extras.getString("server","");
            RoomNameValue =  extras.getString("room","");
            if (extras.getString("audio","").equals("no")) audioMuted = true;
            if (extras.getString("video","").equals("no")) videoMuted = true;
        }

        if (!serverURLValue.equals("")) {
            serverURLValue = "https://" + serverURLValue;

            defaultOptions
                    = new JitsiMeetConferenceOptions.Builder()
                    .setWelcomePageEnabled(false)
                    .setFeatureFlag("call-integration.enabled",false)
                    .setServerURL(buildURL(serverURLValue))
                    .build();

            JitsiMeet.setDefaultConferenceOptions(defaultOptions);

        }

        if (!RoomNameValue.equals("")) {
            // Joins after a 1000 ms delay, using the room name and both mute flags from the
            // extras.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JitsiMeetConferenceOptions options
                            = new JitsiMeetConferenceOptions.Builder()
                            .setAudioMuted(audioMuted)
                            .setVideoMuted(videoMuted)
                            .setRoom(RoomNameValue)
                            .build();

                    join(options);
                }
            }, 1000L);
        }
    }

    @Override
    public  void onDestroy() {
        // Removes the receiver registered in onCreate so it is not left registered after the
        // activity is destroyed.
        unregisterReceiver(br);
        super.onDestroy();
    }
}
