/*
 * Renders an HTML fragment as text and turns its URL spans into styled, tappable ranges.
 * Html.fromHtml parses the fragment into a spanned string. If it has no URL spans, it is shown as
 * plain text. Otherwise getTextsWithUrl cuts it into plain and linked pieces, which are rebuilt
 * into an annotated string whose annotation tags hold the link targets. A tap looks up the
 * annotation at the tapped offset and passes its tag to onUrlClick.
 */
package no.renrolor.mobil.app.view.newscenter

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.URLSpan

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun NewsCenterTextElementView(
    htmlText: String,
    onUrlClick: (String) -> Unit
) {
    val spanned = Html.fromHtml(htmlText)
    val strBuilder = SpannableStringBuilder(spanned)
    // Only URLSpan ranges are read here. Other formatting from the HTML is dropped, because the
    // pieces are rebuilt from plain strings.
    val urlSpans = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
    // Text without links uses the body style, while linked text uses subheadRegular, so the two
    // branches differ in typography.
    if (urlSpans.isEmpty()) {
        Text(
            text = strBuilder.toString(),
            style = NrkTheme.typography.body
        )
    } else {
        val textsWithUrl = getTextsWithUrl(urlSpans, strBuilder)
        val textWithLink = buildAnnotatedString {
            for (textWithUrl in textsWithUrl) {
                if (textWithUrl.url != null) {
                    withStyle(
                        style = SpanStyle(
                            color = NrkTheme.colors.link,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        // The URL is stored as the tag and the visible text as the annotation. The
                        // click handler reads only the tag.
                        pushStringAnnotation(tag = textWithUrl.url, annotation = textWithUrl.text)
                        append(textWithUrl.text)
                    }
                } else {
                    append(textWithUrl.text)
                }
            }
        }
        ClickableText(
            text = textWithLink,
            style = NrkTheme.typography.subheadRegular,
            onClick = { offset ->
                textWithLink.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                    onUrlClick(annotation.tag)
                }
            }
        )
    }
}

/**
 * Walks the spans in array order. For each span it emits the gap text since the previous span's
 * end, then the span's own text with its url. After the last span it adds the remaining tail. For
 * "a LINK b" with one span over LINK, the result is "a ", then LINK with its url, then " b". A gap
 * can be an empty string, as when a link starts at index 0.
 */
private fun getTextsWithUrl(
    urlSpans: Array<URLSpan>,
    strBuilder: SpannableStringBuilder
): MutableList<TextWithUrl> {
    var lastEnd = 0
    var spanIndex = 0
    val result = mutableListOf<TextWithUrl>()
    for (span in urlSpans) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val beforeSpan = strBuilder.subSequence(lastEnd, start).toString()
        result.add(TextWithUrl(beforeSpan))
        val spanText = strBuilder.subSequence(start, end).toString()
        result.add(TextWithUrl(spanText, span.url))
        // The tail is added only on the final span, so text after the last link is kept without
        // being repeated.
        if (spanIndex == urlSpans.count() - 1) {
            result.add(TextWithUrl(strBuilder.subSequence(end, strBuilder.length).toString()))
        }
        // Moving lastEnd past this span makes the next gap start where this link ended.
        lastEnd = end
        spanIndex++
    }
    return result
}

@Composable
@Preview(showBackground = true)
private fun NewsCenterTextElementPreview() {
    NrkTheme {
        Column(modifier = Modifier.width(300.dp)) {
            // The sample has two links, so it exercises the multi-span path, including the tail
            // after the last link.
            NewsCenterTextElementView(
                htmlText = "<p>Dette er en <a href=\"news.example\">lenketekst</a> - En tekst og en hyperkobling<br>La meg gjenta det, dette er en <a href=\"news.example\">lenketekst</a><p><br><img src=\"https://images.news.example/mkD0o-O8O3JXEu5aWGWbuwaLTf_LD6vhn8Veb1Zw4gvw.jpg\">",
                onUrlClick = {}
            )
        }
    }
}
