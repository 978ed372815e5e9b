package container

import app1001.common.domain.model.cms.Container

/** What a page's containers ask of their view model ([PlayAction.processEvent]). */
sealed class ContainerEvent {
    /** The end of [container]'s items was reached: its next page is wanted. */
    data class LoadMore(val container: Container) : ContainerEvent()

    /** Every container is loaded again from its first page (the error banner's retry). */
    data object Retry : ContainerEvent()
}
