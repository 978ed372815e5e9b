package app.util

/** The dispatcher blocking work (network, disk) runs on, as the graph hands it on. */
typealias IoDispatcher = kotlinx.coroutines.CoroutineDispatcher
