/*
 * Renders a horizontally scrolling strip of district cards for the explore view. DistrictBoxView
 * walks the districts list and builds each card's width, aspect ratio, end padding and click
 * handler itself, then hands them to DistrictBoxItemView or, in the first slot when no own
 * district is set, to DistrictBoxItemViewPlaceholder. The first slot always stands for the user's
 * own district: it shows myDistrict or the placeholder, never districts[0]. DistrictBoxItemView
 * then picks its look from hasNewsRegion and index, and adds a trailing gap when index equals
 * lastIndex.
 */
package no.renrolor.mobil.app.view.explore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons.Filled
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.util.UiUtil
import no.renrolor.mobil.app.view.screenmodels.CategoryExploreScreenModel
import no.renrolor.mobil.app.view.screenmodels.ThemeScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviews
import no.renrolor.mobil.app.view.util.conditional
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade
import no.renrolor.mobil.designtokens.NewNrkColors

/**
 * With an empty districts list the loop never runs, so neither the own-district card nor the
 * placeholder appears.
 */
@Composable
fun DistrictBoxView(
    districts: ImmutableList<CategoryExploreScreenModel>,
    onEditMyDistrictSettingsClick: () -> Unit,
    onEditMyDistrictClick: () -> Unit,
    onCategoryClick: (CategoryExploreScreenModel) -> Unit,
    myDistrict: CategoryExploreScreenModel?,
) {
    // Every card is sized the same way: base width plus the added width, with the height then
    // derived from the aspect ratio.
    val districtBoxItemViewWidth = NrkTheme.dimensions.districtBoxItemViewWidth
    val districtBoxItemAddedWidth = NrkTheme.dimensions.districtBoxItemAddedWidth
    val districtBoxItemViewPaddingEnd = NrkTheme.dimensions.districtBoxItemViewPaddingEnd
    val districtBoxItemAspectRatio = NrkTheme.dimensions.districtBoxItemViewAspectRatio

    // horizontalScroll lets the row be wider than the screen, and the intrinsic max height makes
    // it as tall as its tallest card. Only start padding is set here; the trailing gap comes from
    // the last card itself.
    Row(
        Modifier
            .padding(start = NrkTheme.dimensions.explorePaddingHorizontal)
            .horizontalScroll(rememberScrollState())
            .height(IntrinsicSize.Max)
            .width(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // index both reserves slot 0 for the own district and decides spacing against
        // districts.lastIndex. With three districts (lastIndex 2), slots 0 and 1 get
        // districtBoxItemViewPaddingEnd here, while slot 2 gets none here and instead gets 12 dp
        // from DistrictBoxItemView because isLast is true.
        districts.forEachIndexed { index, district ->

            if (index == 0) {
                // The element at index 0 only opens this branch; its own data is not read.
                if (myDistrict != null) {
                    // The card's own click passes myDistrict to onCategoryClick. The info button
                    // inside it calls onEditMyDistrictSettingsClick instead.
                    DistrictBoxItemView(
                        modifier = Modifier
                            .width(districtBoxItemViewWidth + districtBoxItemAddedWidth)
                            .aspectRatio(districtBoxItemAspectRatio)
                            .padding(end = districtBoxItemViewPaddingEnd)
                            .clickable { onCategoryClick(myDistrict) },
                        district = myDistrict,
                        hasNewsRegion = true,
                        index = index,
                        lastIndex = districts.lastIndex,
                        onClick = onEditMyDistrictSettingsClick,
                    )
                } else {
                    // The placeholder's tap goes to onEditMyDistrictClick rather than to a
                    // category.
                    DistrictBoxItemViewPlaceholder(
                        modifier = Modifier
                            .width(districtBoxItemViewWidth + districtBoxItemAddedWidth)
                            .aspectRatio(districtBoxItemAspectRatio)
                            .padding(end = districtBoxItemViewPaddingEnd)
                            .clickable { onEditMyDistrictClick() },
                    )
                }
            } else {
                // hasNewsRegion is false here, so these cards never get the highlighted colour,
                // semi-bold title or info button, and the empty onClick is never reached, since
                // only the info button would call it.
                DistrictBoxItemView(
                    modifier = Modifier
                        .width(districtBoxItemViewWidth + districtBoxItemAddedWidth)
                        .aspectRatio(districtBoxItemAspectRatio)
                        .conditional(index < districts.lastIndex) {
                            // Padding comes before clickable in the chain, so the gap between
                            // cards lies outside the tap area.
                            padding(end = districtBoxItemViewPaddingEnd)
                        }
                        .clickable { onCategoryClick(district) },
                    district = district,
                    hasNewsRegion = false,
                    index = index,
                    lastIndex = districts.lastIndex,
                    onClick = {},
                )
            }
        }
    }
}

/**
 * The highlighted look is chosen only when hasNewsRegion is true and index is 0; hasNewsRegion
 * true at any other index renders an ordinary card. index and lastIndex decide the trailing gap,
 * so callers must count both in the same list.
 */
@Composable
fun DistrictBoxItemView(
    index: Int,
    hasNewsRegion: Boolean,
    lastIndex: Int,
    district: CategoryExploreScreenModel,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // A theme without an image leaves imageUrl null, and AsyncImage then gets a null model.
    // Otherwise the requested size is one third of what UiUtil.getScreenWidth returns for the
    // current context.
    val imageUrl = district.theme.image?.let { image ->
        getImageUrl(image, UiUtil.getScreenWidth(LocalContext.current) / 3)
    }

    // Background, font weight and the info button all test the same condition, so they always
    // change together.
    val backgroundColor = if (hasNewsRegion && index == 0) {
        NewNrkColors.colorNoCoreBlue100800
    } else {
        NewNrkColors.colorNoCoreBlue50900
    }

    val fontColor = NewNrkColors.colorNoCoreBlue80050

    val fontWeight = if (hasNewsRegion && index == 0) FontWeight.SemiBold else FontWeight.Normal
    val shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium)
    // A one-item strip has index 0 and lastIndex 0, so even the own-district card counts as last
    // and gets the extra 12 dp.
    val isLast = (lastIndex == index)

    // The 12 dp is appended after the caller's modifiers, including clickable, so that gap still
    // takes taps while the card surface is drawn inside it.
    Card(
        modifier = modifier.conditional(isLast) { padding(end = 12.dp) },
        shape = shape,
        backgroundColor = backgroundColor,
        content = {
            if (hasNewsRegion && index == 0) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    IconButton(
                        onClick = onClick,
                        modifier = Modifier
                            .size(NrkTheme.dimensions.districtSettingsIconSize)
                            .padding(end = 5.dp),
                    ) {
                        Icon(
                            Filled.Info,
                            contentDescription = null,
                            tint = NewNrkColors.colorNoCoreBlue80050,
                        )
                    }
                }
            }
            Column(
                modifier = Modifier
                    .padding(horizontal = NrkTheme.dimensions.districtBoxItemHorizontalPadding)
                    .padding(top = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Width fills the column and aspectRatio(1f) makes the height equal, so the clip
                // gives a circle rather than an oval.
                AsyncImage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(CircleShape),
                    model = imageUrl?.withCrossfade(),
                    contentScale = ContentScale.Crop,
                    contentDescription = null,
                    placeholder = previewPlaceholder(),
                )

                Spacer(modifier = Modifier.size(NrkTheme.dimensions.nrkExtraExtraSmall))

                // The row fills the space left below the image and bottom-aligns the title there,
                // so titles of one or two lines end at the same height.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = NrkTheme.dimensions.districtBoxItemViewPaddingBottom),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = district.title,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontFamily = NrkTheme.typography.fontFamily,
                                fontSize = 16.sp,
                                fontWeight = fontWeight,
                                lineHeight = 21.4.sp,
                                color = fontColor,
                            ),
                        )
                    }
                }
            }
        },
    )
}

