/*
 * A single Flow class picks its collecting behaviour from an integer kind. Most kinds pass each
 * element of source through a collector built from the typed argument and a mode number. Kinds 14
 * to 18 run start, catch, retry, dropWhile and abortable-collection logic directly. The
 * suppressions let the file reach kotlinx.coroutines internals such as catchImpl, SafeCollector
 * and AbortFlowException. Each branch casts source and argument with as, so a caller must pair a
 * kind with the matching types or collection fails with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.subscription.ui

import analytics.EventSink
import cms.CmsPageCollector
import app.discovery.CmsPageViewModel
import collectors.FlowMappingCollector
import details.DetailsCollector
import details.DetailsViewModel
import downloads.DownloadState
import feed.FeedCollector
import feed.FeedViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catchImpl
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector
import login.LoginViewModel
import main.MainCollector
import app.main.MainViewModel
import menu.MenuViewModel
import app.otp.signup.OtpViewModel as OtpViewModel
import password.PasswordViewModel
import app.player.PlayerViewModel
import app.preferences.PreferenceStore
import profile.ProfileViewModel
import app.search.SearchViewModel
import settings.SettingsState
import subscriptions.SubscriptionRepository3
import verification.VerificationViewModel
import app.subscription.ui.ManageSubscriptionViewModel as SubscriptionGraceViewModel
import app.subscription.ui.SubscriptionFlowCollector as SubscriptionGraceCollector
import kotlin.coroutines.coroutineContext

/**
 * Flow whose behaviour is selected by [kind]: each kind combines [source] and [argument]
 * with the collector in its own way.
 */
