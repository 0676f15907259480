package no.renrolor.mobil.app.view.mycontent

import java.util.Date
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.util.pdImages1_1

/**
 * Sample plugs for the MyContentPlugView previews: one with an image and a label, one without an
 * image (title centred, theme text colour).
 */
internal object PreviewCategoryPlugScreenModel {
    val firstMyContentPlug = CategoryPlugScreenModel(
        id = "1.16487931",
        title = "Vinteren: her får du full oversikt over all vintersport",
        url = "https://www.news.example/sport/vinter-1.16487931",
        images = pdImages1_1,
        published = Date(),
        isYtring = true,
    )

    val secondMyContentPlug = CategoryPlugScreenModel(
        id = "1.16397142",
        title = "Slik blir været i helgen",
        url = "https://www.news.example/nyheter/vaeret-1.16397142",
        published = Date(),
    )
}
