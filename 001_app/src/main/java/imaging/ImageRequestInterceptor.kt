package imaging

import app1001.common.domain.model.Image
import coil.intercept.Interceptor
import coil.request.ImageResult

/**
 * Lets screens hand Coil an [Image] as the model (AsyncImage(model = image)): the request is
 * loaded from the image's templateUrl. Requests for any other data pass through unchanged.
 */
object ImageRequestInterceptor : Interceptor {
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val request = chain.request
        val image = request.data as? Image ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().data(image.templateUrl).build())
    }
}
