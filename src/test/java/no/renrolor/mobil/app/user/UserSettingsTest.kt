/*
 * Checks that choosing dark mode through UserSettingsViewModel does three things at once: it
 * stores the choice in SharedPrefService, updates the view model's current setting, and switches
 * AppCompat's process-wide default night mode. The view model and the preference service both come
 * from Koin's global container.
 */
package no.renrolor.mobil.app.user

import androidx.appcompat.app.AppCompatDelegate
import no.renrolor.mobil.app.StandInsRule
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.model.domain.DarkmodeSetting
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.view.viewmodel.UserSettingsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The User tab's settings: the dark mode sheet's choice. */
@RunWith(RobolectricTestRunner::class)
class UserSettingsTest {
    @get:Rule val stopKoin = StopKoinRule()
    @get:Rule val standIns = StandInsRule()

    /**
     * The default night mode is static state in AppCompatDelegate, so without this reset the
     * MODE_NIGHT_YES set by the test could carry into later tests in the same JVM.
     */
    @After fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test fun darkModeChoiceIsSavedAndApplied() {
        val koin = GlobalContext.get()
        val viewModel = koin.get<UserSettingsViewModel>()

        viewModel.updateDarkmodeSetting(DarkmodeSetting.On)

        assertEquals(DarkmodeSetting.On, koin.get<SharedPrefService>().getDarkmodeSetting())
        assertEquals(DarkmodeSetting.On, viewModel.currentDarkmodeSetting.value)
        // DarkmodeSetting.On maps to MODE_NIGHT_YES. The mode is already applied when
        // updateDarkmodeSetting returns, with no restart needed.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A settings screen opened later starts from the saved choice.
        assertEquals(DarkmodeSetting.On, koin.get<UserSettingsViewModel>().currentDarkmodeSetting.value)
    }
}
