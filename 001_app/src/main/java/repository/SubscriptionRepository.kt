package repository

/**
 * A subscription use case that loads or submits one kind of value [T]. The graph hands out
 * usecase.SubscriptionUseCase instances for it (one per use case, told apart by the kind each
 * was built with); a caller uses load or submit, whichever its use case answers.
 */
interface SubscriptionRepository<out T> {
    /** Loads the value, for example the ISP of the connection or the latest subscriptions. */
    suspend fun load(): Result<T>

    /** Sends two values (a URL and its data, or a user name and an ISP) and returns the answer. */
    suspend fun submit(first: String, second: String): Result<T>
}
