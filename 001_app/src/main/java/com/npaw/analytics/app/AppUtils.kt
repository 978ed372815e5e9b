package com.npaw.analytics.app

import com.npaw.core.util.StringUtil

/**
 * Common app plugin utils.
 */
class AppUtils {
    companion object {
        /**
         * Populates event name related values into the input params.
         *
         * @param eventName the event name.
         * @param params the params to populate.
         */
        @JvmStatic
        fun populateEventNameParams(
            eventName: String?,
            params: MutableMap<String, String> = mutableMapOf()
        ): Map<String, String> {
            // A null name leaves params untouched instead of writing an empty entry.
            eventName?.let { params["name"] = it }
            // The map passed in is returned, so calls can be chained on one map. The default
            // creates a fresh map per call.
            return params
        }

        /**
         * Populates metrics related values into the input params.
         *
         * @param metrics the metrics to populate.
         * @param params the params to populate.
         */
        @JvmStatic
        fun populateMetricsParams(
            metrics: Map<String, Double>,
            params: MutableMap<String, String> = mutableMapOf()
        ): Map<String, String> {
            if (metrics.isNotEmpty()) {
                // Empty metrics add no key, so an existing "values" entry survives. Otherwise it
                // is overwritten.
                params["values"] = StringUtil.toString(metrics)
            }
            return params
        }

        /**
         * Populates dimensions related values into the input params.
         *
         * @param dimensions the dimensions to populate.
         * @param params the params to populate.
         */
        @JvmStatic
        fun populateDimensionsParams(
            dimensions: Map<String, String>,
            params: MutableMap<String, String> = mutableMapOf()
        ): Map<String, String> {
            // Same rule as metrics: an empty map leaves any earlier "dimensions" entry in place.
            if (dimensions.isNotEmpty()) {
                params["dimensions"] = StringUtil.toString(dimensions)
            }
            return params
        }

        /**
         * Populate screen name params
         *
         * @param screenName the screen name to populate
         * @param params the extra params to be inserted in it
         */
        @JvmStatic
        fun populateScreenNameParams(
            screenName: String?,
            params: MutableMap<String, String> = mutableMapOf()
        ):  Map<String, String> {
            // Both keys take the same value. A null name sets neither.
            screenName?.let {
                params["page"] = it
                params["route"] = it
            }

            return params
        }
    }
}
