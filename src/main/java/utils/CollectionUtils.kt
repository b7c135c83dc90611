package utils

/** List helpers in the Java-callable form the dispatchers use. */
object CollectionUtils {
    /** The first element, or null for an empty list. */
    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? = if (list.isEmpty()) null else list[0]
}
