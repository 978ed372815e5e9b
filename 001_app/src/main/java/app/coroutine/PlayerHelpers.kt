/*
 * Gathers unrelated top-level helpers: projection capture over reflection type classes,
 * interceptor key lookup and removal, a scroll modifier builder, splash and intent composables,
 * cast media-status queries and source creation. The functions share no state. normalizeType
 * applies captureTypeProjection to each argument of a parametrized substitution, and
 * scrollModifierDefault fixes the options of scrollModifier. findElement and minusElement use the
 * same key-matching rule for get and minus. The cast helpers treat a null status, media info or
 * track list as no data instead of failing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalStdlibApi::class)

package app.coroutine

import app.di.ActivityAction
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollingLayoutElement
import androidx.compose.foundation.scrollingContainer
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedType
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructorImpl as CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructorKt
import cast.CastDelegate
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.source.SourceConfig
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import kotlin.coroutines.AbstractCoroutineContextKey as AbstractKey
import kotlin.coroutines.ContinuationInterceptor as InterceptorElement
import kotlin.coroutines.ContinuationInterceptor.Key as InterceptorKey
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext as EmptyContext
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor as TypeParameter
import kotlinx.coroutines.flow.StateFlow
import androidx.navigation.NavHostController as NavController
import app.navigation.AppNavigator
import sourcecontrol.SourceController
import sources.Source
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager as StorageManager
import tracks.TrackConstants
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution as KotlinType
import kotlin.reflect.jvm.internal.impl.types.LazyWrappedType as LazyTypeRef
import kotlin.reflect.jvm.internal.impl.types.IndexedParametersSubstitution as ParametrizedType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.Variance
import app.main.MainViewModel
import java.util.UUID

// Adapts a projection to the variance of its parameter, capturing it when the two differ.
fun captureTypeProjection(projection: TypeProjection, parameter: TypeParameter?): TypeProjection {
    var typeProjection: TypeProjection = projection
    // A missing parameter or an invariant projection needs no capture and is returned as given.
    if (parameter == null || typeProjection.getProjectionKind() === Variance.INVARIANT) {
        return typeProjection
    }
    // For example, parameter `out T` with projection `out String` takes this branch. Parameter `in
    // T`, or an invariant parameter, with `out String` takes the captured branch below.
    if (parameter.getVariance() == typeProjection.getProjectionKind()) {
        // A star projection becomes a projection over a type that is computed lazily and without
        // locking. The lambda reads `projection`, which is still the same object as typeProjection
        // here.
        if (typeProjection.isStarProjection()) {
            val storageManager = StorageManager.NO_LOCKS
            val computeType = { projection.getType() }
            val lazyType = LazyTypeRef(storageManager, computeType)
            return TypeProjectionImpl(lazyType)
        } else {
            // Rebuilt from the type alone, without passing the projection kind.
            typeProjection = TypeProjectionImpl(typeProjection.getType())
        }
    } else {
        // Differing variance wraps the projection in a captured type with empty attributes.
        val constructor = CapturedTypeConstructor(typeProjection)
        typeProjection = TypeProjectionImpl(
            CapturedType(
                typeProjection,
                constructor,
                false,
                TypeAttributes.Empty
            )
        )
    }
    return typeProjection
}

@Composable
fun renderSplashScreen(
    viewModel: MainViewModel,
    navController: NavController,
    castDelegate: CastDelegate,
    onSplashAnimationCompleted: () -> Unit,
    onCompleteSplash: () -> Unit,
    intentStateFlow: StateFlow<Intent?>,
    firstAction: ActivityAction?,
    secondAction: ActivityAction?,
) {
    // Box stacks its children, so PlayerScreen is drawn above Content, and both fill the screen.
    Box(modifier = Modifier.fillMaxSize()) {
        Content(
            viewModel,
            navController,
            castDelegate,
            onSplashAnimationCompleted,
            onCompleteSplash,
            intentStateFlow,
            firstAction,
            secondAction
        )

        PlayerScreen(viewModel, navController)
    }
}

@Composable
fun intentController(intent: Intent?, navController: AppNavigator?, viewModel: ActivityAction?) {
   // Keyed on the intent, so ActionsIntent runs once per distinct intent value, null included. The
   // running call is cancelled when the intent changes.
   LaunchedEffect(intent) {
       ActionsIntent(intent, navController, viewModel)
   }
}

fun normalizeType(type: KotlinType): KotlinType {
    // Pairs each argument with its parameter. zip stops at the shorter list, so unmatched extras
    // are dropped. For example, two arguments and two parameters give two captured projections.
    if (type is ParametrizedType) {
        val typeParameters = type.arguments
        val zipText = typeParameters.zip(type.parameters)
        val zipList = ArrayList<TypeProjection>(zipText.size)
        zipText.iterator().forEach { item ->
            val typeProjection: TypeProjection = item.component1()
            val parameter: TypeParameter? = item.component2()
            zipList.add(captureTypeProjection(typeProjection, parameter))
        }

        // The result keeps the original parameters and holds the captured arguments in the same
        // order.
        return ParametrizedType(
            type.parameters,
            zipList.toTypedArray(),
            true
        )
    }
    // Any other substitution is wrapped as a whole with a capturing substitution.
    return CapturedTypeConstructorKt.wrapWithCapturingSubstitution(type, true)
}

// Returns the interceptor itself when [key] addresses it, otherwise null.
fun findElement(interceptor: InterceptorElement, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
    var element: CoroutineContext.Element? = interceptor
    // A polymorphic key matches when the interceptor's key is either that key or its topmost key.
    // tryCast then decides, and returns null if the interceptor is not of the key's element type.
    if (key is AbstractKey<*, *>) {
        val key2 = interceptor.key
        if (key2 !== key && key.topmostKey !== key2) {
            return null
        }
        val found = key.tryCast(interceptor)
        return found as CoroutineContext.Element?
    }
    // A plain key matches only the ContinuationInterceptor key itself, compared by identity.
    return if (InterceptorKey === key) element else null
}

// Returns the empty context when [key] addresses the interceptor, otherwise the interceptor unchanged.
fun minusElement(interceptor: InterceptorElement, key: CoroutineContext.Key<*>): CoroutineContext {
    val context = interceptor
    if (key is AbstractKey<*, *>) {
        val key2 = interceptor.key
        // Removal needs both a matching key and a successful tryCast. A matching key whose cast
        // fails leaves the interceptor in place.
        return if ((key2 === key || key.topmostKey === key2) && key.tryCast(interceptor) != null) {
            EmptyContext
        } else {
            context
        }
    }
    return if (InterceptorKey === key) {
        EmptyContext
    } else {
        context
    }
}

/**
 * The container gets the orientation from isVertical and uses the state's own interaction source.
 * ScrollingLayoutElement is then given the same state, direction and axis, so the gesture handling
 * and the layout stay in step.
 */
