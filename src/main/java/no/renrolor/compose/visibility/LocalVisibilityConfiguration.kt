package no.renrolor.compose.visibility

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A [ProvidableCompositionLocal] that holds visibility configuration for a Composable.
 *
 * Reading it without providing a [VisibilityConfiguration] throws an [IllegalStateException].
 */
public val LocalVisibilityConfiguration: ProvidableCompositionLocal<VisibilityConfiguration> =
  staticCompositionLocalOf {
    // Reading this without a provider fails at the read. Being static, changing the provided value
    // recomposes the whole subtree below it.
    error("VisibilityConfiguration not set. Did you remember to provide it via localComposition?")
  }
