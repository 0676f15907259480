/*
 * One subscription entry, pairing a channel with the title shown for it.
 */
package no.renrolor.mobil.app.view.screenmodels

data class MySubscriptionScreenModel(
    val channel: String,
    val title: String,
)
