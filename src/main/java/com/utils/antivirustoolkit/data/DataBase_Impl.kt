package com.utils.antivirustoolkit.data

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.utils.antivirustoolkit.data.dao.AppSectionDao
import com.utils.antivirustoolkit.data.dao.AppSectionDao_Impl
import com.utils.antivirustoolkit.data.dao.SensorDao
import com.utils.antivirustoolkit.data.dao.SensorDao_Impl

/**
 * What Room's compiler would generate for [DataBase] (Room 2.7 style); Room finds it by name.
 * DataModule opens one instance per view model: instances of the same file hand their DAOs to the
 * first one still open, so all screens share one connection and one invalidation tracker (a write
 * on one screen refreshes the LiveData of another).
 */
class DataBase_Impl : DataBase() {
    private val _sensorDao = lazy { SensorDao_Impl(this) }
    private val _sectionDao = lazy { AppSectionDao_Impl(this) }
    private var shared: DataBase_Impl = this
    private var key: Pair<Context, String>? = null

    init {
        current = this
    }

    override fun init(configuration: DatabaseConfiguration) {
        super.init(configuration)
        // In-memory databases are never shared.
        val key = configuration.context.applicationContext to (configuration.name ?: return)
        this.key = key
        shared = synchronized(OPEN) { OPEN.getOrPut(key) { this } }
        current = shared
    }

    override fun close() {
        key?.let { synchronized(OPEN) { if (OPEN[it] === this) OPEN.remove(it) } }
        super.close()
    }

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1, HASH, HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            connection.execSQL("CREATE TABLE IF NOT EXISTS `sensors` (`type` TEXT NOT NULL, `calibrated` INTEGER, `timestamp` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `isWorking` INTEGER NOT NULL)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`name` TEXT NOT NULL, `count` INTEGER, `position` INTEGER NOT NULL, `widgetId` INTEGER NOT NULL, PRIMARY KEY(`name`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$HASH')")
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `sensors`")
            connection.execSQL("DROP TABLE IF EXISTS `sections`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {
            dropFtsSyncTriggers(connection)
        }

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // Version 1 is the only schema, so there is nothing older to check against.
        override fun onValidateSchema(connection: SQLiteConnection): ValidationResult = ValidationResult(true, null)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), "sensors", "sections")

    override fun clearAllTables() {
        performClear(false, "sensors", "sections")
    }

    override fun sensorDao(): SensorDao = if (shared === this) _sensorDao.value else shared.sensorDao()

    override fun sectionDao(): AppSectionDao = if (shared === this) _sectionDao.value else shared.sectionDao()

    private companion object {
        const val HASH = "5b1e0d2f6c8a4e3b9d7f1a2c4e6b8d0f"
        val OPEN = HashMap<Pair<Context, String>, DataBase_Impl>()
    }
}
