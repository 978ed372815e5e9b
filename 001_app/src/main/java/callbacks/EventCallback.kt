package callbacks

import app1001.common.domain.model.cms.Container
import container.ContainerEvent

/**
 * A container view's event callback over [forwarder] (the view model's processEvent). Kind 14 is a
 * grid's end reached: (container, index) asks for the container's next page.
 */
class EventCallback(
    private val forwarder: (Any?) -> Any?,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(container: Any?, index: Any?) {
        forwarder(ContainerEvent.LoadMore(container as Container))
    }
}
