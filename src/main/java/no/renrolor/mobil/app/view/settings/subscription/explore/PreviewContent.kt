package no.renrolor.mobil.app.view.settings.subscription.explore

import no.renrolor.mobil.app.view.screenmodels.ImagesScreenModel
import no.renrolor.mobil.app.view.util.pdImages1_1

/**
 * Sample content for the subscription previews, taken from the shared preview data.
 */
internal object PreviewContent {
    val imageList: ImagesScreenModel = pdImages1_1
}
