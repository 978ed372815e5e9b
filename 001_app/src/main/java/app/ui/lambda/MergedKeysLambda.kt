/*
 * Builds a fresh set of member names each time it is invoked: the keys of one of the index's
 * serialized proto maps, combined with the extra names the scope reports for the same group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.ui.lambda

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope as MemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope.OptimizedImplementation as MemberIndex

/** Joins the keys of an index with the names a scope adds; [kind] picks which group. */
class MergedKeysLambda(
    val left: MemberIndex,
    val right: MemberScope,
    val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? =
        when (kind) {
            // Kind 0 selects functions and any other value selects properties; adding an Iterable
            // to a Set yields a new set, so a name found in both sources appears once.
            0 -> left.functionProtosBytes.keys + right.getNonDeclaredFunctionNames()
            else -> left.propertyProtosBytes.keys + right.getNonDeclaredVariableNames()
        }
}
