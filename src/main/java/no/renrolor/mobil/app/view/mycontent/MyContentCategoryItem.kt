/*
 * Draws one category of a lazily built content list: a tappable header with the category title and
 * a "see more" label, then a horizontally scrolling strip of plugs. The class is built with the
 * whole category list and the click callbacks, and invoke takes an index. It looks up that
 * category and passes the category and callbacks on to MyContentPlugs to fill the strip. A content
 * description for the whole category is set on the outer column.
 */
package no.renrolor.mobil.app.view.mycontent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.MyContentCategoryScreenModel
import no.renrolor.mobil.app.view.screenmodels.MyContentPlugScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * The plug callbacks receive both the category and the plug, so a handler can tell which
 * category's strip the tapped plug came from.
 */
class MyContentCategoryItem(
    private val items: List<MyContentCategoryScreenModel>,
    private val onCategoryClick: (item: MyContentCategoryScreenModel) -> Unit,
    private val onShareClick: (
        category: MyContentCategoryScreenModel,
        plug: MyContentPlugScreenModel,
    ) -> Unit,
    private val onReadLaterClick: (
        category: MyContentCategoryScreenModel,
        plug: MyContentPlugScreenModel,
    ) -> Unit,
    private val onPlugClick: (
        category: MyContentCategoryScreenModel,
        plug: MyContentPlugScreenModel,
        someonePlayingSame: Boolean,
        isOnline: Boolean,
    ) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the bounds of items; List.get throws IndexOutOfBoundsException
        // otherwise.
        val category = items[index]
        val sidewaysScrollText = stringResource(R.string.accessibility_my_content_sideways)
        // For a category titled "News", this reads as the category label, a colon, "News", then
        // the sideways-scroll hint.
        val accessibilityText = "${stringResource(R.string.category)}: ${category.title}. $sidewaysScrollText"
        // Reused as long as the accessibility text stays the same
        val categoryDescription: SemanticsPropertyReceiver.() -> Unit = remember(accessibilityText) {
            { contentDescription = accessibilityText }
        }

        Column(
            modifier = Modifier
                .background(NrkTheme.colors.background)
                .semantics(mergeDescendants = false, properties = categoryDescription),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The whole header row, chevron included, calls onCategoryClick with this category.
            Row(
                modifier = Modifier.clickable(onClick = { onCategoryClick(category) }).padding(horizontal = NrkTheme.dimensions.nrkSmall, vertical = NrkTheme.dimensions.nrkSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = category.title,
                    style = NrkTheme.typography.title3,
                )

                // The weighted spacer takes the leftover width, which pushes "see more" and the
                // chevron to the end of the row.
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = stringResource(R.string.see_more),
                    modifier = Modifier.padding(end = NrkTheme.dimensions.nrkExtraExtraSmall),
                    style = NrkTheme.typography.subheadRegular,
                )

                // A null contentDescription marks the chevron as decorative. Color.Unspecified
                // keeps the drawable's own colors instead of tinting it.
                Icon(
                    painter = painterResource(R.drawable.image_chevron_right),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            }
            // The theme gives the strip a fixed height, so it stays the same height whatever the
            // plugs contain.
            LazyRow(
                modifier = Modifier.background(NrkTheme.colors.bodyBackground).height(NrkTheme.dimensions.myContentPlugHeight),
                horizontalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraSmall),
            ) {
                // MyContentPlugs is called inside the LazyRow's LazyListScope, and all three plug
                // callbacks are passed through unchanged.
                MyContentPlugs(category, onShareClick, onReadLaterClick, onPlugClick)
            }
        }
    }
}
