/*
 * Renders one scrollable list of subscription rows: first the user's own subscriptions, then a
 * header and the trending subscriptions when there are any, and last a news settings section.
 * Tapping a row hands the caller that row's channel, its title and the negated subscription state.
 * The view keeps no state, so the caller owns both lists and must supply new ones for any change
 * to show.
 */
package no.renrolor.mobil.app.view.settings.notificationcenter.subscriptions

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.renrolor.mobil.app.view.screenmodels.SubscriptionScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.ThemePreviews

/**
 * The last callback argument runs when permission isn't granted; every row here passes an empty
 * lambda.
 */
@Composable
fun SubscriptionsView(
    mySubscriptions: ImmutableList<SubscriptionScreenModel>,
    trendingSubscriptions: ImmutableList<SubscriptionScreenModel>,
    onSubscribeClick: (channel: String, title: String, subscribe: Boolean, onPermissionNotGranted: () -> Unit) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        items(mySubscriptions) {
            // The switch requests the opposite of the row's current state, and onPermissionNotGranted
            // is a no-op, so the row only changes when the caller passes in updated lists.
            MySubscriptionsItemView(
                model = it,
                onClick = {
                    onSubscribeClick(
                        it.channel,
                        it.title,
                        !it.isSubscribed,
                        {},
                    )
                },
            )
            // Adds a gap of nrkExtraSmall below each row, including the last own row before the
            // trending header.
            Spacer(modifier = Modifier.padding(bottom = NrkTheme.dimensions.nrkExtraSmall))
        }

        // With an empty trending list, neither the header nor any trending rows appear, so news
        // settings follows the own rows directly.
        if (trendingSubscriptions.size > 0) {
            item {
                TrendingSubscriptionsHeaderView()
            }
        }
        // Trending rows toggle exactly like the own rows, negating isSubscribed.
        items(trendingSubscriptions) {
            MySubscriptionsItemView(
                model = it,
                onClick = {
                    onSubscribeClick(
                        it.channel,
                        it.title,
                        !it.isSubscribed,
                        {},
                    )
                },
            )
            Spacer(modifier = Modifier.padding(bottom = NrkTheme.dimensions.nrkExtraSmall))
        }
        // Always the final item, even when both lists are empty.
        item {
            NewsSettingsView()
        }
    }
}

@ThemePreviews
@Composable
private fun SubscriptionsViewPreview() {
    NrkTheme {
        // Two own rows and one trending row, so the header is shown; the callback ignores all four
        // arguments.
        SubscriptionsView(
            mySubscriptions =
                mutableListOf(
                    SubscriptionScreenModel(
                        title = "Eyes on Climate: masse p√•",
                        channel = "Eyesonclimate",
                        isSubscribed = true,
                    ),
                    SubscriptionScreenModel(
                        title = "Eyes on Climate: masse p√•",
                        channel = "Eyesonclimate",
                        isSubscribed = true,
                    ),
                ).toImmutableList(),
            trendingSubscriptions =
                mutableListOf(
                    SubscriptionScreenModel(
                        title = "Eyes on Climate: masse p√•",
                        channel = "Eyesonclimate",
                        isSubscribed = true,
                    ),
                ).toImmutableList(),
            onSubscribeClick = { _: String, _: String, _: Boolean, _: () -> Unit -> },
        )
    }
}
