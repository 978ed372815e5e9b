/*
 * Animates the pager to a fixed page, suspending until the scroll ends.
 */
package app.pager

import com.google.accompanist.pager.PagerState

class PagerScrollToPage(
    private val pagerState: PagerState,
    private val page: Int,
) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(page)
    }
}
