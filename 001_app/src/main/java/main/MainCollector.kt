package main

import app.main.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that hands values from one of [viewModel]'s flows to [downstream]; [mode] selects the
 * flow. Nothing tells what a mode does with the value, so every mode passes it on unchanged.
 */
class MainCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: MainViewModel,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
