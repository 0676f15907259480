/*
 * Draws a red promotional card for sport with a bold headline above a clickable item whose bell
 * icon shows the subscription state. The card keeps no state of its own: the caller passes
 * isSubscribed in and receives taps through onSubscribeToSportClick, so the icon changes only when
 * the caller recomposes it with a new value. Two previews show the subscribed and unsubscribed
 * states.
 */
package no.renrolor.mobil.app.view.category

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.ClickableItemView
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.noRedLadder900
import no.renrolor.mobil.app.view.theme.nrkRed100
import no.renrolor.mobil.app.view.theme.nrkRed300

/**
 * Subscribed state with the active bell, rendered without the NrkTheme wrapper that the other
 * preview uses.
 */
@Preview
@Composable
private fun SportPlugPromoPreview() {
    SportPromoPlug(true) { }
}

@Composable
fun SportPromoPlug(isSubscribed: Boolean, onSubscribeToSportClick: () -> Unit) {
    // The outer horizontal margin comes from the theme's dimensions, while the inner padding below
    // uses fixed dp values.
    Card(
        modifier = Modifier.padding(horizontal = NrkTheme.dimensions.categoryPlugMargin),
        backgroundColor = nrkRed100,
        elevation = NrkTheme.dimensions.nrkExtraExtraSmall,
        shape = RectangleShape
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 23.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.sport_plug_text),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontFamily = NrkTheme.typography.fontFamily,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 24.sp,
                    color = noRedLadder900
                ),
            )
            // Fixed 16 dp gap between the headline and the button; size sets both width and
            // height, but in a Column only the height adds space.
            Spacer(modifier = Modifier.size(16.dp))
            // isSubscribed only picks the icon, nrk_bell__active for true and nrk_bell for false,
            // while the text and colours stay the same.
            ClickableItemView(
                onClick = { onSubscribeToSportClick() },
                backgroundColor = nrkRed300,
                colorSecondary = noRedLadder900,
                textId = R.string.sport_plug_btn_text,
                iconId = if (isSubscribed) R.drawable.nrk_bell__active else R.drawable.nrk_bell,
                iconTint = noRedLadder900
            )
        }
    }
}

@Preview
@Composable
private fun SportPromoPlugPreview() {
    // Unsubscribed state, wrapped in NrkTheme so the theme values the card reads are supplied.
    NrkTheme {
        SportPromoPlug(isSubscribed = false) {}
    }
}
