@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.cache.iter

import androidx.compose.runtime.collection.ScatterSetWrapper as CacheTable

class CacheEntryFlow(
    private val table: CacheTable<*>
) : Sequence<Any?> {

    override fun iterator(): Iterator<Any?> = iterator {
        val arrays = table.set
        val controls = arrays.metadata
        val keys = arrays.elements
        // The final control word is never read, so fewer than two words yields nothing.
        val last = controls.size - 2
        if (last < 0) return@iterator

        for (i in 0..last) {
            val word = controls[i]
            // skip a word whose bytes all have the high bit set and the low bit clear
            if ((word.inv() shl 7) and word and 0x8080808080808080uL.toLong() != 0x8080808080808080uL.toLong()) {
                // n is 8 for every word except the one at last, which covers 7 slots. For example,
                // size 3 reads keys 0 to 7, then 8 to 14, then stops.
                val n = 8 - (i - last).inv().ushr(31)
                var w = word
                for (m in 0 until n) {
                    // a clear high bit marks a full slot
                    if ((w and 0xFFL) < 128L) {
                        yield(keys[(i shl 3) + m])
                    }
                    w = w shr 8
                }
                if (n != 8) return@iterator
            }
        }
    }
}
