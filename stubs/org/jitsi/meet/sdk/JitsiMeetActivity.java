// Stand-in for the Jitsi Meet SDK, which no registry here serves. A TextView stands in for the
// SDK's conference view and shows the welcome page or the conference joined, as text; nothing
// connects to a server.
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class JitsiMeetActivity extends Activity {
    private TextView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new TextView(this);
        setContentView(view);
        if (!extraInitialize()) {
            initialize();
        }
    }

    protected boolean extraInitialize() {
        return false;
    }

    /** Shows the welcome page of the default server when the defaults enable it, else nothing. */
    protected void initialize() {
        JitsiMeetConferenceOptions defaults = JitsiMeet.defaultOptions;
        view.setText(Boolean.TRUE.equals(defaults.welcomePageEnabled)
                ? "Welcome page: " + defaults.serverURL : "");
    }

    public void join(String room) {
        join(new JitsiMeetConferenceOptions.Builder().setRoom(room).build());
    }

    /** Joins with each value that the options leave unset taken from the defaults. */
    public void join(JitsiMeetConferenceOptions options) {
        JitsiMeetConferenceOptions defaults = JitsiMeet.defaultOptions;
        Object server = options.serverURL != null ? options.serverURL : defaults.serverURL;
        String room = options.room != null ? options.room : defaults.room;
        Boolean audio = options.audioMuted != null ? options.audioMuted : defaults.audioMuted;
        Boolean video = options.videoMuted != null ? options.videoMuted : defaults.videoMuted;
        view.setText(server + "/" + room
                + ", audio " + (Boolean.TRUE.equals(audio) ? "muted" : "on")
                + ", video " + (Boolean.TRUE.equals(video) ? "muted" : "on"));
    }

    protected void onConferenceTerminated(Map<String, Object> data) {
    }
}
