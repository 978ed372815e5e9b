package network

/**
 * Whether the device is online, as the singleton graph hands it out (networkStateTrackerProvider);
 * so far callers only pass it on.
 */
class NetworkStateTracker
