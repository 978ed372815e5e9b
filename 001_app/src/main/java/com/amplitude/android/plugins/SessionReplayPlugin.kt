// Stand-in for Amplitude's session-replay plugin (com.amplitude:plugin-session-replay-android, not
// served); it holds the project's copy of SessionReplay, so it sits beside that copy.
package com.amplitude.android.plugins

import com.amplitude.android.sessionreplay.SessionReplay

/** The plugin that records an Amplitude instance's sessions with [sessionReplay]. */
class SessionReplayPlugin(val sessionReplay: SessionReplay)
