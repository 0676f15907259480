/*
 * Supplies the app's theme values to Compose code. The composable function builds colors from the
 * system dark-mode setting and derives the ripple and typography from those colors. It computes
 * dimensions from device type, orientation, screen size in dp and font scale, then provides
 * everything as composition locals around the content. The object's getters read those locals
 * back, so code inside that content gets the values set here.
 */
package no.renrolor.mobil.app.view.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.view.util.isLandscape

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


@Composable
fun NrkTheme(
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val resources = context.resources
    val deviceType = resources.getDeviceType()
    val configuration = LocalConfiguration.current
    val fontScale = LocalDensity.current.fontScale

    val nrkColors = createNrkColors(isSystemInDarkTheme())

    // Press feedback uses the selected-text color, so it switches with the light or dark palette.
    val rippleEffect = ripple(color = nrkColors.selectedText)

    // Typography takes the palette's text color, so text styles also follow dark mode.
    CompositionLocalProvider(
        LocalNrkColors provides nrkColors,
        LocalDeviceType provides deviceType,
        LocalIndication provides rippleEffect,
        LocalNrkTypography provides createNrkSansTypography(nrkColors.text),
        LocalNrkDimensions provides defaultDimensions(
            deviceType = deviceType,
            isLandscape = configuration.isLandscape(),
            screenWidth = configuration.screenWidthDp.dp,
            screenHeight = configuration.screenHeightDp.dp,
            fontScale = fontScale,
        )
    ) {
        content()
    }
}
