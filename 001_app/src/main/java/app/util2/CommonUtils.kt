/*
 * Provides standalone helpers: a parser that turns path strings into node arrays and then a Path,
 * float pairs packed into a Long, searches over handler maps keyed by class, class-loader URL
 * discovery, a Compose border modifier and coroutine wrapping. Parsing flows from parsePath to
 * parsePathNodes, which splits the text at command letters with findNextSeparator. Each piece then
 * goes to getFloats, which calls extract to find where each number ends and copyOfFloats to trim
 * the result. Class-path discovery recurses from getClassLoaderFileList through findField and
 * falls back to findClassLoaderResources.
 */
package app.util2

import android.graphics.Path
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import classpath.ClassPathScanner
import classpath.PathComparator
import java.lang.reflect.Field
import java.net.URL
import java.net.URLClassLoader
import java.util.Timer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass
import model.State
import states.NavigationOption
import states.StateItem
import states.StateValueFactory

/**
 * Returns a new array of exactly count elements, copying the first min(count, size) values and
 * leaving the rest zero; for example, count 3 with [1, 2] gives [1, 2, 0], and a negative count
 * throws.
 */
fun copyOfFloats(count: Int, values: FloatArray): FloatArray {
    if (count < 0) throw IllegalArgumentException()
    val length = values.size
    if (length < 0) throw ArrayIndexOutOfBoundsException()
    val end = minOf(count, length)
    val dst = FloatArray(count)
    values.copyInto(dst, 0, 0, end)
    return dst
}

/**
 * The timer thread is a daemon, so a pending task does not keep the JVM alive.
 */
fun createUpdateStatsTimer(): Timer {
    return Timer("UpdateStatsTimer", true)
}

/**
 * Each segment runs from one command letter to just before the next. end starts at 1 so the
 * leading letter is not treated as a separator. For "M1 2L3 4Z" the segments are "M1 2" and "L3
 * 4", and the trailing "Z" is added after the loop.
 */
fun parsePathNodes(pathData: String): Array<x1.i_2> {
    val list = ArrayList<x1.i_2>()
    var start = 0
    var end = 1
    while (end < pathData.length) {
        end = findNextSeparator(pathData, end)
        val s = pathData.substring(start, end).trim { it <= ' ' }
        if (s.isNotEmpty()) {
            val fa = getFloats(s)
            list.add(x1.i_2((s[0]), fa))
        }
        start = end
        end++
    }
    // Adds a final one-character command that the loop stops before reading; when the text ends
    // with digits instead, start already equals the length and nothing is added.
    if ((end - start) == 1 && start < pathData.length) {
        list.add(x1.i_2((pathData[start]), FloatArray(0)))
    }
    return list.toTypedArray<x1.i_2>()
}

/**
 * Any RuntimeException thrown while building the Path is rethrown with the full input text in its
 * message.
 */
fun parsePath(pathData: String): Path {
    val path = Path()
    val nodes = parsePathNodes(pathData)
    try {
        x1.i_2.b(nodes, path)
        return path
    } catch (e: RuntimeException) {
        throw RuntimeException("Error in parsing $pathData", e)
    }
}

/**
 * Reading starts at index 1 to skip the command letter, and results is sized to the segment length
 * as an upper bound. For "L10-5.5.5" the numbers end at the '-' and at the second '.', which gives
 * [10, -5.5, 0.5].
 */
private fun getFloats(s: String): FloatArray {
    if ((s[0] == 'z') || (s[0] == 'Z')) return FloatArray(0)
    try {
        val results = FloatArray(s.length)
        var count = 0
        var startPosition = 1
        val len = s.length
        val p = ExtractFloatResult()
        while (startPosition < len) {
            extract(s, startPosition, p)
            val endPosition: Int = p.endPosition
            // An empty span between two separators, such as ", ", adds no value.
            if (startPosition < endPosition) {
                results[count++] = s.substring(startPosition, endPosition).toFloat()
            }
            startPosition =
                if (p.endWithNegOrDot) { // Keep the '-' or '.' sign with next number.
                    endPosition
                } else {
                    endPosition + 1
                }
        }
        return copyOfFloats(count, results)
    } catch (e: NumberFormatException) {
        throw RuntimeException("error in parsing \"$s\"", e)
    }
}

/**
 * A single instance is reused for every extract call in one segment, and each call overwrites
 * endPosition.
 */
private class ExtractFloatResult {
    // We need to return the position of the next separator and whether the
    // next float starts with a '-' or a '.'.
    var endPosition: Int = 0
    var endWithNegOrDot: Boolean = false
}

/**
 * Calculate the position of the next comma, space, negative sign or second dot
 * @param s the string to search
 * @param start the position to start searching
 * @param result the result of the extraction, including the position of the
 * separator and whether the next number starts with a '-' or a '.'.
 */
