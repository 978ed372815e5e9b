/*
 * Reads stored recommendations for contentId and locale and returns the dao result wrapped in
 * FlowTransform and FlowWrapper, with the fixed arguments 3 and 0.
 */
package app.prefetch

class RecommendationsProvider(
    private val repository: ContentRepository,
    private val contentId: String,
    private val locale: String,
) : () -> Any? {
    override fun invoke(): Any? {
        val assetRecommendations = repository.dao.getAssetRecommendations(contentId, locale)
        return FlowWrapper(FlowTransform(assetRecommendations, 3), 0)
    }
}
