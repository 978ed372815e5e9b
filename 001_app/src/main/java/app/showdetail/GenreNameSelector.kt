/*
 * Maps a Genre to its name, usable as a `(Genre) -> String`.
 */
package app.showdetail

import app1001.common.domain.model.Genre
import kotlin.jvm.functions.Function1

internal object GenreNameSelector : Function1<Genre, String> {
    override fun invoke(item: Genre): String = item.name
}
