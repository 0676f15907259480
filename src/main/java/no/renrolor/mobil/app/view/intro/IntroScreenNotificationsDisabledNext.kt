/*
 * Wraps a snackbar notice in the suspending CoroutineScope receiver type, so it can serve as a
 * coroutine launch block.
 */
package no.renrolor.mobil.app.view.intro

import android.content.Context
import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import no.renrolor.mobil.app.view.util.SnackbarUtil

// Shows the snackbar telling that notifications are disabled.
private class IntroScreenNotificationsDisabledNext(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context
) : suspend CoroutineScope.() -> Unit {
    /**
     * The scope goes unused; only the stored host state and context reach the helper.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        SnackbarUtil.showNotificationsDisabled(this.snackbarHostState, this.context)
    }
}
