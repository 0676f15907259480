package no.renrolor.mobil.app.view.settings.subscription

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.collections.immutable.persistentListOf
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionScreenModel
import no.renrolor.mobil.app.view.screenmodels.MySubscriptionsScreenModel
import no.renrolor.mobil.app.view.util.pdMySubscriptions
import no.renrolor.mobil.app.view.util.pdTrendingSubscriptions
import no.renrolor.mobil.app.view.viewmodel.SubscriptionsResult

/**
 * Previews a whole screen on a phone, in light and in dark mode.
 */
@Preview(name = "Light", device = Devices.PIXEL_4, uiMode = UI_MODE_NIGHT_NO, showSystemUi = true)
@Preview(name = "Dark", device = Devices.PIXEL_4, uiMode = UI_MODE_NIGHT_YES, showSystemUi = true)
annotation class NoliaPreview

/**
 * Results for the subscriptions screen previews, built from the preview data.
 */
internal object mockResponse {
    fun getSuccess(): SubscriptionsResult =
        SubscriptionsResult.Success(
            exploreSubscriptions = pdMySubscriptions.addAll(pdTrendingSubscriptions),
            mySubscriptions = MySubscriptionsScreenModel(
                myCategorySubscriptions = persistentListOf(
                    MySubscriptionScreenModel(channel = "breaking_news", title = "Nyhetsvarsel"),
                    MySubscriptionScreenModel(channel = "category_1_8403481", title = "Sport"),
                ),
                myStorySubscriptions = persistentListOf(
                    MySubscriptionScreenModel(channel = "channel_1_11480927", title = "Krigen i Ukraina"),
                ),
            ),
        )
}
