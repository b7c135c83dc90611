// Stands in for Volley's handler-backed response executor.
package concurrent

import android.os.Handler
import java.util.concurrent.Executor

class HandlerExecutor(val handler: Handler, val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
