/*
 * Holds shared function objects chosen by kind. Kind 0 maps a Genre to its name, kinds 1 and 2
 * turn a Number into an Int, and any other kind writes a fixed click event name into the
 * argument's a field and returns Unit.
 */
package app.player

import app1001.common.domain.model.Genre

class TrackingLambda(val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                return (p1 as Genre).name
            }
            1 -> {
                return (p1 as Number).toInt()
            }
            2 -> {
                return (p1 as Number).toInt()
            }
            3 -> {
                (p1 as t4.i_2).a = "skip-button.click"
            }
            4 -> {
                (p1 as t4.i_2).a = "goback-button.click"
            }
            else -> {
                (p1 as t4.i_2).a = "subtitles.click"
            }
        }
        return Unit
    }

    /**
     * There is one instance per kind, reused rather than recreated.
     */
    companion object {
        val GENRE_NAME_MAPPER = TrackingLambda(0)
        val INT_VALUE_MAPPER = TrackingLambda(1)
        val INT_INDEX_MAPPER = TrackingLambda(2)
        val SKIP_BUTTON_TRACKER = TrackingLambda(3)
        val GOBACK_BUTTON_TRACKER = TrackingLambda(4)
        val SUBTITLES_TRACKER = TrackingLambda(5)
    }
}
