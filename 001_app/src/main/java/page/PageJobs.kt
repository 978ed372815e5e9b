package page

/** The coroutine body that reloads [viewModel]'s page. */
class ReloadJob(private val viewModel: PageViewModel) {
    suspend operator fun invoke() = viewModel.reload()
}

/** The coroutine body that runs the page action [value] on [viewModel]. */
class ActionJob(private val viewModel: PageViewModel, private val value: String) {
    suspend operator fun invoke() = viewModel.onAction(value)
}
