/*
 * Shows a browse list of category models split into two groups by their type field, "category" and
 * "district", each under its own header. The public entry filters the input into both groups, then
 * picks a tablet or phone layout from the device check. Both layouts use the same header and row
 * composables and pass the same click callback down, so a tap on any row hands that row's model
 * back to the caller. Models whose type matches neither string appear in no group.
 */
package no.renrolor.mobil.app.view.categorybrowse

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.util.DeviceUtil
import no.renrolor.mobil.app.util.UiUtil
import no.renrolor.mobil.app.view.screenmodels.CategoryBrowseScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

@Composable
fun CategoryBrowseView(
    categories: ImmutableList<CategoryBrowseScreenModel>,
    onCategoryClick: (CategoryBrowseScreenModel) -> Unit
) {
    // Keyed on the list, so the filter reruns only when a new list arrives and is reused across
    // recompositions with the same list. The match against "category" is exact and case-sensitive.
    val filteredCategories =
        remember(categories) { categories.filter { it.type == "category" } }
    val filteredDistricts =
        remember(categories) {
            categories.filter { it.type == "district" }
        }
    val context = LocalContext.current
    // Checked on each composition from the current context. Both branches get identical arguments,
    // so the choice changes only the arrangement, not the content or the click behaviour.
    if (DeviceUtil.isTablet(context)) {
        CategoryBrowseViewTablet(filteredCategories, filteredDistricts, onCategoryClick)
    } else {
        CategoryBrowseViewMobile(filteredCategories, filteredDistricts, onCategoryClick)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CategoryBrowseViewMobile(
    categoryCategories: List<CategoryBrowseScreenModel>,
    districtCategories: List<CategoryBrowseScreenModel>,
    onCategoryClick: (CategoryBrowseScreenModel) -> Unit
) {
    // One lazy list holds both groups, and rows are composed only as they scroll into view.
    LazyColumn(Modifier.background(NrkTheme.colors.menuBackground)) {
        // A sticky header stays pinned at the top while its group's rows scroll beneath it, until
        // the next sticky header pushes it out. The header paints the menu background across its
        // full width to cover those rows.
        stickyHeader {
            CategoryBrowseHeaderView(
                title = stringResource(id = R.string.categories)
            )
        }
        // Items are placed by index with no keys, so list position serves as each row's identity.
        // An empty group still shows its header with no rows under it.
        items(
            count = categoryCategories.size
        ) { index ->
            CategoryBrowseItemView(
                model = categoryCategories[index],
                onCategoryClick = onCategoryClick
            )
        }
        stickyHeader {
            CategoryBrowseHeaderView(
                title = stringResource(id = R.string.district)
            )
        }
        items(
            count = districtCategories.size
        ) { index ->
            CategoryBrowseItemView(
                model = districtCategories[index],
                onCategoryClick = onCategoryClick
            )
        }
    }
}

@Composable
private fun CategoryBrowseViewTablet(
    categoryCategories: List<CategoryBrowseScreenModel>,
    districtCategories: List<CategoryBrowseScreenModel>,
    onCategoryClick: (CategoryBrowseScreenModel) -> Unit
) {
    // Two equal-weight columns sit side by side inside one vertical scroll, so both groups scroll
    // together. Unlike the phone layout, every row is composed up front, and the headers scroll
    // away instead of sticking.
    Row(
        modifier = Modifier
            .background(color = NrkTheme.colors.menuBackground)
            .verticalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CategoryBrowseHeaderView(
                title = stringResource(id = R.string.categories)
            )
            categoryCategories.forEach {
                CategoryBrowseItemView(
                    model = it,
                    onCategoryClick = onCategoryClick
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CategoryBrowseHeaderView(
                title = stringResource(id = R.string.district)
            )
            districtCategories.forEach {
                CategoryBrowseItemView(
                    model = it,
                    onCategoryClick = onCategoryClick
                )
            }
        }
    }
}

@Composable
private fun CategoryBrowseHeaderView(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = NrkTheme.colors.menuBackground)
            .padding(
                horizontal = NrkTheme.dimensions.nrkSmall,
                vertical = NrkTheme.dimensions.nrkMedium
            ),
        style = NrkTheme.typography.headline
    )
}

@Composable
private fun CategoryBrowseItemView(
    model: CategoryBrowseScreenModel,
    onCategoryClick: (CategoryBrowseScreenModel) -> Unit
) {
    // Asks for an image sized to a third of the screen width, so a width of 1080 passes 360. With
    // no images the URL is null.
    val imageUrl = model.images?.getImageUrl(UiUtil.getScreenWidth(LocalContext.current) / 3)

    // Drawn above every row, including the first row under each header.
    Divider(
        Modifier.padding(horizontal = NrkTheme.dimensions.nrkSmall),
        color = NrkTheme.colors.border
    )
    // The click modifier comes before the padding, so the whole padded row is tappable. Every row
    // shares the test tag "category", so tests can find them as a group.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCategoryClick(model) }
            .padding(
                horizontal = NrkTheme.dimensions.nrkSmall,
                vertical = NrkTheme.dimensions.nrkExtraSmall
            )
            .testTag("category"),
        horizontalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null URL gives a null model, leaving the image area empty. The image is sized square,
        // clipped to a circle, and cropped so it fills the circle.
        AsyncImage(
            model = imageUrl?.withCrossfade(),
            modifier = Modifier
                .size(NrkTheme.dimensions.categoriesThumbnailSize)
                .aspectRatio(1f)
                .clip(shape = CircleShape),
            contentScale = ContentScale.Crop,
            placeholder = previewPlaceholder(),
            contentDescription = null
        )
        Text(
            text = model.title,
            style = NrkTheme.typography.subhead,
        )

        // Takes all remaining width, which pushes the chevron to the row's end edge.
        Spacer(Modifier.weight(1f))

        // With an unspecified tint, the drawable keeps its own colours.
        Icon(
            painterResource(id = R.drawable.nrk_chevron_right),
            tint = Color.Unspecified,
            contentDescription = null
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CategoryBrowsePreview() {
    NrkTheme {
    }
}
