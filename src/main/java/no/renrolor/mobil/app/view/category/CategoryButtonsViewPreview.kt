/*
 * Draws CategoryButtonsView from the pdCategoryButtons list, taking a Composer and a changed bit
 * mask like any composable. When the low two bits of the mask equal 2 and the composer is
 * skipping, the whole body is skipped. Otherwise the click handler comes from the composition, or
 * is stored there the first time, so later recompositions pass the same instance.
 */
package no.renrolor.mobil.app.view.category

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.view.screenmodels.CategoryButtonScreenModel
import no.renrolor.mobil.app.view.util.pdCategoryButtons

/** Shows the category buttons with preview data and a no-op click handler. */
internal object CategoryButtonsViewPreview : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C62@2269L3,60@2171L112:CategoryButtonsView.kt#yk7hcr")
        // Example: changed = 2 while skipping ends the group at once, but changed = 0 gives (0 and
        // 3) = 0, so the body runs.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -108591921, changed, -1,
                "no.renrolor.mobil.app.view.category.ComposableSingletons\$CategoryButtonsViewKt.lambda-1.<anonymous> (CategoryButtonsView.kt:60)"
            )
        }
        val buttons: ImmutableList<CategoryButtonScreenModel> = pdCategoryButtons
        composer.startReplaceGroup(-979448026)
        sourceInformation(composer, "CC(remember):CategoryButtonsView.kt#9igjgp")
        var value = composer.rememberedValue()
        // Composer.Empty marks a slot that has never been written, so the lambda is created only
        // on the first composition.
        if (value === Composer.Empty) {
            value = { _: String -> }
            composer.updateRememberedValue(value)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = value as (String) -> Unit
        composer.endReplaceGroup()
        CategoryButtonsView(buttons, onClick, composer, 54)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
