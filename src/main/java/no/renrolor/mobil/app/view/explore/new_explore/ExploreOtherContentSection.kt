/*
 * Renders a full-width dark-blue section with a title and two equally sized logo cards for radio
 * and TV in a horizontally scrolling row. Tapping a card invokes the matching callback from the
 * caller, so all navigation is left to the caller. The only state is the row's remembered scroll
 * position. Sizes come from fixed dp values plus theme dimensions, and colors come from design
 * tokens; the preview shows the section inside the theme with empty callbacks.
 */
package no.renrolor.mobil.app.view.explore.new_explore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.designtokens.StyleDictionaryColor

/**
 * Composable for the "more from NRK" section in the explore screen.
 *
 * Displays NRK Radio and NRK TV logos in clickable cards with aspect ratio matching categories.
 * Background color is from StyleDictionaryColor.colorNrkCoreBlue700.
 * Full-width section with vertical padding.
 *
 * @param onRadioClick Callback when NRK Radio card is clicked
 * @param onTvClick Callback when NRK TV card is clicked
 */
@Composable
internal fun ExploreOtherContentSection(
    onRadioClick: () -> Unit,
    onTvClick: () -> Unit,
) {
    // Fixed card width; height follows categoriesAndDistrictsAspectRatio.
    val cardWidth = 130.dp
    // aspectRatio(ratio) makes height equal width divided by ratio, so if this ratio were 1.3 the
    // 130dp cards would be 100dp tall; both cards read the same value, so they always have
    // matching heights.
    val cardHeightRatio =
        NrkTheme.dimensions.categoriesAndDistrictsAspectRatio

    // The background comes before the padding, so the 23dp vertical padding sits inside the blue
    // area. Horizontal padding is left to the children: the row applies it after horizontalScroll,
    // so the inset scrolls with the cards, letting them slide to the screen edge rather than being
    // clipped at the inset.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(StyleDictionaryColor.colorNrkCoreBlue700)
                .padding(
                    vertical = 23.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Section title.
        Text(
            text = stringResource(R.string.more_from_nrk),
            modifier =
                Modifier.padding(
                    horizontal = NrkTheme.dimensions.explorePaddingHorizontal,
                ),
            color = StyleDictionaryColor.colorNrkCoreBlue50,
            style =
                TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = NrkTheme.typography.fontFamily,
                    lineHeight = 20.sp,
                ),
        )
        // Fixed 11dp vertical gap between the title and the card row; it is not tied to any theme
        // dimension.
        Spacer(modifier = Modifier.size(11.dp))

        // NRK Radio and NRK TV cards in a horizontally scrollable row.
        Row(
            modifier =
                Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(
                        horizontal = NrkTheme.dimensions.explorePaddingHorizontal,
                    ),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // NRK Radio card.
            Box(
                modifier =
                    Modifier
                        .background(
                            color = StyleDictionaryColor.colorNrkCoreBlue800,
                            shape = RoundedCornerShape(4.dp),
                        ).clickable(onClick = { onRadioClick() })
                        .width(cardWidth)
                        .aspectRatio(cardHeightRatio),
                contentAlignment = Alignment.Center,
            ) {
                // The logo is drawn in a fixed 80 by 24dp box centered by the Box's
                // contentAlignment, and tinted white whatever colors the drawable has. Its
                // contentDescription is the card's only accessible label, since the Box itself has
                // no text.
                Icon(
                    painter = painterResource(R.drawable.ic_nrk_radio_logo),
                    contentDescription = stringResource(R.string.nrk_radio),
                    modifier =
                        Modifier
                            .size(width = 80.dp, height = 24.dp),
                    tint = StyleDictionaryColor.colorNrkWhite,
                )
            }

            // NRK TV card.
            Box(
                modifier =
                    Modifier
                        .background(
                            color = StyleDictionaryColor.colorNrkCoreBlue800,
                            shape = RoundedCornerShape(4.dp),
                        ).clickable(onClick = { onTvClick() })
                        .width(cardWidth)
                        .aspectRatio(cardHeightRatio),
                contentAlignment = Alignment.Center,
            ) {
                // Uses the same size, tint and card modifiers as the radio card, so the two cards
                // differ only in drawable, label and callback; a layout change to one should be
                // made to the other to keep them identical.
                Icon(
                    painter = painterResource(R.drawable.ic_nrk_tv_logo),
                    contentDescription = stringResource(R.string.nrk_tv),
                    modifier =
                        Modifier
                            .size(width = 80.dp, height = 24.dp),
                    tint = StyleDictionaryColor.colorNrkWhite,
                )
            }
        }
    }
}

/**
 * showBackground adds a plain backdrop behind the preview, although the section paints its own
 * blue background over the full width.
 */
@Preview(showBackground = true)
@Composable
private fun ExploreOtherSectionPreview() {
    // The section reads dimensions and typography from the theme, so the preview renders it inside
    // the theme composable.
    NrkTheme {
        // Empty callbacks, since taps have nothing to navigate to in a preview.
        ExploreOtherContentSection(
            onRadioClick = {},
            onTvClick = {},
        )
    }
}
