/*
 * Routes many unrelated one-argument callbacks through one function object. Each instance pairs a
 * target with an integer selector, and invoke casts both the argument and the target to the types
 * that the selector's branch expects before it acts. The branches cover HTTP plugin installation,
 * response validation, bearer headers and request cancellation, Compose semantics, layout
 * transforms, scroll clamping, analytics, an SMS consent broadcast, navigation state restoration,
 * file-store cleanup and package-fragment lookup. A branch reads or changes only its own target
 * and argument. A selector, target and argument that don't match fail with a ClassCastException at
 * the first cast.
 */
package app.callbacks2

import analytics.PlayerHolder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.view.Window

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.navigation.NavBackStackEntryState

import actions.AssetClickHandler

import app.showdetail.SelectSeasonEvent
import app.ui.details.AssetEvent

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Season

import attributes.ConcurrentAttributes

import auth.TokenHolder

import animation.ValueSource

import com.google.android.gms.common.api.Status
import com.npaw.NpawPluginProvider

import crash.CrashReporter

import deques.EntryDeque

import descriptors.PackageDescriptor
import descriptors.Session2

import disposal.DisposeAction

import effects.ComposeScope
import effects.ObservableState

import events.EventSink

import filestore.ErrorState
import filestore.FileStore

import fragments.FragmentProvider
import fragments.LazyPackageFragment
import fragments.ModuleInfo
import fragments.PackageFragment

import graphics.InstallBlock
import graphics.LayerScope
import graphics.TransformMatrix

import headers.HeaderListBuilder
import headers.HeaderNames

import http.HttpLogger
import http.HttpPlugin
import http.HttpPluginKeys
import http.HttpResponseValidatorConfig
import http.InstallScope
import http.ResponseValidator

import java.util.concurrent.CancellationException

import jobs.Cancellations
import jobs.RequestEngine
import jobs.RequestJob

import kotlin.jvm.internal.Lambda

import layout.AttachableNode
import layout.NodeUtils

import names.FqNameValue

import navhost.NavStates

import okhttp3.ResponseBody
import okhttp3.internal.connection.RealCall

import packing.Packing

import player.PlayerHelpers

import receivers.StateReceiver

import registry.TypeRegistry

import results.ResultUtils

import selection.HandleAnchor
import selection.PlaybackPosition
import selection.PositionProvider
import selection.SelectionSemantics

import semantics.SemanticsConfigurationUtils
import semantics.SemanticsReceiver
import semantics.SemanticsSpec

import sms.SmsRetrieverCallback

import sources.SourceWrapper

import suppliers.FloatSupplier

import text.StringChecks

import textinput.CursorKind
import textinput.ScrollOffsetState

import timber.log.Timber

import tracking.DefaultTracker
import tracking.EventBuilder

import types.ClassLike
import androidx.compose.ui.input.pointer.ProcessResult
import types.VarianceKind

import units.DensityValue
import units.DpValue
import units.ScreenDensity

import updates.StateUpdate

import widgets.LayerMath

