package no.renrolor.mobil.app.view.settings.subscription.mysubscriptions

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable in day and in night mode.
 */
@Preview(name = "Day", uiMode = UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Night", uiMode = UI_MODE_NIGHT_YES, showBackground = true)
annotation class NightDayPreview
