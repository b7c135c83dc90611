package app.threading

import java.util.concurrent.Executors

/** Runs file work (listing, copying) off the main thread. */
object TaskExecutor {
    private val executor = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(action: () -> Any?) {
        executor.execute { action() }
    }
}
