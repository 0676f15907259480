/*
 * Lays out a list as a grid of equal-width cells with a fixed aspect ratio, each a card with an
 * optional cropped image and a title drawn over it. FixedGridComposable splits the items into rows
 * of columnCount and builds a GridItemView for each item. Each cell measures its own width and,
 * through onColumnCountChanged, asks the caller for one column fewer when maxTextWidth does not
 * fit. The caller holds the column count and passes the new value back in.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

/**
 * columnCount must be above zero, since chunked rejects smaller sizes; an empty list draws no
 * rows.
 */
@Composable
fun <T> FixedGridComposable(
    items: List<T>,
    maxTextWidth: Dp,
    columnCount: Int,
    onColumnCountChanged: (Int) -> Unit,
    backgroundColor: (T) -> Color,
    imageUrl: (T) -> String?,
    onItemClick: (T) -> Unit,
    itemTitle: (T) -> String
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // With 7 items and 3 columns, chunked gives rows of 3, 3 and 1.
        items.chunked(columnCount).forEach { rowItems ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) shares the row width evenly after the 6dp gaps: on a 360dp row with 3
                // columns each cell gets (360 - 12) / 3 = 116dp.
                rowItems.forEach { item ->
                    GridItemView(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(NrkTheme.dimensions.categoriesAndDistrictsAspectRatio)
                            .clickable { onItemClick(item) },
                        maxTextWidth = maxTextWidth,
                        columnCount = columnCount,
                        onColumnCountChanged = onColumnCountChanged,
                        title = itemTitle(item),
                        textStyle = NrkTheme.typography.gridItemText,
                        backgroundColor = backgroundColor(item),
                        imageUrl = imageUrl(item),
                        aspectRatio = NrkTheme.dimensions.categoriesAndDistrictsAspectRatio
                    )
                }

                // Pads a short last row with invisible cells, so 1 item in a 3-column grid stays
                // one third wide instead of stretching across the row.
                repeat(columnCount - rowItems.size) {
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(NrkTheme.dimensions.categoriesAndDistrictsAspectRatio),
                    )
                }
            }
        }
    }
}

/**
 * The modifier supplies the weight, aspect ratio and click handling.
 */
@Composable
fun GridItemView(
    modifier: Modifier,
    maxTextWidth: Dp,
    columnCount: Int,
    onColumnCountChanged: (Int) -> Unit,
    title: String,
    textStyle: TextStyle,
    backgroundColor: Color,
    imageUrl: String?,
    aspectRatio: Float
) {
    Card(
        backgroundColor = backgroundColor,
        modifier = modifier.fillMaxWidth()
    ) {
        // BoxWithConstraints exposes the cell's measured maxWidth, which the check below compares
        // with maxTextWidth.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomStart
        ) {
            // The effect runs when the cell first enters composition and again only when
            // maxTextWidth changes. Every cell that is too narrow reports the same columnCount -
            // 1. For example, with 116dp cells and maxTextWidth 120dp, a 3-column grid asks for 2.
            LaunchedEffect(key1 = maxTextWidth) { // use one column less when the text doesn't fit in the cell
                if (maxTextWidth >= maxWidth) {
                    onColumnCountChanged(columnCount - 1)
                }
            }

            Box(contentAlignment = Alignment.Center) {
                // Without a URL, the card shows only the title on its background colour.
                if (imageUrl != null) {
                    AsyncImage(
                        model = imageUrl.withCrossfade(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .aspectRatio(aspectRatio),
                        placeholder = previewPlaceholder(),
                        contentScale = ContentScale.Crop
                    )
                }
                // The title comes after the image in the Box, so it is drawn on top of it at the
                // bottom-left corner.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(NrkTheme.dimensions.nrkExtraSmall),
                    color = NrkTheme.colors.textLight,
                    style = textStyle
                )
            }
        }
    }
}
