/*
 * Shows a news image with an optional credit line beneath it, getting the image address from
 * getImageUrl with the screen model and the current context. When no address comes back, the
 * composable emits nothing at all. Tapping the image hands the whole model back through the
 * callback, so the caller decides how to show it full size. The preview renders it 300 dp wide
 * with a sample model that has one crop.
 */
package no.renrolor.mobil.app.view.newscenter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import no.renrolor.mobil.app.view.screenmodels.ImagesScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade

@Composable
fun NewsCenterImageView(
    model: ImagesScreenModel,
    onFullscreenImageClick: (ImagesScreenModel) -> Unit
) {
    val context = LocalContext.current
    // A null result from getImageUrl skips the whole column, so neither an empty image slot nor
    // the credit line is shown.
    getImageUrl(model, context)?.let { url ->
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The URL goes through withCrossfade before it reaches AsyncImage, and
            // previewPlaceholder supplies the placeholder image.
            AsyncImage(
                model = url.withCrossfade(),
                contentDescription = model.contentDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(model.aspectRatio)
                    .clickable { onFullscreenImageClick(model) },
                placeholder = previewPlaceholder()
            )
            // The credit text is shown only when the model carries one; with a null credit only
            // the image appears.
            model.credit?.let { credit ->
                Text(
                    text = credit,
                    style = NrkTheme.typography.footnote,
                    modifier = Modifier.padding(vertical = NrkTheme.dimensions.nrkExtraSmall)
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun NewsCenterImagePreview() {
    NrkTheme {
        // A fixed width gives fillMaxWidth and the aspect ratio a definite size to work from in
        // the preview.
        Box(modifier = Modifier.width(300.dp)) {
            NewsCenterImageView(model = previewImageScreenModel, onFullscreenImageClick = {})
        }
    }
}

/**
 * Preview image: one crop, a 16:9 ratio and a credit line.
 */
private val previewImageScreenModel = ImagesScreenModel(
    cropsToUse = mapOf(300 to "https://127.0.0.1/preview-image.jpg"),
    aspectRatio = 16f / 9f,
    credit = "Foto: NRK",
    contentDescription = "Preview image",
)
