package no.renrolor.mobil.app.view.screenmodels

/**
 * An article link in the Explore tab's article section.
 */
data class ArticleExploreScreenModel(
    val title: String,
    val url: String,
)
