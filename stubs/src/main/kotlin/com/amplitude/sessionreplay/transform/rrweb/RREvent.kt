// Stand-in for Amplitude's session-replay core (com.amplitude.sessionreplay.transform.rrweb),
// written for this project's callers: com.amplitude.android.sessionreplay.SessionReplay (lists of
// RREvent it stores, serializes with Gson and packs) and app.flow.dispatch.ReferenceDispatcher.
// The concrete rrweb events (full/incremental snapshots, meta) subclass it.
package com.amplitude.sessionreplay.transform.rrweb

/** Base of every rrweb event a replay is made of. */
abstract class RREvent
