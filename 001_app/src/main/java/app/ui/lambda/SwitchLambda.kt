/*
 * Runs one of 28 unrelated no-argument actions, chosen by an integer kind fixed at construction,
 * over three untyped slots that each branch casts to the types it expects. The branches parse
 * protos, set up editor sessions, route API errors, launch the cast controller, resolve generic
 * supertypes through reflection, move bring-into-view rects, detach view listeners, and launch
 * coroutines for sheets, input and state resets. Others fire playback and analytics events, bump
 * pager and stepper counters, manage channel-backed byte readers, collect constraint layout data,
 * load plugin entries and drain queued scroll requests. Slot values are only cast when invoke
 * runs, so a value that does not match its kind fails there with ClassCastException. Any kind
 * outside 0 to 26, including negatives, falls through to the scroll-controller branch.
 */
package app.ui.lambda

import actions.SheetActionTask
import analytics.EventTrackerImpl
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.showdetail.ShowDetailViewState
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Media
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.download.DownloadItem
import binding.StyleBinding
import bounds.BoundsProvider
import castsupport.CastManager
import changes.UiStateHolder
import checks.Checks
import components.Components
import computations.TypeComputation
import constraints.ConstraintBuilder
import constraints.ConstraintData
import constraints.ConstraintMeasurer
import constraints.ConstraintState
import content.ContentSlots
import descriptors.ClassSymbol
import dispatch.EventSink
import editor.EditorActions
import editor.EditorHost
import editor.EditorLayout
import editor.EditorSession
import errors.ApiError
import errors.BlockedUserAction
import errors.ErrorAction
import events.SeasonEvent
import focus.FocusHandle
import geometry.Bounds
import input.StateCollectTask
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import java.nio.ByteBuffer
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.javaMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import layout.PlacedLayout
import lazyscope.ScopeOwner
import links.AnnotatedRange
import links.ClickTarget
import links.LinkTarget
import links.UrlTarget
import measure.MeasuredItem
import navigation.ActivityLauncher
import pager.PageEvent
import pager.PagerConfig
import androidx.compose.foundation.pager.PagerState
import platform.HostAttachListener
import platform.HostView
import platform.InputController
import platform.InputControllerImpl
import platform.LinkOpener
import platform.ReleaseListener
import playback.EpisodeEvent
import player.PlayMediaAction
import pluginapi.PluginHost
import pluginerrors.EntryMissingException
import plugins.PluginLoader
import pointer.InteractionTracker
import proto.ProtoParser
import reflection.ClassInfo
import reflection.JavaClassMapper
import reflection.ReflectedClass
import reflection.ReflectionError
import androidx.compose.runtime.ComposerImpl
import runtime.CounterState
import androidx.compose.runtime.MutableState
import runtime.ParentScope
import runtime.ReadableState
import androidx.compose.runtime.State
import scroll.PendingRequest
import scroll.ScrollAnimation
import androidx.compose.foundation.gestures.ScrollConfig
import scroll.ScrollController
import search.SearchForm
import serialization.SerializerProtocol
import sheet.ExpandSheetTask
import sheet.SheetController
import sheet.SheetPosition
import stepper.StepperConfig
import storage.LazyValue
import streams.ByteBufferReader
import streams.ChannelBridge
import styling.TextStyleSpec
import tasks.ResetStateTask
import player.PlayerHelpers
import typeparams.TypeParameterRef
import types.TypeHolder
import units.IntSizes
import vectors.ObjectVector
import viewport.BringIntoViewHandler
import viewtags.ViewListeners

