// Stand-in for the NPAW analytics SDK (com.npaw.analytics.product.experiments.Experiment),
// written for this project's caller app.dispatch.DispatchTask, which calls the static
// Experiment.a(map, experiment, keyOf) to file an experiment into a map of groups.
package com.npaw.analytics.product.experiments

/** One product experiment the app takes part in. */
data class Experiment(
    val id: String,
    val variant: String? = null,
) {
    companion object {
        /**
         * Files [experiment] under the group key [keyOf] gives it, keyed by its id inside the
         * group; an experiment with the same id in that group is replaced.
         */
        @JvmStatic
        fun a(
            groups: LinkedHashMap<String, Map<String, Experiment>>,
            experiment: Experiment,
            keyOf: (Experiment) -> String,
        ) {
            val key = keyOf(experiment)
            groups[key] = LinkedHashMap(groups[key].orEmpty()).apply { put(experiment.id, experiment) }
        }
    }
}
