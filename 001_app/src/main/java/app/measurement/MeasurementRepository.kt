/*
 * Wraps Android's MeasurementManager callbacks in suspend functions. Each call hands its
 * continuation to a ResumeCallback and runs the callback with Runnable::run, on whatever thread
 * the manager delivers it. The web source, web trigger and deletion calls go to UnsupportedStubs
 * instead.
 */
package app.measurement

import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.MeasurementManager
import android.adservices.measurement.WebSourceParams
import android.adservices.measurement.WebTriggerParams
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.build.ResumeCallback
import app.stubs.UnsupportedStubs
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementRepository(context: Context) {

    /**
     * getSystemService returns null where the measurement service is absent, so the !! makes
     * construction throw on such devices.
     */
    private val measurementManager: MeasurementManager =
        context.getSystemService(MeasurementManager::class.java)!!

    /**
     * Suspends until the manager reports the API status as an Int through the callback.
     */
    suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
        measurementManager.getMeasurementApiStatus(Runnable::run, ResumeCallback(continuation))
    }

    /**
     * Registers an attribution source URI, with the optional input event that started it.
     */
    suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        suspendCancellableCoroutine { continuation ->
            measurementManager.registerSource(attributionSource, inputEvent, Runnable::run, ResumeCallback(continuation))
        }
    }

    /**
     * Registers a trigger URI and suspends until the manager's callback completes.
     */
    suspend fun registerTrigger(trigger: Uri) {
        suspendCancellableCoroutine { continuation ->
            measurementManager.registerTrigger(trigger, Runnable::run, ResumeCallback(continuation))
        }
    }

    // Not supported: this always throws.
    suspend fun registerWebSources(request: WebSourceParams) {
        // Whatever the stub throws leaves the suspendCancellableCoroutine block and reaches the
        // caller.
        suspendCancellableCoroutine<Unit> {
            UnsupportedStubs.registerWebSource()
        }
    }

    // Not supported: this always throws.
    suspend fun registerWebTrigger(request: WebTriggerParams) {
        suspendCancellableCoroutine<Unit> {
            UnsupportedStubs.registerWebTrigger()
        }
    }

    // Not supported: this always throws.
    suspend fun deleteRegistrations(request: DeletionRequest) {
        suspendCancellableCoroutine<Unit> {
            UnsupportedStubs.deleteRegistrations()
        }
    }

}
