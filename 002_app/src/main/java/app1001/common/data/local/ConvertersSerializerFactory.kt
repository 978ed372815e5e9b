package app1001.common.data.local

import gf.b_2
import kf.A_2

/**
 * Each call builds a new b_2 for Converters; nothing is cached here.
 */
internal object ConvertersSerializerFactory : () -> b_2<Converters> {
    override fun invoke(): b_2<Converters> {
        return A_2("app1001.common.data.local.Converters", Converters, arrayOf())
    }
}
