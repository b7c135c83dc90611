package adnetwork

/** The ad mediator named by the remote "mediator" setting. */
enum class AdNetwork {
    ADMOB,
    NONE;

    companion object {
        fun fromName(name: String): AdNetwork = entries.firstOrNull { it.name.equals(name, true) } ?: NONE
    }
}
