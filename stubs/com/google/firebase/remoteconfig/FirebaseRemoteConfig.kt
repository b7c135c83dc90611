// Stand-in for Firebase Remote Config (not served): no server; a fetch reads the "server's" values from remote_config.properties in the app's files dir, when there.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Holds the defaults the app sets; a fetch completes at once and activates the values of
 * [SERVER_FILE] (key=value lines, re-read at each fetch), so every other key answers its default.
 */
class FirebaseRemoteConfig internal constructor() {
    private val defaults = mutableMapOf<String, Any>()
    private val active = java.util.Properties()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.putAll(defaults)
        return Tasks.forResult(null)
    }

    /** true when the file gave values to activate. */
    fun fetchAndActivate(): Task<Boolean> {
        active.clear()
        val file = java.io.File(android.app.ActivityThread.currentApplication().filesDir, SERVER_FILE)
        if (file.isFile) file.reader().use { active.load(it) }
        return Tasks.forResult(!active.isEmpty)
    }

    fun getString(key: String): String = active.getProperty(key) ?: defaults[key]?.toString() ?: ""

    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    companion object {
        const val SERVER_FILE = "remote_config.properties"

        @JvmStatic
        val instance = FirebaseRemoteConfig()
    }
}

class FirebaseRemoteConfigSettings {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 43200L

        fun build() = FirebaseRemoteConfigSettings()
    }
}
