/*
 * Callback for a tapped plug, carrying the article id, URLs and category title.
 */
package no.renrolor.mobil.app.view.listener

interface PlugClickListener {
    fun onPlugClick(articleId: String?, url: String?, deeplinkUrl: String?, categoryTitle: String)
}
