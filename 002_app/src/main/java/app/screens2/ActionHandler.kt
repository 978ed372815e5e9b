/*
 * Packs many unrelated one-argument callbacks into one function class. Each instance pairs a
 * captured object with an integer kind, and invoke switches on that kind to cast both the capture
 * and the argument before running one behaviour. The behaviours cover UI actions sent to a
 * dispatcher, building serialization descriptors, lazy-list content, graphics-layer and
 * drag-and-drop updates, analytics setup and closing resources. A caller must create each kind
 * with a capture of the type its branch casts to, because a mismatch fails with a
 * ClassCastException only when the callback runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.screens2

import analytics.AnalyticsScope
import analytics.EventBuilder
import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.SimpleGraphicsLayerModifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.text.input.TextFieldValue
import com.amplitude.android.AutocaptureOption
import com.amplitude.android.Configuration
import com.amplitude.android.DefaultTrackingOptions
import io.ktor.client.engine.HttpClientEngine
import io.ktor.utils.io.jvm.javaio.BlockingAdapter
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.unit.Density
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app.password.verify.ChannelSelected
import countries.CountryData
import countrypicker.CountrySelected
import app.ui.details.AssetEvent
import app.flow.dispatch.ReferenceDispatcher
import kotlin.jvm.internal.Lambda
import app.login.ForgotPasswordEmailAction
import mobile.app.Mobile1001Application
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import player.OnControlVisibilityChanged
import player.PlayerHelpers
import app.premium.ui.ItemKeyFunction
import app.premium.ui.ItemsContent
import app1001.mobile.state.MatchesScheduleViewState
import app.subscription.ui.HeaderContent
import tracking.ApplicationObserver
import tracking.ApplicationReporter
import tracking.ApplicationTracker

/**
 * Acts as both a Lambda of arity one and a Function1. The kind fixes, for the object's whole life,
 * how captured and the argument are read.
 */
