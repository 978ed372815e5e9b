package analytics

/** What a share event shares (`shareLevel` of ShareTrackingLambda's `action.share`): a title. */
enum class ShareLevel(val value: String) {
    CONTENT("content"),
}
