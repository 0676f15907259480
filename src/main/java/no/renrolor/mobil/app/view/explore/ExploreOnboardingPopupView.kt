/*
 * Shows an onboarding dialog for the explore screen as a four-page horizontal pager. Each page
 * index selects an icon, a title and a body text resource, and hands them, with the pager state
 * and the hide callback, to ExploreOnboardingPopupContentView. A local flag keeps the dialog open
 * until a dismiss request arrives, which both closes it and notifies the caller. Tapping outside
 * the dialog does not dismiss it.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviews

@Composable
fun ExploreOnboardingPopupView(onHideOnboardingPopupClick: () -> Unit) {
    // Held across recompositions; once false, the dialog stays hidden for this composition, since
    // nothing sets it back to true.
    var showDialog by remember { mutableStateOf(true) }

    if (showDialog) Dialog(
        onDismissRequest = {
            showDialog = false
            onHideOnboardingPopupClick()
        },
        properties =
            DialogProperties(
                dismissOnClickOutside = false
            )
    ) {
        Box(
            modifier =
                Modifier.fillMaxWidth()
                    .height((NrkTheme.dimensions.height / 1.2f))
                    .background(NrkTheme.colors.formBackground),
            contentAlignment = Alignment.TopStart
        ) {
            // The page count of 4 must match the when branches below, where index 3 falls to each
            // else case.
            val pagerState = rememberPagerState { 4 }
            HorizontalPager(state = pagerState) {
                val imageResource =
                    when (it) {
                        // The first two pages share the search icon.
                        0, 1 -> R.drawable.nrk_search_icon
                        2 -> R.drawable.nrk_geopiont
                        else -> R.drawable.nrk_bell__active_explore_lighter_blue
                    }
                val iconSize = 70
                val titleResource =
                    when (it) {
                        0 -> R.string.title_welcome_to_utforsk
                        1 -> R.string.title_promoting_search
                        2 -> R.string.title_promoting_districts
                        else -> R.string.title_promoting_notification_center
                    }
                val textResource =
                    when (it) {
                        // Pages 0 and 2 pick tablet-specific wording from the theme's tablet flag,
                        // while the other pages use one text on every device.
                        0 ->
                            if (NrkTheme.dimensions.tablet) {
                                R.string.text_welcome_to_utforsk_tablet
                            } else {
                                R.string.text_welcome_to_utforsk
                            }
                        1 -> R.string.text_promoting_search
                        2 ->
                            if (NrkTheme.dimensions.tablet) {
                                R.string.text_promoting_districts_tablet
                            } else {
                                R.string.text_promoting_districts
                            }
                        else -> R.string.text_promoting_notification_center
                    }
                ExploreOnboardingPopupContentView(
                    pagerState,
                    imageResource,
                    iconSize.dp,
                    titleResource,
                    textResource,
                    onHideOnboardingPopupClick
                )
            }
        }
    }
}

@ThemePreviews
@Composable
private fun ExploreOnboardingViewPreview() {
    NrkTheme {}
}
