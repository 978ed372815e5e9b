/*
 * Sorts a premium type into no restriction, a TOD restriction or a general restriction, and keeps
 * the type it was built from.
 */
package app1001.common.domain.model.isp

import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Why content cannot be played with the user's package.
 */
sealed class RestrictionType {
    abstract val premiumContentType: PremiumContentType

    data object None : RestrictionType() {
        override val premiumContentType: PremiumContentType get() = PremiumContentType.Free()
    }

    data class GeneralRestriction(override val premiumContentType: PremiumContentType) : RestrictionType()

    data class TODRestriction(override val premiumContentType: PremiumContentType) : RestrictionType()

    companion object {
        /**
         * Checks isFree before isTod(), so a free type gives None even if isTod() would also be
         * true; any other non-TOD type gives GeneralRestriction. None builds a new Free() on each
         * read.
         */
        fun valueFor(premiumContentType: PremiumContentType): RestrictionType = when {
            premiumContentType.isFree -> None
            premiumContentType.isTod() -> TODRestriction(premiumContentType)
            else -> GeneralRestriction(premiumContentType)
        }
    }
}
