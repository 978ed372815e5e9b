package content

/** The content item `annotation.holder.SlotPair` pairs (written from its use, which reads no member). */
class ContentItem
