/*
 * Display data for one subject, including whether the user subscribes to its channel.
 */
package no.renrolor.mobil.app.view.screenmodels

data class SubjectScreenModel(
    val id: String? = null,
    val title: String,
    val canonicalUrl: String? = null,
    val subscriptionChannel: String? = null,
    val isSubscribed: Boolean = false
)
