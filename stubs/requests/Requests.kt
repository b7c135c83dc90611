// Stands in for Volley's cache dispatcher queue and request (bundled in the ads SDK, not served).
package requests

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

class QueuedRequest

class PendingRequests {
    @JvmField
    val queue: BlockingQueue<QueuedRequest> = LinkedBlockingQueue()
}
