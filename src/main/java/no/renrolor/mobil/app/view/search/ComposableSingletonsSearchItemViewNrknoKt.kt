/*
 * Holds six composable lambdas, each rendering SearchItemViewNrkno with one of the shared sample
 * search items and an empty lambda as its second argument. They are stored as internal vals on a
 * singleton object, so each lambda is created once and reused wherever that content is shown. The
 * lambdas share no state and need no call order.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.util.searchItem
import no.renrolor.mobil.app.view.util.searchItemNoDescriptionNoImage
import no.renrolor.mobil.app.view.util.searchItemNoDescriptionNoType
import no.renrolor.mobil.app.view.util.searchItemNoPicture
import no.renrolor.mobil.app.view.util.searchItemShortDescription
import no.renrolor.mobil.app.view.util.searchItemShortTitle

// Preview content for SearchItemViewNrkno, one entry per preview data variant.
object `ComposableSingletons$SearchItemViewNrknoKt` {
    /**
     * This is the baseline variant with the complete sample item; the later lambdas differ only in
     * which sample value they pass.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val searchItem = searchItem
        SearchItemViewNrkno(searchItem, {

        } );
    }

    internal val lambda_2: @Composable () -> Unit = {
        val searchItemNoPicture = searchItemNoPicture
        SearchItemViewNrkno(searchItemNoPicture, {

        } );
    }

    internal val lambda_3: @Composable () -> Unit = {
        val searchItemShortTitle = searchItemShortTitle
        SearchItemViewNrkno(searchItemShortTitle, {

        } );
    }

    internal val lambda_4: @Composable () -> Unit = {
        val searchItemShortDescription = searchItemShortDescription
        SearchItemViewNrkno(searchItemShortDescription, {

        } );
    }

    internal val lambda_5: @Composable () -> Unit = {
        val searchItemNoDescriptionNoImage = searchItemNoDescriptionNoImage
        SearchItemViewNrkno(searchItemNoDescriptionNoImage, {

        } );
    }

    /**
     * The last variant passes the item lacking description and type, and the empty braces mean
     * interaction with this content has no effect.
     */
    internal val lambda_6: @Composable () -> Unit = {
        val searchItemNoDescriptionNoType = searchItemNoDescriptionNoType
        SearchItemViewNrkno(searchItemNoDescriptionNoType, {

        } );
    }
}
