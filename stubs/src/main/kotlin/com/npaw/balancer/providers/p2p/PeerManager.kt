// Stand-in for the NPAW balancer SDK (com.npaw.balancer.providers.p2p), written for this
// project's caller app.dispatch.DispatchTask, which calls the static
// SegmentDownloader.a(downloader, segmentUrl, peerManager). No peer network exists here: the
// request is recorded on both sides.
package com.npaw.balancer.providers.p2p

/** Tracks the peers segments may be fetched from. */
open class PeerManager {
    private val segments = mutableListOf<String>()

    /** Segment URLs requested through this manager, oldest first. */
    val requestedSegments: List<String>
        get() = synchronized(segments) { segments.toList() }

    internal fun record(segmentUrl: String) {
        synchronized(segments) { segments.add(segmentUrl) }
    }
}

/** Fetches media segments, from peers when it can. */
open class SegmentDownloader {
    private val requests = mutableListOf<Pair<String, PeerManager>>()

    /** (segment URL, peer manager) of every request, oldest first. */
    val requestedSegments: List<Pair<String, PeerManager>>
        get() = synchronized(requests) { requests.toList() }

    companion object {
        /** Asks [downloader] for [segmentUrl] through [peerManager]. */
        @JvmStatic
        fun a(downloader: SegmentDownloader, segmentUrl: String, peerManager: PeerManager) {
            synchronized(downloader.requests) { downloader.requests.add(segmentUrl to peerManager) }
            peerManager.record(segmentUrl)
        }
    }
}
