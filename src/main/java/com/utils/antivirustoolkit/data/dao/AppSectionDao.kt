/*
 * Declares the `sections` DAO and its implementation. Writes run through `performSuspending` as
 * non-read-only transactions that hand the model or list to `ActionDispatcher` kinds 0 and 1.
 * Reads share `readAll`, both the one-off suspending `getAll` and `observeAll`, whose LiveData the
 * database's invalidation tracker re-runs after writes to `sections`. Rows come back sorted by
 * `position`.
 */
package com.utils.antivirustoolkit.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.EntityInsertAdapter
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.utils.antivirustoolkit.data.models.AppSectionModel
import callbacks.ActionDispatcher

/** The `sections` table, in the saved dashboard order. */
@Dao
abstract class AppSectionDao(val roomDatabase: RoomDatabase) {
    /**
     * `name` is the primary key, so inserting a section whose name already exists overwrites that
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(model: AppSectionModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(models: List<AppSectionModel>)

    @Query("SELECT * FROM sections ORDER BY position")
    abstract suspend fun getAll(): List<AppSectionModel>

    /** The sections, queried again on each change of the table. */
    @Query("SELECT * FROM sections ORDER BY position")
    abstract fun observeAll(): LiveData<List<AppSectionModel>>
}

/** What Room's compiler would generate for [AppSectionDao] (Room 2.7 style). */
class AppSectionDao_Impl(private val __db: RoomDatabase) : AppSectionDao(__db) {
    /**
     * The column order in the SQL fixes the bind indexes 1–4 below; a change to one needs the same
     * change to the other.
     */
    val insertAdapter = object : EntityInsertAdapter<AppSectionModel>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `sections` (`name`,`count`,`position`,`widgetId`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AppSectionModel) {
            statement.bindText(1, entity.name)
            val count = entity.count
            // A null `count` is stored as SQL NULL and is not stored as 0; any other value is
            // widened to a long.
            if (count == null) statement.bindNull(2) else statement.bindLong(2, count.toLong())
            statement.bindLong(3, entity.position)
            statement.bindLong(4, entity.widgetId)
        }
    }

    override suspend fun insert(model: AppSectionModel) {
        // The arguments are the database, not read-only, and in a transaction; the model is
        // carried to the write by the dispatcher.
        performSuspending(__db, false, true, ActionDispatcher(0, this, model))
    }

    override suspend fun insertAll(models: List<AppSectionModel>) {
        performSuspending(__db, false, true, ActionDispatcher(1, this, models))
    }

    /**
     * Read-only and outside a transaction, sharing the row mapping with `observeAll`.
     */
    override suspend fun getAll(): List<AppSectionModel> = performSuspending(__db, true, false, ::readAll)

    /**
     * The LiveData is tied to the "sections" table, so every write to that table through this
     * database makes it query again and emit a fresh list.
     */
    override fun observeAll(): LiveData<List<AppSectionModel>> =
        __db.invalidationTracker.createLiveData(arrayOf("sections"), false, ::readAll)

    /**
     * Column indexes are looked up by name once, before stepping. `getColumnIndexOrThrow` throws
     * if a column is missing, so the table and the query must keep these names.
     */
    private fun readAll(connection: SQLiteConnection): List<AppSectionModel> =
        connection.prepare("SELECT * FROM sections ORDER BY position").use { statement ->
            val name = getColumnIndexOrThrow(statement, "name")
            val count = getColumnIndexOrThrow(statement, "count")
            val position = getColumnIndexOrThrow(statement, "position")
            val widgetId = getColumnIndexOrThrow(statement, "widgetId")
            val result = ArrayList<AppSectionModel>()
            while (statement.step()) {
                // A NULL `count` comes back as null, not 0. `position` and `widgetId` are NOT NULL
                // columns and are read directly.
                result.add(
                    AppSectionModel(
                        statement.getText(name),
                        if (statement.isNull(count)) null else statement.getLong(count).toInt(),
                        statement.getLong(position),
                        statement.getLong(widgetId)
                    )
                )
            }
            result
        }
}
