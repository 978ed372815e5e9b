/*
 * Supplies a serializer for the Converters object by building kotlinx.serialization's internal
 * ObjectSerializer, which the suppressed visibility checks make reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app1001.common.data.local

import kotlinx.serialization.KSerializer as b_2
import kotlinx.serialization.internal.ObjectSerializer as A_2

internal object ConvertersSerializerFactory : () -> b_2<Converters> {
    override fun invoke(): b_2<Converters> {
        return A_2("app1001.common.data.local.Converters", Converters, arrayOf())
    }
}
