package no.renrolor.mobil.app.view.theme

import androidx.compose.runtime.Composable

/**
 * Each getter reads the value provided at the call site, so it works only inside composition.
 */
object NrkTheme {
    val typography: NrkTypography
        @Composable
        get() = LocalNrkTypography.current

    val dimensions: NrkDimensions
        @Composable
        get() = LocalNrkDimensions.current

    val deviceType: DeviceType
        @Composable
        get() = LocalDeviceType.current

    val colors: NrkColors
        @Composable
        get() = LocalNrkColors.current
}
