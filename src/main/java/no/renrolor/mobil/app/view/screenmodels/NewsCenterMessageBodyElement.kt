/*
 * The kinds of content a news center message body can hold: HTML text, a video or an article
 * preview.
 */
package no.renrolor.mobil.app.view.screenmodels

sealed interface NewsCenterMessageBodyElement {
    data class Text(
        val htmlText: String
    ) : NewsCenterMessageBodyElement

    data class Video(
        val video: VideoScreenModel
    ) : NewsCenterMessageBodyElement

    data class ArticlePreview(
        val article: ArticlePreviewScreenModel
    ) : NewsCenterMessageBodyElement
}
