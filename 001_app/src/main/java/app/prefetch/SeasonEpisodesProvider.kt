/*
 * Returns the dao's episodesBySeasonId result, untyped, for the bound seasonId, locale, descending
 * flag, page and pageSize.
 */
package app.prefetch

class SeasonEpisodesProvider(
    private val repository: ContentRepository,
    private val seasonId: String,
    private val locale: String,
    private val descending: Boolean,
    private val page: Int,
    private val pageSize: Int,
) : () -> Any? {
    override fun invoke(): Any? = repository.dao.episodesBySeasonId(
        seasonId,
        locale,
        descending,
        page,
        pageSize,
    )
}
