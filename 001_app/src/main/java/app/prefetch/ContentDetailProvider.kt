/*
 * kind picks the dao getter used for contentId: 0 episode, 1 movie, 2 trailer, and any other value
 * TV show; the result is returned untyped.
 */
package app.prefetch

class ContentDetailProvider(
    private val repository: ContentRepository,
    private val contentId: String,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> repository.dao.getEpisode(contentId)
        1 -> repository.dao.getMovie(contentId)
        2 -> repository.dao.getTrailer(contentId)
        else -> repository.dao.getTvShow(contentId)
    }
}