class ActionHandler(
    val captured: Any?,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Wrapping a plain Function1 selects kind 16, so the wrapped function runs only after the
     * asset event has been tracked.
     */
    constructor(captured: Function1<*, *>) : this(captured as Any?, 16)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any?): Any? = when (kind) {
        0 -> {
            (this.captured as ReferenceDispatcher)(ForgotPasswordEmailAction(arg0 as TextFieldValue))
            Unit
        }
        // With no parent registry the value counts as saveable and the result is true.
        1 -> (this.captured as SaveableStateHolderImpl).parentSaveableStateRegistry?.canBeSaved(arg0!!) ?: true
        2 -> {
            (this.captured as ReferenceDispatcher)(CountrySelected(arg0 as CountryData))
            Unit
        }
        3 -> {
            val host = this.captured as SnapshotStateObserver
            // Holding the lock on the observed scope maps keeps other threads from changing them
            // during the read. currentMap and currentScope must already be set, or the !! throws.
            synchronized(host.observedScopeMaps) {
                val sub = host.currentMap!!
                val column = sub.currentScope!!
                val row = sub.currentToken
                // the read map of the current scope is created on first use
                val group = sub.currentScopeReads ?: MutableObjectIntMap<Any>().also {
                    sub.currentScopeReads = it
                    sub.scopeToValues[column] = it
                }
                // Records the read value under the current token and scope, using the read map
                // fetched or created above.
                sub.recordRead(arg0!!, row, column, group)
            }
            Unit
        }
        4 -> {
            (arg0 as ClassSerialDescriptorBuilder).also {
                // Uses the fallback serializer's descriptor annotations, or an empty list when
                // there is no fallback serializer.
                it.annotations = (this.captured as ContextualSerializer<*>).fallbackSerializer?.descriptor?.annotations ?: emptyList()
            }
            Unit
        }
        5 -> {
            val v = this.captured as PolymorphicSerializer<*>
            (arg0 as ClassSerialDescriptorBuilder).also {
                // Builds a two-element descriptor whose "type" is a string. For a base class Foo,
                // "value" gets the contextual descriptor named
                // "kotlinx.serialization.Polymorphic<Foo>".
                it.element("type", StringSerializer.descriptor, emptyList(), false)
                it.element(
                    "value",
                    buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + v.baseClass.simpleName + ">", SerialKind.CONTEXTUAL, *emptyArray<SerialDescriptor>()),
                    emptyList(),
                    false,
                )
                it.annotations = v._annotations
            }
            Unit
        }
        6 -> {
            (this.captured as ReferenceDispatcher)(ChannelSelected(arg0 as TextFieldValue))
            Unit
        }
        7 -> {
            val scope = arg0 as LazyListScope
            val schedule = this.captured as MatchesScheduleViewState
            // Each pair is one section: a header string and its items, emitted in list order.
            for ((header, items) in schedule.matchesSchedule as List<Pair<String, List<Any?>>>) {
                val cloudinaryUrl = schedule.cloudinaryUrl
                // one header item followed by the section's items
                scope.item(content = composableLambdaInstance(-1558108216, true, HeaderContent(header, 5)).asContent<@Composable LazyItemScope.() -> Unit>())
                // No key function is passed, so items are told apart by position; the
                // ItemKeyFunction object is passed in the content-type slot.
                scope.items(
                    items.size,
                    null,
                    ItemKeyFunction(items, 11) as (Int) -> Any?,
                    composableLambdaInstance(-632812321, true, ItemsContent(1, items, cloudinaryUrl)).asContent<@Composable LazyItemScope.(Int) -> Unit>(),
                )
            }
            Unit
        }
        8 -> {
            (this.captured as LayoutNode).density = arg0 as Density
            Unit
        }
        // For index i, returns element name, a colon and the serial name of the element's
        // descriptor, for example "id: kotlin.Int". The argument must be a Number.
        9 -> "${(captured as SerialDescriptorImpl).elementNames[(arg0 as Number).toInt()]}: ${(this.captured as SerialDescriptorImpl).elementDescriptors[(arg0 as Number).toInt()].serialName}"
        // A null cause does nothing. A non-null cause resumes the end continuation with a failure.
        10 -> {
            (arg0 as Throwable?)?.let {
                (this.captured as BlockingAdapter).end.resumeWith(Result.failure(it))
            }
            Unit
        }
        11 -> {
            (arg0 as EventBuilder).also {
                // Records the channel title under both "channelName" and "title".
                it.eventName = "action.click.channel"
                val ch = this.captured as Channel
                it.put("channelName", ch.title)
                it.put("title", ch.title)
            }
            Unit
        }
        12 -> {
            (arg0 as ClassSerialDescriptorBuilder).also {
                it.annotations = (this.captured as ObjectSerializer<*>)._annotations as List<Annotation>
            }
            Unit
        }
        13 -> "${(captured as PluginGeneratedSerialDescriptor).names[(arg0 as Number).toInt()]}: ${(this.captured as PluginGeneratedSerialDescriptor).getElementDescriptor((arg0 as Number).toInt()).serialName}"
        14 -> {
            (arg0 as ClassSerialDescriptorBuilder).also {
                val obj = this.captured as TripleSerializer<*, *, *>
                // The elements are added in the fixed order first, second, third, matching the
                // triple's components.
                it.element("first", obj.aSerializer.descriptor, emptyList(), false)
                it.element("second", (obj.bSerializer as KSerializer<*>).descriptor, emptyList(), false)
                it.element("third", (obj.cSerializer as KSerializer<*>).descriptor, emptyList(), false)
            }
            Unit
        }
        15 -> {
            val chain = arg0 as DragAndDropNode
            // A detached node is not visited, and its whole subtree is skipped.
            if (!chain.node.isAttached) {
                TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
            } else {
                val border = chain.thisDragAndDropTarget as DragAndDropNode?
                if (border != null) {
                    // the child gets the same visit, then its descendants
                    val visitor = ActionHandler(this.captured as DragAndDropEvent, 15)
                    if (visitor(border) == TraverseDescendantsAction.ContinueTraversal) {
                        border.traverseDescendants(visitor as (DragAndDropNode) -> TraverseDescendantsAction)
                    }
                }
                // Both fields are cleared after the target's subtree has been handled, so the node
                // keeps no reference to the target or its last child.
                chain.thisDragAndDropTarget = null
                chain.lastChildDragAndDropModifierNode = null
                TraverseDescendantsAction.ContinueTraversal
            }
        }
        16 -> {
            (arg0 as Asset).also {
                // The tracking call runs before the wrapped function, so the event is sent even if
                // that function throws.
                PlayerHelpers.getAnalyticsTracker().track(AssetEvent(it, 4))
                (this.captured as Function1<Asset, Any?>)(it)
            }
            Unit
        }
        17 -> {
            (arg0 as ContentDrawScope).also {
                (this.captured as (ContentDrawScope) -> Unit).invoke(it)
                it.drawContent()
            }
            Unit
        }
        18 -> {
            val target = arg0 as ReusableGraphicsLayerScope
            val params = this.captured as ShadowGraphicsLayerElement
            // Converts elevation in dp to pixels, for example 4 dp at density 2.5 gives 10.
            target.shadowElevation = target.density * params.elevation.value
            target.shape = params.shape
            target.clip = params.clip
            target.ambientShadowColor = params.ambientColor
            target.spotShadowColor = params.spotColor
            Unit
        }
        19 -> {
            val flags = arg0 as DefaultTrackingOptions
            val tracker = this.captured as Configuration
            // LinkedHashSet keeps the options in the order the flags are checked. With every flag
            // false the autocapture set is empty.
            val f = LinkedHashSet<AutocaptureOption>()
            if (flags.sessions) f.add(AutocaptureOption.SESSIONS)
            if (flags.appLifecycles) f.add(AutocaptureOption.APP_LIFECYCLES)
            if (flags.deepLinks) f.add(AutocaptureOption.DEEP_LINKS)
            if (flags.screenViews) f.add(AutocaptureOption.SCREEN_VIEWS)
            tracker._autocapture = f
            Unit
        }
        20 -> {
            (arg0 as EventBuilder).also {
                it.eventName = "app_error"
                // The captured throwable becomes the error of an event named "app_error".
                it.error = this.captured as Throwable
            }
            Unit
        }
        21 -> {
            val out = this.captured as MutableCollection<Any>
            // Adds the argument as given, so a collection that allows duplicates can hold the same
            // value more than once.
            out.add(arg0!!)
            Unit
        }
        22 -> {
            (arg0 as AnalyticsScope).also {
                val app = this.captured as Mobile1001Application
                val appInfo = app.appInfo
                val info = app.deviceInfo
                // Replaces the whole property map with app and device details and keeps no earlier
                // entries.
                it.properties = mapOf(
                    Pair("appName", appInfo.name),
                    Pair("appVersion", appInfo.version),
                    Pair("platformManufacturer", info.manufacturer),
                    Pair("platformModel", info.model),
                    Pair("platformOs", info.os),
                    Pair("platformOsVersion", info.osVersion),
                    Pair("platformOsVersionNumber", info.osVersionNumber),
                    Pair("platformUUID", info.uuid),
                    Pair("platformDeviceId", info.id),
                    Pair("platformDevice", info.name),
                    Pair("platformType", info.type.toString()),
                    Pair("screenResolution", info.resolution),
                    Pair("userAgent", info.userAgent)
                )
                val sinks = it.plugins
                // Appends four plugins in this order: two ApplicationTracker instances with kinds
                // 0 and 1, then a reporter and an observer.
                sinks.add(ApplicationTracker(app, 0))
                sinks.add(ApplicationTracker(app, 1))
                sinks.add(ApplicationReporter(app))
                sinks.add(ApplicationObserver(app))
            }
            Unit
        }
        23 -> {
            (this.captured as BitmovinPlayerActivity).viewModel.onEvent(OnControlVisibilityChanged())
            Unit
        }
        24 -> {
            (arg0 as ReusableGraphicsLayerScope).also {
                val state = this.captured as SimpleGraphicsLayerModifier
                it.scaleX = state.scaleX
                it.scaleY = state.scaleY
                it.alpha = state.alpha
                it.translationX = state.translationX
                it.translationY = state.translationY
                it.shadowElevation = state.shadowElevation
                it.rotationX = state.rotationX
                it.rotationY = state.rotationY
                it.rotationZ = state.rotationZ
                val f = state.cameraDistance
                // changed values are written directly and marked in the change bits
                if (it.cameraDistance != f) {
                    it.mutatedFields = it.mutatedFields or 0x800
                    it.cameraDistance = f
                }
                it.transformOrigin = state.transformOrigin
                it.shape = state.shape
                it.clip = state.clip
                it.renderEffect = state.renderEffect
                it.ambientShadowColor = state.ambientShadowColor
                it.spotShadowColor = state.spotShadowColor
                val elevation = state.compositingStrategy
                if (it.compositingStrategy != elevation) {
                    it.mutatedFields = it.mutatedFields or 0x8000
                    it.compositingStrategy = elevation
                }
            }
            Unit
        }
        25 -> {
            (this.captured as DisposableHandle).dispose()
            Unit
        }
        26 -> {
            (this.captured as HttpClientEngine).close()
            Unit
        }
        27 -> {
            (this.captured as CompletableJob).complete()
            Unit
        }
        // Looks up the primitive array type for the captured primitive through the module's
        // built-ins. Any kind not listed returns the captured KotlinType, whatever the argument.
        28 -> (arg0 as ModuleDescriptor).builtIns.getPrimitiveArrayKotlinType(this.captured as PrimitiveType)
        else -> this.captured as KotlinType
    }
}

/**
 * A composable lambda as the content type a lazy list takes, without Kotlin's function-arity check
 * (a ComposableLambda is every FunctionN at once, and the check sees only its first, Function2).
 */
@Suppress("UNCHECKED_CAST")
private fun <T> ComposableLambda.asContent(): T = this as T
