/*
 * Draws a full-width row of evenly spaced, outlined category buttons and passes the URL of a
 * tapped button to a callback. Two previews feed it sample data. The caller owns both the list and
 * the callback, and the view keeps no state of its own, so each click goes straight from the
 * tapped model's url to that callback.
 */
package no.renrolor.mobil.app.view.category

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList
import no.renrolor.mobil.app.view.screenmodels.CategoryButtonScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import androidx.compose.material.Surface
import no.renrolor.mobil.app.view.util.pdCategoryButtons

/**
 * Renders one button per model, in list order. An empty list leaves only an empty row with its
 * vertical padding.
 */
@Composable
fun CategoryButtonsView(
    buttons: ImmutableList<CategoryButtonScreenModel>,
    onCategoryButtonClick: (String) -> Unit
) {
    // SpaceEvenly shares the leftover width equally before, between and after the buttons. Zero
    // horizontal padding lets the row use the full width.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = NrkTheme.dimensions.nrkExtraSmall
            )
    ) {
        buttons.forEach {
            // A model whose url is null still gives a button that looks enabled, but clicking it
            // calls nothing.
            Button(
                onClick = { it.url?.let { onCategoryButtonClick(it) } },
                shape = RoundedCornerShape(NrkTheme.dimensions.nrkMedium),
                border = BorderStroke(2.dp, NrkTheme.colors.buttonBorder),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = NrkTheme.colors.background
                )
            ) {
                Text(
                    text = it.title,
                    style = NrkTheme.typography.footnote
                )
            }
        }
    }
}

@Preview
@Composable
private fun CategoryButtonsPreview() {
    NrkTheme {
        // Builds three sample models, two of them with the same title, and ignores clicks.
        CategoryButtonsView(
            buttons = listOf(
                CategoryButtonScreenModel("Dokumentarserier", "url"),
                CategoryButtonScreenModel("GÃ¥r nÃ¥ i repsis", "url"),
                CategoryButtonScreenModel("Dokumentarserier", "url")
            ).map {
                CategoryButtonScreenModel(it.title, it.url)
            }.toPersistentList(),
            onCategoryButtonClick = {

            }
        )
    }
}

@Preview
@Composable
private fun CategoryButtonsViewPreview() {
    // Draws the shared pdCategoryButtons sample list on a plain Surface that uses the theme's
    // background colour.
    Surface(color = NrkTheme.colors.background) {
        CategoryButtonsView(
            buttons = pdCategoryButtons,
            onCategoryButtonClick = {}
        )
    }
}
