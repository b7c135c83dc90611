package com.utils.antivirustoolkit

import androidx.work.Configuration
import app.di.BaseApplication

/**
 * The application: BaseApplication builds the application component when it starts. It also
 * gives WorkManager its configuration, so WorkManager starts on first use (library manifests,
 * with their start-up providers, are not merged into this app's).
 */
class App : BaseApplication(), Configuration.Provider {
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