fun scrollModifier(
    modifier: Modifier,
    state: ScrollState,
    reverseDirection: Boolean,
    flingBehavior: FlingBehavior?,
    isScrollable: Boolean,
    isVertical: Boolean,
) = modifier.scrollingContainer(
    state,
    if (isVertical) Orientation.Vertical else Orientation.Horizontal,
    isScrollable,
    reverseDirection,
    flingBehavior,
    state.internalInteractionSource,
    true,
    null,
    null
)
    .then(
        ScrollingLayoutElement(
            state,
            reverseDirection,
            isVertical
        )
    )


/**
 * Vertical, scrollable, not reversed, with the default fling behavior.
 */
fun scrollModifierDefault(modifier: Modifier, state: ScrollState) =
    scrollModifier(modifier, state, false, null, true, true)

/**
 * A null status or missing media info compares null with the live constant, so the result is
 * false.
 */
fun MediaStatus?.isLive() = this?.mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE
/**
 * False only when the seekable range exists and reports live done. A null status or range gives
 * true.
 */
fun MediaStatus?.isNotLiveDone() = this?.liveSeekableRange?.isLiveDone != true

fun createSource(
    config: SourceConfig,
): Source {
    // The random UUID suffix gives two sources built from the same config different ids.
    val id = "${config.url}-${UUID.randomUUID()}"
    // The controller must exist first because Source takes it. The source is then stored back on
    // the controller, linking the two, and the returned value is the one the controller holds.
    val controller = SourceController(handler = Handler(Looper.getMainLooper()))
    controller.source = Source(id, config, controller)
    return controller.source
}

fun getAudioMediaTracks(status: MediaStatus?): List<MediaTrack> =
    status?.mediaInfo?.mediaTracks?.filter { it.type == MediaTrack.TYPE_AUDIO } ?: emptyList()

/**
 * Keeps text tracks whose subtype is in the listed set and drops all others.
 */
fun getTextMediaTracks(status: MediaStatus?): List<MediaTrack> =
    status?.mediaInfo?.mediaTracks?.filter { it.type == MediaTrack.TYPE_TEXT }?.filter { it.subtype in listOf(
        0, 2, 1, -1) } ?: emptyList()

fun findActiveTrack(status: MediaStatus?, tracks: ArrayList<Track>): Track? = tracks.find {
    // The excluded track is rejected before its id is converted. A null status or missing active
    // id list matches nothing, so the result is null.
    it.id != TrackConstants.excludedTrack.id && status?.activeTrackIds?.contains(it.id.toLong()) == true
}

@Composable
fun rememberScrollState(): ScrollState = rememberSaveable(saver = ScrollState.Saver) {
    ScrollState(
        initial = 0
    )
}
