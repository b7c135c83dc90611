package app.components

/** Owns a component and builds it on first use (Hilt fragments). */
interface GeneratedComponentOwner {
    fun generatedComponent(): Any
}
