/*
 * Display data for one image: crop URLs keyed by size, aspect ratio and caption texts.
 */
package no.renrolor.mobil.app.view.screenmodels

data class ImagesScreenModel(
    val cropsToUse: Map<Int, String>? = null,
    val aspectRatio: Float,
    val credit: String? = null,
    val description: String? = null,
    val contentDescription: String? = null
)
