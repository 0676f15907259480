package no.renrolor.mobil.app.view.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.pdCategoryNewsCenter

/**
 * Receiver is LazyItemScope, so this can only run inside a lazy list item. The logo is clipped to
 * a circle so its background fill shows as a round badge. Color.Unspecified keeps each drawable's
 * own colors, and null content descriptions mark both icons as decorative for accessibility.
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
    Surface(color = NrkTheme.colors.background) {
        // The second argument is a no-op callback, so interaction does nothing in this preview.
        CategoryNewsCenterView(
            pdCategoryNewsCenter, {}
        )
    }
}
