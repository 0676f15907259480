/*
 * Renders a vertically scrolling page of subscription groups to explore, with a notification
 * warning card at the top when push permission is off. Each SubscriptionScreenModel in the list
 * becomes a card with a header image, a title, an optional subtitle, its promoted channel rows and
 * an optional "show more" row. The composable keeps no state of its own apart from the scroll
 * position. Every tap is passed out through the callback parameters, so the caller owns
 * navigation, subscribing and opening settings.
 */
package no.renrolor.mobil.app.view.settings.subscription.explore

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.util.DeviceUtil
import no.renrolor.mobil.app.view.screenmodels.SubscriptionScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkOrange
import no.renrolor.mobil.app.view.util.conditional
import no.renrolor.mobil.app.view.util.darkTint
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

/**
 * The opt-in is required because the settings button below uses the Material Card overload that
 * takes onClick. All data arrives through parameters, and all actions leave through the callbacks.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExploreSubscriptionsView(
    isPushPermissionOn: Boolean,
    launchSettingsIntent: () -> Unit,
    exploreSubscriptions: ImmutableList<SubscriptionScreenModel>,
    onSubscribeClick: (channel: String?, title: String, subscribe: Boolean) -> Unit,
    onShowMoreClick: (subscriptionId: String, title: String) -> Unit,
    onChannelClick: (url: String) -> Unit,
) {
    // The Android context is read once and reused for the warning text, for resolving image URLs
    // and for the tablet check.
    val context = LocalContext.current
    // The Column scrolls through verticalScroll rather than a lazy list, so every model and every
    // promoted channel is composed at once. spacedBy puts one page margin between the warning card
    // and each subscription card.
    Column(
        modifier =
            Modifier.verticalScroll(rememberScrollState())
                .padding(NrkTheme.dimensions.defaultPageMargin),
        verticalArrangement = Arrangement.Absolute.spacedBy(NrkTheme.dimensions.defaultPageMargin),
        horizontalAlignment = Alignment.Start,
    ) {
        // The warning card appears only while the caller reports push permission as off. It goes
        // away on the next recomposition once isPushPermissionOn is true.
        if (!isPushPermissionOn) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = NrkTheme.colors.background,
                elevation = NrkTheme.dimensions.nrkExtraExtraSmall,
            ) {
                Box(
                    modifier =
                        Modifier.fillMaxWidth().padding(all = NrkTheme.dimensions.nrkExtraSmall),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Box stacks its children, so this icon is drawn in the top-end corner on top
                    // of the centred column rather than beside it.
                    Icon(
                        painter = painterResource(id = R.drawable.notification_warning),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.TopEnd),
                        tint = nrkOrange,
                    )
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text =
                                context.getString(R.string.reminder_notifications_will_not_work),
                            textAlign = TextAlign.Center,
                            style = NrkTheme.typography.callout,
                        )
                        // The bordered button only forwards the tap to launchSettingsIntent. It
                        // does nothing with the permission state itself.
                        Card(
                            onClick = { launchSettingsIntent() },
                            shape = RoundedCornerShape(NrkTheme.dimensions.nrkExtraSmall),
                            backgroundColor = NrkTheme.colors.background,
                            border =
                                BorderStroke(
                                    width = 2.dp,
                                    color = NrkTheme.colors.border,
                                ),
                        ) {
                            Text(
                                text = stringResource(R.string.notification_settings),
                                textAlign = TextAlign.Center,
                                color = NrkTheme.colors.subtitle,
                                style = NrkTheme.typography.subhead,
                                modifier =
                                    Modifier.padding(all = NrkTheme.dimensions.nrkExtraSmall),
                            )
                        }
                    }
                }
            }
        }
        // Cards appear in list order. With an empty list, the page shows only the warning card, or
        // nothing when permission is on.
        exploreSubscriptions.forEach { model ->
            val imageUrl: String? = model.images?.let { getImageUrl(images = it, context = context) }
            Card(
                shape = RoundedCornerShape(NrkTheme.dimensions.nrkSmall),
                backgroundColor = NrkTheme.colors.background,
                elevation = NrkTheme.dimensions.nrkExtraExtraSmall,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The header is clickable only when the model is expandable. The aspect ratio
                    // comes from the device type: 4:1 on tablets, so an 800dp-wide card is 200dp
                    // tall, and 16:9 on phones, so a 360dp-wide card is 202.5dp tall.
                    Box(
                        modifier =
                            Modifier.conditional(model.expandable,
                            {
                                // If model.id is null, the tap is consumed but onShowMoreClick is
                                // never called.
                                Modifier.clickable(
                                    onClick = { model.id?.let { onShowMoreClick(it, model.title) } },
                                )
                            },
                            )
                                .then(
                                    if (DeviceUtil.isTablet(context)) {
                                        Modifier.aspectRatio(4f)
                                    } else {
                                        Modifier.aspectRatio(16f / 9f)
                                    },
                                ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // When images is null or no URL is resolved, no image is drawn. The Box
                        // keeps its aspect ratio, so the white title still sits in a fixed-size
                        // area.
                        imageUrl?.let {
                            // The image fills the width and keeps its proportions, so it may be
                            // cropped or leave space within the fixed aspect-ratio box. The
                            // darkTint filter is applied beneath the white text.
                            AsyncImage(
                                model = imageUrl.withCrossfade(),
                                contentDescription = null,
                                modifier = Modifier.fillMaxWidth(),
                                placeholder = previewPlaceholder(R.drawable.image_intro_breaking_news_illustration),
                                contentScale = ContentScale.FillWidth,
                                colorFilter = darkTint(0.6f),
                            )
                        }
                        // The title is declared after the image, so it is drawn over it at the
                        // top-start corner.
                        Text(
                            text = model.title,
                            modifier = Modifier.padding(NrkTheme.dimensions.nrkSmall),
                            color = Color.White,
                            style = NrkTheme.typography.largeTitle,
                        )
                        // The subtitle is placed at the bottom-start corner and is omitted
                        // entirely when null.
                        model.subtitle?.let {
                            Text(
                                text = it,
                                modifier =
                                    Modifier.align(Alignment.BottomStart)
                                        .padding(all = NrkTheme.dimensions.nrkSmall),
                                color = Color.White,
                                style = NrkTheme.typography.callout,
                            )
                        }
                    }
                    // A Divider follows every channel row, including the last one. That last
                    // divider also separates the channels from the "show more" row.
                    model.promotedChannels.forEach { channel ->
                        PromotedChannelView(
                            channel = channel,
                            onChannelClick = onChannelClick,
                            onSubscribeClick = onSubscribeClick,
                        )
                        Divider(
                            color = NrkTheme.colors.border
                        )
                    }
                    // This row repeats the header's tap behaviour, including the null-id guard, so
                    // expandable groups can be opened from either place.
                    if (model.expandable) {
                        Text(
                            text = stringResource(R.string.show_more),
                            modifier =
                                Modifier.fillMaxWidth()
                                    .clickable(
                                        onClick = { model.id?.let { onShowMoreClick(it, model.title) } },
                                    )
                                    .padding(NrkTheme.dimensions.nrkSmall),
                            color = NrkTheme.colors.subtitle,
                            textAlign = TextAlign.Center,
                            style = NrkTheme.typography.footnote,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview wraps an empty block in the theme, so it renders no content from this file.
 */
@Preview
@Composable
private fun SubscriptionsPreview() {
    NrkTheme {}
}
