package apps

/** Told when the apps scan (BackgroundTaskCoroutine kind 3) has filled the list; runs on the scan's thread. */
interface AppsLoadedListener {
    fun onAppsLoaded()
}
