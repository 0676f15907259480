/*
 * Renders search results as one scrolling list in three sections, in this order: general hits,
 * then radio, then TV. The caller owns the lists and the three expanded flags. Each section is
 * trimmed through getItems using its flag and limit. Tapping a show-more control calls the
 * matching onShowMore callback and logs the section through logShowMoreClick, so the caller must
 * flip the flag and recompose for that section to grow. Result taps go straight to
 * onSearchResultClick.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.ListButtonComposable
import no.renrolor.mobil.app.view.screenmodels.SearchItemScreenModel
import no.renrolor.mobil.app.view.screenmodels.getItems
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviews
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile
import no.renrolor.mobil.app.view.theme.ThemePreviewsTablet
import no.renrolor.mobil.app.view.util.searchItem
import no.renrolor.mobil.app.view.util.searchItemNoDescriptionNoImage
import no.renrolor.mobil.app.view.util.searchItemNoPicture
import no.renrolor.mobil.app.view.util.searchItemRadio
import no.renrolor.mobil.app.view.util.searchItemShortDescription
import no.renrolor.mobil.app.view.util.searchItemShortTitle
import no.renrolor.mobil.app.view.util.searchItemTv
import no.renrolor.mobil.app.view.util.searchItemTv2
import no.renrolor.mobil.app.view.util.searchItemTv3

/**
 * Each section needs its own flag, expand callback and list, which is why the parameter count is
 * suppressed; only the radio and TV lists may be null.
 */
@Suppress("LongParameterList")
@Composable
fun SearchResultView(
    showMoreNrkno: Boolean,
    showMoreRadio: Boolean,
    showMoreTv: Boolean,
    onShowMoreNrkno: () -> Unit,
    onShowMoreRadio: () -> Unit,
    onShowMoreTv: () -> Unit,
    logShowMoreClick: (String) -> Unit,
    searchItemsNrkno: List<SearchItemScreenModel>,
    searchItemsRadio: List<SearchItemScreenModel>?,
    searchItemsTv: List<SearchItemScreenModel>?,
    onSearchResultClick: (String) -> Unit
) {
    // The state is remembered, so the scroll position carries over when a section is expanded and
    // the list is rebuilt.
    val listState = rememberLazyListState()
    // The controller can be null, hence the check below. Reading isScrollInProgress, which is
    // snapshot state, makes this function recompose when scrolling starts, and that recomposition
    // is what triggers hide.
    val keyboard = LocalSoftwareKeyboardController.current
    // Hide the soft keyboard while the result list is being scrolled
    if (listState.isScrollInProgress && keyboard != null) keyboard.hide()

    // The general section gets its own limit of 5, against 1 for radio and TV; the nullable radio
    // and TV lists are handed to getItems as they are.
    val nrknoItems = searchItemsNrkno.getItems(showMoreNrkno, showMoreLimitNrkno)
    val radioItems = searchItemsRadio.getItems(showMoreRadio, showMoreLimit)
    val tvItems = searchItemsTv.getItems(showMoreTv, showMoreLimit)

    LazyColumn(state = listState) {
        items(nrknoItems) {
            SearchItemViewNrkno(
                searchItem = it,
                onSearchResultClick = onSearchResultClick
            )
        }
        // The general show-more button is placed here, while radio and TV hand their button
        // handling to each broadcast item. Example: the six-item preview list with showMoreNrkno
        // false gives 6 > 5, so the button and its bottom spacer appear; with five items, or once
        // expanded, both are left out.
        if (!showMoreNrkno && searchItemsNrkno.size > showMoreLimitNrkno) {
            item {
                ListButtonComposable(stringResource(R.string.show_more_button_nrkno),
                    backgroundColor = NrkTheme.colors.buttonType2,
                    colorSecondary = NrkTheme.colors.showMoreBtnSecondary,
                    onClick = {
                        onShowMoreNrkno.invoke()
                        logShowMoreClick("-nrkno")
                    })
                Spacer(
                    modifier = Modifier.size(
                        NrkTheme.dimensions.bottomPadding)
                )
            }
        }
        // size is the full list length, not the trimmed count, so each item can set its index
        // against all results; a null list counts as 0. The show-more action expands radio and
        // logs the "-radio" suffix.
        itemsIndexed(radioItems) { index, item ->
            SearchItemViewBroadcast(
                index = index,
                size = searchItemsRadio?.size ?: 0,
                showMorePressed = showMoreRadio,
                itemType = stringResource(R.string.nrk_radio),
                cardColor = NrkTheme.colors.radioItemBackground,
                colorSecondary = NrkTheme.colors.radioSecondary,
                btnColorBackground = NrkTheme.colors.showMoreBtnRadioPrimary,
                btnColorSecondary = NrkTheme.colors.showMoreBtnRadioSecondary,
                searchItem = item,
                onSearchResultClick = onSearchResultClick,
                onShowMorePressed = {
                    onShowMoreRadio.invoke()
                    logShowMoreClick("-radio")
                }
            )
        }
        // Same wiring as radio, but with TV colours, the TV flag and callback, and the "-tv" log
        // suffix.
        itemsIndexed(tvItems) { index, item ->
            SearchItemViewBroadcast(
                index = index,
                size = searchItemsTv?.size ?: 0,
                showMorePressed = showMoreTv,
                itemType = stringResource(R.string.nrk_tv),
                cardColor = NrkTheme.colors.tvItemBackground,
                colorSecondary = NrkTheme.colors.tvSecondary,
                btnColorBackground = NrkTheme.colors.showMoreBtnTvPrimary,
                btnColorSecondary = NrkTheme.colors.showMoreBtnTvSecondary,
                searchItem = item,
                onSearchResultClick = onSearchResultClick,
                onShowMorePressed = {
                    onShowMoreTv.invoke()
                    logShowMoreClick("-tv")
                }
            )
        }
    }
}