private fun extract(s: String, start: Int, result: ExtractFloatResult) {
    // Now looking for ' ', ',', '.' or '-' from the start.
    var currentIndex = start
    // isPrevExponential keeps a '-' that directly follows 'e' or 'E' inside the number, so "1e-5"
    // is read as one value.
    var isExponential = false
    var isPrevExponential: Boolean
    var hasDot = false
    var isComplete = false
    result.endWithNegOrDot = false
    while (currentIndex < s.length) {
        isPrevExponential = isExponential
        isExponential = false
        val ch = s[currentIndex]
        when (ch) {
            ' ', ',' -> isComplete = true
            '-' -> if (currentIndex != start && !isPrevExponential) {
                isComplete = true
                result.endWithNegOrDot = true
            }
            '.' -> if (!hasDot) {
                hasDot = true
            } else {
                isComplete = true
                result.endWithNegOrDot = true
            }
            'e', 'E' -> isExponential = true
        }
        if (isComplete) break
        currentIndex++
    }
    // endPosition is the index of the separator that ended the number, or the string length if
    // none was found.
    result.endPosition = currentIndex
}

// Returns the index of the next command letter; 'e' and 'E' belong to exponents.
private fun findNextSeparator(s: String, start: Int): Int {
    var i = start
    while (i < s.length) {
        val c = s[i]
        val isETypes = c == 'e' || c == 'E'
        // Only ASCII letters count, so other characters never split a segment.
        val isUpper = c.code in 65..90
        val isLower = c.code in 97..122

        if ((isUpper || isLower) && !isETypes) break
        i++
    }
    return i
}

/**
 * The high 32 bits hold the first float and the low 32 bits the second. Both have other subtracted
 * and are clamped at zero, so (10, 3) minus 5 gives (5, 0).
 */
fun subtractCoerceAtLeast(other: Float, value: Long): Long {
    val w = Float.fromBits((value shr 32).toInt())
    val h = Float.fromBits((value and 0xFFFFFFFFL).toInt())

    val newW = maxOf(0f, w - other)
    val newH = maxOf(0f, h - other)

    val wBits = newW.toRawBits().toLong()
    val hBits = newH.toRawBits().toLong()

    return (wBits shl 32) or (hBits and 0xFFFFFFFFL)
}

/**
 * Places value in the high 32 bits and zero in the low 32 bits; 1 becomes 0x1_0000_0000.
 */
fun toPackedLong(value: Int): Long {
    z0.a_2.n
    return (value.toLong() shl 32)
}

/**
 * Every value must be an Iterable of NavigationOption, or the casts throw. An entry is kept once
 * any option key equals k, and the result follows the map's iteration order.
 */
fun HashMap<Any, Any>.findEntriesContaining(k: Function1<*, *>): ArrayList<Pair<Any, Any?>> {
    val result = mutableListOf<Map.Entry<Any, Any?>>()

    for (entry in this.entries) {
        val options = entry.value as Iterable<*>

        for (option in options) {
            val _k: Function1<*, *> = (option as NavigationOption).key
            if (_k == k) {
                result.add(entry)
                break
            }
        }
    }

    val arrayListTuples = result.map { entry -> Pair<Any, Any?>(entry.key, entry.value) }.toCollection(ArrayList())

    return arrayListTuples
}

/**
 * An entry is kept when k matches a key in either the primary or the secondary list; values that
 * are not StateValueFactory throw.
 */
fun HashMap<Any, Any>.findMatchingEntries(k: Function1<*, *>): ArrayList<Pair<Any, Any?>> {
    val result = mutableListOf<Map.Entry<Any, Any?>>()

    for (entry in this.entries) {
        val stateValue: StateValueFactory = entry.value as StateValueFactory
        val set: List<StateItem> = stateValue.primary
        val set2: List<StateItem> = stateValue.secondary

        if (set.any { it -> it.key == k } || set2.any { it -> it.key == k }) {
            result.add(entry)
        }
    }

    val arrayListTuples = result.map { entry -> Pair(entry.key, entry.value) }.toCollection(ArrayList())

    return arrayListTuples

}

/**
 * The lookup uses the state's runtime class, and a missing or non-StateValueFactory value gives an
 * empty list. When every predicate passes, including when there are none, the result is primary
 * followed by secondary.
 */
fun getFilteredHandlers(
    aggList: HashMap<Any, Any>,
    state: State,
    predicates: ArrayList<(KClass<*>) -> Boolean>
): List<Any?> {
    val listnull = aggList[state::class] as? StateValueFactory ?: return emptyList()
    val second = listnull.secondary
    val primary = listnull.primary
    // Only the secondary handlers apply once any predicate rejects the state's class.
    if (!predicates.all { predicate -> predicate(state::class) }) {
        if (primary.isNotEmpty()) {
            state::class.simpleName
            primary.size
        }
        return second.toList()
    }
    return primary + second
}

/**
 * Parent loaders are resolved first, so the result combines the whole chain as a set. A
 * URLClassLoader adds its own URLs directly, and other loaders are read by reflection.
 */
