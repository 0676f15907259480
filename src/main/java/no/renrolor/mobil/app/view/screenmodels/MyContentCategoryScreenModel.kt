/*
 * Category section holding its plugs, already converted into screen models, plus an optional web
 * URL.
 */
package no.renrolor.mobil.app.view.screenmodels

data class MyContentCategoryScreenModel(
    val id: Int,
    val title: String,
    val webViewUrl: String? = null,
    val plugs: List<CategoryPlugScreenModel>,
)
