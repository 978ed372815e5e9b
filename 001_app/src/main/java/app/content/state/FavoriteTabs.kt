package app.content.state

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import tv.app1001.android.R

/** The My Content tabs among the selected tab titles (string ids): movies and TV shows. */
internal fun Set<Int>.toUiTabs(): List<Int> = filter { it == R.string.movies || it == R.string.tvShows }

/** The favourites [tabs] show: all with no tab selected, else the movies or shows they name. */
internal fun List<Asset>.filterFavorites(tabs: List<Int>): List<Any> =
    if (tabs.isEmpty()) this
    else filter { (it is Movie && R.string.movies in tabs) || (it is Show && R.string.tvShows in tabs) }
