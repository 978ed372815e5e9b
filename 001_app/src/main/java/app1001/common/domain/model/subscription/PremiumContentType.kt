package app1001.common.domain.model.subscription

/**
 * The packages that unlock a piece of content, as a bitmask of the package constants below.
 * A mask of [FREE] means the content needs no package.
 */
open class PremiumContentType(val packageType: Int = FREE) : java.io.Serializable {

    val isFree: Boolean get() = packageType == FREE

    fun isOneThousandOne(): Boolean = has(ONE_THOUSAND_ONE)

    fun isOsn(): Boolean = has(OSN)

    fun isTod(): Boolean = has(TOD)

    fun isStarzplay(): Boolean = has(STARZPLAY)

    fun isWide(): Boolean = has(WIDE)

    fun isRotana(): Boolean = has(ROTANA)

    fun isAlsharqiya(): Boolean = has(ALSHARQIYA)

    fun isRoya(): Boolean = has(ROYA)

    fun isLaliga(): Boolean = has(LALIGA)

    private fun has(packageBit: Int): Boolean = packageType and packageBit != 0

    override fun equals(other: Any?): Boolean =
        other is PremiumContentType && other.packageType == packageType

    override fun hashCode(): Int = packageType

    override fun toString(): String = "PremiumContentType(packageType=$packageType)"

    /** Content anyone can watch. */
    class Free : PremiumContentType(FREE)

    companion object {
        const val FREE = 0
        const val ONE_THOUSAND_ONE = 1
        const val OSN = 1 shl 1
        const val TOD = 1 shl 2
        const val STARZPLAY = 1 shl 3
        const val WIDE = 1 shl 4
        const val ROTANA = 1 shl 5
        const val ALSHARQIYA = 1 shl 6
        const val ROYA = 1 shl 7
        const val LALIGA = 1 shl 8

        internal val PACKAGE_NAMES = linkedMapOf(
            ONE_THOUSAND_ONE to "1001",
            OSN to "OSN",
            TOD to "TOD",
            STARZPLAY to "Starzplay",
            WIDE to "Wide",
            ROTANA to "Rotana",
            ALSHARQIYA to "Al Sharqiya",
            ROYA to "Roya",
            LALIGA to "Laliga",
        )
    }
}

fun PremiumContentType.isFree(): Boolean = isFree

/** A user package mask of [PremiumContentType.FREE] means the user has no package. */
fun Int.isFree(): Boolean = this == PremiumContentType.FREE

@JvmName("isFreePackage")
fun isFree(packageType: Int): Boolean = packageType.isFree()

@JvmName("canPlayPackage")
fun canPlay(userSubscriptionType: Int, premiumContentType: PremiumContentType): Boolean =
    userSubscriptionType.canPlay(premiumContentType)

/**
 * Names of the packages in this mask joined with ", ", e.g. OSN or TOD gives "OSN, TOD"; "Free"
 * for an empty mask.
 */
fun Int.packageName(): String =
    if (isFree()) {
        "Free"
    } else {
        PremiumContentType.PACKAGE_NAMES
            .filterKeys { this and it != 0 }
            .values
            .joinToString(", ")
    }
