package app.episodes

import app.prefetch.ContentRepository
import app1001.common.domain.model.Episode
import kotlinx.coroutines.flow.Flow
import paging.EpisodesAndCount

/** How many episodes one page of a season holds. */
const val EPISODES_PAGE_SIZE = 25

/** The first page of the episodes of the season [containerId] of [showId], again on every change. */
fun ContentRepository.getSeasonEpisodes(showId: String, containerId: String, reverseOrder: Boolean): Flow<EpisodesAndCount<Episode>> =
    getEpisodes(showId, containerId, reverseOrder, 0, EPISODES_PAGE_SIZE)
