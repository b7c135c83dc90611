// Stands in for an ads-SDK task scheduler type under its R8 name.
package scheduler

interface Scheduler
