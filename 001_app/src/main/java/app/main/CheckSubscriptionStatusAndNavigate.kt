/*
 * Dialog event carrying the media to open and its source string.
 */
package app.main

import app1001.common.domain.model.Media

data class CheckSubscriptionStatusAndNavigate(
    val media: Media,
    val source: String
) : DialogEvent
