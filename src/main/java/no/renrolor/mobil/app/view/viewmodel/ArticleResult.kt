package no.renrolor.mobil.app.view.viewmodel

import no.renrolor.mobil.app.view.screenmodels.ArticleScreenModel

/**
 * The state of the article shown: nothing yet, only its url (no article data could be had), or
 * the article with its read-later and subscription state.
 */
sealed interface ArticleResult {
    data object NotSet : ArticleResult
    data class OnlyUrl(val url: String) : ArticleResult
    data class Success(val article: ArticleScreenModel) : ArticleResult
}
