package analytics

/**
 * The condition a value is tested with before it is passed on: OperatorFlow kind 18 keeps emitting
 * while it returns true (the takeWhile predicate).
 */
fun interface EventSink {
    suspend operator fun invoke(value: Any?): Boolean
}