/**
 * The target is fixed at construction and the selector picks the branch; extending Lambda with
 * arity one and implementing the function type lets an instance go anywhere a one-argument lambda
 * is expected.
 */
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val selector: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds an SMS broadcast handler: selector 8 routes each intent to the given callback, and
     * the scope argument is not kept.
     */
    constructor(scope: ComposeScope, callback: SmsRetrieverCallback) : this(callback, 8)

    override fun invoke(p1: Any?): Any? {
        // Any selector outside 0 to 28, negative ones included, reaches the final layer branch.
        // Branches return Unit except 4 (consumed delta), 5 and 16 (DisposeAction), 13 (resolved
        // type), 15 (true), 17 (DensityValue), 18 (restored nav state), 23 (Boolean) and 24
        // (LazyPackageFragment).
        return when (selector) {
            0 -> {
                val pipeline = p1 as PipelineScope
                val installedKey = HttpPluginKeys.installedPlugins
                val factory = AttributesFactory.instance
                // Gets the pipeline's installed-plugin map, creating it through the factory on
                // first use so that later installs add to the same map.
                val installed = pipeline.attributes.computeIfAbsent(installedKey, factory)
                val configurations = pipeline.config.pluginConfigurations
                val plugin = target as HttpPlugin
                // The plugin must have a configuration block registered under its key; if none
                // exists, this throws a NullPointerException before anything is installed.
                val configure = configurations[plugin.key]!!
                val prepared = plugin.prepare(configure as (Any?) -> Any?)
                // Install runs before the prepared instance is recorded, so a plugin whose install
                // throws is not listed as installed.
                plugin.install(prepared, pipeline)
                val key = plugin.key
                (installed as ConcurrentAttributes).put(key, prepared)
                Unit
            }
            1 -> {
                (target as resources.ClosableResource).close()
                Unit
            }
            2 -> {
                val receiver = p1 as SemanticsReceiver
                val key = SelectionSemantics.handle
                val kind = CursorKind.Cursor
                // Builds a cursor-kind handle anchored in the middle at the position the target
                // reports right now, and stores it under the selection-handle semantics key.
                val position = (target as PositionProvider).position()
                val anchor = HandleAnchor.Middle
                val info = PlaybackPosition(kind, position, anchor, true)
                (receiver as SemanticsConfiguration).set(key, info)
                Unit
            }
            3 -> {
                val values = (p1 as TransformMatrix).values
                val node = target as AttachableNode
                // A detached node has no owner to apply the matrix, so the transform is dropped.
                if (node.isAttached) {
                    NodeUtils.ownerOf(node).applyTransform(node, values)
                }
                Unit
            }
            4 -> {
                // The incoming delta is clamped so the resulting offset stays in range, and the
                // clamped amount is returned as the scroll actually consumed.
                var floatValue = (p1 as Number).toFloat()
                val state = target as ScrollOffsetState
                val newOffset = state.currentOffset() + floatValue
                val maximum = state.maxState
                // Keep the offset within [0, maximum]
                if (newOffset > maximum.get()) {
                    // Example: offset 90, maximum 100 and delta 20 give 110, so the delta becomes
                    // 10, the offset lands on 100 and 10 is returned.
                    floatValue = maximum.get() - state.currentOffset()
                } else if (newOffset < 0.0f) {
                    // Example: offset 5 and delta -8 give -3, so the delta becomes -5 and the
                    // offset lands on 0.
                    floatValue = -state.currentOffset()
                }
                val updated = state.currentOffset() + floatValue
                state.offsetState.set(updated)
                floatValue
            }
            5 -> {
                // Does nothing right away; it returns a DisposeAction of kind 7 built around the
                // event sink.
                DisposeAction(target as EventSink, 7)
            }
            6 -> {
                val asset = p1 as Asset
                (target as AssetClickHandler).invoke(asset)
                val tracker = PlayerHelpers.getAnalyticsTracker()
                val assetEvent = AssetEvent(asset, 0)
                (tracker as DefaultTracker).track(assetEvent)
                Unit
            }
            7 -> {
                val update = p1 as StateUpdate
                (target as StateReceiver).accept(update)
                Unit
            }
            8 -> {
                val intent = p1 as Intent
                val callback = target as SmsRetrieverCallback
                // Handles the SMS User Consent broadcast
                try {
                    // Intents with any other action are ignored. Status 0 passes the consent
                    // intent from the extras to the callback to launch, 15 is reported as a
                    // timeout, and any other code, or a missing status, is reported as a failure.
                    if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
                        val extras = intent.extras
                        val statusObj = extras?.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS")
                        val status = statusObj as? Status
                        val statusCode = status?.statusCode
                        when (statusCode) {
                            0 -> {
                                // SMS has been retrieved
                                val consentIntent = extras!!.getParcelable<android.os.Parcelable>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT") as Intent?
                                if (consentIntent != null) {
                                    callback.launch(consentIntent)
                                }
                            }
                            15 -> {
                                CrashReporter.reportException(null, Exception("SMS retrieval timeout (5 minutes)"))
                            }
                            else -> {
                                CrashReporter.reportException(null, Exception("SMS retrieval failed with status code: " + status?.statusCode))
                            }
                        }
                    }
                } catch (e: Throwable) {
                    try {
                        // A cancellation is neither logged nor reported. Other errors are logged
                        // under the runCatchingWithLog tag and sent to the crash reporter. If
                        // logging or reporting throws, that second error is reported instead.
                        if (e !is CancellationException) {
                            Timber.tag("runCatchingWithLog")
                            Timber.d(e, "Error: %s", e.message)
                            CrashReporter.reportError(null, e)
                        }
                        ResultUtils.failure(e)
                    } catch (e1: Throwable) {
                        CrashReporter.reportError(null, e1)
                        ResultUtils.failure(e1)
                    }
                }
                Unit
            }
            9 -> {
                // Without a plugin instance nothing is set.
                val instance = NpawPluginProvider.getInstance()
                if (instance != null) {
                    val options = instance.getAnalyticsOptions()
                    val source = (target as PlayerHolder).player.source
                    var contractedResolution = "unknown"
                    // A null source and a null URL both fall back to "unknown".
                    val streamUrl = (if (source == null) null else (source as SourceWrapper).config?.a) ?: "unknown"
                    // The .mpd check is tried before .m3u8. A URL that passes neither keeps
                    // "unknown", and that string is still written as the contracted resolution.
                    if (StringChecks.matches(streamUrl, ".mpd", true)) {
                        contractedResolution = "dash"
                    } else if (StringChecks.matches(streamUrl, ".m3u8", true)) {
                        contractedResolution = "hls"
                    }
                    options.setContentContractedResolution(contractedResolution)
                }
                Unit
            }
            10 -> {
                // A null argument means normal completion and leaves the signal alone; any
                // throwable cancels it.
                if ((p1 as Throwable?) != null) {
                    (target as CancellationSignal).cancel()
                }
                Unit
            }
            11 -> {
                (target as ResponseBody?)?.close()
                Unit
            }
            12 -> {
                (target as RealCall).cancel()
                Unit
            }
            13 -> {
                val module = p1 as Session2
                val registry = module.registry()
                VarianceKind.INVARIANT
                // Resolves the target's type reference through the registry of the given module
                // and returns what the registry produces.
                registry.resolve((target as TypeRegistry).reference())
            }
            14 -> {
                SemanticsConfigurationUtils.assign(p1 as SemanticsReceiver, (target as SemanticsSpec).value)
                Unit
            }
            15 -> {
                val valuesList = p1 as MutableList<Any?>
                // Appends the supplier's current float to the list and returns true whatever the
                // list held before.
                valuesList.add((target as FloatSupplier).invoke() as Float)
                true
            }
            16 -> {
                val window = target as Window?
                window?.setFlags(512, 512)
                DisposeAction(window, 8)
            }
            17 -> {
                val density = p1 as ScreenDensity
                val dp = (target as ObservableState).value as DpValue
                // Converts the state's current dp value to pixels for the given density, then
                // packs it with 0 as the second component into the returned DensityValue.
                val packed = Packing.pack(density.toPixels(dp.value), 0)
                DensityValue(packed)
            }
            18 -> {
                val bundle = p1 as Bundle
                val state = NavStates.stateFor(target as Context)
                // The class loader has to be set before any parcelable array is read from the
                // bundle, so that the stored entry classes can be unparcelled.
                bundle.classLoader = state.context.classLoader
                state.navigatorState = bundle.getBundle("android-support-nav:controller:navigatorState")
                state.backStack = bundle.getParcelableArray("android-support-nav:controller:backStack")

                val backStackStates = state.backStackStates
                // Clears the existing saved back-stack states so that only those in this bundle
                // remain after the restore.
                backStackStates.clear()
                val destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                val ids = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                // Both arrays must be present; destination i is mapped to id i while walking the
                // destination array.
                if (destIds != null && ids != null) {
                    // Set up destination to NavBackStackEntry ID relationships
                    var destIndex = 0
                    var idIndex = 0
                    while (destIndex < destIds.size) {
                        state.backStackIds.put(destIds[destIndex], ids[idIndex])
                        destIndex++
                        idIndex++
                    }
                }

                val stateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                if (stateIds != null) {
                    for (str in stateIds) {
                        // Each saved id has its own parcelable array under a key ending in that
                        // id. Ids without an array are skipped, and the rest become an EntryDeque
                        // in saved order.
                        val parcelableArray = bundle.getParcelableArray("android-support-nav:controller:backStackStates:$str")
                        if (parcelableArray != null) {
                            val entries = EntryDeque(parcelableArray.size)
                            for (parcelable in parcelableArray) {
                                entries.addLast(parcelable as NavBackStackEntryState)
                            }
                            backStackStates.put(str, entries)
                        }
                    }
                }

                // If the bundle has no deep-link flag, getBoolean reads it as false.
                state.deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled")
                state
            }
            19 -> {
                val scope = p1 as InstallScope
                (target as InstallBlock).invoke(scope)
                Unit
            }
            20 -> {
                val config = p1 as HttpResponseValidatorConfig
                // Copies the validateResponses setting, then appends a kind-2 ResponseValidator
                // after any validators already registered.
                config.validateResponses = (target as HttpSettings).validateResponses
                val validator = ResponseValidator(2, null)
                config.validators.add(validator)
                Unit
            }
            21 -> {
                val cause = p1 as Throwable?
                val engine = target as RequestEngine
                // If the engine job failed, the request is cancelled with an "Engine failed"
                // cancellation that wraps the cause; if the engine finished normally, the request
                // is completed instead.
                if (cause != null) {
                    HttpLogger.log.trace("Cancelling request because engine Job failed with error: $cause")
                    engine.cancel(Cancellations.withCause("Engine failed", cause))
                } else {
                    HttpLogger.log.trace("Cancelling request because engine Job completed")
                    engine.complete()
                }
                Unit
            }
            22 -> {
                (target as RequestJob).cancel(null)
                Unit
            }
            23 -> {
                val child = p1 as ClassLike
                var result = false
                // The result is true only when the child is not excluded and its declaration is a
                // PackageDescriptor whose fragment differs from the target; every other case
                // yields false.
                if (!ProcessResult.isExcluded(child)) {
                    val declaration = child.typeConstructor().declaration()
                    if (declaration is PackageDescriptor && declaration.containingFragment() != target as PackageFragment) {
                        result = true
                    }
                }
                result
            }
            24 -> {
                val fqName = p1 as FqNameValue
                val provider = target as FragmentProvider
                provider.module as ModuleInfo
                val storageManager = provider.storageManager
                // Each call creates a new lazy fragment for the name, and all of them share the
                // provider's storage manager.
                LazyPackageFragment(provider, fqName, storageManager)
            }
            25 -> {
                val builder = p1 as EventBuilder
                // Names the event season.select and adds the season's id and title as contentId
                // and title.
                builder.name = "season.select"
                val season = target as Season
                builder.put("contentId", season.id)
                builder.put("title", season.title)
                Unit
            }
            26 -> {
                val season = p1 as Season
                (target as EventSink).invoke(SelectSeasonEvent(season))
                Unit
            }
            27 -> {
                val cause = p1 as Throwable?
                if (cause != null) {
                    val fileState = (target as FileStore).state
                    val errorState = ErrorState(cause)
                    // compareAndSet from null keeps only the first error; if the state already
                    // holds a value, it is left unchanged.
                    fileState.compareAndSet(null, errorState)
                }
                val store = target as FileStore
                // The store's path leaves the shared active-file set whether or not there was a
                // cause, and the removal happens under the shared FileStore lock.
                synchronized(FileStore.lock) {
                    FileStore.activeFiles.remove(store.file().absolutePath)
                }
                Unit
            }
            28 -> {
                val headersBuilder = p1 as HeaderListBuilder
                val value = "Bearer " + (target as TokenHolder).token
                HeaderNames.names
                // Any earlier Authorization entry is removed first, so the appended bearer value
                // becomes the only one. Example: token abc yields the value "Bearer abc".
                if (headersBuilder.contains("Authorization")) {
                    (headersBuilder.valueMap as MutableMap<String, Any?>).remove("Authorization")
                }
                headersBuilder.append("Authorization", value)
                Unit
            }
            else -> {
                val scope = p1 as LayerScope
                val fraction = ((target as ValueSource).current() as Number).toFloat()
                val numerator = LayerMath.numerator(scope, fraction)
                val denominator = LayerMath.denominator(scope, fraction)
                // A zero denominator gives a ratio of 1.0 instead of a division by zero. Example:
                // numerator 3 and denominator 0 set 1.0, while 3 and 6 set 0.5.
                scope.setRatio(if (denominator == 0.0f) 1.0f else numerator / denominator)
                scope.setOrigin(LayerMath.origin)
                Unit
            }
        }
    }
}
