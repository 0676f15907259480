package no.renrolor.mobil.app.view.mycontent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.ErrorView
import no.renrolor.mobil.app.view.custom.LoadingView
import no.renrolor.mobil.app.view.custom.NrkTopBarView
import no.renrolor.mobil.app.view.screenmodels.CategoryPlugScreenModel
import no.renrolor.mobil.app.view.screenmodels.MyContentCategoryScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.viewmodel.MyContentResult

/**
 * Stateless: it renders the given result and hands every user action to the caller.
 */
@Composable
fun MyContentScreen(
    myContentResult: MyContentResult,
    onRetryClick: () -> Unit,
    onEditMyContentClick: () -> Unit,
    onCategoryClick: (MyContentCategoryScreenModel) -> Unit,
    onPlugClick: (String, String, String, String) -> Unit,
    onShareClick: (String, String) -> Unit,
    onReadLaterClick: (CategoryPlugScreenModel, String) -> Unit
) {
    // The Scaffold's padding values are applied to the body so content is not drawn under the top
    // bar.
    Scaffold(
        topBar = {
            NrkTopBarView(
                title = stringResource(id = R.string.my_content),
                actions = {
                    // The edit button is only offered once loading has finished
                    when (myContentResult) {
                        is MyContentResult.Failure, is MyContentResult.Success -> {
                            // No elevation and a transparent background, so the button blends into
                            // the top bar instead of drawing a raised, filled shape.
                            Button(
                                onClick = { onEditMyContentClick() },
                                elevation = null,
                                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
                            ) {}
                        }
                        else -> {}
                    }
                }
            )
        },
        content = { paddingValues ->
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                color = NrkTheme.colors.bodyBackground
            ) {
                // Only Loading, Failure and Success draw anything; any other MyContentResult
                // leaves the surface empty. Retry is delegated to the caller rather than reloading
                // here.
                when (myContentResult) {
                    is MyContentResult.Loading -> LoadingView()
                    is MyContentResult.Failure -> ErrorView(
                        stringResourceId = R.string.error_something_went_wrong_category,
                        onRetryClick = onRetryClick
                    )
                    is MyContentResult.Success -> {
                        // The smart cast to Success is what makes categories readable here. All
                        // item callbacks pass through unchanged.
                        MyContentCategoryView(
                            myContentResult.categories,
                            onCategoryClick = onCategoryClick,
                            onPlugClick = onPlugClick,
                            onShareClick = onShareClick,
                            onReadLaterClick = onReadLaterClick
                        )
                    }
                    else -> {}
                }
            }
        }
    )
}

@Preview
@Composable
private fun MyContentScreenPreview() {
    NrkTheme {
    }
}
