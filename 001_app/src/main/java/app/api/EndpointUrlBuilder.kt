/*
 * Builds and queues one API call: the endpoint picked by index is appended as path segments to the
 * URLBuilder given as the first argument, the stored body is set on the stored request, and that
 * request is passed to RequestQueue.enqueue. Every branch runs the same three steps in the same
 * order, so only the path string differs between indexes.
 */
package app.api

import app.model.ApiRequest
import app.request.RequestQueue
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.URLBuilder
import kotlin.jvm.internal.Lambda
import io.ktor.http.appendPathSegments as u

// Appends the path of the endpoint selected by index, then attaches the body to the request.
class EndpointUrlBuilder(
    private val request: HttpRequestBuilder,
    private val body: ApiRequest,
    private val index: Int
) : Lambda<Unit>(2), (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        // Indexes 0 through 9 each pick a fixed path; 4 and 5 both give profile/users/devices, and
        // any other value, such as 10 or -1, falls through to the else branch.
        when (index) {
            1 -> {
                // appendPathSegments splits the string on slashes, so this adds the segments svod,
                // vouchers and activate.
                builder.u("svod/vouchers/activate")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            2 -> {
                builder.u("svod/users/state")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            3 -> {
                builder.u("svod/playheads")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            4 -> {
                builder.u("profile/users/devices")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            5 -> {
                builder.u("profile/users/devices")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            6 -> {
                builder.u("svod/telecom/send-otp")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            7 -> {
                builder.u("svod/users/password")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            8 -> {
                builder.u("ac/sms/otp/verify")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            9 -> {
                builder.u("ac/sms/send")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
            0 -> {
                builder.u("profile/ratings/rating-session")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
           else -> {
                builder.u("svod/telecom/verify-otp")
                request.setBody(body)
                RequestQueue.enqueue(request)
            }
        }
    }

}
