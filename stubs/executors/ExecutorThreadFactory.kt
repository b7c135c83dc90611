// Stands in for Glide's GlideExecutor.DefaultThreadFactory (private in the served Glide).
package executors

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class ExecutorThreadFactory(@JvmField val strictNetwork: Boolean, @JvmField val errorStrategy: Any) :
    ThreadFactory by Executors.defaultThreadFactory()
