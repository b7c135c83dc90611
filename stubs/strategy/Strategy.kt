// Stands in for an SDK's per-relation strategy lookup (not served).
package strategy

interface Strategy

interface StrategyProvider {
    fun getStrategy(relId: Int): Strategy
}

class DefaultStrategy : Strategy

class NoOpStrategy : Strategy {
    companion object {
        @JvmField
        val INSTANCE = NoOpStrategy()
    }
}
