// Stand-in for the Bitmovin Player SDK's internal ad quartiles (the SDK is not on the class path).
package quartiles

/** A point of an ad's duration, as the [fraction] of it played. */
enum class Quartile(val fraction: Double) {
    FirstQuartile(0.25),
    MidPoint(0.5),
    ThirdQuartile(0.75),
}
