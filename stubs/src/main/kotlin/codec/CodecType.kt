// Stand-in for the Bitmovin Player SDK's internal codec type (the SDK is not on the class path):
// app.ads.tracking.FoldFunction's kind 0 only casts to it.
package codec

interface CodecType
