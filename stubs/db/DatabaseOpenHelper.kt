// Stands in for the cloud scan SDK's cache database helper (not served): kind 1 the page cache, 0 the postback store.
package db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseOpenHelper(context: Context, kind: Int) :
    SQLiteOpenHelper(context, if (kind == 1) "scan_cache.db" else "postback.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
