/*
 * Tests SharedPrefService on its own, built directly over the app's preferences file under a plain
 * Application so the app's own setup does not run. Each test reads and writes through the service
 * and the raw SharedPreferences, and checks the stored flags, the category sync age and the dark
 * mode setting.
 */
package no.renrolor.mobil.app.service

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import no.renrolor.mobil.app.constants.SharedPrefConstants.SHARED_PREFERENCES_NAME
import no.renrolor.mobil.app.model.domain.DarkmodeSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPrefServiceTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val service = SharedPrefService(prefs)

    @Test
    fun acceptedCertificateLastsUntilCleared() {
        assertFalse(service.userHasAcceptedInvalidSslCert())
        service.setUserHasAcceptedInvalidSslCert()
        // A new service over the same preferences proves the flag is kept in the preferences, not
        // in the instance.
        assertTrue(SharedPrefService(prefs).userHasAcceptedInvalidSslCert())
        service.clearUserHasAcceptedInvalidSslCert()
        assertFalse(service.userHasAcceptedInvalidSslCert())
    }

    @Test
    fun categoriesAreStaleUntilSyncedAndAfterTheirAge() {
        // With no sync time stored, the categories count as stale.
        assertFalse(service.categoriesAreUpToDate(3600))
        service.updateLastCategorySyncTime()
        assertTrue(service.categoriesAreUpToDate(3600))
        // A sync time 3601 seconds ago is one second past the 3600 allowed, so it is stale.
        prefs.edit().putLong("preference_sync_category_date", System.currentTimeMillis() / 1000 - 3601).commit()
        assertFalse(service.categoriesAreUpToDate(3600))
    }

    @Test
    fun darkmodeSettingRoundTripsAndFollowsSystemByDefault() {
        // FollowSystem is what comes back when nothing has been stored.
        assertEquals(DarkmodeSetting.FollowSystem, service.getDarkmodeSetting())
        service.setDarkmodeSetting(DarkmodeSetting.Off)
        assertEquals(DarkmodeSetting.Off, service.getDarkmodeSetting())
        service.setDarkmodeSetting(DarkmodeSetting.FollowSystem)
        assertEquals(DarkmodeSetting.FollowSystem, service.getDarkmodeSetting())
    }
}
