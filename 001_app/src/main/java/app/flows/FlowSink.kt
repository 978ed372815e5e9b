package app.flows

import kotlinx.coroutines.flow.FlowCollector

/** A collector of the prefetch's asset flow; `app.prefetch.AssetFlowEmitContinuation` is the frame of its emit. */
interface FlowSink : FlowCollector<Any?>
