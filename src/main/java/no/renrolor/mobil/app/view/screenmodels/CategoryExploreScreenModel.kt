package no.renrolor.mobil.app.view.screenmodels

/**
 * A category or district on the Explore tab. isSubscribed tells whether the user gets
 * notifications from subscriptionChannel.
 */
data class CategoryExploreScreenModel(
    val id: Int,
    val title: String,
    val type: String,
    val subType: String? = null,
    val webViewUrl: String? = null,
    val isSubscribed: Boolean = false,
    val subscriptionChannel: String? = null,
    val districtCode: String? = null,
    val theme: ThemeScreenModel,
)
