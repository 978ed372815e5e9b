package app.analytics

/** The kind of content an analytics event reports; its name is sent. */
enum class AssetType {
    Cast,
    Program,
    Live,
    Movie,
    Show,
    Trailer,
}
