/*
 * Defines the Room database for CategoryDb rows at schema version 2 and supplies the migration
 * from version 1.
 */
package no.renrolor.mobil.app.repository.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import no.renrolor.mobil.app.model.db.room.main.CategoryDao
import no.renrolor.mobil.app.model.db.room.main.CategoryDb

@Database(entities = [CategoryDb::class], version = 2, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class NrkNoRoomDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao

    companion object {
        @JvmStatic
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "ALTER TABLE category ADD webViewUrl TEXT"
                )
            }
        }
    }
}
