// Stands in for an RxJava-style pool worker that takes its threads from a factory.
package threads

import java.util.concurrent.ThreadFactory

class NamedThread(val threadFactory: ThreadFactory, val kind: Int)
