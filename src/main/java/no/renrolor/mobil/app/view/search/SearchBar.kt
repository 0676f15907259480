/*
 * Draws a search field in a row, plus a cancel label while the results page is shown. The
 * component keeps no state of its own: the query and the results-page flag come from the caller,
 * and every change goes back through the two callbacks. Focus is dropped through the FocusManager
 * passed in, which hides the keyboard on search, on clear and on cancel. Two previews render the
 * same query with the results page off and on.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile
import no.renrolor.mobil.app.view.util.conditional

/**
 * The caller must feed each value from onSearchQueryChange back in as searchQuery, or the typed
 * text never appears in the field.
 */
@Composable
internal fun SearchBar(
    modifier: Modifier,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    showSearchResultPage: Boolean,
    onChangeShowSearchPage: (Boolean) -> Unit,
    focusManager: FocusManager,
) {
    // Attached to the field further down, so that a click on the field's area moves focus into it.
    val focusRequester = FocusRequester()
    // Read here so the width block below can use this value.
    val searchBarWidthTablet = NrkTheme.dimensions.searchBarWidthTablet

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier,
    ) {
        OutlinedTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            modifier = Modifier
                .wrapContentHeight()
                .conditional(showSearchResultPage && NrkTheme.dimensions.tablet) {
                    // On a tablet while results are shown, the field keeps at least the tablet
                    // width instead of stretching, which leaves room for the cancel label.
                    widthIn(min = searchBarWidthTablet)
                }
                .conditional(!showSearchResultPage || !NrkTheme.dimensions.tablet) {
                    // This condition is the exact complement of the one above, so only one width
                    // rule applies. For example, on a phone with results shown, the first
                    // condition is false and this one is true, so the field fills the row.
                    fillMaxWidth()
                    // Inside the Row, the weight gives the field only the space left over after
                    // the cancel label, so the label is not pushed off screen by fillMaxWidth.
                    weight(1f)
                }
                .clickable(
                    onClick = { focusRequester.requestFocus() },
                )
                .focusRequester(focusRequester),
            textStyle = NrkTheme.typography.customPlaceholder,
            singleLine = true,
            placeholder = {
                if (!showSearchResultPage) {
                    // The placeholder text is given only while the results page is hidden.
                    Text(
                        text = stringResource(R.string.search_placeholder),
                        style = NrkTheme.typography.customPlaceholder,
                    )
                }
            },
            leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = "") },
            trailingIcon = {
                if (searchQuery.isNotEmpty()) {
                    // The clear button appears only for a non-empty query. It empties the query
                    // and drops focus, but unlike Cancel it leaves the results page open.
                    IconButton(onClick = {
                        onSearchQueryChange("")
                        focusManager.clearFocus()
                    }) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Close",
                        )
                    }
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
            shape = RoundedCornerShape(size = NrkTheme.dimensions.cornerRadius.large),
            colors = TextFieldDefaults.textFieldColors(
                textColor = NrkTheme.colors.text,
                backgroundColor = NrkTheme.colors.searchItemBackground,
                focusedIndicatorColor = NrkTheme.colors.exploreSecondary,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
        // Cancel exists only in results-page mode.
        if (showSearchResultPage) {
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier
                    .clickable {
                        // The query is emptied and focus dropped before the page flag is turned
                        // off, so the caller leaves the results page with an empty query and no
                        // keyboard.
                        onSearchQueryChange("")
                        focusManager.clearFocus()
                        onChangeShowSearchPage(false)
                    }
                    .padding(horizontal = NrkTheme.dimensions.nrkSmall),
                style = NrkTheme.typography.customPlaceholder,
            )
        }
    }
}

/**
 * Preview with the query "River" and results hidden. The non-empty query shows the clear button,
 * and no cancel label is drawn.
 */
@ThemePreviewsMobile
@Composable
private fun SearchBarPreview() {
    NrkTheme {
        SearchBar(
            modifier = Modifier,
            searchQuery = "River",
            onSearchQueryChange = { },
            showSearchResultPage = false,
            onChangeShowSearchPage = { },
            focusManager = LocalFocusManager.current,
        )
    }
}

/**
 * Same query with the results page shown, so the cancel label appears and the placeholder is
 * turned off.
 */
@ThemePreviewsMobile
@Composable
private fun SearchBarNoSearchPreview() {
    NrkTheme {
        SearchBar(
            modifier = Modifier,
            searchQuery = "River",
            onSearchQueryChange = { },
            showSearchResultPage = true,
            onChangeShowSearchPage = { },
            focusManager = LocalFocusManager.current,
        )
    }
}
