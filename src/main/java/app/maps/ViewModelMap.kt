package app.maps

/** The view-model classes the Hilt factory makes, keyed by class name. */
class ViewModelMap(private val keys: Map<String, *>) {
    fun containsKey(modelClass: Class<*>): Boolean = keys.containsKey(modelClass.name)
}
