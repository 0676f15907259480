package no.renrolor.mobil.app.view.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

fun Configuration.isLandscape(): Boolean = orientation == Configuration.ORIENTATION_LANDSCAPE

fun Configuration.isPortrait(): Boolean = orientation == Configuration.ORIENTATION_PORTRAIT

/**
 * True when the device has the picture-in-picture feature.
 */
fun Context.isPictureInPictureAvailable(): Boolean =
    packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

/**
 * The lifecycle's current state, as Compose state that changes with each lifecycle event.
 */
@Composable
fun Lifecycle.observeAsState(): State<Lifecycle.State> {
    val state = remember(this) { mutableStateOf(currentState) }
    DisposableEffect(this) {
        val observer = LifecycleEventObserver { source, _ ->
            state.value = source.lifecycle.currentState
        }
        this@observeAsState.addObserver(observer)
        onDispose {
            this@observeAsState.removeObserver(observer)
        }
    }
    return state
}
