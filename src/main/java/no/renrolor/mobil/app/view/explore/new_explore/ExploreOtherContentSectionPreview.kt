package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.runtime.Composable

/**
 * Takes no data, only callbacks; both are empty, so radio and TV clicks do nothing.
 */
@Composable
private fun ExploreOtherContentSectionPreview() {
    ExploreOtherContentSection(onRadioClick = {}, onTvClick = {})
}
