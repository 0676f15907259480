/*
 * Holds reusable composable lambdas that render EditMyContentButton with fixed arguments, the
 * plain Modifier and an empty callback. Each odd-numbered lambda draws the bare button, and the
 * following even-numbered one places it inside a full-size Surface filled with the theme
 * background.
 */
package no.renrolor.mobil.app.view.settings.editmycontent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.renrolor.mobil.app.view.theme.NrkTheme

object `ComposableSingletons$EditMyContentButtonKt` {
  /**
   * Button with its first flag true and its second false.
   */
  internal var lambda_1: @Composable () -> Unit = {
    EditMyContentButton(true, false, Modifier, {})
  }

  // Full-size surface in the theme background hosting lambda_1
  internal var lambda_2: @Composable () -> Unit = {
    Surface(modifier = Modifier.fillMaxSize(), color = NrkTheme.colors.background, content = lambda_1)
  }

  /**
   * Same button with both flags swapped relative to lambda_1.
   */
  internal var lambda_3: @Composable () -> Unit = {
    EditMyContentButton(false, true, Modifier, {})
  }

  // Full-size surface in the theme background hosting lambda_3
  internal var lambda_4: @Composable () -> Unit = {
    Surface(modifier = Modifier.fillMaxSize(), color = NrkTheme.colors.background, content = lambda_3)
  }
}
