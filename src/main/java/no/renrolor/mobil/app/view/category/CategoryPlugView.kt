/*
 * Renders one category plug as a Compose card. From the screen model it first resolves an optional
 * image URL and a time string, then stacks an optional image with at most one label, the title and
 * a bottom bar. Tapping the column reports the model's id, url and deeplink to the caller, while
 * the bottom bar's share and read-later actions get the title with the url, or the model with the
 * resolved image URL. Two previews show it with an imageless model and with pdCategoryPlug1.
 */
package no.renrolor.mobil.app.view.category

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.AsyncImage
import java.util.Date
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.model.util.PublishedDtoUtil
import no.renrolor.mobil.app.view.custom.LabelViewCompose
import no.renrolor.mobil.app.view.custom.PlugBottomBarView
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.getImageUrl
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkOrange
import no.renrolor.mobil.app.view.theme.nrkPurple
import no.renrolor.mobil.app.view.theme.transparent40Black
import no.renrolor.mobil.app.view.util.previewPlaceholder
import no.renrolor.mobil.app.view.util.withCrossfade
import androidx.compose.foundation.background
import androidx.compose.material.Surface
import no.renrolor.mobil.app.view.util.pdCategoryPlug1

@Composable
fun CategoryPlugView(
    model: CategoryPlugScreenModel,
    onPlugClick: (String?, String?, String?) -> Unit,
    onShareClick: (String?, String?) -> Unit,
    onReadLaterClick: (CategoryPlugScreenModel, String?) -> Unit
) {
    val context = LocalContext.current
    // Null whenever the model has no images; the whole image block is then skipped and read-later
    // receives null as the image URL.
    val imageUrl: String? = model.images?.let { getImageUrl(images = it, context = context) }
    // Articles show their publish/update time, TV and radio show how long they stay available
    val articlePublishedTimeString: String = if (!model.isTv && !model.isRadio) {
        // The update time wins over the publish time, so an edited article shows when it was last
        // changed.
        PublishedDtoUtil.getArticlePublishedTime(context.resources, model.updated ?: model.published)
    } else {
        PublishedDtoUtil.getTvAvailabilityTime(context, model.availableTo)
    }
    Card(
        modifier = Modifier
            .padding(horizontal = NrkTheme.dimensions.categoryPlugMargin),
        shape = RectangleShape,
        backgroundColor = NrkTheme.colors.background,
        elevation = NrkTheme.dimensions.nrkExtraExtraSmall
    ) {
        Column(
            modifier = Modifier
                .clickable {
                    onPlugClick(
                        model.id,
                        model.url,
                        model.deeplinkUrl
                    )
                }
        ) {
            // imageUrl is non-null only when model.images was non-null, because it comes from
            // images?.let, so the images!! below relies on this check.
            if (imageUrl != null) {
                Box(contentAlignment = Alignment.TopStart) {
                    AsyncImage(
                        model = imageUrl.withCrossfade(),
                        placeholder = previewPlaceholder(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(model.images!!.aspectRatio),
                        contentScale = ContentScale.FillWidth
                    )

                    // Only the first matching flag gets a label, so a model that is both Ytring
                    // and TV shows only the Ytring label; labels appear only when there is an
                    // image.
                    if (model.isYtring) {
                        LabelViewCompose(R.string.ytring, nrkOrange)
                    } else if (model.isSatiriks) {
                        LabelViewCompose(R.string.satiriks, nrkPurple)
                    } else if (model.isTv) {
                        LabelViewCompose(R.string.nrk_tv, transparent40Black)
                    } else if (model.isRadio) {
                        LabelViewCompose(R.string.nrk_radio, transparent40Black)
                    }
                }
            }

            Text(
                modifier = Modifier.padding(
                    horizontal = NrkTheme.dimensions.nrkSmall,
                    vertical = NrkTheme.dimensions.nrkExtraSmall
                ),
                text = model.title,
                style = NrkTheme.typography.title3,
            )
            // Share is offered only when the model has a url, matching the url that onShareClick
            // passes on.
            PlugBottomBarView(
                team = null,
                isShare = (model.url != null),
                isReadLater = model.isInReadLater,
                publishedTimeString = articlePublishedTimeString,
                onShareClick = { onShareClick(model.title, model.url) },
                onReadLaterClick = { onReadLaterClick(model, imageUrl) }
            )
        }
    }
}

/**
 * images is null, so this preview shows no image or label, only the title and bottom bar; updated
 * is null, so an article model would show the published date.
 */
@Preview(showSystemUi = true)
@Composable
private fun CategoryPlugPreview() {
    NrkTheme {
        CategoryPlugView(
            model = CategoryPlugScreenModel(
                id = "1",
                title = "Some Category Tile",
                published = Date(),
                updated = null,
                availableTo = null,
                images = null
            ),
            onPlugClick = { _, _, _ -> },
            onShareClick = { _, _ -> },
            onReadLaterClick = { _, _ -> }
        )
    }
}

@Preview
@Composable
private fun CategoryPlugViewPreview() {
    Surface(
        modifier = Modifier
            .background(NrkTheme.colors.bodyBackground)
            .padding(NrkTheme.dimensions.nrkMedium),
        color = NrkTheme.colors.bodyBackground
    ) {
        // The no-op lambdas are positional, in the order onPlugClick, onShareClick,
        // onReadLaterClick.
        CategoryPlugView(model = pdCategoryPlug1, {_,_,_ ->}, {_,_ ->}, {_,_->})
    }
}
