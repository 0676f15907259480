/*
 * Lays out the my content categories as a vertical list, where each entry has a clickable header
 * and a horizontal row of plugs drawn by MyContentPlugView. MyContentCategoryView builds its own
 * LazyColumn and passes raw plug data plus the category title to its caller. MyContentPlugs
 * instead adds plug items to a caller's lazy list and reports the category and plug models,
 * together with whether a network is active at click time.
 */
package no.renrolor.mobil.app.view.mycontent

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlinx.collections.immutable.ImmutableList
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.MyContentCategoryScreenModel
import no.renrolor.mobil.app.view.screenmodels.MyContentPlugScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme

/**
 * The selected categories, in the stored order, one below the other. Each category has a clickable
 * header and a sideways-scrolling row of its plugs.
 *
 * onPlugClick gets the plug's id, url, deeplink (none from a my-content plug) and the category
 * title.
 */
@Composable
fun MyContentCategoryView(
    categories: ImmutableList<MyContentCategoryScreenModel>,
    onCategoryClick: (MyContentCategoryScreenModel) -> Unit,
    onPlugClick: (String, String?, String?, String) -> Unit,
    onShareClick: (String, String) -> Unit,
    onReadLaterClick: (CategoryPlugScreenModel, String?) -> Unit,
) {
    // Items are keyed by category id, so ids must be unique in the list; LazyColumn throws on a
    // duplicate key. The key also keeps each row's state with its category when the order changes.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkSmall),
    ) {
        items(categories, key = { it.id }) { category ->
            MyContentCategoryRow(category, onCategoryClick, onPlugClick, onShareClick, onReadLaterClick)
        }
    }
}

@Composable
private fun MyContentCategoryRow(
    category: MyContentCategoryScreenModel,
    onCategoryClick: (MyContentCategoryScreenModel) -> Unit,
    onPlugClick: (String, String?, String?, String) -> Unit,
    onShareClick: (String, String) -> Unit,
    onReadLaterClick: (CategoryPlugScreenModel, String?) -> Unit,
) {
    // The column gets one description made of the category label, its title and a hint that the
    // row scrolls sideways. With mergeDescendants false, the header and the plugs stay separately
    // reachable.
    val accessibilityText =
        "${stringResource(R.string.category)}: ${category.title}. ${stringResource(R.string.accessibility_my_content_sideways)}"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(NrkTheme.colors.background)
            .semantics(mergeDescendants = false) { contentDescription = accessibilityText },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onCategoryClick(category) }
                .padding(NrkTheme.dimensions.nrkSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = category.title, style = NrkTheme.typography.title3)
            // The weighted spacer takes the free width, which pushes the see-more text and the
            // chevron to the end.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.see_more),
                modifier = Modifier.padding(end = NrkTheme.dimensions.nrkExtraExtraSmall),
                style = NrkTheme.typography.subheadRegular,
            )
            // A null contentDescription keeps the chevron out of accessibility. Color.Unspecified
            // draws the drawable in its own colours instead of tinting it.
            Icon(
                painter = painterResource(R.drawable.image_chevron_right),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(NrkTheme.colors.bodyBackground)
                .height(NrkTheme.dimensions.myContentPlugHeight),
            contentPadding = PaddingValues(vertical = NrkTheme.dimensions.nrkExtraExtraSmall),
            horizontalArrangement = Arrangement.spacedBy(NrkTheme.dimensions.nrkExtraSmall),
        ) {
            // Plugs have no key, so they are tracked by position. The plug's three-argument click
            // is widened with the category title to fit the four-argument callback.
            items(category.plugs) { plug ->
                MyContentPlugView(
                    plug = plug,
                    onPlugClick = { id, url, deeplinkUrl -> onPlugClick(id, url, deeplinkUrl, category.title) },
                    onShareClick = onShareClick,
                    onReadLaterClick = onReadLaterClick,
                )
            }
        }
    }
}

/**
 * The plugs of one category as items of a sideways LazyRow (used by MyContentCategoryItem). Each
 * action is reported with the category and the plug; a plug click also tells whether the device
 * is online, and my-content plugs never play inline, so someonePlayingSame is false.
 */
fun LazyListScope.MyContentPlugs(
    category: MyContentCategoryScreenModel,
    onShareClick: (category: MyContentCategoryScreenModel, plug: MyContentPlugScreenModel) -> Unit,
    onReadLaterClick: (category: MyContentCategoryScreenModel, plug: MyContentPlugScreenModel) -> Unit,
    onPlugClick: (
        category: MyContentCategoryScreenModel,
        plug: MyContentPlugScreenModel,
        someonePlayingSame: Boolean,
        isOnline: Boolean,
    ) -> Unit,
) {
    // Every callback here ignores the arguments MyContentPlugView passes and reports the captured
    // category and plug instead.
    items(category.plugs) { plug ->
        val context = LocalContext.current
        MyContentPlugView(
            plug = plug,
            onPlugClick = { _, _, _ -> onPlugClick(category, plug, false, isOnline(context)) },
            onShareClick = { _, _ -> onShareClick(category, plug) },
            onReadLaterClick = { _, _ -> onReadLaterClick(category, plug) },
        )
    }
}

/**
 * Counts the device as online whenever ConnectivityManager reports an active default network;
 * reading it needs the ACCESS_NETWORK_STATE permission.
 */
private fun isOnline(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetwork != null
}
