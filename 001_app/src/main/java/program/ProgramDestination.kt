package program

/** The EPG programme details route: the channel, the programme and its time window. */
object ProgramDestination {
    const val route = "program/{channelId}?program={programId}&startTime={start}&endTime={end}"

    fun createRoute(channelId: String, programId: String, startTime: Long, endTime: Long): String = route
        .replace("{channelId}", channelId)
        .replace("{programId}", programId)
        .replace("{start}", startTime.toString())
        .replace("{end}", endTime.toString())
}
