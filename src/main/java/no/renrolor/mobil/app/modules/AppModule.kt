/*
 * Registers one shared VolumeUtil, built from the system accessibility and audio services.
 */
package no.renrolor.mobil.app.modules

import android.content.Context
import android.media.AudioManager
import android.view.accessibility.AccessibilityManager
import no.renrolor.mobil.app.view.article.VolumeUtil
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {
    single {
        val accessibilityManager = androidContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val audioManager = androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Touch exploration is read only once here, so later changes to the setting never reach
        // this instance.
        VolumeUtil(accessibilityManager.isTouchExplorationEnabled, audioManager)
    }
}
