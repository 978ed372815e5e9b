package repository

import app.auth.UserAuthDataSource

/** Whether the user has been through the onboarding, kept in the user's local auth data ([preferences]). */
class OnboardingRepositoryImpl(val preferences: UserAuthDataSource)

/** The onboarding steps the main screen runs, over [repository]. */
class OnboardingInteractor(val repository: OnboardingRepositoryImpl)
