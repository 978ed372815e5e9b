/*
 * Holds one of several setups chosen by mode, with flag, first and second reused for different
 * objects in each. The secondary constructors fill them as mode 0 (request body and a holder of
 * changes), 3 (data source builder), 4 (NSD manager and load callback), 5 (logger map and shared
 * queue) and 7 (listener registry and timer). Each method casts the fields to the types its mode
 * needs, so calling a method built for another mode throws a ClassCastException. Methods that
 * change or read flag together with the timer or logger map are synchronized.
 */
package app.support

import B0.t_2
import B0.x_2

import Nd.U_2

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue

import org.slf4j.ILoggerFactory

open class ServiceBinding(
    var flag: Boolean,
    var first: Any?,
    var second: Any?,
    val mode: Int
) : androidx.lifecycle.E_2, ILoggerFactory, De.c_2, T6.d_2 {

    constructor(requestBody: s.q_2, timeoutPerDay: N.q_2) : this(
        false,
        requestBody,
        timeoutPerDay,
        0
    )

    constructor(requestBodyBuilder: w2.g_2) : this(
        false,
        requestBodyBuilder,
        s7.b_2(12),
        3
    )

    constructor(nsdManager: l2.e_2, computeFileDuration: k2.a_2) : this(
        false,
        nsdManager,
        computeFileDuration,
        4
    )

    /**
     * Only mode 5 creates collections here, and any other mode leaves first and second null.
     */
    constructor(mode: Int) : this(
        false,
        null,
        null,
        mode
    ) {
        if (mode == 5) {
            first = HashMap<String, mh.e_2>()
            second = LinkedBlockingQueue<Any?>()
        }
    }

    constructor(timeoutPerDay: Long) : this(
        false,
        T6.e_2(),
        null,
        7
    ) {
        // The timer keeps a reference to this instance, so it is created after delegation
        second = r7.b_2(timeoutPerDay, this)
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun getLogger(name: String): kh.a_2 {
        val instanceMap = first as HashMap<String, mh.e_2>
        var logger = instanceMap[name]
        if (logger == null) {
            // Each new logger shares the single queue and copies the current flag, so later
            // changes to flag do not affect loggers already made.
            logger = mh.e_2(
                name,
                second as LinkedBlockingQueue<Any?>,
                flag
            )
            instanceMap[name] = logger
        }
        return logger
    }

    override fun b(listener: Any?) {
        (first as T6.e_2).b(listener as r7.d_2)
    }

    override fun c(oldItem: Ce.N_2, newItem: Ce.N_2): Boolean {
        val oldDateModel = first as Nd.b_2
        val dateModel = second as Nd.b_2
        // Equal items short-circuit to true, and a comparison is delegated only when both sides
        // return U_2 from g().
        return if (oldItem == newItem) {
            true
        } else {
            val oldIML = oldItem.g()
            val newIML = newItem.g()

            if (oldIML is U_2 && newIML is U_2) {
                oe.b_2.a.d(
                    oldIML,
                    newIML,
                    flag,
                    Bg.C_2(28, oldDateModel, dateModel)
                )
            } else {
                false
            }
        }
    }

    override fun d(listener: Any?) {
        (first as T6.e_2).d(listener as r7.d_2)
    }

    override fun e(data: Any?) {
        // The flag is set before the callback runs, so it records that data has been delivered
        // even if the callback throws.
        flag = true
        (second as k2.a_2).onLoadFinished(
            first as l2.e_2,
            data
        )
    }

    fun isCached(version: Long): Boolean {
        val changes = (second as N.q_2).a as ArrayList<*>
        var match: x_2? = null
        // Scans in list order and stops at the first change that matches version, and no match
        // returns false.
        for (index in 0 until changes.size) {
            val change = changes[index] as x_2
            if (t_2.e(change.a, version)) {
                match = change
                break
            }
        }
        return match?.h ?: false
    }

    override fun toString(): String {
        return when (mode) {
            2 -> {
                "SingleSelectionLayout(isStartHandle=$flag, crossed=$crossState, info=\n\t${second as P.l})"
            }
            4 -> (second as k2.a_2).toString()
            else -> super.toString()
        }
    }

    val crossState: P.i_2
        get() {
            val info = second as P.l
            val start = info.b
            val end = info.c
            return when {
                // For example, start 2 and end 5 is NOT_CROSSED, start 5 and end 2 is CROSSED, and
                // equal offsets are COLLAPSED.
                start < end -> {
                    P.i_2.NOT_CROSSED
                }
                start > end -> {
                    P.i_2.CROSSED
                }
                else -> {
                    P.i_2.COLLAPSED
                }
            }
        }

    @Synchronized
    fun stopTimer() {
        (second as r7.b_2).cancel()
        flag = false
    }

    @Synchronized
    fun startTimer() {
        (second as r7.b_2).start()
        flag = true
    }

    fun createRequest(
        timeEachScreen: W2.o_2,
        prepareRequest: Q2.c_2,
        timeoutMs: Int,
        playerOrderOption: V2.s_2,
        iterations: w2.G_2?
    ): P2.a_2 {
        // A new data source is created on each call, and a listener is attached only when
        // iterations is non-null.
        return P2.a_2(
            timeEachScreen,
            prepareRequest,
            timeoutMs,
            playerOrderOption,
            (first as w2.g_2).createDataSource()
                .apply { iterations?.let { transferListener -> a(transferListener) } },
            second as y3.j_2,
            flag
        )
    }
}
