package signals

/** The signal `ActionDispatcher` sends (written from its call; it carries nothing). */
object DispatchSignal
