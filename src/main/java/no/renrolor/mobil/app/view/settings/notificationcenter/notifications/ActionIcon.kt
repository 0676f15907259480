/*
 * Draws a tappable tile with a drawable icon stacked above a short text label, both centred in a
 * column. The caller supplies the tap handler, the tile colour, the icon resource and the label.
 * The corner radius, the spacing and the label's text style are read from NrkTheme.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter.notifications

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun ActionIcon(onClick: () -> Unit, color: Color, @DrawableRes iconId: Int, description: String, modifier: Modifier = Modifier) {
    // Modifier order matters here. The clip comes first, so the background fill and the click
    // ripple are both cut to the rounded corners. Putting background before clip would paint
    // square corners.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(size = NrkTheme.dimensions.cornerRadius.medium))
            .background(color)
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The label below already gives the meaning to screen readers, so the icon has no
        // description of its own. Color.Unspecified keeps the drawable's own colours instead of
        // tinting it.
        Icon(
            painter = painterResource(iconId),
            contentDescription = null,
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.size(size = NrkTheme.dimensions.nrkExtraSmall))

        // A line height of 16.8sp is 1.2 times the 14sp font size.
        Text(
            text = description,
            style = TextStyle(
                color = NrkTheme.colors.textType2,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = NrkTheme.typography.fontFamily,
                lineHeight = 16.8.sp
            )
        )
    }
}

@Preview
@Composable
private fun ActionIconPreview() {
    // NrkTheme wraps the preview so the theme values that ActionIcon reads can resolve.
    NrkTheme {
        ActionIcon(
            onClick = {},
            color = NrkTheme.colors.background,
            iconId = android.R.drawable.ic_menu_share,
            description = "Del",
        )
    }
}
