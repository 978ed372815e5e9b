package app.prefetch

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer

/**
 * [upstream] run with a buffer of [capacity] values between it and its collector, so a slow
 * collector does not hold up the producer until the buffer is full.
 */
class BufferedFlow<T>(upstream: Flow<T>, capacity: Int) : Flow<T> by upstream.buffer(capacity)
