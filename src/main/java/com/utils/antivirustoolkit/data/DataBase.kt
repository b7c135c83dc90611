package com.utils.antivirustoolkit.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.utils.antivirustoolkit.data.dao.AppSectionDao
import com.utils.antivirustoolkit.data.dao.SensorDao
import com.utils.antivirustoolkit.data.models.AppSectionModel
import com.utils.antivirustoolkit.data.models.SensorModel

/** The app's Room database "AppDb": sensors and dashboard sections. DataBase_Impl is its hand-written implementation. */
@Database(entities = [SensorModel::class, AppSectionModel::class], version = 1, exportSchema = false)
abstract class DataBase : RoomDatabase() {
    abstract fun sensorDao(): SensorDao

    abstract fun sectionDao(): AppSectionDao

    companion object {
        /**
         * The database in use (the shared one of its file). The repository's query callables
         * (SensorsByTypeQuery, PredicateFactory) capture no DAO, so they reach the tables through it.
         */
        @Volatile
        @JvmStatic
        var current: DataBase? = null
    }
}
