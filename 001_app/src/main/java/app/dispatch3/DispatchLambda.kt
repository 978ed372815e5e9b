/*
 * Runs one of many small actions chosen by an integer kind, so a single zero-argument lambda type
 * can stand in for many callbacks. The two captured values are cast back to whatever types that
 * kind expects, so the constructor and the cases must agree on which value goes in which slot.
 * Passing a pair that does not match the kind fails with a cast exception when the lambda runs.
 * Some kinds return a built object, such as a descriptor, a file, a stream, a scope or a log
 * message, and others return Unit after changing state or sending an action.
 */
package app.dispatch3

import declarations.AnnotatedElement
import declarations.ResizeAction
import state.FloatCell
import state.ObservableState
import state.ValueTracker
import state.WritableState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.Toast
import annotationmodel.AnnotationList
import app1001.common.domain.model.isp.ISPActivationState
import buffers.BufferChain
import builderlambdas.DescriptorBuilderLambda
import caches.CacheStore
import com.amplitude.android.sessionreplay.SessionReplay
import com.amplitude.android.sessionreplay.config.ConfigManager
import composition.CompositionHandle
import country.CountryData
import descriptorbuilding.DescriptorBuilders
import errors.ErrorHandlers
import gestures.GestureEvent
import gestures.GestureNode
import interaction.PressState
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.Locale
import javamodel.JavaClassModel
import javamodel.JavaElement
import javaresolution.JavaMemberScope
import javaresolution.JavaPackageFragment
import javaresolution.JavaScope
import javatypes.BuiltInTypeRef
import json.AlternativeNames
import json.JsonFormat
import jsonnames.NameMapping
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import loader.LoaderConfig
import loader.LoaderDependencies
import loader.LoaderSetup
import mobile.app.Mobile1001Activity
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import app.flow.dispatch.ReferenceDispatcher
import nodes.NodeOwner
import password.PasswordClearAction
import password.PasswordSubmitAction
import player.BooleanAction
import player.EmptyAction
import player.PlaybackEventHandler
import pools.DefaultPools
import preferences.StoreName
import qualifiers.QualifierDefaults
import kotlin.jvm.internal.ClassReference
import replay.ReplayReflection
import replay.RrwebEvent
import replay.UploadBatch
import replay.ViewSnapshot
import resolution.ResolverComponents
import resolution.ScopeOwner
import resolving.ResolverContext
import serialdescriptors.PolymorphicKinds
import serialdescriptors.SpecialKinds
import serialdescriptors.StructureKinds
import serialdescriptors.TypeDescriptor
import kotlinx.serialization.internal.CacheEntry
import serialinternal.EnumElementDescriptor
import serialinternal.EnumTypeSerializer
import kotlinx.serialization.internal.SerializerCache
import serialization.HierarchyDescriptorBuilder
import serialization.HierarchySerializer
import serialization.TypeSerializer
import slots.SlotSet
import storage.StoreFiles
import streams.StreamInput
import values.LazyValue

/**
 * Zero-argument lambda whose action is selected by [kind]; [first] and [second]
 * are the values it captured.
 */
class DispatchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * The element argument is dropped: kind 9 keeps only the scope as the first value and the
     * descriptor reference as the second.
     */
    constructor(scope: JavaScope, element: JavaElement, descriptorRef: Ref.ObjectRef<*>) : this(9, scope, descriptorRef)

    /**
     * The title becomes the first value and the manager the second, which is the order case 19
     * casts them back in.
     */
    constructor(manager: ConfigManager, title: String) : this(19, title, manager)

    override fun invoke(): Any? {
        return when (kind) {
            // Snaps to the anchor position for the target value. The offset is set to that
            // position, velocity is cleared and the drag target is dropped only when the position
            // is a number. The current value is always updated, even when the anchors give NaN.
            0 -> run {
                val a = first as ProgressAction
                val a_ = a.scope as PlayAction
                val b = a.anchors().positionOf(second)
                if (!b.isNaN()) {
                    val target = a_.state
                    (target.offset as FloatCell).setFloat(b)
                    (target.velocity as FloatCell).setFloat(0.0f)
                    a.setDragTarget(null)
                }
                a.setCurrentValue(second)
                Unit
            }

            1 -> {
                val a = first as Context
                val name = (second as StoreName).name
                // The file name is the store name followed by ".preferences_pb", e.g. "user"
                // gives "user.preferences_pb".
                StoreFiles.storeFile(a, name + ".preferences_pb")
            }

            // Passes each occupied slot's element to the tracker. The loop reads metadata words 0
            // through size-2, so with three words p is 1 and only words 0 and 1 are scanned.
            2 -> {
                val set = first as SlotSet
                val d = set.elements
                val arr = set.metadata
                val b = second as ValueTracker
                val p = arr.size - 2
                if (p >= 0) {
                    var i = 0
                    // Each metadata word holds eight control bytes; a byte below 0x80 marks an occupied slot.
                    while (true) {
                        var epsilon = arr[i]
                        if (((epsilon.inv() shl 7) and epsilon and -9187201950435737472L) != -9187201950435737472L) {
                            // For any word before p, i-p is negative, its inverse is non-negative
                            // and the shift gives 0, so m is 8. At i == p, the inverse of 0 is -1,
                            // the shift gives 1, and only 7 bytes of that word are read.
                            val m = 8 - (i - p).inv().ushr(31)
                            for (j in 0 until m) {
                                val pm = epsilon and 0xFFL
                                if (pm < 128L) {
                                    // The element index is the word index times eight plus the
                                    // byte position, so byte 2 of word 1 selects element 10.
                                    b.track(d[(i shl 3) + j])
                                }
                                epsilon = epsilon shr 8
                            }
                            if (m != 8) break
                        }
                        if (i == p) break
                        i++
                    }
                }
                Unit
            }

            3 -> {
                (second as WritableState<Any?>).value = first as CountryData
                Unit
            }

            // Looks up the built-in class by its fully qualified name and returns that class's
            // default type.
            4 -> ((first as ResolverContext).components as ResolverComponents).module.builtIns
                .classFor((second as BuiltInTypeRef).fqName).defaultType()

            // Resolves qualifiers from the element's own annotations against the context's
            // defaults, which are read through the lazy value. Kind 6 does the same with an
            // annotation list it is given directly.
            5 -> {
                val annotations = (second as AnnotatedElement).annotations
                ((first as ResolverContext).components as ResolverComponents)
                    .qualifierResolver
                    .resolve(((first as ResolverContext).qualifierDefaults as LazyValue).value as QualifierDefaults, annotations)
            }

            6 -> ((first as ResolverContext).components as ResolverComponents)
                .qualifierResolver
                .resolve(((first as ResolverContext).qualifierDefaults as LazyValue).value as QualifierDefaults, second as AnnotationList)

            // Builds a member scope for the given class model under the owner's context.
            7 -> JavaMemberScope((first as ScopeOwner).context, second as JavaClassModel)

            8 -> run {
                val b = ((first as ResolverContext).components as ResolverComponents).classFinder
                val p = (second as JavaPackageFragment).javaPackage.fqName
                b.javaClass
                null
            }

            9 -> run {
                val b = (first as JavaScope).context.components as ResolverComponents
                val p = (second as Ref.ObjectRef<*>).element as ResizeAction
                b.resolverCache.javaClass
                null
            }

            // The boolean reference acts as a disposed flag: this case only reads it and throws
            // once it is set. Otherwise it opens the file through the wrapping stream factory and
            // reads it through a stream input backed by the default buffer pool.
            10 -> {
                val a = first as Ref.BooleanRef
                if (!a.element) {
                    val opened = SentryFileInputStream.Factory
                        .create(FileInputStream(second as File), second as File)
                    val updater = BufferChain.nextUpdater
                    val pool = DefaultPools.bufferPool
                    val s = StreamInput(opened, pool)
                    s
                } else {
                    throw IllegalStateException("Already disposed")
                }
            }

            11 -> {
                val a = first as ReferenceDispatcher
                // Sends the captured string to the dispatcher as a submit action.
                val submit = PasswordSubmitAction(second as String)
                a.invoke(submit)
                Unit
            }

            // Runs the captured callback first, then sends a clear action, so the callback's
            // effects come before the clear.
            12 -> {
                (first as () -> Any?)
                    .invoke()
                val clear = PasswordClearAction()
                (second as ReferenceDispatcher)
                    .invoke(clear)
                Unit
            }

            // Builds a descriptor of the sealed polymorphic kind with no type parameters, named by
            // the first value, whose elements come from the hierarchy builder.
            13 -> {
                val a = PolymorphicKinds.sealedKind
                val a__ = emptyArray<TypeDescriptor>()
                val a___ = HierarchyDescriptorBuilder(second as HierarchySerializer, 1)
                DescriptorBuilders.buildDescriptor(
                    first as String,
                    a,
                    a__,
                    a___
                )
            }

            // Flips the boolean state and marks the press as consumed.
            14 -> {
                val a = first as WritableState<Boolean>
                a.value = !a.value
                (second as PressState).consumed = true
                Unit
            }

            // Builds a view snapshot whose composition is looked up through reflection. The
            // composition stays null if the method is absent, the call throws, or the result is
            // not a composition handle. It is held weakly, so the snapshot does not keep it
            // reachable.
            15 -> {
                val a = first as ArrayList<*>
                val a__ = second as ViewNode
                var composition: CompositionHandle? = null
                try {
                    val value = ReplayReflection.compositionMethod.value as Method?
                    val arr = if (value != null) value.invoke(a__) else null
                    if (arr is CompositionHandle) {
                        composition = arr
                    }
                } catch (e: Throwable) {
                    // Reflection failures leave the composition unset.
                }
                val weakReference = WeakReference<CompositionHandle?>(composition)
                ViewSnapshot(a, weakReference)
            }

            // This case and the next two only build log message text from their captured values.
            16 -> "Created meta event ${(first as SessionReplay).gson.toJson(second as RrwebEvent)}"
            17 -> "Uploaded ${(first as ArrayList<*>).size} rrweb events, ${(second as UploadBatch).uploadedBytes} bytes uploaded."
            18 -> "[WebView] Injected rrweb script into ${(first as WebView).url}: ${second as String}"
            // Formats a config summary under the given title. A present API key prints as four
            // asterisks and a null key prints as null. Sampling and privacy fields print null when
            // their config object is absent, and trimIndent strips the shared leading indent.
            19 -> {
                val a = first as String
                val cm = second as ConfigManager
                """
                -------------------------------------------
                $a
                  configSource: ${cm.configSource}
                  apiKey: ${cm.apiKey?.let { "****" }}
                  optOut: ${cm.optOut}
                  enableRemoteConfig: ${cm.enableRemoteConfig}
                  captureEnabled: ${cm.sessionReplayConfig.samplingConfig?.captureEnabled}
                  sampleRate: ${cm.sessionReplayConfig.samplingConfig?.sampleRate}
                  maskLevel: ${cm.sessionReplayConfig.privacyConfig?.maskLevel}
                -------------------------------------------
            """.trimIndent()
            }

            // Asks the cache's factory for a serializer for the class and wraps the result, which
            // may be null, in a cache entry.
            20 -> CacheEntry(
                ((first as SerializerCache).factory as (ClassReference) -> Any?)
                    .invoke(second as ClassReference) as TypeSerializer?
            )

            21 -> {
                // Prefers the overridden descriptor when there is one. Otherwise it builds one
                // named by the second value with one element for each enum constant, in array
                // order, each added with the flag false.
                val a = first as EnumTypeSerializer
                a.overriddenDescriptor as EnumElementDescriptor?
                    ?: EnumElementDescriptor((second as String), (a.values as Array<Enum<*>>).size).also { a_ ->
                        val arr = a.values as Array<Enum<*>>
                        for (enum in arr) {
                            a_.addElement(enum.name, false)
                        }
                    }
            }

            // Builds an enum-kind descriptor with no type parameters, filling its elements through
            // a builder lambda of kind 12 over the serializer.
            22 -> DescriptorBuilders.buildDescriptor(
                first as String,
                SpecialKinds.enumKind,
                emptyArray<TypeDescriptor>(),
                DescriptorBuilderLambda((second as EnumTypeSerializer), 12)
            )
            23 -> {
                // Forwards the gesture event to the node's handler.
                val a = first as GestureNode
                a.onEvent.invoke(second as GestureEvent)
                Unit
            }

            24 -> {
                // The cache is read from the dependencies only when caching is enabled, and is
                // null otherwise. Fetcher and decoder are each produced once per call.
                val a = first as LoaderConfig
                val a_ = if (a.cacheEnabled) (second as LoaderDependencies).cache.value as CacheStore else null
                LoaderSetup(
                    a.keys,
                    a.policy,
                    a_,
                    (second as LoaderDependencies).fetcher(),
                    (second as LoaderDependencies).decoder()
                )
            }

            // Maps alternative names to element indices for JSON decoding. Enum names are
            // lowercased only when ignoreEnumCase is on and the descriptor is an enum.
            25 -> run {
                val map = LinkedHashMap<String, Int>()
                val json = second as JsonFormat
                val a = json.configuration.ignoreEnumCase
                val descriptor = first as TypeDescriptor
                val lowercase = a && descriptor.kind == StructureKinds.enumKind
                NameMapping.prepareNames(descriptor, json)
                val count = descriptor.elementCount()
                for (i in 0 until count) {
                    // singleOrNull means an element with two or more alternative-name annotations
                    // contributes no aliases.
                    val alias = descriptor.elementAnnotations(i).filterIsInstance<AlternativeNames>().singleOrNull()
                    alias?.names?.forEach {
                        NameMapping.putName(
                            map,
                            descriptor,
                            if (lowercase) it.lowercase(Locale.ROOT) else it,
                            i
                        )
                    }
                    // Element names themselves are only added in the lowercase case.
                    val elementName = if (lowercase) descriptor.elementName(i).lowercase(Locale.ROOT) else null
                    if (elementName != null) {
                        NameMapping.putName(map, descriptor, elementName, i)
                    }
                }
                // Returns a shared empty map when nothing was registered, and the filled map
                // otherwise.
                if (map.isEmpty()) emptyMap<String, Int>() else map
            }

            26 -> {
                // Stores the owner's resolved node in the shared reference for the caller to read.
                val node = (second as NodeOwner).resolveNode()
                (first as Ref.ObjectRef<Any?>).element = node
                Unit
            }

            // Opens the activation link in a viewer app.
            27 -> {
                val activity: Activity = first as Mobile1001Activity
                val state = second as WritableState<*>
                runCatching {
                    // Uses the state's external URL when it is non-empty and falls back to the
                    // fixed link when it is null or empty. runCatching absorbs failures before the
                    // launch, such as a state of the wrong type.
                    val url = (state.value as ISPActivationState)
                        .externalUrl.takeIf { it?.isNotEmpty() ?: false }
                        ?: "https://links.example/activate"
                    val h = ErrorHandlers.reportError
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(url)
                    // When no activity can handle the intent, the exception is printed and
                    // reported and a short toast is shown, instead of being thrown.
                    try {
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        h.invoke(e)
                        Toast.makeText(activity, "No compatible app found", 0).show()
                    }
                }
                Unit
            }

            28 -> {
                // Sends the inverse of the current boolean state as the action, so true sends
                // false.
                val a = first as PlaybackEventHandler
                val toggled = !((second as ObservableState<*>).value as Boolean)
                a.invoke(BooleanAction(toggled))
                Unit
            }

            else -> {
                (first as PlaybackEventHandler).invoke(EmptyAction())
                (second as BitmovinPlayerActivity).finish()
                Unit
            }
        }
    }
}
