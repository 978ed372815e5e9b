/*
 * Suspends while the account repository loads the view model's device info.
 */
package app.main

class LoadDeviceInfoJob(private val viewModel: MainViewModel) {
    suspend fun run() {
        viewModel.playbackRepository.accountRepository.loadDeviceInfo(viewModel.deviceInfo)
    }
}
