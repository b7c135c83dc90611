// Stands in for the ads-SDK scheduler implementation: an executor.
package schedulerimpl

import scheduler.Scheduler
import java.util.concurrent.Executor

class SchedulerImpl(private val executor: Executor) : Scheduler, Executor by executor