/**
 * Collapsed limits: one radio hit and one TV hit, against five general hits below.
 */
const val showMoreLimit = 1
const val showMoreLimitNrkno = 5

/* Previews
*/

// Preview lists: collapsed lists hold what fits under the show-more limits, full lists hold more.
private val nrknoList = listOf(
    searchItem,
    searchItemNoPicture,
    searchItemNoDescriptionNoImage,
    searchItemShortTitle,
    searchItemShortDescription,
    searchItem,
)
private val radioList = listOf(searchItemRadio)
private val radioListFull = listOf(searchItemRadio, searchItemRadio, searchItemRadio)
private val tvList = listOf(searchItemTv)
private val tvListFull = listOf(searchItemTv, searchItemTv2, searchItemTv3)

/**
 * All sections are collapsed, with one-item broadcast lists and six general items, so this
 * function itself renders the general show-more button.
 */
@ThemePreviews
@Composable
private fun SearchResultsViewPreview() {
    NrkTheme {
        // The four unnamed lambdas fill onShowMoreNrkno, onShowMoreRadio, onShowMoreTv and
        // logShowMoreClick by position, and the last fills onSearchResultClick.
        SearchResultView(
            showMoreNrkno = false,
            showMoreRadio = false,
            showMoreTv = false,
            {},
            {},
            {},
            {},
            searchItemsNrkno = nrknoList,
            searchItemsRadio = radioList,
            searchItemsTv = tvList,
            {},
        )
    }
}

/**
 * TV is expanded over three items while radio stays collapsed with one.
 */
@ThemePreviews
@Composable
private fun SearchResultsViewBroadcastExpandedPreview() {
    NrkTheme {
        SearchResultView(
            showMoreNrkno = false,
            showMoreRadio = false,
            showMoreTv = true,
            {},
            {},
            {},
            {},
            searchItemsNrkno = nrknoList,
            searchItemsRadio = radioList,
            searchItemsTv = tvListFull,
            {},
        )
    }
}

/**
 * Both broadcast sections are expanded with three items each, shown under the mobile and tablet
 * preview annotations.
 */
@ThemePreviewsMobile
@ThemePreviewsTablet
@Composable
private fun SearchResultsViewBroadcastItemsNotExtendedPreview() {
    NrkTheme {
        SearchResultView(
            showMoreNrkno = false,
            showMoreRadio = true,
            showMoreTv = true,
            {},
            {},
            {},
            {},
            searchItemsNrkno = nrknoList,
            searchItemsRadio = radioListFull,
            searchItemsTv = tvListFull,
            {},
        )
    }
}
