package no.renrolor.mobil.app.view.theme

import android.content.res.Resources
import androidx.compose.runtime.staticCompositionLocalOf
import no.renrolor.mobil.app.R

/**
 * The two layouts the app sizes its views for.
 */
enum class DeviceType {
    MOBILE,
    TABLET,
}

/**
 * Provided by NrkTheme from the resources of the current configuration.
 */
val LocalDeviceType = staticCompositionLocalOf<DeviceType> {
    error("CompositionLocal LocalDeviceType not present")
}

/**
 * R.bool.isTablet is true in the resource set for large screens (sw600dp) and false otherwise.
 */
fun Resources.getDeviceType(): DeviceType =
    if (getBoolean(R.bool.isTablet)) DeviceType.TABLET else DeviceType.MOBILE
