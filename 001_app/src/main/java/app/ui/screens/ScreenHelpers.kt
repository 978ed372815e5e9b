/*
 * Compose screens for the account page, a titled setting and a three-column track picker, plus
 * plain helpers. The helpers pack two floats into a Long, map language codes to labels, close a
 * lifecycle token, convert between Kotlin and Java class objects in boxed or primitive form, and
 * set a request header. AccountScreen owns two state holders and hands both to AccountContent,
 * while TrackSelectionSheet feeds its three lists into TrackList columns. The packed Long layout
 * is the one UiHelpers.cornerRadiusString reads back.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.sentry.ISentryLifecycleToken
import loading.LoadingIndicator
import settings.AccountContent
import settings.AccountTopBar
import settings.LogoutState
import settings.SettingsViewState
import theme.AppColors
import theme.LocalAppColors
import tv.app1001.android.R
import java.util.Locale
import kotlin.reflect.KClass

object ScreenHelpers {

    /**
     * showLogoutResult lasts only as long as this composition, while confirmDelete is saved across
     * activity recreation. Both are passed to AccountContent as mutable holders so it can read and
     * flip them.
     */
    @Composable
    fun AccountScreen(
        viewState: SettingsViewState,
        logoutState: LogoutState,
        onLogout: () -> Unit,
        onConfirmDeleteAccount: () -> Unit,
    ) {
        val showLogoutResult = remember { mutableStateOf(false) }
        val confirmDelete = rememberSaveable { mutableStateOf(false) }

        // The indicator is composed alongside the Scaffold, not in place of it, so the page stays
        // in the tree while logout loads.
        if (logoutState.isLoading) {
            LoadingIndicator()
        }

        // This runs on first composition and again whenever logoutState changes to an unequal
        // value, and each run clears any pending delete confirmation.
        LaunchedEffect(logoutState) {
            confirmDelete.value = false
        }

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { AccountTopBar(onLogout) },
        ) { padding ->
            AccountContent(
                viewState,
                onConfirmDeleteAccount,
                confirmDelete,
                showLogoutResult,
                Modifier.padding(padding),
            )
        }
    }

    // Packs the raw bits of f into the high 32 bits and those of f2 into the low 32 bits.
    fun packTwoFloats(f: Float, f2: Float): Long {
        // floatToRawIntBits keeps NaN payloads as they are instead of folding them into one
        // canonical NaN.
        val high = java.lang.Float.floatToRawIntBits(f).toLong()
        // toLong sign-extends, so -1f (0xBF800000) becomes 0xFFFFFFFFBF800000, and the two masks
        // together keep only 0xBF800000.
        val low = (java.lang.Float.floatToRawIntBits(f2).toLong() and 0x7fffffffL) or (java.lang.Float.floatToRawIntBits(f2).toLong() and 0x80000000L)
        // For example, f = 1f (0x3F800000) and f2 = 2f (0x40000000) give 0x3F80000040000000.
        return (high shl 32) or (low and 0xFFFFFFFFL)
    }

    /**
     * Both halves are equal, so 1f gives 0x3F8000003F800000, which cornerRadiusString prints in
     * circular form unless f is NaN, since NaN never equals itself.
     */
    fun packFloatTwice(f: Float): Long {
        val high = java.lang.Float.floatToRawIntBits(f).toLong()
        return (high shl 32) or (high and 0xFFFFFFFFL)
    }

    @Composable
    fun DescribedSetting(
        title: String,
        description: String,
    ) {
        Column(
            modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = LocalAppColors.current.content,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                ),
            )
            // The description is always laid out left to right, even inside a right-to-left
            // layout.
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                Text(text = description, color = AppColors.TextSecondary, fontSize = 14.sp)
            }
        }
    }

    /**
     * When visible is false nothing is composed. Otherwise the three columns share the row equally
     * through weight 1f, and the close glyph gets only the width it needs.
     */
    @Composable
    fun TrackSelectionSheet(
        visible: Boolean,
        modifier: Modifier = Modifier,
        selectedAudio: Int,
        selectedSubtitle: Int,
        selectedQuality: Int,
        audioTracks: List<Any>,
        subtitleTracks: List<Any>,
        qualityTracks: List<Any>,
        onClickClose: () -> Unit,
        onClickSubtitle: (Any) -> Unit,
        onClickAudio: (Any) -> Unit,
        onClickVideoSize: (Any) -> Unit,
    ) {
        if (!visible) return
        Surface(modifier = modifier) {
            // Each list is copied into an ArrayList because TrackList takes a
            // java.util.AbstractList.
            Row {
                TrackList(
                    modifier = Modifier.weight(1f),
                    title = "",
                    selectedIndex = selectedAudio,
                    tracks = ArrayList(audioTracks),
                    onClick = onClickAudio,
                    selection = null,
                )
                TrackList(
                    modifier = Modifier.weight(1f),
                    title = "",
                    selectedIndex = selectedSubtitle,
                    tracks = ArrayList(subtitleTracks),
                    onClick = onClickSubtitle,
                    selection = null,
                )
                TrackList(
                    modifier = Modifier.weight(1f),
                    title = "",
                    selectedIndex = selectedQuality,
                    tracks = ArrayList(qualityTracks),
                    onClick = onClickVideoSize,
                    selection = null,
                )
                Text(
                    text = "\u2715",
                    modifier = Modifier.clickable { onClickClose() },
                    color = LocalAppColors.current.content,
                )
            }
        }
    }

    /**
     * A row is drawn in the primary colour only when its position equals selectedIndex, so an
     * out-of-range index such as -1 highlights nothing. A tap hands the track object itself, not
     * its index, to onClick, and each label comes from toString.
     */
    @Composable
    fun TrackList(
        modifier: Modifier,
        title: String,
        selectedIndex: Int,
        tracks: java.util.AbstractList<Any>,
        onClick: (Any) -> Unit,
        selection: String?,
    ) {
        Column(modifier = modifier) {
            Spacer(modifier = Modifier.height(70.dp))
            Text(
                text = title,
                color = LocalAppColors.current.content,
                fontSize = 20.sp,
                lineHeight = 23.sp,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(modifier = Modifier.height(36.dp))
            LazyColumn {
                items(tracks.size) { index ->
                    val track = tracks[index]
                    Text(
                        text = track.toString(),
                        modifier = Modifier.clickable { onClick(track) },
                        color = if (index == selectedIndex) AppColors.TextPrimary else AppColors.TextSecondary,
                    )
                }
            }
        }
    }

    /**
     * Lowercasing with Locale.ROOT keeps the match independent of the device language, so "EN"
     * still maps to the English label. Any other code, such as "fr", is returned unchanged.
     */
    @Composable
    fun localeDisplayName(s: String): String {
        return when (s.lowercase(Locale.ROOT)) {
            "en" -> stringResource(R.string.english)
            "ar" -> stringResource(R.string.arabic)
            else -> s
        }
    }

    /**
     * This follows the close pattern of Kotlin's use. With no pending error, a failure from close
     * propagates. With a pending error e, the close failure is added to e as suppressed instead of
     * being thrown. A null token does nothing.
     */
    fun closeLifecycleToken(token: ISentryLifecycleToken?, e: Throwable?) {
        if (token != null) {
            if (e == null) {
                token.close()
            } else {
                try {
                    token.close()
                } catch (t: Throwable) {
                    e.addSuppressed(t)
                }
            }
        }
    }

    fun annotationKClass(annotation: Annotation): KClass<out Annotation> =
        annotation.annotationClass

    fun kClassToJavaClass(kClass: KClass<*>): Class<*> = kClass.java

    /**
     * Non-primitive classes are returned as they are. Int::class, whose Java class is primitive
     * int, gives java.lang.Integer.
     */
    fun kClassToWrapperClass(kClass: KClass<*>): Class<*> {
        val javaClass = kClass.java
        return if (!javaClass.isPrimitive) {
            javaClass
        } else {
            when (javaClass.name) {
                "boolean" -> Boolean::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "void" -> Void::class.javaObjectType
                else -> javaClass
            }
        }
    }

    /**
     * This is the inverse of kClassToWrapperClass. Primitives come back unchanged,
     * java.lang.Integer gives int, and any other class, such as String, gives null.
     */
    fun wrapperToPrimitiveClass(kClass: KClass<*>): Class<*>? {
        val javaClass = kClass.java
        return if (javaClass.isPrimitive) {
            javaClass
        } else when (javaClass.name) {
            "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
            "java.lang.Character" -> Char::class.javaPrimitiveType
            "java.lang.Byte" -> Byte::class.javaPrimitiveType
            "java.lang.Short" -> Short::class.javaPrimitiveType
            "java.lang.Integer" -> Int::class.javaPrimitiveType
            "java.lang.Float" -> Float::class.javaPrimitiveType
            "java.lang.Long" -> Long::class.javaPrimitiveType
            "java.lang.Double" -> Double::class.javaPrimitiveType
            "java.lang.Void" -> Void.TYPE
            else -> null
        }
    }

    fun classToKClass(type: Class<*>): KClass<*> = type.kotlin

    fun setHeader(request: yc.a_2, name: String, value: String) {
        request.headers.h(name, value, true)
    }
}
