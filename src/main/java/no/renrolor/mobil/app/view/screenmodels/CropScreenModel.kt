/*
 * Holds an image crop's url, image id and aspect, each optional.
 */
package no.renrolor.mobil.app.view.screenmodels

data class CropScreenModel(
    val url: String? = null,
    val imageId: String? = null,
    val aspect: String? = null
)
