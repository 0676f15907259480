package no.renrolor.mobil.app.view.screenmodels

/**
 * An article linked from a news-center message.
 */
data class ArticlePreviewScreenModel(
    val title: String,
    val canonicalUrl: String? = null,
    val images: ImagesScreenModel? = null,
)
