package app.ui.lambda

import kotlin.jvm.internal.Lambda

/** Joins the keys of an index with the names a scope adds; [kind] picks which group. */
class MergedKeysLambda(
    val left: MemberIndex,
    val right: MemberScope,
    val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Kind 0 gives function names, any other kind gives property names; the union is a set, so
     * duplicate names collapse.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> left.functionsByName.keys + right.extraFunctionNames()
            else -> left.propertiesByName.keys + right.extraPropertyNames()
        }
}
