package app.flow.dispatch

/** Holds the payload of the latest player callback ([current]; null after an ad error or a config event). */
interface ReceiverHolder {
    var current: Any?
}
