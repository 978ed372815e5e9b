package app.build

import android.os.OutcomeReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes [continuation] with the outcome a platform call reports (its result, or its error thrown). */
class ResumeCallback<R>(private val continuation: Continuation<R>) : OutcomeReceiver<R, Exception> {
    override fun onResult(result: R) = continuation.resume(result)

    override fun onError(error: Exception) = continuation.resumeWithException(error)
}
