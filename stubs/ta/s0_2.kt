// Stands in for kotlinx.coroutines' internal EventLoop delayed-task queue (R8 name s0_2).
package ta

import app.concurrent.ScheduledHeap

class s0_2 : ScheduledHeap()
