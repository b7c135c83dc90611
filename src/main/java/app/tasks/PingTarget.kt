package app.tasks

import controller.PingController

/** One ping run: [count] echo requests to [host]; the latencies go to [controller]'s view model. */
class PingTarget(val count: Int, val host: String, val controller: PingController? = null) {
    var latency = 0.0
    val latencies = mutableListOf<Int>()

    /** Mean gap in ms between consecutive latencies, set when the run ends normally. */
    var jitter = 0
}
