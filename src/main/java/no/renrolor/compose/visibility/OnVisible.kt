package no.renrolor.compose.visibility

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay
import kotlin.time.Duration

/**
 * Extension function on [Modifier] that invokes a callback when the
 * Composable becomes visible for a specified duration.
 *
 *
 * This function uses [onVisibilityChange] and [LaunchedEffect] to track the visibility
 * state and launch the [onVisible] callback after the visibility threshold is reached.
 *
 * @param percentageThreshold The visibility percentage from which the Composable counts as visible.
 * @param durationThreshold The minimum duration that the Composable must be
 *                          visible before the [onVisible] callback is invoked.
 * @param onVisible The callback function that will be invoked when the Composable becomes
 *                  visible for the specified duration.
 */
public fun Modifier.onVisible(
  percentageThreshold: Float,
  durationThreshold: Duration,
  onVisible: () -> Unit,
): Modifier = composed {
  var visibilityState by remember {
    mutableStateOf(false)
  }

  // Keyed on visibilityState, so dropping below the threshold cancels a pending delay. The
  // callback needs an unbroken visible stretch.
  LaunchedEffect(visibilityState) {
    when (visibilityState) {
      true -> {
        delay(durationThreshold)
        // Fires once per visible stretch. Becoming visible again later starts a new delay and
        // fires again.
        onVisible()
      }

      false -> Unit
    }
  }

  // The threshold is inclusive. Changes that stay on the same side keep the same key, so they do
  // not restart the timer.
  onVisibilityChange { percentage ->
    visibilityState = percentage >= percentageThreshold
  }
}
