/*
 * Shows a centred placeholder for an empty read-later list: a heading, a hint, and a row that puts
 * a bookmark icon between two text fragments. A preview renders it inside the app theme.
 */
package no.renrolor.mobil.app.view.bookmark

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.tooling.preview.Preview
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

@Composable
fun EmptyReadLaterListView() {
  // The text is read here because stringResource is composable and cannot be called inside the
  // non-composable semantics lambda below.
  val description = stringResource(id = R.string.content_description_empty_bookmarks)
  Column(
    modifier =
    Modifier
      .clearAndSetSemantics {
        contentDescription = description
      },
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Text(text = stringResource(R.string.its_empty_here), style = NrkTheme.typography.title3)
    Text(text = stringResource(R.string.to_add_articles_in_list), style = NrkTheme.typography.body)
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
      Text(text = stringResource(R.string.push_on), style = NrkTheme.typography.body)
      // The null description relies on the cleared semantics above. Color.Unspecified keeps the
      // drawable's own colours rather than tinting it.
      Icon(
        painter = painterResource(id = R.drawable.nrk_bookmark),
        contentDescription = null,
        tint = Color.Unspecified
      )
      Text(text = stringResource(R.string.the_icon_in_an_article), style = NrkTheme.typography.body)
    }
  }
}

@Preview(showBackground = true)
@Composable
private fun EmptyReadLaterListPreview() {
  // The view reads typography from NrkTheme, so the preview must be wrapped in it.
  NrkTheme {
    EmptyReadLaterListView()
  }
}
