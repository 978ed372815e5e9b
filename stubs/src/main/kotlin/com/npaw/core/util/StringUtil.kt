// Stand-in for the NPAW core SDK (com.npaw.core.util.StringUtil), written for this project's
// caller com.npaw.analytics.app.AppUtils, which turns metric and dimension maps into the string
// value of a request parameter.
package com.npaw.core.util

import org.json.JSONObject

object StringUtil {
    /** The map as a JSON object string, e.g. {"a":1.5,"b":"x"}; keys keep the map's order. */
    @JvmStatic
    fun toString(map: Map<String, *>): String {
        val json = JSONObject()
        for ((key, value) in map) {
            json.put(key, value ?: JSONObject.NULL)
        }
        return json.toString()
    }
}
