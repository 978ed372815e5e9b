package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.ScreenLevel
import app.deeplink.buildUri
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer

/**
 * Opens an asset's details screen from outside the navigation graph (the player screen): through
 * the app's own deep link for the asset, handled by this app only.
 */
object Navigator {
    fun open(asset: MediaAsset, context: Context, level: ScreenLevel) {
        val section = when (asset) {
            is Episode -> "episode"
            is Show -> "show"
            is Movie -> "movie"
            is Program -> "program"
            is Trailer -> "trailer"
            else -> "content"
        }
        val query = "title=${Uri.encode(asset.title)}&level=${level.name.lowercase()}"
        val intent = Intent(Intent.ACTION_VIEW, buildUri("/$section/${Uri.encode(asset.id)}", query))
            .setPackage(context.packageName)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
