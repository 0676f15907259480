/*
 * Renders a tappable news-center card for one article preview: an optional 16:9 cropped image on
 * top, then a row holding an uppercase article label and an optional title beside a chevron icon.
 * Tapping forwards the article's canonical URL to the caller's callback, and cards without a URL
 * ignore taps. A preview composable shows the card with a title but no image or URL.
 */
package no.renrolor.mobil.app.view.newscenter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.ArticlePreviewScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewsCenterArticlePreviewView(
    article: ArticlePreviewScreenModel,
    onClick: (String) -> Unit,
) {
    // The callback is only invoked with a non-null canonicalUrl, so a card whose URL is null still
    // takes the click but does nothing.
    Card(onClick = {
        article.canonicalUrl?.let { onClick(it) }
    }, backgroundColor = NrkTheme.colors.background, elevation = NrkTheme.dimensions.nrkExtraExtraSmall) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The image URL is resolved with the current context; when images is null or no URL
            // results, the whole image is left out and the text row becomes the top of the card.
            val imgUrl = article.images?.getImageUrl(LocalContext.current)
            if (imgUrl != null) {
                AsyncImage(
                    model = imgUrl.withCrossfade(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f),
                    placeholder = previewPlaceholder(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
            }
            Row(
                modifier = Modifier.padding(NrkTheme.dimensions.nrkSmall),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                // The text column and the icon share the row by weight, rowWeight against 1.0f;
                // for example, a rowWeight of 9 would give the text nine tenths of the width.
                Column(
                    modifier = Modifier.weight(NrkTheme.dimensions.rowWeight),
                    verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraSmall), horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        stringResource(R.string.article).uppercase(),
                        color = NrkTheme.colors.subtitle,
                        style = NrkTheme.typography.callout
                    )
                    // A null title leaves only the label in the column.
                    article.title?.let { Text(it, style = NrkTheme.typography.headline) }
                }
                // An unspecified tint draws the drawable in its own colors instead of the content
                // color.
                Icon(
                    painterResource(R.drawable.nrk_chevron_right), null,
                    Modifier.weight(1.0f),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

@Preview
@Composable
private fun ArticlePreviewPreview() {
    NrkTheme {
        // With null images and URL, this preview shows only the text row, and its empty callback
        // is never reached.
        NewsCenterArticlePreviewView(
            ArticlePreviewScreenModel(
                title = "Article title",
                canonicalUrl = null,
                images = null
            )
        ) {}
    }
}
