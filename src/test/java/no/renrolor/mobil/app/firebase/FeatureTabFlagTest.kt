package no.renrolor.mobil.app.firebase

import kotlinx.coroutines.runBlocking
import no.renrolor.mobil.app.StopKoinRule
import no.renrolor.mobil.app.service.featureflag.RemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The "featureTab" Remote Config value through the app's RemoteConfigManager, read as MainActivity.initBottomBar reads it. */
@RunWith(RobolectricTestRunner::class)
class FeatureTabFlagTest {
    @get:Rule val stopKoin = StopKoinRule()

    @Test
    fun featureTabParsesWithIntTabIndexAndBooleanShowTab() {
        val manager = GlobalContext.get().get<RemoteConfigManager>()
        runBlocking { manager.fetchRemoteConfig() }
        val flag = manager.featureTabFlag.value
        assertEquals(1, flag["tabIndex"] as? Int)
        assertEquals(false, flag["showTab"] as? Boolean)
    }
}
