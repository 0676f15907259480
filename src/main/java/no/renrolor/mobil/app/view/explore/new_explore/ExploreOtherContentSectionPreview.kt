package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.runtime.Composable

/**
 * Takes no data, only callbacks; both are empty, so post and link clicks do nothing.
 */
@Composable
private fun ExploreOtherContentSectionPreview() {
    ExploreOtherContentSection(onPostClicked = {}, onAboutAppLinkClicked = {})
}