/**
 * Uses the same shape and inner padding as DistrictBoxItemView, but with the highlighted colour,
 * the bundled district drawable instead of a loaded image, and an add icon instead of a title.
 * Click handling comes only through the modifier, and it never adds the last-item gap.
 */
@Composable
fun DistrictBoxItemViewPlaceholder(modifier: Modifier) {
    val backgroundColor = NewNrkColors.colorNoCoreBlue100800
    val shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium)

    Card(
        modifier = modifier,
        shape = shape,
        backgroundColor = backgroundColor,
        content = {
            Column(
                modifier = Modifier
                    .padding(horizontal = NrkTheme.dimensions.districtBoxItemHorizontalPadding)
                    .padding(top = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AsyncImage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(CircleShape),
                    model = null,
                    contentScale = ContentScale.Crop,
                    contentDescription = null,
                    placeholder = previewPlaceholder(R.drawable.placeholder_district_small),
                )

                Spacer(modifier = Modifier.size(NrkTheme.dimensions.nrkExtraExtraSmall))

                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The end padding widens the measured icon by 12 dp before centring, so the
                    // glyph sits 6 dp left of the card's centre.
                    Icon(
                        modifier = Modifier.padding(bottom = 12.dp, end = 12.dp),
                        imageVector = Filled.Add,
                        contentDescription = null,
                        tint = NewNrkColors.colorNoCoreBlue80050,
                    )
                }
            }
        },
    )
}

