// Stand-in for the Jitsi Meet SDK, which no registry here serves: keeps the default options.
package org.jitsi.meet.sdk;

public class JitsiMeet {
    static JitsiMeetConferenceOptions defaultOptions = new JitsiMeetConferenceOptions();

    /** Keeps the options that every join starts from. */
    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
        defaultOptions = options;
    }
}
