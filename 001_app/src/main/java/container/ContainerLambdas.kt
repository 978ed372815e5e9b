package container

/** Default arguments of ContainerContent. */
object ContainerLambdas {
    /** The retry of a ContainerContent call that gives none: does nothing. */
    @JvmField
    val defaultRetry: () -> Unit = {}
}
