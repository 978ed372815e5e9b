package player

/** The sections of the player's settings sheet, one button each, in display order. */
enum class ContentSection {
    SUBTITLES,
    AUDIO,
    QUALITY,
    PLAYBACK_SPEED;

    companion object {
        /** Every section, the buttons a new player screen starts with. */
        val sections: List<ContentSection> = entries.toList()
    }
}
