package no.renrolor.mobil.app.util

import android.content.Context
import android.os.Build
import no.renrolor.mobil.app.R

/**
 * What the user's Firestore document records about the device: its name (maker and model) and
 * its type, "tablet" or "mobile" (from the isTablet resource).
 */
class DeviceInfoProvider(private val context: Context) {

    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER.orEmpty()
            val model = Build.MODEL.orEmpty()
            return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model".trim()
        }

    val deviceType: String
        get() = if (context.resources.getBoolean(R.bool.isTablet)) "tablet" else "mobile"
}
