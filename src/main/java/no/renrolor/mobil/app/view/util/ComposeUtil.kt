/*
 * Compose helpers that link composables to the hosting Activity's Window, to image loading and to
 * previews. Window-level helpers reach the Window through findActivity or the view context and
 * change system bars, screen-on state or status bar color. SetSystemUIVisibility pairs each change
 * with the opposite one on dispose, so its effect lasts only while it is in composition. The
 * remaining functions are pure modifiers, painters, color filters and image requests.
 */
package no.renrolor.mobil.app.view.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import androidx.annotation.DrawableRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import coil.request.ImageRequest
import no.renrolor.mobil.app.R

/**
 * The block is applied to a fresh Modifier and chained after the receiver; with a false condition
 * the receiver is returned untouched.
 */
fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier = if (condition) {
    then(modifier(Modifier))
} else {
    this
}

@Composable
fun previewPlaceholder(@DrawableRes resId: Int = R.drawable.dyreparken_ntbscanpix_kapybara): Painter? {
    // At runtime this returns null, so callers must accept a missing placeholder.
    val isInPreview = LocalInspectionMode.current
    return if (isInPreview) painterResource(id = resId) else null
}

@Composable
fun darkTint(scale: Float): ColorFilter {
    // RGB channels are multiplied by scale and alpha is kept, so 0.5 turns a channel of 200 into
    // 100.
    val darkenMatrix = ColorMatrix().apply { setToScale(scale, scale, scale, 1f) }
    return ColorFilter.colorMatrix(darkenMatrix)
}

@Composable
fun SetSystemUIVisibility(visible: Boolean) {
    val context = LocalContext.current
    // Keyed on visible: a change disposes the old effect, applying the opposite state, before the
    // new one runs. Without an Activity nothing is done.
    DisposableEffect(visible) {
        val window = context.findActivity()?.window

        window?.let {
            if (visible) {
                SystemUIUtil.showSystemUI(it)
            } else {
                SystemUIUtil.hideSystemUI(it)
            }
        }
        onDispose {
            if (visible) {
                window?.let {
                    SystemUIUtil.hideSystemUI(it)
                }
            } else {
                window?.let {
                    SystemUIUtil.showSystemUI(it)
                }
            }
        }
    }
}

fun Context.findActivity(): Activity? {
    if (this is Activity) return this
    // Recurses through wrapper base contexts until an Activity is found, or returns null.
    if (this is ContextWrapper) return baseContext.findActivity()
    return null
}

@Composable
fun String.withCrossfade(): ImageRequest {
    val context = LocalContext.current
    return ImageRequest.Builder(context)
        .data(this)
        .crossfade(true)
        .build()
}

@Composable
fun KeepScreenOn() {
    // A zero-size view carries the keepScreenOn flag, which applies only while the view stays
    // attached.
    AndroidView(factory = {
        View(it).apply {
            keepScreenOn = true
        }
    }, modifier = Modifier.size(0.dp))
}

@Composable
fun SetSystemBarColor(color: Color) {
    val view = LocalView.current
    val window = (view.context as Activity).window
    val insetsController = WindowCompat.getInsetsController(window, view)
    val darkTheme = isSystemInDarkTheme()

    // Runs after every successful recomposition; status bar icons are drawn light-styled only
    // outside dark theme.
    SideEffect {
        setStatusBarColor(window, color.toArgb())
        insetsController.isAppearanceLightStatusBars = !darkTheme
    }
}

fun setStatusBarColor(window: Window, color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        // On this API level the color is painted on the decor view behind a top padding equal to
        // the status bar inset, and the insets are returned unconsumed.
        window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            val statusBarInsetHeight = insets.getInsets(WindowInsets.Type.statusBars()).top
            view.setBackgroundColor(color)
            view.setPadding(0, statusBarInsetHeight, 0, 0)
            insets
        }
        window.decorView.requestApplyInsets()
    } else {
        @Suppress("DEPRECATION")
        window.statusBarColor = color
    }
}
