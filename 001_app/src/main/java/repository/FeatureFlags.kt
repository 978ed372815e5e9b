package repository

import app1001.common.domain.model.isp.GracePeriodStatus
import flags.FeatureFlagStore

/**
 * The per-user flags that turn the grace-period alerts on and off. usecase.AccountChecker is
 * handed out for it.
 */
interface FeatureFlags {
    val store: FeatureFlagStore

    /**
     * Turns every grace-period alert back on. Called while the subscription is far from expiry, so
     * alerts dismissed in an earlier billing cycle show again in the next one.
     */
    suspend fun refresh() {
        GRACE_PERIOD_FLAG_KEYS.forEach { store.setFlag(it, true) }
    }

    private companion object {
        val GRACE_PERIOD_FLAG_KEYS = listOf(
            GracePeriodStatus.BeforeExpiration(0, "").flagKey,
            GracePeriodStatus.ActiveGracePeriod(0, "").flagKey,
            GracePeriodStatus.ExpiredGracePeriod("").flagKey,
        )
    }
}