/**
 * Each card here has width 115 dp and aspect ratio 0.88, so its height is 115 / 0.88, about 130.7
 * dp.
 */
@ThemePreviews
@Composable
fun DistrictBoxViewPreview() = NrkTheme {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DistrictBoxItemViewPlaceholder(
            modifier = Modifier
                .width(115.dp)
                .aspectRatio(0.88f)
                .padding(end = 12.dp),
        )

        // index 0 with lastIndex 0 makes this card count as last, so it gets DistrictBoxItemView's
        // 12 dp on top of the 12 dp end padding given here.
        DistrictBoxItemView(
            modifier = Modifier
                .width(115.dp)
                .aspectRatio(0.88f)
                .padding(end = 12.dp),
            hasNewsRegion = false,
            district = CategoryExploreScreenModel(
                id = 1,
                title = "Møre & Romsdal",
                type = "district",
                subType = null,
                webViewUrl = null,
                isSubscribed = false,
                subscriptionChannel = null,
                districtCode = null,
                theme = ThemeScreenModel(backgroundColor = Color(0xFF1467CE), foregroundColor = Color(0xFFD9E9FF)),
            ),
            index = 0,
            lastIndex = 0,
            onClick = {},
        )

        // Same data as the previous card, but hasNewsRegion true at index 0 gives the highlighted
        // background, semi-bold title and info button.
        DistrictBoxItemView(
            modifier = Modifier
                .width(115.dp)
                .aspectRatio(0.88f),
            hasNewsRegion = true,
            district = CategoryExploreScreenModel(
                id = 1,
                title = "Møre & Romsdal",
                type = "district",
                subType = null,
                webViewUrl = null,
                isSubscribed = false,
                subscriptionChannel = null,
                districtCode = null,
                theme = ThemeScreenModel(backgroundColor = Color(0xFF1467CE), foregroundColor = Color(0xFFD9E9FF)),
            ),
            index = 0,
            lastIndex = 0,
            onClick = {},
        )
    }
}

/**
 * Shows the add card alone, as the first slot of DistrictBoxView looks when myDistrict is null.
 */
@ThemePreviews
@Composable
fun DistrictBoxViewNoDistrictPreview() = NrkTheme {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DistrictBoxItemViewPlaceholder(
            modifier = Modifier
                .width(115.dp)
                .aspectRatio(0.88f),
        )
    }
}
