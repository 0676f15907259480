/*
 * Shows one notification subscription as a rounded card holding its title and a bell button, with
 * an optional short description under it. MySubscriptionsItemView passes the subscription's title,
 * state, style and click handler to SubscriptionItemView, and then adds the description.
 * SubscriptionItemView starts from the theme's colours and, when a style is given, replaces them
 * with the style's light or dark pair according to the system's dark setting. Only the bell button
 * reacts to taps; the card and the description do not.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter.subscriptions

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.StyleScreenModel
import no.renrolor.mobil.app.view.screenmodels.SubscriptionScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviewsMobile

/**
 * Stacks the card above the description, and the caller's onClick reaches only the bell inside the
 * card.
 */
@Composable
fun MySubscriptionsItemView(
  model: SubscriptionScreenModel,
  onClick: () -> Unit
) {
  Column(
      modifier = Modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
        SubscriptionItemView(
            title = model.title, isSubscribed = model.isSubscribed, model.style, onClick)
        // A null description adds nothing, so the 20.dp bottom gap also disappears and the next
        // item sits directly below the card.
        model.description?.let {
          Text(
              text = it,
              modifier =
                  Modifier.padding(start = 11.dp)
                      .padding(top = NrkTheme.dimensions.nrkExtraSmall)
                      .padding(bottom = 20.dp),
              color = NrkTheme.colors.text,
              maxLines = 2,
              style =
                  TextStyle(
                      fontFamily = NrkTheme.typography.fontFamily,
                      fontWeight = FontWeight.Normal,
                      fontSize = 13.sp,
                      lineHeight = 16.sp))
        }
      }
}

/**
 * Draws the card for one subscription; a null style keeps the theme's background and text colours.
 */
@Composable
fun SubscriptionItemView(
  title: String,
  isSubscribed: Boolean,
  model: StyleScreenModel?,
  onClick: () -> Unit
) {

  // These are vars because a style may replace both, while the theme values remain the fallback.
  var searchItemBackground = NrkTheme.colors.searchItemBackground
  var colorSecondary = NrkTheme.colors.textType2
  // This reads the system's dark setting, so a style's dark pair is chosen by that setting and not
  // by anything inside NrkTheme.
  val isDarkMode = isSystemInDarkTheme()
  // A subscription style overrides the theme colours
  model?.let {
    // The primary colour becomes the card background, and the secondary colour is used below for
    // both the title and the bell tint, so the two should contrast.
    searchItemBackground = if (isDarkMode) model.darkmodePrimary else model.lightmodePrimary
    colorSecondary = if (isDarkMode) model.darkmodeSecondary else model.lightmodeSecondary
  }

  Card(
      shape = RoundedCornerShape(NrkTheme.dimensions.cornerRadius.medium),
      backgroundColor = searchItemBackground,
      elevation = 0.dp) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
              Text(
                  text = title,
                  modifier = Modifier.padding(start = 11.dp).weight(1f),
                  color = colorSecondary,
                  style =
                      TextStyle(
                          fontFamily = NrkTheme.typography.fontFamily,
                          fontWeight = FontWeight.Medium,
                          fontSize = 16.sp,
                          lineHeight = 19.sp))
              IconButton(onClick = onClick) {
                Icon(
                    painter =
                        when (isSubscribed) {
                          true -> painterResource(R.drawable.nrk_bell__active)
                          else -> painterResource(R.drawable.nrk_bell)
                        },
                    contentDescription = stringResource(R.string.unsubscribe_from_notifications),
                    tint = colorSecondary,
                )
              }
            }
      }
}

/**
 * Preview with a style and a description, so it shows both the style's colour override and the
 * description line.
 */
@ThemePreviewsMobile
@Composable
private fun MySubscriptionsItemViewPreview() {
  NrkTheme {
    MySubscriptionsItemView(
        model =
            SubscriptionScreenModel(
                title = "Subscription",
                description = "with description",
                style =
                    StyleScreenModel(
                        lightmodePrimary = Color.White,
                        lightmodeSecondary = Color.Black,
                        darkmodePrimary = Color.DarkGray,
                        darkmodeSecondary = Color.LightGray),
                channel = "subscription",
                isSubscribed = true,
            ),
        onClick = {})
  }
}

/**
 * Preview of the card alone in its subscribed state, using the same style colours.
 */
@ThemePreviewsMobile
@Composable
private fun SubscriptionsItemViewPreview() {
  NrkTheme {
    SubscriptionItemView(
        title = "Subscription",
        isSubscribed = true,
        model =
            StyleScreenModel(
                lightmodePrimary = Color.White,
                lightmodeSecondary = Color.Black,
                darkmodePrimary = Color.DarkGray,
                darkmodeSecondary = Color.LightGray),
        onClick = {})
  }
}
