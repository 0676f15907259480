/*
 * Checks that the Room databases built by the Koin graph open correctly, either from nothing or
 * from files written with plain SQLite at an older schema version. In each migration test,
 * oldDatabase must run before the repository is taken from Koin and queried, so that Room finds
 * the old file and its user_version and runs its migrations from there. The assertions read the
 * rows back through the repositories, which proves the data survived each migration. The
 * notification test starts with no file at all and checks the read flag and the unread count.
 */
package no.renrolor.mobil.app.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.model.db.room.statistics.CategoryCount
import no.renrolor.mobil.app.model.domain.NotificationModel
import no.renrolor.mobil.app.model.domain.StatisticsModel
import no.renrolor.mobil.app.repository.database.CategoriesDatabaseRepository
import no.renrolor.mobil.app.repository.database.NotificationDatabaseRepositoryImpl
import no.renrolor.mobil.app.repository.statistics.StatisticsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.TimeUnit

/** The three Room databases as repositoryModule builds them: each opens, the old ones through their migrations. */
@RunWith(RobolectricTestRunner::class)
class DatabasesTest {
    @get:Rule val stopKoin = StopKoinRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** A database file at [version] made with plain SQLite, as an earlier install left it. */
    private fun oldDatabase(name: String, version: Int, vararg sql: String) {
        // getDatabasePath gives the file Room opens for that database name; its folder is created
        // because it may not exist yet in a fresh test sandbox.
        val file = context.getDatabasePath(name).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            sql.forEach { db.execSQL(it) }
            // Sets SQLite's user_version, which Room compares with its current version to choose
            // the migrations to run, for example 1 up to 6 for Statistics.
            db.version = version
        }
    }

    /**
     * Worked expectation: two distinct articles ('1.1', '1.2') give 2, and the two 'Sport' rows
     * give CategoryCount(2, "Sport"); every row is one or two days old, so all of them are inside
     * the counted period.
     */
    @Test
    fun statisticsVersion1IsMigratedToVersion6WithItsRows() = runBlocking {
        // Version 1 holds the three tables that MIGRATION_3_4 copies column by column (1_2 and 2_3 run no SQL).
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        oldDatabase(
            "Statistics", 1,
            "CREATE TABLE articles (id INTEGER PRIMARY KEY AUTOINCREMENT, articleId TEXT, dateAdded INTEGER)",
            "CREATE TABLE timeSpent (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, dateAdded INTEGER)",
            "CREATE TABLE categories (id INTEGER PRIMARY KEY AUTOINCREMENT, categoryName TEXT, dateAdded INTEGER)",
            "INSERT INTO articles (articleId, dateAdded) VALUES ('1.1', ${now - day}), ('1.2', ${now - 2 * day})",
            "INSERT INTO timeSpent (time, dateAdded) VALUES (30, ${now - day})",
            "INSERT INTO categories (categoryName, dateAdded) VALUES ('Sport', ${now - day}), ('Sport', ${now - 2 * day})",
        )

        val statistics = GlobalContext.get().get<StatisticsRepository>().getStatistics()

        assertEquals(RepositoryResult.Success(StatisticsModel(2, listOf(CategoryCount(2, "Sport")))), statistics)
    }

    @Test
    fun nrkNoVersion1IsMigratedToVersion2WithItsRows() = runBlocking {
        oldDatabase(
            "NrkNo", 1,
            "CREATE TABLE category (categoryId INTEGER NOT NULL, title TEXT NOT NULL, type TEXT NOT NULL, " +
                "hasSubscription INTEGER NOT NULL, subscriptionChannel TEXT NOT NULL, `order` INTEGER NOT NULL, " +
                "isSelected INTEGER NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE UNIQUE INDEX category_id_type_index ON category (categoryId, type)",
            "CREATE INDEX category_type_index ON category (type)",
            "INSERT INTO category VALUES (3, 'Sport', 'sport', 1, 'category_1_3', 2, 1, 1)",
        )

        val categories = GlobalContext.get().get<CategoriesDatabaseRepository>().getAllCategoriesSorted()

        assertEquals(listOf("Sport"), categories.map { it.title })
        assertTrue(categories.single().isSelected)
        // webViewUrl is not a column of the version 1 table, so the migrated row has no value for
        // it.
        assertNull(categories.single().webViewUrl)
    }

    @Test
    fun notificationsOpenAndCountOnlyUnreadOnes() = runBlocking {
        val notifications = GlobalContext.get().get<NotificationDatabaseRepositoryImpl>()
        // The row is keyed "push-1", the key that setNotificationToRead uses below; the unread
        // check that follows shows it was stored unread.
        notifications.insertNotification(
            NotificationModel("push-1", 7, "Storm", "Full storm", "Stormen", false, null, "https://news.example/1", Date())
        )

        assertTrue(notifications.containsUnreadNotifications())
        notifications.setNotificationToRead("push-1")
        assertFalse(notifications.containsUnreadNotifications())
        // retrieveNotifications is a Flow, and first() takes its current list.
        assertTrue(notifications.retrieveNotifications().first().single().isRead)
    }
}
