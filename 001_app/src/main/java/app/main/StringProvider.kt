package app.main

/** The configuration's dictionary of display strings, by key; empty until a configuration is applied. */
class StringProvider {
    @Volatile
    var dictionary: Map<String, String> = emptyMap()
}
