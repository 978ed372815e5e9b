package listeners

import signals.DispatchSignal

/** What `ActionDispatcher` sends its signal to (written from its call). */
typealias ActionListener = (DispatchSignal) -> Unit
