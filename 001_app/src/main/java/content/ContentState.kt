package content

/** Whether the content the player was asked for can be shown here. */
enum class ContentState { Available, Geoblocked, Unavailable }
