package player

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound one-argument function reference used as a playback event handler: the main screen's view
 * effects and the player screen's actions. Calling it calls the function named by [name] and the
 * JVM [signature] on the bound receiver, with the event as the only argument. [kind] tells the
 * references sharing this class apart; it takes no part in the call.
 */
class PlaybackEventHandler(
    arity: Int,
    receiver: Any?,
    private val ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags), Function1<Any?, Any?> {

    /** The referenced method, looked up on first call by its JVM name and descriptor. */
    private val target: Method by lazy(LazyThreadSafetyMode.PUBLICATION) { findTarget() }

    /**
     * Calls the referenced method with [p1]. An exception thrown by the method reaches the caller
     * as itself, not wrapped. A method declared void gives Unit.
     */
    override fun invoke(p1: Any?): Any? {
        val method = target
        val result = try {
            method.invoke(boundReceiver, p1)
        } catch (e: InvocationTargetException) {
            throw e.targetException ?: e
        }
        return if (method.returnType == Void.TYPE) Unit else result
    }

    private fun findTarget(): Method {
        // signature is "jvmName(descriptor)returnType", e.g. "onPlaying(Lcom/...;)V".
        val jvmName = signature.substringBefore('(')
        val descriptor = signature.substring(jvmName.length)
        var type: Class<*>? = ownerClass
        while (type != null) {
            type.declaredMethods.firstOrNull { it.name == jvmName && descriptorOf(it) == descriptor }
                ?.let { method ->
                    method.isAccessible = true
                    return method
                }
            type = type.superclass
        }
        // Without an exact descriptor match (a renamed parameter type), the one-argument method
        // of that name is the referenced one.
        val candidates = ownerClass.methods.filter { it.name == jvmName && it.parameterCount == 1 }
        require(candidates.size == 1) {
            "No single method $signature on ${ownerClass.name} for this reference"
        }
        return candidates[0].also { it.isAccessible = true }
    }

    private companion object {
        fun descriptorOf(method: Method): String =
            method.parameterTypes.joinToString("", "(", ")") { descriptorOf(it) } +
                descriptorOf(method.returnType)

        fun descriptorOf(type: Class<*>): String = when {
            type == Void.TYPE -> "V"
            type == java.lang.Boolean.TYPE -> "Z"
            type == java.lang.Byte.TYPE -> "B"
            type == Character.TYPE -> "C"
            type == java.lang.Short.TYPE -> "S"
            type == Integer.TYPE -> "I"
            type == java.lang.Long.TYPE -> "J"
            type == java.lang.Float.TYPE -> "F"
            type == java.lang.Double.TYPE -> "D"
            type.isArray -> "[" + descriptorOf(type.componentType!!)
            else -> "L" + type.name.replace('.', '/') + ";"
        }
    }
}
