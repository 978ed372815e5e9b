/*
 * Treats subscription values and content package types as bit masks, so content is playable when
 * it is free or shares any set bit with the user's mask.
 */
package app1001.common.domain.model.subscription

import kotlin.reflect.KClass

fun Int.canPlay(premiumContentType: PremiumContentType): Boolean {
    // Example: mask 6 with packageType 4 shares bit 4 and is playable, while mask 1 with
    // packageType 4 gives 0.
    return premiumContentType.isFree || (this and premiumContentType.packageType) != 0
}

fun PremiumContentType.canPlay(userSubscriptionType: Int): Boolean {
    return isFree || and(userSubscriptionType) != 0
}

infix fun PremiumContentType.and(userSubscriptionType: Int): Int =
    packageType and userSubscriptionType

infix fun Int.or(premiumContentType: PremiumContentType): Int =
    this or premiumContentType.packageType

infix fun PremiumContentType.or(userSubscriptionType: Int): Int =
    packageType or userSubscriptionType

/**
 * Returns the object instance of the first sealed subclass whose instance matches [predicate].
 */
fun <T : Any> KClass<T>.firstMatching(predicate: (T?) -> Boolean): T? {
    // Subclasses that are not objects pass null to predicate.
    return sealedSubclasses.firstOrNull { predicate(it.objectInstance) }?.objectInstance
}