class OperatorFlow(
    val kind: Int,
    val source: Any?,
    val argument: Any?
) : Flow<Any?> {

    /**
     * Builds a kind 15 flow, so the action receives an upstream failure after the source ends.
     */
    constructor(
        source: Flow<Any?>,
        action: suspend FlowCollector<Any?>.(Throwable) -> Unit
    ) : this(15, source, action)

    /**
     * Nothing runs until collect is called, and each call collects source again from the start.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Kinds 0 to 2 use the same collector class with modes 0, 1 and 2. The mode, not the
            // kind, tells that collector which branch to run.
            0 -> (source as Flow<Any?>).collect(SubscriptionGraceCollector(collector, argument as SubscriptionGraceViewModel, 0))
            1 -> (source as Flow<Any?>).collect(SubscriptionGraceCollector(collector, argument as SubscriptionGraceViewModel, 1))
            2 -> (source as Flow<Any?>).collect(SubscriptionGraceCollector(collector, argument as SubscriptionGraceViewModel, 2))
            // The first FlowMappingCollector argument is its own mode number and need not equal
            // the kind: kind 3 uses mode 3, but kind 9 uses mode 9 and kind 10 uses mode 13.
            3 -> (source as Flow<Any?>).collect(FlowMappingCollector(3, collector, argument as PreferenceStore))
            4 -> (source as Flow<Any?>).collect(FlowMappingCollector(4, collector, argument as SettingsState))
            5 -> (source as Flow<Any?>).collect(FeedCollector(collector, argument as FeedViewModel, 0))
            6 -> (source as Flow<Any?>).collect(FeedCollector(collector, argument as FeedViewModel, 1))
            7 -> (source as Flow<Any?>).collect(FlowMappingCollector(5, collector, argument as DownloadState))
            8 -> (source as Flow<Any?>).collect(FlowMappingCollector(6, collector, argument as PlayerViewModel))
            9 -> (source as Flow<Any?>).collect(FlowMappingCollector(9, collector, argument as SubscriptionRepository3))
            10 -> (source as Flow<Any?>).collect(FlowMappingCollector(13, collector, argument as ProfileViewModel))
            11 -> (source as Flow<Any?>).collect(FlowMappingCollector(17, collector, argument as OtpViewModel))
            12 -> (source as Flow<Any?>).collect(FlowMappingCollector(18, collector, argument as PasswordViewModel))
            13 -> (source as Flow<Any?>).collect(FlowMappingCollector(20, collector, argument as LoginViewModel))
            14 -> {
                // Runs the start action on a checked collector, then collects the wrapped flow.
                val safeCollector = SafeCollector(collector, coroutineContext)
                // The start action emits through the checked collector, which enforces the usual
                // flow rules on its emissions.
                try {
                    (source as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // The release sits in finally so the checked collector is released even when
                    // the start action throws. The wrapped flow below then emits straight to the
                    // downstream collector.
                    safeCollector.releaseIntercepted()
                }
                (argument as Flow<Any?>).collect(collector)
            }
            15 -> {
                // catchImpl returns an upstream exception instead of throwing it. A failure raised
                // by the downstream collector is still thrown.
                val exception = (source as Flow<Any?>).catchImpl(collector)
                if (exception != null) {
                    (argument as suspend FlowCollector<Any?>.(Throwable) -> Unit).invoke(collector, exception)
                }
            }
            // Example: if the source fails twice and the predicate returns true for attempts 0 and
            // 1, a third collection that completes sets cause to null and ends the loop. Every
            // retry collects from the start, so elements sent before a failure are sent again.
            16 -> {
                // Re-collects the source for as long as the predicate asks for another attempt.
                var attempt = 0L
                var shallRetry: Boolean
                do {
                    shallRetry = false
                    val cause = (source as Flow<Any?>).catchImpl(collector)
                    if (cause != null) {
                        if ((argument as suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean).invoke(collector, cause, attempt)) {
                            shallRetry = true
                            attempt++
                        } else {
                            // A false answer from the predicate rethrows the upstream failure,
                            // ending collection.
                            throw cause
                        }
                    }
                } while (shallRetry)
            }
            // Elements are skipped while the predicate returns true; after the first false, all
            // later elements pass through unchecked.
            17 -> (source as Flow<Any?>).dropWhile(argument as suspend (Any?) -> Boolean).collect(collector)
            18 -> {
                // Unlike the other kinds, this collector takes the argument before the downstream
                // collector.
                val flowCollector = FlowMappingCollector(23, argument as EventSink, collector)
                try {
                    (source as Flow<Any?>).collect(flowCollector)
                } catch (e: AbortFlowException) {
                    // Only the abort raised by this collector ends the collection quietly.
                    if (e.owner !== flowCollector) {
                        // The owner is compared by identity, so an abort thrown by another
                        // collector, such as an outer one, still propagates.
                        throw e
                    }
                }
            }
            // The argument is handed over uncast, so its type is checked only inside the
            // collector.
            19 -> (source as Flow<Any?>).collect(FlowMappingCollector(24, collector, argument))
            20 -> (source as Flow<Any?>).collect(FlowMappingCollector(26, collector, argument as VerificationViewModel))
            21 -> (source as Flow<Any?>).collect(CmsPageCollector(collector, argument as CmsPageViewModel, 0))
            22 -> (source as Flow<Any?>).collect(CmsPageCollector(collector, argument as CmsPageViewModel, 1))
            23 -> (source as Flow<Any?>).collect(FlowMappingCollector(27, collector, argument as SearchViewModel))
            24 -> (source as Flow<Any?>).collect(FlowMappingCollector(28, collector, argument as MenuViewModel))
            25 -> (source as Flow<Any?>).collect(DetailsCollector(collector, argument as DetailsViewModel, 0))
            26 -> (source as Flow<Any?>).collect(DetailsCollector(collector, argument as DetailsViewModel, 1))
            27 -> (source as Flow<Any?>).collect(DetailsCollector(collector, argument as DetailsViewModel, 2))
            // Kind 28 selects mode 1. Every other kind outside 0 to 28, including negative ones,
            // falls through to mode 3 and needs a MainViewModel argument.
            28 -> (source as Flow<Any?>).collect(MainCollector(collector, argument as MainViewModel, 1))
            else -> (source as Flow<Any?>).collect(MainCollector(collector, argument as MainViewModel, 3))
        }
    }
}
