// Stands in for an RxJava-style pool worker that runs on threads from its factory.
package workers

import java.util.concurrent.ThreadFactory

class ThreadWorker(val threadFactory: ThreadFactory, val kind: Int)
