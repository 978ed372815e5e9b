/*
 * Reads the promo repository's flag once and runs checkIspStatus silently when that value is true.
 */
package app.main

internal class BooleanFlagCoroutine(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        val enabled = viewModel.promoRepository.flag.value
        viewModel.activationManager.checkIspStatus(silentCheck = enabled)
    }
}
