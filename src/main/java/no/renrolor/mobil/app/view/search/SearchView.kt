/*
 * Renders the search results screen and a tab header that carries the same hit count. SearchView
 * shows the formatted hit count above SearchResultView and hands it three per-section lists
 * (nrkno, TV, radio). It keeps one "show more" flag per section as local remembered state and
 * passes down both the flag and a callback that sets it to true. TabRowWithSearchHits is a
 * separate layout that puts a scrollable tab row and the hit-count text side by side. The two
 * previews feed SearchView fixed sample data inside NrkTheme, and the log and click callbacks are
 * passed straight through.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.SearchItemScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviews

/**
 * Lays out the hit count and the sectioned results. Only the nrkno list is non-nullable, while the
 * TV and radio lists may be null and are forwarded unchanged, so SearchResultView decides what a
 * null section shows. searchHits is only formatted into text and is never checked against the list
 * sizes.
 */
@Composable
fun SearchView(
    searchHits: Int,
    searchItemsNrkno: List<SearchItemScreenModel>,
    searchItemsTv: List<SearchItemScreenModel>?,
    searchItemsRadio: List<SearchItemScreenModel>?,
    logShowMoreClick: (String) -> Unit,
    onSearchResultClick: (String) -> Unit,
) {
    // Each flag starts false and is only ever set to true, through the callbacks below, so a
    // section cannot be collapsed again from here. Because remember has no keys, a flag stays true
    // when new lists arrive in the same composition. The flag is not restored after a
    // configuration change, since plain remember is used rather than rememberSaveable.
    var tvExpanded by remember { mutableStateOf(false) }
    var radioExpanded by remember { mutableStateOf(false) }
    var nrknoExpanded by remember { mutableStateOf(false) }

    // The horizontal inset comes from the theme's dimensions, so the header and the results share
    // one edge alignment.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = NrkTheme.dimensions.explorePaddingHorizontal)) {
        // The 15dp bottom padding separates the count line from the first result section.
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 15.dp)) {
            // The count is passed as a format argument to the number_of_search_hits string
            // resource, so the wording and any plural handling live in the resources. In the
            // previews 1000 is inserted.
            Text(
                text = stringResource(R.string.number_of_search_hits, searchHits),
                color = NrkTheme.colors.subtitle,
                style = NrkTheme.typography.subhead,
            )
        }

        // The setter lambdas capture the delegated vars. Calling onShowMoreTv writes tvExpanded,
        // which recomposes this function and passes showMoreTv = true back down. logShowMoreClick
        // is handed over separately, so logging is left to SearchResultView and is not tied to
        // these setters here.
        SearchResultView(
            showMoreTv = tvExpanded,
            showMoreRadio = radioExpanded,
            showMoreNrkno = nrknoExpanded,
            onShowMoreTv = { tvExpanded = true },
            onShowMoreRadio = { radioExpanded = true },
            onShowMoreNrkno = { nrknoExpanded = true },
            logShowMoreClick = logShowMoreClick,
            searchItemsNrkno = searchItemsNrkno,
            searchItemsTv = searchItemsTv,
            searchItemsRadio = searchItemsRadio,
            onSearchResultClick = onSearchResultClick,
        )
    }
}

/**
 * Header row for tabbed search results. selectedState is the index of the selected tab, tabs
 * supplies the tab composables, and the caller's modifier is applied only to the outer Row, not to
 * the tab row.
 */
@Composable
fun TabRowWithSearchHits(
    selectedState: Int,
    tabs: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    searchHits: Int,
) {
    // The Row and the tab row use the same bodyBackground colour, so the area behind the count
    // text matches the tabs.
    Row(
        modifier = modifier.background(color = NrkTheme.colors.bodyBackground),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the tab row take the width left over after the unweighted count text
        // has been measured, so a long count narrows the scrollable area rather than being pushed
        // out. edgePadding is set to -15dp instead of a positive inset. The empty indicator lambda
        // draws no underline under the selected tab, and HorizontalDottedLine replaces the default
        // divider.
        ScrollableTabRow(
            selectedTabIndex = selectedState,
            modifier = Modifier.weight(1f),
            backgroundColor = NrkTheme.colors.bodyBackground,
            contentColor = NrkTheme.colors.text,
            edgePadding = (-15).dp,
            indicator = {},
            divider = { HorizontalDottedLine() },
            tabs = tabs,
        )

        // This uses the same resource, colour and style as the count in SearchView, so the two
        // read identically when both are used.
        Text(
            text = stringResource(R.string.number_of_search_hits, searchHits),
            color = NrkTheme.colors.subtitle,
            style = NrkTheme.typography.subhead,
        )
    }
}

