/*
 * Renders a category as one lazy vertical list: a header card holding the optional news center and
 * category buttons, then one row per plug. No click is handled here; each row passes its event to
 * a callback supplied by the caller, adding the category's id or title where that callback needs
 * it. For the sport subscription channel, the second plug can be swapped for a subscription promo,
 * depending on the isSubscribedToSport flag. A preview renders the list with sample data.
 */
package no.renrolor.mobil.app.view.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.CategoryScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import androidx.compose.material.Surface
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.view.util.pdCategory
import no.renrolor.mobil.app.constants.Constants

/**
 * Two subscription flags are in play: isSubscribedToSport decides whether the promo replaces a
 * plug, while category.isSubscribed is only passed to the promo for its own display.
 */
@Composable
fun CategoryView(
    category: CategoryScreenModel,
    onPlugClick: (id: String?, url: String?, deeplinkUrl: String?, categoryTitle: String) -> Unit,
    onShareClick: (title: String?, url: String?) -> Unit,
    onReadLaterClick: (item: CategoryPlugScreenModel, imageUrl: String?) -> Unit,
    onCategoryButtonClick: (url: String) -> Unit,
    onNewsCenterItemClick: (categoryId: Int, index: Int) -> Unit,
    onSubscribeToSportClick: (channel: String) -> Unit,
    isSubscribedToSport: Boolean,
) {
    // The same nrkSmall gap separates the header item from the first plug and each plug from the
    // next.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkSmall)) {
        // The header is always item zero, so the indices used for plugs below count from the first
        // plug, not from this item.
        item {
            if (category.newsCenter != null || category.buttons.isNotEmpty()) {
                Card(
                    shape = RectangleShape,
                    backgroundColor = NrkTheme.colors.background,
                    elevation = NrkTheme.dimensions.nrkSmall
                ) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The header shows the news center above the buttons when both exist.
                        category.newsCenter?.let {
                            // The news center reports only the tapped index; category.id is added
                            // here so the caller knows which category it came from.
                            CategoryNewsCenterView(newsCenter = it) { i ->
                                onNewsCenterItemClick(category.id, i)
                            }
                        }
                        if (category.buttons.isNotEmpty()) {
                            CategoryButtonsView(
                                buttons = category.buttons,
                                onCategoryButtonClick = onCategoryButtonClick
                            )
                        }
                    }
                }
            } else {
                // A zero-size Spacer keeps a first item in the list even when the category has no
                // header content.
                Spacer(Modifier)
            }
        }
        // This channel's list can also hold sport subscription plugs
        if (category.subscriptionChannel == Constants.CATEGORY_SPORT_CHANNEL) {
            // Row 2 gets its own content type (1) and all other rows share type 2, so the lazy
            // list reuses the third row's layout only for that position. Until the user follows
            // sport, the second row shows the sport promo. Tapping the promo passes
            // subscriptionChannel rather than the plug.
            itemsIndexed(
                items = category.plugs,
                contentType = { i, _ -> if (i == 2) 1 else 2 }) { i, item ->
                when {
                    // i indexes category.plugs, so the promo takes the second plug's place. For
                    // plugs A, B, C with isSubscribedToSport false the rows are A, promo, C; once
                    // it is true they are A, B, C. In the other branch, read-later looks up
                    // category.plugs[i], which is the same plug passed as model.
                    i == 1 && !isSubscribedToSport -> SportPromoPlug(
                        isSubscribed = category.isSubscribed,
                    ) { category.subscriptionChannel?.let { onSubscribeToSportClick(it) } }
                    else -> CategoryPlugView(
                        model = item,
                        onPlugClick = { id, url, deeplinkUrl ->
                            onPlugClick(
                                id,
                                url,
                                deeplinkUrl,
                                category.title
                            )
                        },
                        onShareClick = onShareClick,
                    ) { _, imageUrl -> onReadLaterClick(category.plugs[i], imageUrl) }
                }
            }
        } else {
            // Other channels map every plug straight to CategoryPlugView, with no promo and no
            // content types.
            items(
                items = category.plugs,
            ) { item ->
                CategoryPlugView(
                    model = item,
                    onPlugClick = { id, url, deeplinkUrl ->
                        onPlugClick(
                            id,
                            url,
                            deeplinkUrl,
                            category.title
                        )
                    },
                    onShareClick = onShareClick,
                    onReadLaterClick = { _, imageUrl -> onReadLaterClick(item, imageUrl) },
                )
            }
        }
    }
}

@Preview
@Composable
private fun CategoryViewPreview() {
    // The surface paints bodyBackground behind the list, so it shows through the gaps between the
    // card and the plug rows.
    Surface(color = NrkTheme.colors.bodyBackground) {
        // Every callback is a no-op and isSubscribedToSport is false, so this shows only the
        // static category.
        CategoryView(
            category = pdCategory,
            onPlugClick = { _,_,_,_ -> },
            onShareClick = { _, _ -> },
            onReadLaterClick = { _, _ -> },
            onCategoryButtonClick = {},
            onNewsCenterItemClick = { _, _ -> },
            onSubscribeToSportClick = { },
            isSubscribedToSport = false,
        )
    }
}
