/*
 * Defines the Room database (schema version 6) that holds article reads, time spent, category
 * reads and read-later entries, with dates stored through DateConverter. Three abstract accessors
 * hand out the DAOs, which Room implements. The companion object holds the step-by-step
 * migrations. Room chains the migrations passed to its builder in order, so upgrading from 3 to 6
 * runs 3_4, then 4_5, then 5_6.
 */
package no.renrolor.mobil.app.repository.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import no.renrolor.mobil.app.model.db.room.statistics.ArticleDao
import no.renrolor.mobil.app.model.db.room.statistics.ArticleDb
import no.renrolor.mobil.app.model.db.room.statistics.CategoriesReadDao
import no.renrolor.mobil.app.model.db.room.statistics.CategoryReadDb
import no.renrolor.mobil.app.model.db.room.statistics.ReadLaterV2Dao
import no.renrolor.mobil.app.model.db.room.statistics.ReadLaterV2Db
import no.renrolor.mobil.app.model.db.room.statistics.TimeSpentDb

@Database(
    entities = [ArticleDb::class, TimeSpentDb::class, CategoryReadDb::class, ReadLaterV2Db::class],
    version = 6,
    exportSchema = false
)
@TypeConverters(DateConverter::class)
abstract class StatisticsRoomDatabase : RoomDatabase() {
    abstract fun articleDao(): ArticleDao
    abstract fun categoriesReadDao(): CategoriesReadDao
    abstract fun readLaterV2Dao(): ReadLaterV2Dao

    companion object {
        @JvmStatic
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            // Nothing runs here, so Room only records the new version and the existing tables must
            // already fit version 2.
            override fun migrate(database: SupportSQLiteDatabase) {}
        }
        @JvmStatic
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {}
        }
        @JvmStatic
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Article migration
                database.execSQL("CREATE TABLE articles_new(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, articleId TEXT NOT NULL, dateAdded INTEGER NOT NULL);")
                // SELECT * copies columns by position, so the old table must hold exactly id,
                // articleId, dateAdded in that order, or the insert fails and the upgrade aborts.
                database.execSQL("INSERT INTO articles_new SELECT * FROM articles;")
                // The old table must be dropped first, because the rename needs its name to be
                // free.
                database.execSQL("DROP TABLE articles")
                database.execSQL("ALTER TABLE articles_new RENAME TO articles")

                // Time spent migration
                database.execSQL("CREATE TABLE timeSpent_new(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, time INTEGER NOT NULL, dateAdded INTEGER NOT NULL);")
                database.execSQL("INSERT INTO timeSpent_new SELECT * FROM timeSpent;")
                database.execSQL("DROP TABLE timeSpent")
                database.execSQL("ALTER TABLE timeSpent_new RENAME TO timeSpent")

                // Category migration
                database.execSQL("CREATE TABLE categories_new(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, categoryName TEXT NOT NULL, dateAdded INTEGER NOT NULL);")
                database.execSQL("INSERT INTO categories_new SELECT * FROM categories;")
                database.execSQL("DROP TABLE categories")
                database.execSQL("ALTER TABLE categories_new RENAME TO categories")
            }
        }

        @JvmStatic
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every read-later row saved before version 5 is discarded, and IF EXISTS keeps
                // this from failing when the table is absent.
                database.execSQL("DROP TABLE IF EXISTS readLater")
                database.execSQL("CREATE TABLE IF NOT EXISTS readLater (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, articleId TEXT, addedDate INTEGER NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, publishedDate INTEGER, subTitle TEXT, imageUrl TEXT, imageId TEXT, aspect TEXT);")
            }
        }

        @JvmStatic
        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS readLater")
                // This rebuild again empties readLater and adds the deeplinkUrl column; the
                // columns must match the entity Room checks after migrating.
                database.execSQL("CREATE TABLE IF NOT EXISTS readLater (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, articleId TEXT, addedDate INTEGER NOT NULL, url TEXT NOT NULL, title TEXT NOT NULL, publishedDate INTEGER, subTitle TEXT, imageUrl TEXT, imageId TEXT, aspect TEXT, deeplinkUrl TEXT);")
            }
        }
    }
}
