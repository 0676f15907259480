/*
 * Holds two composable lambdas built once as object fields, each wrapped by
 * composableLambdaInstance with a fixed integer key and cast to a plain Composer-and-Int function.
 * The second one renders the bottom bar with a formatted time and no-op callbacks.
 */
package no.renrolor.mobil.app.view.custom

import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.model.util.PublishedDtoUtil
import no.renrolor.mobil.app.view.theme.NrkTheme

import org.joda.time.DateTime

@Suppress("All")
internal object `ComposableSingletons$PlugBottomBarViewKt` {
  // Share icon
  internal val `lambda-1`: Function2<Composer, Int, Unit> = composableLambdaInstance(-2137396614, false, @Composable {
    // Color.Unspecified leaves the drawable's own colours untinted.
    Icon(
      painter = painterResource(id = R.drawable.nrk_some_share),
      contentDescription = stringResource(id = R.string.share_article),
      tint = Color.Unspecified
    )
  }) as Function2<Composer, Int, Unit>

  // Bottom bar with a sample published time of yesterday at 11:30
  internal val `lambda-2`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1713106778, false, @Composable {
    val context = LocalContext.current
    // DateTime() starts from the current moment in the default time zone, and withTime also zeroes
    // seconds and milliseconds before converting to java.util.Date.
    val date = DateTime().minusDays(1).withTime(11, 30, 0, 0).toDate()
    // The text depends on the device resources, so it can differ by locale.
    val updatedTime = PublishedDtoUtil.getArticlePublishedTime(context.resources, date)
    Surface(color = NrkTheme.colors.background) {
      // Both callbacks do nothing, so tapping share or play has no effect here.
      PlugBottomBarView(
        isReproducible = true,
        isAutoPlay = true,
        updatedTime = updatedTime,
        onShareArticle = { },
        onPlayArticle = { }
      )
    }
  }) as Function2<Composer, Int, Unit>
}
