package app.support

/** The dispatch holder `annotation.holder.SlotPair` pairs (written from its use, which reads no member). */
class DispatchHolder
