package no.renrolor.mobil.app.view.category

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.view.screenmodels.CategoryNewsCenterScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.EmphasisUtil
import no.renrolor.mobil.app.view.util.conditional
import no.renrolor.mobil.app.model.util.PublishedDtoUtil

/**
 * Shows the news-centre messages as a horizontally scrolling row of fixed-size items.
 */
@Composable
fun CategoryNewsCenterView(
    newsCenter: CategoryNewsCenterScreenModel,
    onNewsCenterItemClick: (Int) -> Unit
) {
    Column {
        LazyRow(
            modifier = Modifier.height(NrkTheme.dimensions.newsCenterItemHeight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The empty leading item takes no content. The index from itemsIndexed still counts
            // from 0 within newsCenterMessages, not from the row's first item.
            item { }
            itemsIndexed(newsCenter.newsCenterMessages) { index, newsCenterItem ->
                val newsCenterTime = PublishedDtoUtil.getNewsCenterTime(
                    LocalContext.current.resources,
                    newsCenterItem.published
                ) ?: ""
                Column(
                    modifier = Modifier
                        .width(NrkTheme.dimensions.newsCenterItemWidth)
                        .fillMaxHeight()
                        // Only items with an id can be clicked
                        .conditional(newsCenterItem.id != null) {
                            Modifier.clickable {
                                // The callback receives the list index, not the id. The id check
                                // repeats the conditional above, so a click can only report an
                                // item that has an id.
                                newsCenterItem.id?.let { onNewsCenterItemClick(index) }
                            }
                        }
                        .padding(horizontal = NrkTheme.dimensions.nrkExtraSmall),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = newsCenterItem.title,
                        color = if (EmphasisUtil.isHighEmphasis(newsCenterItem.emphasis)) {
                            NrkTheme.colors.redEmphasis
                        } else {
                            NrkTheme.colors.text
                        },
                        style = NrkTheme.typography.caption1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = newsCenterTime,
                        color = NrkTheme.colors.newsCenterSubtitle,
                        style = NrkTheme.typography.caption1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // A vertical divider follows every item, including the last, with vertical padding
                // so it stops short of the row's edges.
                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .padding(vertical = NrkTheme.dimensions.nrkExtraSmall),
                    color = NrkTheme.colors.border
                )
            }
        }
        // A full-width border runs under the whole row.
        Divider(modifier = Modifier.fillMaxWidth(), color = NrkTheme.colors.border)
    }
}

@Composable
private fun CategoryNewsCenterPreview() {
    NrkTheme {
    }
}