/** Several no-argument lambdas merged into one class; [kind] selects the body that [invoke] runs. */
class SwitchLambda(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Builds kind 2: the error is checked, and the second callback runs for a blocked user while
     * the third runs for any other code.
     */
    constructor(error: ApiError, left: () -> Any?, right: () -> Any?) : this(error, 2, left, right)

    /**
     * Builds kind 16 from the composer, the state holder and the state; the parent scope argument
     * is accepted but kept in no slot.
     */
    constructor(composer: ComposerImpl, holder: UiStateHolder, state: State<*>, parent: ParentScope) :
        this(composer, 16, holder, state)

    /**
     * The value returned depends on the kind: a parsed message, session, ContentSlots, reflected
     * Type, nullable rect, LazyValue or reader for the factory kinds, true for kind 15, and Unit
     * for the action kinds, while kind 16 never returns normally.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (kind) {
            // Kind 0 reads one length-delimited message from the stream, resolving extensions
            // through the registry of the serializer protocol that belongs to the scope in the
            // third slot.
            0 -> {
                val registry = ((third as MemberScope).context.protocol as SerializerProtocol).extensionRegistry
                (first as ProtoParser).parseDelimited(second as ByteArrayInputStream, registry)
            }

            // Kind 1 reads the current layout and the host's current text style at call time,
            // binds them together, and builds a session from the host, layout, actions and that
            // binding.
            1 -> {
                val layout = (first as ReadableState<*>).value as EditorLayout
                val host = second as EditorHost
                val style = host.options.styleState.value as TextStyleSpec
                val binding = StyleBinding(style, layout)
                EditorSession(host, layout, third as EditorActions, binding)
            }

            // Kind 2 example: code "USER_BLOCKED" runs the second slot's callback, and "TIMEOUT"
            // or any other code runs the third; the callback's result is dropped and Unit is
            // returned.
            2 -> {
                ((if ((first as ApiError).code == "USER_BLOCKED") second else third) as () -> Any?).invoke()
                Unit
            }

            // Kind 3 routes on the same code as kind 2, but invokes typed action objects instead
            // of plain function values.
            3 -> {
                if ((first as ApiError).code == "USER_BLOCKED") {
                    (second as BlockedUserAction).invoke()
                } else {
                    (third as ErrorAction).invoke()
                }
                Unit
            }

            // Kind 4 walks the cast option chain, and a null at any link leaves the name null so
            // no launch happens.
            4 -> {
                val className = (third as CastManager).castContext
                    ?.castOptions
                    ?.castMediaOptions
                    ?.expandedControllerActivityClassName
                if (className != null) {
                    // Class.forName throws ClassNotFoundException for a name it cannot load, and
                    // nothing here catches it.
                    val activityClass = Class.forName(className)
                    val intent = Intent(second as Context, activityClass)
                    (first as ActivityLauncher).invoke(intent)
                }
                Unit
            }

            5 -> {
                val content = (first as MutableState<Any?>).value as Function2<Any?, Any?, Any?>
                val callback = (second as MutableState<Any?>).value as (Any?) -> Any?
                val count = ((third as () -> Any?).invoke() as Number).toInt()
                ContentSlots(content, callback, count)
            }

            // Kind 6 maps a Kotlin supertype to its java.lang.reflect.Type: the generic superclass
            // when it matches the Java superclass, and otherwise the generic interface at the same
            // position in the interface list.
            6 -> {
                val classifier = (first as TypeHolder).kotlinType().classifier()
                // A classifier that is not a class symbol cannot be mapped to a Java class, so
                // resolution stops here.
                if (classifier !is ClassSymbol) {
                    throw ReflectionError("Supertype not a class: $classifier")
                }
                val superClass = JavaClassMapper.toJavaClass(classifier)
                val owner = second as ReflectedClass
                if (superClass == null) {
                    throw ReflectionError("Unsupported superclass of $owner: $classifier")
                }
                val jClass = (third as ClassInfo).jClass
                val type: Type
                if (jClass.superclass == superClass) {
                    type = jClass.genericSuperclass!!
                } else {
                    // getInterfaces and getGenericInterfaces list interfaces in the same
                    // declaration order, so the index found here also picks the generic form; -1
                    // means the supertype is neither the superclass nor an interface.
                    val index = jClass.interfaces.indexOf(superClass)
                    if (index < 0) {
                        throw ReflectionError("No superclass of $owner in Java reflection for $classifier")
                    }
                    type = jClass.genericInterfaces[index]!!
                }
                type
            }

            // Kind 7 asks the handler for the rect to bring into view; when no rect is requested,
            // null is returned and the scroller is never consulted.
            7 -> {
                val handler = first as BringIntoViewHandler
                val rect = BringIntoViewHandler.requestedRect(handler, second as PlacedLayout, third as BoundsProvider)
                if (rect != null) {
                    val scroller = handler.scroller
                    // A viewport size equal to 0L is reported through Checks.reportError, and the
                    // translation below runs only if that call returns.
                    if (IntSizes.equal(scroller.viewportSize, 0L)) {
                        Checks.reportError("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping the sign bit of both packed floats negates the offset.
                    rect.translate(
                        scroller.offsetToBringIntoView(rect, scroller.viewportSize) xor 0x8000000080000000UL.toLong(),
                    )
                } else {
                    null
                }
            }

            // Kind 8 detaches the attach-state listener from the view, then drops the release
            // listener from the listener set registered for that same view.
            8 -> {
                val view: View = first as HostView
                view.removeOnAttachStateChangeListener(second as HostAttachListener)
                ViewListeners.forView(view).listeners.remove(third as ReleaseListener)
                Unit
            }

            // Kind 9 uses UNDISPATCHED so the collection task runs on the calling thread up to its
            // first suspension before launch returns.
            9 -> {
                val task = StateCollectTask(second as MutableState<Any?>, third as InteractionTracker, null)
                (first as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED, block = task)
                Unit
            }

            // Kind 10 opens only URL targets; an ActivityNotFoundException is rewrapped as
            // IllegalArgumentException and then caught by the outer handler, along with any other
            // IllegalArgumentException raised while opening.
            10 -> {
                val target = (second as AnnotatedRange).item as LinkTarget
                val opener = third as LinkOpener
                if (target is UrlTarget) {
                    try {
                        val url = target.url
                        try {
                            opener.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                            throw IllegalArgumentException("Can't open $url.", e)
                        }
                    } catch (e: IllegalArgumentException) {
                        // A link that cannot be opened is ignored.
                    }
                } else if (target is ClickTarget) {
                    // Click targets are not handled here.
                }
                Unit
            }

            // Kind 11 launches the sheet action with the scope's default dispatch, passing the
            // controller and the callback in the third slot.
            11 -> {
                val task = SheetActionTask(second as SheetController, third as (Any?) -> Any?, null)
                (first as CoroutineScope).launch(block = task)
                Unit
            }

            // Kind 12 passes the season to the callback, then sets the flag to false, and only
            // afterwards records a SeasonEvent for that season.
            12 -> {
                val season = second as Season
                (first as (Any?) -> Any?).invoke(season)
                (third as MutableState<Any?>).value = false
                (PlayerHelpers.tracker() as EventTrackerImpl).track(SeasonEvent(season, 25))
                Unit
            }

            // Kind 13 reads the show from the view state current at call time and builds media
            // from it and the episode before playing and tracking.
            13 -> {
                val show: Show = ((third as MutableState<Any?>).value as ShowDetailViewState).show
                val episode = second as Episode
                val media: Media = createMedia(show, episode)
                (first as PlayMediaAction).invoke(media)
                (PlayerHelpers.tracker() as EventTrackerImpl).track(EpisodeEvent(episode, 1))
                Unit
            }

            // Kind 14 sets the flag to false before the callback receives the download item's id.
            14 -> {
                (third as MutableState<Any?>).value = false
                (first as (Any?) -> Any?).invoke((second as DownloadItem).id)
                Unit
            }

            // Kind 15 launches the expand task only when the swipe state's confirmChange accepts
            // Expanded; the branch returns true whether or not expansion was accepted.
            15 -> {
                val confirmChange = (first as SheetController).swipe.confirmChange as (Any?) -> Any?
                if (confirmChange.invoke(SheetPosition.Expanded) as Boolean) {
                    (second as CoroutineScope).launch(block = ExpandSheetTask(third as SheetController, null))
                }
                true
            }

            // Kind 16 swaps in a new recorder target, a new scope state, cleared node counts and a
            // disabled recorder, one layer at a time, and each finally block restores its own
            // layer in reverse order as the exception propagates.
            16 -> {
                val composer = first as ComposerImpl
                val recorder = composer.changeRecorder
                val target = second as UiStateHolder
                val state = third as State<*>
                val previousTarget = recorder.target
                try {
                    recorder.target = target
                    val previousState = composer.scopeState
                    val previousCounts = composer.nodeCounts
                    val previousOverrides = composer.nodeCountOverrides
                    // Node counts and overrides stay null only while the scope state is replaced,
                    // and are put back in the finally block that matches this try.
                    composer.nodeCounts = null
                    composer.nodeCountOverrides = null
                    try {
                        composer.scopeState = state
                        val wasEnabled = recorder.enabled
                        try {
                            recorder.enabled = false
                            // Always throws; the state below is restored on the way out.
                            throw NullPointerException()
                        } finally {
                            recorder.enabled = wasEnabled
                        }
                    } finally {
                        composer.scopeState = previousState
                        composer.nodeCounts = previousCounts
                        composer.nodeCountOverrides = previousOverrides
                    }
                } finally {
                    recorder.target = previousTarget
                }
            }

            // Kind 17 hides the input controller when one is present, and a null controller skips
            // only that step; the reset task is launched in either case.
            17 -> {
                val controller = first as InputController?
                if (controller != null) {
                    (controller as InputControllerImpl).hide()
                }
                (second as CoroutineScope).launch(block = ResetStateTask(third as MutableState<Any?>, null))
                Unit
            }

            // Kind 18 pairs a TypeComputation for the type parameter with the storage of the
            // owner's components and returns the LazyValue built from them.
            18 -> {
                val owner = first as ScopeOwner
                val storage = (owner.context.components as Components).storage
                val computation = TypeComputation(owner, second as TypeParameterRef, third as kotlin.jvm.internal.z_2)
                LazyValue(storage, computation)
            }

            // Kind 19 example: with the pager enabled and count 3, the count becomes 4 and the
            // callback receives 4, because count() is read again after setCount; when disabled,
            // nothing changes.
            19 -> {
                if (!(first as PagerConfig).disabled) {
                    val counter = third as CounterState
                    counter.setCount(counter.count() + 1)
                    (second as (Any?) -> Any?).invoke(counter.count())
                }
                Unit
            }

            // Kind 20 emits a PageEvent to the sink first, then passes the pager's current page to
            // the callback.
            20 -> {
                (first as EventSink).invoke(PageEvent())
                (second as (Any?) -> Any?).invoke((third as PagerState).currentPage)
                Unit
            }

            // Kind 21 sets the shared flag first, so a kind 22 instance holding the same ref
            // refuses to build new readers, and closes the reader only if the lazy value was
            // already created.
            21 -> {
                (first as Ref.BooleanRef).element = true
                val reader = second as Lazy<*>
                if (reader.isInitialized()) {
                    (reader.value as ByteBufferReader).close()
                }
                (third as ChannelBridge).release()
                Unit
            }

            // Kind 22 builds a new reader over the buffer and the bridge's channel unless the
            // shared disposal flag has already been set.
            22 -> {
                if ((first as Ref.BooleanRef).element) {
                    throw IllegalStateException("Already disposed")
                }
                val channel = (third as ChannelBridge).channel
                ByteBufferReader(second as ByteBuffer, channel)
            }

            // Kind 23 follows kind 19, but is gated by the stepper config: count 7 becomes 8 and
            // the callback receives 8.
            23 -> {
                if (!(first as StepperConfig).disabled) {
                    val counter = third as CounterState
                    counter.setCount(counter.count() + 1)
                    (second as (Any?) -> Any?).invoke(counter.count())
                }
                Unit
            }

            // Kind 24 clears focus and runs the callback only when the search field holds at least
            // one character; an empty field leaves both untouched.
            24 -> {
                if ((first as SearchForm).input.state.text.length > 0) {
                    FocusHandle.clear(second as FocusHandle)
                    (third as () -> Any?).invoke()
                }
                Unit
            }

            // Kind 25 runs each item's constraint block on a fresh builder keyed by its reference
            // id, then applies the builder's recorded tasks to the state in the order they were
            // recorded.
            25 -> {
                val items = first as List<*>
                for (index in 0 until items.size) {
                    val data = (items[index] as MeasuredItem).layoutData()
                    val constraintData = data as? ConstraintData
                    if (constraintData != null) {
                        val builder = ConstraintBuilder(constraintData.ref.id)
                        constraintData.block.invoke(builder)
                        val state = second as ConstraintState
                        for (task in builder.tasks as ArrayList<(Any?) -> Any?>) {
                            task.invoke(state)
                        }
                    }
                    (third as ConstraintMeasurer).dataItems.add(constraintData)
                }
                Unit
            }

            // Kind 26 first loads every named entry, then tries each initializer under a derived
            // name and runs the initializer directly on the host only when that entry is missing.
            26 -> {
                val loader = first as PluginLoader
                val names = (loader.entryNames as Iterable<*>).iterator()
                val host = third as PluginHost
                val classLoader = second as ClassLoader
                while (names.hasNext()) {
                    PluginLoader.loadEntry(loader, names.next() as String, classLoader, host)
                }
                for (initializer in loader.initializers as ArrayList<(Any?) -> Any?>) {
                    val function: Function<*> = initializer
                    val method = (function as? KFunction<*>)?.javaMethod
                    // A function reference yields its declaring class and method name, such as
                    // "a.B.init"; any other function value yields its own class name plus
                    // ".invoke".
                    val name = if (method != null) {
                        method.declaringClass.name + "." + method.name
                    } else {
                        function.javaClass.name + ".invoke"
                    }
                    try {
                        PluginLoader.loadEntry(loader, name, classLoader, host)
                    } catch (e: EntryMissingException) {
                        // No entry under that name: run the initializer directly.
                        initializer.invoke(host)
                    }
                }
                Unit
            }

            else -> {
                val controller = first as ScrollController
                val queue = controller.requests
                // Resumes queued requests from the end while their bounds are unknown or already visible.
                while ((queue.items as ObjectVector).size != 0) {
                    val pending = queue.items as ObjectVector
                    if (pending.size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    // The newest request is peeked, not removed: null bounds count as resumable,
                    // and the loop stops at the first request whose known bounds are outside the
                    // viewport, leaving it and all older requests queued.
                    val bounds = (pending.content[pending.size - 1] as PendingRequest).currentBounds.invoke() as Bounds?
                    if (bounds != null && !controller.isVisible(bounds, controller.viewportSize)) {
                        break
                    }
                    val remaining = queue.items as ObjectVector
                    (remaining.removeAt(remaining.size - 1) as PendingRequest).continuation
                        .resumeWith(Result.success(Unit))
                }
                // Focus tracking is turned off only once the focused bounds are known and fully
                // visible; null bounds leave it on.
                if (controller.trackingFocus) {
                    val focused = controller.focusedBounds()
                    if (focused != null && controller.isVisible(focused, controller.viewportSize)) {
                        controller.trackingFocus = false
                    }
                }
                (second as ScrollAnimation).target = ScrollController.computeDelta(controller, third as ScrollConfig)
                Unit
            }
        }
}
