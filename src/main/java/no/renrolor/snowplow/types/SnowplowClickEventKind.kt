/*
 * Click kinds, each serialized under its SerialName, which matches its value string.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SnowplowClickEventKind(val value: String) {
    @SerialName("content") Content("content"),
    @SerialName("other") Other("other"),
}
