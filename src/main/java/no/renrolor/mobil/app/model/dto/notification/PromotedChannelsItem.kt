/*
 * One promoted channel entry; every field is nullable and defaults to null, so partial data still
 * constructs.
 */
package no.renrolor.mobil.app.model.dto.notification

data class PromotedChannelsItem(
    val id: String? = null,
    val type: String? = null,
    val title: String? = null,
    val url: String? = null,
    val description: String? = null,
    val channel: String? = null,
    val icon: Icon? = null,
)
