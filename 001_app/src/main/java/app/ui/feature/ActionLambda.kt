/*
 * Applies the stored text to one kind of argument, chosen by the integer kind given at
 * construction. Each branch first casts the argument to the type it expects, then does one of the
 * following: sets semantics properties, names and fills a tracking event, sets a deep link uri
 * pattern, calls builder methods on m_2, compares strings, or tracks and returns an
 * EffectDisposer. Kind 12 returns an EffectDisposer, kind 13 returns a Boolean, and every other
 * kind returns Unit.
 */
package app.ui.feature

import P0.q_2
import P0.r_2
import P0.s_2
import analytics.TrackEventBuilder
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavDeepLinkDslBuilder
import core.tracker
import app.config.d_2
import app.config.j_2
import app.config.m_2
import te.c_2
import zd.a_2

class ActionLambda(
    private val text: String,
    private val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * The caller must pass the argument type that the kind expects. A mismatch, or a null where a
     * non-null type is cast, fails the cast with an exception.
     */
    override fun invoke(second: Any?): Any? {
        when (kind) {
            0 -> {
                val receiver = second as SemanticsPropertyReceiver
                r_2.a.a(receiver, true)
                q_2.x.a(receiver, text)
            }

            1 -> {
                val eventTrack = second as TrackEventBuilder
                // The event name and the property key are fixed here; only the value comes from
                // text.
                eventTrack.name = "onboarding_completed"
                eventTrack.put("onboarding_CTA_text", text)
            }

            2 -> {
                val eventTrack2 = second as TrackEventBuilder
                eventTrack2.name = "onboarding_skipped"
                eventTrack2.put("onboarding_step_number", text)
            }

            // Kinds 3 to 8 differ only in the scheme and host put before text. For example, text
            // "movie/{id}" becomes that prefix followed by "/movie/{id}".
            3 -> {
                (second as NavDeepLinkDslBuilder).uriPattern = "https://www.streaming.example/$text"
            }

            4 -> {
                (second as NavDeepLinkDslBuilder).uriPattern = "https://www.stage.streaming.example/$text"
            }

            5 -> {
                (second as NavDeepLinkDslBuilder).uriPattern = "https://streaming.example/$text"
            }

            6 -> {
                (second as NavDeepLinkDslBuilder).uriPattern = "https://stage.streaming.example/$text"
            }

            7 -> {
                (second as NavDeepLinkDslBuilder).uriPattern = "streaming://tv.streaming.example/$text"
            }

            8 -> {
                (second as NavDeepLinkDslBuilder).uriPattern = "tvstreaming://tv.streaming.example/$text"
            }

            // Kind 9 uses text unchanged as the whole pattern.
            9 -> {
                (second as NavDeepLinkDslBuilder).uriPattern = text
            }

            10 -> {
                val eventTrack = second as TrackEventBuilder
                eventTrack.name = "invalid_voucher_entered"
                // The voucher is stored after passing through a_2.a, not as the raw text.
                eventTrack.put("voucher", a_2.a(text))
            }

            11 -> {
                val receiver = second as SemanticsPropertyReceiver
                s_2.d(receiver, text)
                s_2.e(receiver, 5)
            }

            12 -> {
                // Tracking runs only for non-empty text, but the disposer is returned in both
                // cases.
                if (text.length > 0) {
                    tracker().track(TrackingLambda(text, "details", 7))
                }
                return EffectDisposer(3)
            }

            13 -> {
                val f = second as String
                // Kind 13 compares by content with ==, so an equal string built separately also
                // gives true.
                return f == text
            }

            14 -> {
                val receiver = second as SemanticsPropertyReceiver
                s_2.d(receiver, text)
            }

            // Kinds 11, 15 and 19 share this body, and so do kinds 14 and 18, and kinds 16 and 21.
            15 -> {
                val receiver = second as SemanticsPropertyReceiver
                s_2.d(receiver, text)
                s_2.e(receiver, 5)
            }

            16 -> {
                val receiver = second as SemanticsPropertyReceiver
                receiver[q_2.J] = text
            }

            17 -> {
                val receiver = second as SemanticsPropertyReceiver
                q_2.d.a(receiver, text)
            }

            18 -> {
                val receiver = second as SemanticsPropertyReceiver
                s_2.d(receiver, text)
            }

            19 -> {
                val receiver = second as SemanticsPropertyReceiver
                s_2.d(receiver, text)
                s_2.e(receiver, 5)
            }

            20 -> {
                val receiver = second as SemanticsPropertyReceiver
                q_2.d.a(receiver, text)
                // Kind 20 sets the same value as kind 17, then also passes 0.0f to q_2.r.a.
                q_2.r.a(receiver, 0.0f)
            }

            21 -> {
                val receiver = second as SemanticsPropertyReceiver
                receiver[q_2.J] = text
            }

            22 -> {
                val builder = second as m_2
                // Both slots are filled with j_2.b before the cast to Array<d_2>, so the array
                // holds no nulls when it is spread into builder.a.
                val arr = arrayOfNulls<d_2>(2)
                arr[1] = j_2.b
                arr[0] = arr[1]
                builder.a(text, *(arr as Array<d_2>))
            }

            23 -> {
                (second as m_2).a(text, j_2.b)
            }

            24 -> {
                val builder = second as m_2
                val arr3 = arrayOfNulls<d_2>(1)
                val arr4 = arrayOfNulls<d_2>(1)
                arr3[0] = j_2.b
                arr4[0] = arr3[0]
                // Each one-element array holds j_2.b, so builder.a is called twice with the same
                // text and the same single value.
                builder.a(text, *(arr4 as Array<d_2>))
                builder.a(text, *(arr3 as Array<d_2>))
            }

            25 -> {
                val builder = second as m_2
                val arr5 = arrayOfNulls<d_2>(1)
                val arr6 = arrayOfNulls<d_2>(1)
                arr5[0] = j_2.b
                arr6[0] = arr5[0]
                builder.a(text, *(arr6 as Array<d_2>))
                // The call order matters to the builder: a comes first, then b, both with j_2.b.
                builder.b(text, *(arr5 as Array<d_2>))
            }

            26 -> {
                val builder = second as m_2
                val arr7 = arrayOfNulls<d_2>(1)
                val arr8 = arrayOfNulls<d_2>(1)
                val arr9 = arrayOfNulls<d_2>(1)
                val qualifier = j_2.b
                arr9[0] = qualifier
                arr8[0] = qualifier
                // Here a is called twice and then b, each time with the single value j_2.b.
                builder.a(text, *(arr9 as Array<d_2>))
                arr7[0] = qualifier
                builder.a(text, *(arr8 as Array<d_2>))
                builder.b(text, *(arr7 as Array<d_2>))
            }

            27 -> {
                (second as m_2).b(text, j_2.b)
            }

            28 -> {
                val builder = second as m_2
                val arr11 = arrayOfNulls<d_2>(2)
                arr11[1] = j_2.b
                arr11[0] = arr11[1]
                builder.a(text, *(arr11 as Array<d_2>))
                // After a receives two copies of j_2.b, builder.c is given c_2.BOOLEAN.
                builder.c(c_2.BOOLEAN)
            }

            else -> {
                // The else branch handles every kind not listed above, including negative values
                // and values above 28.
                val builder = second as m_2
                val arr12 = arrayOfNulls<d_2>(2)
                arr12[1] = j_2.b
                arr12[0] = arr12[1]
                builder.b(text, *(arr12 as Array<d_2>))
            }
        }
        // Each branch that does not return early ends here with Unit.
        return Unit
    }
}
