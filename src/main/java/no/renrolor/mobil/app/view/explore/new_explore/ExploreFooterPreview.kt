/*
 * Renders ExploreFooter with pdAccountability; the empty onUrlClick lambda makes URL taps do
 * nothing.
 */
package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.pdAccountability

@Composable
private fun ExploreFooterPreview() {
    ExploreFooter(accountability = pdAccountability, onUrlClick = {})
}
