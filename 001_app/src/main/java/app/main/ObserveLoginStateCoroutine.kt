/*
 * Feeds each emitted premium-type value into a HomeEventCollector bound to this view model.
 */
package app.main

internal suspend fun MainViewModel.observeLoginState() {
    premiumContentController.premiumTypeHolder
        .collect(HomeEventCollector(this, 2))
}
