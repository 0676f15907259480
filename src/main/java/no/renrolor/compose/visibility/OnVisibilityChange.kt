package no.renrolor.compose.visibility

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Extension function on [Modifier] that invokes a callback when the visibility of the Composable
 * changes.
 *
 * This function uses [Modifier.onGloballyPositioned] to get the Composable's layout information,
 * and then determines its visibility using the provided [VisibilityConfiguration].
 *
 * @param onChange The callback function that will be invoked when the visibility changes. It
 *   receives the visibility percentage of the Composable.
 */
public fun Modifier.onVisibilityChange(onChange: (percentage: Float) -> Unit): Modifier =
  composed {
    val configuration = LocalVisibilityConfiguration.current
    // Starts as null so the first measured percentage, even zero, is always reported.
    var state by remember {
      mutableStateOf<Float?>(null)
    }

    onGloballyPositioned { coordinates ->
      val percentage = configuration.visiblePercentage(coordinates)
      // Layout passes that produce the same percentage do not call onChange; only changes are
      // reported.
      if (percentage != state) {
        state = percentage
        onChange(percentage)
      }
    }
  }
