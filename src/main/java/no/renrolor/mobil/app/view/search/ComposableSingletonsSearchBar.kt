/*
 * Holds four composable lambdas. Each is built once, when the object is first used, and the same
 * instance is then passed on every recomposition. The first two draw the search and clear icons.
 * The last two render SearchBar with fixed inputs and no-op callbacks: one shows a term and is
 * enabled, the other is empty and disabled.
 */
package no.renrolor.mobil.app.view.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.theme.NrkTheme

internal object `ComposableSingletons$SearchBarKt` {
    /**
     * Each key marks this lambda's group in the composition, so no two instances here may share
     * one. Tracked is false, and the block is never replaced after creation.
     */
    val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        key = -461_045_302,
        tracked = false,
        block = @Composable {
	// A null contentDescription makes accessibility services treat the icon as decoration.
	// Color.Unspecified keeps the drawable's own colours.
	Icon(
            painter = painterResource(R.drawable.nrk_search_icon),
            contentDescription = null,
            tint = Color.Unspecified
        )
	}
    ) as @Composable () -> Unit
    val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        key = -1_716_088_190,
        tracked = false,
        block = @Composable {
	// This icon gets a spoken label because it is the clear-search action.
	Icon(
            painter = painterResource(R.drawable.nrk_close_search),
            contentDescription = stringResource(R.string.accessibility_clear_search_action),
            tint = Color.Unspecified
        )
	}
    ) as @Composable () -> Unit
    val `lambda-3`: @Composable () -> Unit = composableLambdaInstance(
        key = -273_063_966,
        tracked = false,
        block = @Composable {
	// The bar is enabled and holds a non-empty term. focusManager comes from the surrounding
	// composition.
	SearchBar(
        modifier = Modifier.fillMaxWidth().padding(
            vertical = NrkTheme.dimensions.searchBarPaddingTop,
            horizontal = NrkTheme.dimensions.explorePaddingHorizontal
        ),
        searchTerm = "Bod\u00f8",
        inputText = {},
        isEnabled = true,
        clearSearchOnClick = {},
        focusManager = LocalFocusManager.current
    )
	}
    ) as @Composable () -> Unit
    val `lambda-4`: @Composable () -> Unit = composableLambdaInstance(
        key = -35_194_165,
        tracked = false,
        block = @Composable {
	// The layout matches the bar above, but the term is empty and isEnabled is false.
	SearchBar(
        modifier = Modifier.fillMaxWidth().padding(
            vertical = NrkTheme.dimensions.searchBarPaddingTop,
            horizontal = NrkTheme.dimensions.explorePaddingHorizontal
        ),
        searchTerm = "",
        inputText = {},
        isEnabled = false,
        clearSearchOnClick = {},
        focusManager = LocalFocusManager.current
    )
	}
    ) as @Composable () -> Unit
}
