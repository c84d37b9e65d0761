// Stand-in for the Jitsi Meet SDK, which no registry here serves: the SDK's handling of the back
// key is only logged, and the activity stays open.
package org.jitsi.meet.sdk;

import android.util.Log;

public class JitsiMeetActivityDelegate {
    public static void onBackPressed() {
        Log.i("JitsiMeetActivityDelegate", "back key handled by the SDK");
    }
}
