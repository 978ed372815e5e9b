/*
 * Dialog event that carries a Rating value for submission.
 */
package app.main

import app1001.common.domain.model.rating.Rating

data class SubmitRating(val rating: Rating) : DialogEvent