fun getClassLoaderFileList(cl: ClassLoader): Set<URL> {

    val result = cl.parent?.let {
        getClassLoaderFileList(it)
    } ?: emptySet<URL>()

    if (cl is URLClassLoader) {
        return cl.urLs.asList().toSet() + result
    }

    // Reads the class path through the loader's "ucp" field, falling back to a resource scan.
    var urls: List<URL>? = null
    try {
        val field = cl.javaClass.findField()
        if (field != null) {
            field.isAccessible = true
            val ucpObject = field.get(cl)
            if (ucpObject != null) {
                val method = ucpObject.javaClass.getMethod("getURLs")
                if (method != null) {
                    method.isAccessible = true
                    val found = method.invoke(ucpObject) as Array<URL>?
                    if (found != null) {
                        urls = found.toList()
                    }
                }
            }
        }
    } catch (e: Throwable) {
        // The resource scan runs only when the reflective read throws; a loader with no matching
        // field leaves urls null.
        try {
            urls = findClassLoaderResources(cl)
        } catch (e: Throwable) {
        }
    }

    if (urls == null) {
        return result
    }
    return result + urls
}


/**
 * Scanned class names become slash paths, and each path expands to all its prefixes, so "a/b/C"
 * yields "a", "a/b" and "a/b/C". These are sorted with the empty root path last.
 */
fun findClassLoaderResources(classLoader: ClassLoader): ArrayList<URL> {
    val classes = ClassPathScanner(classLoader).scan()

    val paths = classes.map { it.replace('.', '/') }

    // Every parent path of each entry, plus the entry itself and the root.
    val packagePaths = paths.flatMapTo(HashSet()) { path ->
        path.split('/').let { segments ->
            (1..segments.size).map { end ->
                segments.take(end).joinToString("/")
            }
        } + path
    }.sortedWith(PathComparator()) + ""

    return packagePaths
        .flatMap { path ->
            classLoader.getResources(path)?.toList() ?: emptyList()
        }
        .distinctBy {
            // Cutting at '!' merges every resource inside the same archive into its first URL.
            it.path.substringBefore('!')
        }
        .toCollection(ArrayList())
}

/**
 * Builds a same-sized array whose elements are each constructed from the matching source element,
 * so replacing slots in the copy leaves the source unchanged.
 */
fun Array<x1.i_2>.deepCopy(): Array<x1.i_2> {
    return Array(size) { x1.i_2(this[it]) }
}

/**
 * Returns the value stored under T if it is a List, otherwise an empty list; element types are not
 * checked.
 */
fun getListOrEmpty(
    map: HashMap<Any, Any>,
    T: KClass<*>
): List<Any?> = when (val listBoxy = map[T] as? List<Any?> ?: emptyList<Any?>()) { else -> listBoxy }

/**
 * borderWidth is read as dp, and borderColor is taken as Compose's packed ULong colour value, not
 * as a 32-bit ARGB int.
 */
fun Modifier.border(
    borderWidth: Float,
    borderColor: Long,
    shape: Shape
): Modifier = this.then(
    BorderModifierNodeElement(
        borderWidth.dp,
        SolidColor(Color(borderColor.toULong())),
        shape
    )
)


/**
 * completion is wrapped in one of two continuation types, chosen by whether its context is
 * EmptyCoroutineContext, and fn is then invoked with context as its first argument.
 */
fun runSuspendingWithContext(fn: Function2<Any?, Continuation<Any?>, Any?>, context: Any?, completion: Continuation<Any?>): Any? {
    val ctx = completion.context
    val cont: pd.a_2 = if (ctx === EmptyCoroutineContext) od.d_2(completion) else od.e_2(completion, ctx)
    return fn(context, cont)
}

fun ensureSuspendCoroutine() {
    COROUTINE_SUSPENDED
}

/**
 * A function that is already a pd.a_2 builds its own continuation through create; otherwise one of
 * two wrappers is chosen by the same context test as above.
 */
fun createCoroutineIfSuspend(fn: Function2<Any?, Continuation<Any?>, Any?>, initial: Continuation<Any?>, completion: Continuation<Any?>): Continuation<Any?> {
    return if (fn is pd.a_2) {
        fn.create(initial, completion)
    } else {
        val ctx = completion.context
        if (ctx === EmptyCoroutineContext) od.b_2(fn, completion, initial)
        else od.c_2(completion, ctx, fn, initial)
    }
}

/**
 * Returns this unchanged when it is not a pd.c_2.
 */
fun Continuation<Any?>.intercepted(): Continuation<Any?> {
    return (this as? pd.c_2)?.intercepted() ?: this
}

/**
 * Searches this class and then each superclass for a field named "ucp" whose type's simple name is
 * URLClassPath, returning null when the chain ends without one.
 */
fun Class<*>.findField(): Field? {
    return declaredFields.find { it.name == "ucp" && it.type.simpleName == "URLClassPath" } ?: superclass?.findField()
}
