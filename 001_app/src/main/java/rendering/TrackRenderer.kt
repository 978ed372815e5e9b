package rendering

/**
 * A renderer for one track of the player's output, as made by PlayerHelpers.createRenderer for a
 * renderer index.
 */
interface TrackRenderer
