// Stands in for a kotlinx.coroutines job-completion event under its R8 name.
package jobevents

class JobEvent
