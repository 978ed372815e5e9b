package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

/*
 * Failure actions of the CMS page's streams, each given to OperatorFlow's catch form (kind 15):
 * a failed stream leaves the page out of loading and flagged as failed. Items already listed stay,
 * and nothing is emitted downstream in their place.
 */

private fun pageFailed(viewModel: CmsPageViewModel): suspend FlowCollector<Any?>.(Throwable) -> Unit = { error ->
    Timber.e(error)
    viewModel.containerState.update { it.copy(isLoading = false, isError = true) }
}

/** The failure action of the paged container fetch (fetchContainers). */
internal fun LoadingProgressAction(viewModel: CmsPageViewModel) = pageFailed(viewModel)

/** The failure action of the continue-watching stream. */
internal fun PlaybackAction(viewModel: CmsPageViewModel) = pageFailed(viewModel)

/** The failure action of the content-discovery stream. */
internal fun VolumeAction(viewModel: CmsPageViewModel) = pageFailed(viewModel)

/**
 * The failure action of the recommendations stream; [continuation] is the unused continuation slot
 * the caller passes as null.
 */
@Suppress("UNUSED_PARAMETER")
internal fun ItemsFlowAction(viewModel: CmsPageViewModel, continuation: Any?) = pageFailed(viewModel)
