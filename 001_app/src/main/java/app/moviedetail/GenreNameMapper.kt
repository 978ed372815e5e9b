/*
 * Function object that maps each genre to its name field.
 */
package app.moviedetail

import app1001.common.domain.model.Genre

internal object GenreNameMapper : (Genre) -> String {
    override fun invoke(item: Genre): String {
        return item.name
    }
}
