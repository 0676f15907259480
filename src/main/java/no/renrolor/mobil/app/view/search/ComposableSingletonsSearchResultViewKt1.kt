/*
 * Holds one composable lambda that renders SearchResultView with three sample lists: six general
 * items, one radio item and three TV items. The three false flags and five empty lambdas fill the
 * view's remaining parameters, so the content shows a fixed result that does nothing on input.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.searchItem
import no.renrolor.mobil.app.view.util.searchItemNoDescriptionNoImage
import no.renrolor.mobil.app.view.util.searchItemNoPicture
import no.renrolor.mobil.app.view.util.searchItemRadio
import no.renrolor.mobil.app.view.util.searchItemShortDescription
import no.renrolor.mobil.app.view.util.searchItemShortTitle
import no.renrolor.mobil.app.view.util.searchItemTv
import no.renrolor.mobil.app.view.util.searchItemTv2
import no.renrolor.mobil.app.view.util.searchItemTv3

// Preview content for SearchResultView with mixed, radio and TV results.
object `ComposableSingletons$SearchResultViewKt` {
    /**
     * searchItem appears twice in the general list, so that list shows a repeated entry.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val searchItems = listOf(
            searchItem,
            searchItemNoPicture,
            searchItemNoDescriptionNoImage,
            searchItemShortTitle,
            searchItemShortDescription,
            searchItem
        )
        val radioItems = listOf(searchItemRadio)
        val tvItems = listOf(searchItemTv, searchItemTv2, searchItemTv3)
        SearchResultView(false, false, false, {

        } , {

        } , {

        } , {

        } , searchItems, radioItems, tvItems, {

        } );
    }
}
