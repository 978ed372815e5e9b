// Stand-in for the Bitmovin Player SDK's internal offline extra type; the SDK is not on the class
// path. Its caller (com.bitmovin.player.core.x0.j_2, a download's cache description) names the
// type only.
package offlineextra

/** An extra a download's cache description may carry. */
interface OfflineExtra
