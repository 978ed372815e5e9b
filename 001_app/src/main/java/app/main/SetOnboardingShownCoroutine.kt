/*
 * Marks onboarding as shown by reaching through the onboarding interactor's repository, which must
 * be an OnboardingRepositoryImpl, to its preferences.
 */
package app.main

import repository.OnboardingRepositoryImpl

internal class SetOnboardingShownCoroutine(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        val onboardingRepository = viewModel.onboardingInteractor.repository as OnboardingRepositoryImpl
        onboardingRepository.preferences.setUserOnboardingShown()
    }
}
