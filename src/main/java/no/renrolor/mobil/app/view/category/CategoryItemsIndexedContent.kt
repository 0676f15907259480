/*
 * Renders one row of an indexed lazy list of category plugs and chooses for each index between a
 * sport promotion and a regular plug. At index 1, when isSubscribedToSport is false, it shows
 * SportPromoPlug with a subscribe callback built from onSubscribeToSportClick and category. Every
 * other case shows CategoryPlugView with a plug callback built from onPlugClick and category, plus
 * the share and read-later handlers. Both callbacks are kept in the composition until their inputs
 * change, and a dirty mask from scope and index decides whether the row runs or is skipped.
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

class CategoryItemsIndexedContent(
    private val items: List<CategoryPlugScreenModel>,
    private val isSubscribedToSport: Boolean,
    private val category: CategoryScreenModel,
    private val onSubscribeToSportClick: (String) -> Unit,
    private val onPlugClick: (String, String?, String?, String?) -> Unit,
    private val onShareClick: (String, String) -> Unit,
    private val onReadLaterClick: (String, Boolean) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C214@10657L26:LazyDsl.kt#428nma")
        // Mark which parameters changed since the last composition
        var dirty = changed
        // This uses the same dirty-mask scheme as the unindexed rows: 4 or 2 for scope and 32 or
        // 16 for index, filled in only when the caller's bits for them are zero.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
                )
            }
            // The plug is read before the branch, so an index outside items throws even for the
            // promo slot.
            val item = items[index]
            composer.startReplaceGroup(-758447962)
            sourceInformation(composer, "C:CategoryView.kt#yk7hcr")
            // Example: with isSubscribedToSport false, indexes 0 and 2 show items[0] and items[2]
            // as plugs and index 1 shows the promo. With it true, every index shows its own plug.
            when {
                // The second slot shows the sport promo for users not yet subscribed
                index == 1 && !isSubscribedToSport -> {
                    // Each branch opens a group with its own key, so when a slot switches between
                    // promo and plug, that group's contents are replaced rather than reused.
                    composer.startReplaceGroup(-758421396)
                    sourceInformation(composer, "70@2947L57,68@2827L195")
                    val subscribed = category.isSubscribed
                    composer.startReplaceGroup(391181036)
                    sourceInformation(composer, "CC(remember):CategoryView.kt#9igjgp")
                    // The subscribe callback is rebuilt only when onSubscribeToSportClick or
                    // category changes, and otherwise the remembered instance is reused.
                    val invalid = composer.changed(onSubscribeToSportClick) or
                        composer.changedInstance(category)
                    var value = composer.rememberedValue()
                    if (invalid || value === Composer.Empty) {
                        value = CategorySubscribeToSportClick(
                            onSubscribeToSportClick,
                            category = category
                        )
                        composer.updateRememberedValue(value)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = value as () -> Unit
                    composer.endReplaceGroup()
                    // The plug read for this index is not passed on here, and the promo receives
                    // only category.isSubscribed and the cached callback.
                    SportPromoPlug(
                        subscribed,
                        onClick,
                        composer,
                        0
                    )
                    composer.endReplaceGroup()
                }
                else -> {
                    composer.startReplaceGroup(-758185610)
                    sourceInformation(composer, "75@3145L135,73@3060L345")
                    composer.startReplaceGroup(391187450)
                    sourceInformation(composer, "CC(remember):CategoryView.kt#9igjgp")
                    // The plug callback has its own remembered slot in this branch, keyed
                    // separately from the promo branch's slot.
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
                }
            }
            // This closes the group opened before the when, after the chosen branch has closed its
            // own group, which keeps starts and ends paired.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // This is reached only when shouldExecute declines, and it leaves the row's previous
        // output in place.
        composer.skipToGroupEnd()
    }
}
