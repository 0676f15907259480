/*
 * Renders one row of a lazy list of category plugs. It reads items[index], turns onPlugClick and
 * category into a three-argument callback kept in the composition, and passes that callback with
 * the share and read-later handlers to CategoryPlugView. A dirty mask built from scope and index
 * goes to composer.shouldExecute, which either runs the row or skips to the group end. The nested
 * start and end group calls must stay paired in the order shown.
 */
package no.renrolor.mobil.app.view.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryScreenModel

class CategoryItemsContent(
    private val items: List<CategoryPlugScreenModel>,
    private val onPlugClick: (String, String?, String?, String?) -> Unit,
    private val category: CategoryScreenModel,
    private val onShareClick: (String, String) -> Unit,
    private val onReadLaterClick: (String, Boolean) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma")
        // Mark which parameters changed since the last composition
        var dirty = changed
        // The composer is asked about scope only when the caller leaves its bits unset. A change
        // sets 4 and no change sets 2, and index uses 32 and 16 the same way.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Example: changed = 0 with neither scope nor index changed gives dirty = 18, and 18 and
        // 0x93 is 18, not 146, so the first argument is true.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // index must lie within items, and any other value throws here.
            val item = items[index]
            composer.startReplaceGroup(-757738093)
            sourceInformation(composer, "C*87@3572L127,85@3495L317:CategoryView.kt#yk7hcr")
            composer.startReplaceGroup(391201106)
            sourceInformation(composer, "CC(remember):CategoryView.kt#9igjgp")
            // The callback is rebuilt only when onPlugClick or category differs from the last
            // composition, and otherwise the remembered instance is reused.
            val invalid = composer.changed(onPlugClick) or composer.changedInstance(category)
            var value = composer.rememberedValue()
            if (invalid || value === Composer.Empty) {
                value = CategoryPlugClick(onPlugClick, category = category)
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val plugClick = value as (String, String?, String?) -> Unit
            composer.endReplaceGroup()
            CategoryPlugView(
                categoryPlug = item,
                onPlugClick = plugClick,
                onShareClick = onShareClick,
                onReadLaterClick = onReadLaterClick,
                composer,
                0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
