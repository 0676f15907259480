/*
 * Display data for one promoted channel; only the title is required, and isSubscribed defaults to
 * false.
 */
package no.renrolor.mobil.app.view.screenmodels

data class PromotedChannelScreenModel(val title: String, val url: String? = null, val description: String? = null, val icons: ImagesScreenModel? = null, val channel: String? = null, val isSubscribed: Boolean = false)