/**
 * This preview shows two hits in each of the NRK.no, TV and radio sections.
 */
@ThemePreviews
@Composable
private fun SearchViewMobilePreview() {
    // The preview is wrapped in NrkTheme because SearchView reads its colours, dimensions and
    // typography from NrkTheme.
    NrkTheme {
        // searchHits is 1000 although only six items are supplied, which shows that the header
        // count is independent of the lists. All three sections receive non-null lists, so the
        // null paths for TV and radio are not previewed.
        SearchView(
            searchHits = 1000,
            searchItemsNrkno =
                listOf(
                    SearchItemScreenModel(
                        description = "Slutt naturkatastrofer i Nordens hus",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "mineralgruvene-pa-svalbard-i-endring-435821",
                        type = "nrkno",
                        title = "Mineralgruvene på Svalbard er i endring",
                    ),
                    SearchItemScreenModel(
                        description = "Nordens siste landbruksleir",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "les-ungdommens-landbruk-434376",
                        type = "nrkno",
                        title = "Ungt entreprenørskap ringløper for sjelden forurensning",
                    ),
                ),
            searchItemsTv =
                listOf(
                    SearchItemScreenModel(
                        description = "Slutt naturkatastrofer i Nordens hus",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "mineralgruvene-pa-svalbard-i-endring-435821",
                        type = "tv",
                        title = "Mineralgruvene på Svalbard er i endring",
                    ),
                    SearchItemScreenModel(
                        description = "Nordens siste landbruksleir",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "les-ungdommens-landbruk-434376",
                        type = "tv",
                        title = "Ungt entreprenørskap ringløper for sjelden forurensning",
                    ),
                ),
            searchItemsRadio =
                listOf(
                    SearchItemScreenModel(
                        description = "Slutt naturkatastrofer i Nordens hus",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "mineralgruvene-pa-svalbard-i-endring-435821",
                        type = "radio",
                        title = "Mineralgruvene på Svalbard er i endring",
                    ),
                    SearchItemScreenModel(
                        description = "Nordens siste landbruksleir",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "les-ungdommens-landbruk-434376",
                        type = "radio",
                        title = "Ungt entreprenørskap ringløper for sjelden forurensning",
                    ),
                ),
            logShowMoreClick = {},
            onSearchResultClick = {},
        )
    }
}

/**
 * A second variant of the preview above, with the same kinds of hits in each section.
 */
@ThemePreviews
@Composable
private fun SearchViewMobilePreview2() {
    // This also wraps SearchView in NrkTheme so the themed values it reads are provided.
    NrkTheme {
        // The data matches the first preview item for item, with two hits per section and a count
        // of 1000, and all expand flags again start collapsed.
        SearchView(
            searchHits = 1000,
            searchItemsNrkno =
                listOf(
                    SearchItemScreenModel(
                        description = "Slutt naturkatastrofer i Nordens hus",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "mineralgruvene-pa-svalbard-i-endring-435821",
                        type = "nrkno",
                        title = "Mineralgruvene på Svalbard er i endring",
                    ),
                    SearchItemScreenModel(
                        description = "Nordens siste landbruksleir",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "les-ungdommens-landbruk-434376",
                        type = "nrkno",
                        title = "Ungt entreprenørskap ringløper for sjelden forurensning",
                    ),
                ),
            searchItemsTv =
                listOf(
                    SearchItemScreenModel(
                        description = "Slutt naturkatastrofer i Nordens hus",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "mineralgruvene-pa-svalbard-i-endring-435821",
                        type = "tv",
                        title = "Mineralgruvene på Svalbard er i endring",
                    ),
                    SearchItemScreenModel(
                        description = "Nordens siste landbruksleir",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "les-ungdommens-landbruk-434376",
                        type = "tv",
                        title = "Ungt entreprenørskap ringløper for sjelden forurensning",
                    ),
                ),
            searchItemsRadio =
                listOf(
                    SearchItemScreenModel(
                        description = "Slutt naturkatastrofer i Nordens hus",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "mineralgruvene-pa-svalbard-i-endring-435821",
                        type = "radio",
                        title = "Mineralgruvene på Svalbard er i endring",
                    ),
                    SearchItemScreenModel(
                        description = "Nordens siste landbruksleir",
                        imagesByWidth = mapOf(256 to "https://images.example/selector/placeholder-image/cover/256w"),
                        url = "les-ungdommens-landbruk-434376",
                        type = "radio",
                        title = "Ungt entreprenørskap ringløper for sjelden forurensning",
                    ),
                ),
            logShowMoreClick = {},
            onSearchResultClick = {},
        )
    }
}
