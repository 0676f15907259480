package no.renrolor.mobil.app.view.screenmodels

/**
 * isSubscribed is a var, so it can be toggled without copying.
 */
data class SubscriptionScreenModel(
    val title: String,
    val channel: String,
    val description: String? = null,
    val style: StyleScreenModel? = null,
    var isSubscribed: Boolean = false
)
