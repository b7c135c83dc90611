/*
 * Declares the `sensors` DAO and its implementation. Inserts are suspending transactions that hand
 * the model or list to `ActionDispatcher` kinds 2 and 3. Both reads are blocking: they run
 * `performBlocking` on the calling thread and share one mapping from rows to `SensorModel`. Rows
 * are ordered by `id`, so each list comes back in insertion order of new ids.
 */
package com.utils.antivirustoolkit.data.dao

import androidx.room.Dao
import androidx.room.EntityInsertAdapter
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.utils.antivirustoolkit.data.models.SensorModel
import callbacks.ActionDispatcher

/** The `sensors` table. [roomDatabase] is the database the DAO belongs to (the repository's LiveData use its tracker). */
@Dao
abstract class SensorDao(val roomDatabase: RoomDatabase) {
    /** Inserts a new sensor (id 0 gets a new id) or replaces the stored one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(model: SensorModel)

    /**
     * Each model follows the same id rule as `insert`: id 0 adds a new row, and an existing id
     * replaces its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(models: List<SensorModel>)

    @Query("SELECT * FROM sensors ORDER BY id")
    abstract fun getAll(): List<SensorModel>

    @Query("SELECT * FROM sensors WHERE type = ? ORDER BY id")
    abstract fun getByType(type: String): List<SensorModel>
}

/** What Room's compiler would generate for [SensorDao] (Room 2.7 style). */
class SensorDao_Impl(private val __db: RoomDatabase) : SensorDao(__db) {
    /**
     * In the SQL, `nullif(?, 0)` turns a bound id of 0 into NULL, and AUTOINCREMENT then assigns
     * the next id. For example, id 0 becomes a new row with a fresh id, while id 5 hits the
     * primary key and REPLACE overwrites row 5.
     */
    val insertAdapter = object : EntityInsertAdapter<SensorModel>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `sensors` (`type`,`calibrated`,`timestamp`,`id`,`name`,`isWorking`) VALUES (?,?,?,nullif(?, 0),?,?)"

        override fun bind(statement: SQLiteStatement, entity: SensorModel) {
            statement.bindText(1, entity.type)
            val calibrated = entity.calibrated
            // `calibrated` keeps three states: null is NULL, true is 1 and false is 0.
            if (calibrated == null) statement.bindNull(2) else statement.bindLong(2, if (calibrated) 1L else 0L)
            val timestamp = entity.timestamp
            // A null `timestamp` is stored as NULL, not as 0.
            if (timestamp == null) statement.bindNull(3) else statement.bindLong(3, timestamp)
            statement.bindLong(4, entity.id)
            statement.bindText(5, entity.name)
            // `isWorking` is non-null and is stored as 1 or 0.
            statement.bindLong(6, if (entity.isWorking) 1L else 0L)
        }
    }

    override suspend fun insert(model: SensorModel) {
        performSuspending(__db, false, true, ActionDispatcher(2, this, model))
    }

    override suspend fun insertAll(models: List<SensorModel>) {
        performSuspending(__db, false, true, ActionDispatcher(3, this, models))
    }

    /**
     * With a null `arg` nothing is bound, which suits this query because it has no `?`
     * placeholder.
     */
    override fun getAll(): List<SensorModel> = query("SELECT * FROM sensors ORDER BY id", null)

    override fun getByType(type: String): List<SensorModel> =
        query("SELECT * FROM sensors WHERE type = ? ORDER BY id", type)

    /**
     * The arguments are read-only and no transaction. The call blocks the calling thread until
     * every row has been read.
     */
    private fun query(sql: String, arg: String?): List<SensorModel> = performBlocking(__db, true, false) { connection ->
        connection.prepare(sql).use { statement ->
            if (arg != null) statement.bindText(1, arg)
            // Indexes are resolved by name once. A renamed column makes `getColumnIndexOrThrow`
            // throw before any row is read.
            val type = getColumnIndexOrThrow(statement, "type")
            val calibrated = getColumnIndexOrThrow(statement, "calibrated")
            val timestamp = getColumnIndexOrThrow(statement, "timestamp")
            val id = getColumnIndexOrThrow(statement, "id")
            val name = getColumnIndexOrThrow(statement, "name")
            val isWorking = getColumnIndexOrThrow(statement, "isWorking")
            val result = ArrayList<SensorModel>()
            while (statement.step()) {
                // The constructor takes type, calibrated, timestamp and id. `name` and `isWorking`
                // are set on the model afterwards.
                val model = SensorModel(
                    statement.getText(type),
                    if (statement.isNull(calibrated)) null else statement.getLong(calibrated) != 0L,
                    if (statement.isNull(timestamp)) null else statement.getLong(timestamp),
                    statement.getLong(id)
                )
                model.name = statement.getText(name)
                model.isWorking = statement.getLong(isWorking) != 0L
                result.add(model)
            }
            result
        }
    }
}
