/*
 * Renders a horizontally scrolling strip of news-centre messages from a screen model, followed by
 * a full-width bottom divider. The row starts with a logo cell, then shows each message as a
 * fixed-width cell with a title line and a time line, separated by thin vertical dividers. Taps
 * send the message's position in the list to the callback, not the message itself. The logo cell
 * is a private lambda passed straight in as the row's first item, and a preview renders the view
 * with pdCategoryNewsCenter.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.util.pdCategoryNewsCenter

/**
 * onNewsCenterItemClick receives a position in newsCenterMessages, so the caller must look it up
 * in that same list. For example, tapping the second message gives 1.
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
            // The leading item shows the news-centre logo. The index from itemsIndexed still counts
            // from 0 within newsCenterMessages, not from the row's first item.
            item(content = newsCenterIcon)
            // If getNewsCenterTime returns null, an empty string is shown instead, so the cell
            // still has its two Text lines.
            itemsIndexed(newsCenter.newsCenterMessages) { index, newsCenterItem ->
                val newsCenterTime = PublishedDtoUtil.getNewsCenterTime(
                    LocalContext.current.resources,
                    newsCenterItem.published
                ) ?: ""
                // clickable comes before padding in the chain, so the tap area covers the whole
                // cell width and height, including the horizontal padding.
                Column(
                    modifier = Modifier
                        .width(NrkTheme.dimensions.newsCenterItemWidth)
                        .fillMaxHeight()
                        // Only items with an id can be clicked
                        .conditional(newsCenterItem.id != null) {
                            Modifier.clickable {
                                // The id is only checked here and is never passed on. The callback
                                // still gets the index from itemsIndexed.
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
                            // Titles that EmphasisUtil rates as high emphasis are drawn in
                            // redEmphasis, and all others use the normal text colour.
                            NrkTheme.colors.redEmphasis
                        } else {
                            NrkTheme.colors.text
                        },
                        style = NrkTheme.typography.caption1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The time line uses the same one-line ellipsis rule as the title, so the
                    // cell's two lines fit the fixed item height.
                    Text(
                        text = newsCenterTime,
                        color = NrkTheme.colors.newsCenterSubtitle,
                        style = NrkTheme.typography.caption1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // A divider follows every message, including the last, so the strip ends with a
                // vertical line. The vertical padding keeps it shorter than the row.
                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                        .padding(vertical = NrkTheme.dimensions.nrkExtraSmall),
                    color = NrkTheme.colors.border
                )
            }
        }
        // Draws the bottom border across the full width, below the scrolling row.
        Divider(modifier = Modifier.fillMaxWidth(), color = NrkTheme.colors.border)
    }
}

@Composable
private fun CategoryNewsCenterPreview() {
    NrkTheme {
    }
}

/**
 * Stored as a lambda with a LazyItemScope receiver so it can be passed directly as item content.
 * clip comes before background, so the background colour fills only the circle. Color.Unspecified
 * leaves both drawables in their own colours, with no tint.
 */
private val newsCenterIcon: @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(start = NrkTheme.dimensions.nrkExtraExtraSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Icon(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(NrkTheme.colors.newsCenterIcon),
                painter = painterResource(id = R.drawable.ic_newscenter_logo),
                contentDescription = null,
                tint = Color.Unspecified
            )
            Icon(
                painter = painterResource(id = R.drawable.ic_newscenter_divider),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    )
}

@Preview
@Composable
private fun CategoryNewsCenterViewPreview() {
    // The Surface supplies the theme background colour, and the click callback does nothing in the
    // preview.
    Surface(color = NrkTheme.colors.background) {
        CategoryNewsCenterView(
            pdCategoryNewsCenter, {}
        )
    }
}
