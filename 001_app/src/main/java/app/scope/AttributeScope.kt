/*
 * Scope bound to a ScopeHost. Its coroutine context is the host's parent context plus its own job.
 * closeAttributes cancels that job first and then closes and removes each registry value.
 */
package app.scope

import attrs.AttributeKey
import attrs.AttributeMap
import coroutines.ContentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobImpl
import coroutines.TrackStates
import hosting.ScopeHost
import java.io.Closeable

internal class AttributeScope(
    val host: ScopeHost,
) : AbstractAttributeScope(host.settings, host),
    CoroutineScope {
    /**
     * The element stored under TrackStates in the host's parent context, or null, is passed as the
     * job's parent.
     */
    val job = JobImpl(host.parentContext[TrackStates] as ContentRepository?)
    /**
     * Adding the job replaces any job already in the parent context, because both use the same
     * key.
     */
    override val coroutineContext = host.parentContext + job

    // Cancels the job, then closes and drops every value held in the registry.
    fun closeAttributes() {
        job.cancel(null)
        for (key in (registryOf(this) as AttributeMap).allKeys()) {
            key as AttributeKey<Any>
            // The registry is looked up again for every key, and a missing registry or value skips
            // that key.
            val registry = attributes.getOrNull(registryKey) as AttributeMap? ?: continue
            val value = registry.getOrNull(key) ?: continue
            if (value is Closeable) {
                value.close()
            }
            // Removed whether or not the value was Closeable.
            registry.storage().remove(key)
        }
    }
}
