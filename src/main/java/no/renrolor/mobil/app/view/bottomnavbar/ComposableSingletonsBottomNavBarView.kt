package no.renrolor.mobil.app.view.bottomnavbar

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf
import no.renrolor.mobil.app.login.UserNotLoggedIn
import no.renrolor.mobil.app.view.util.pdUserLoggedIn

/**
 * Each lambda is stored once in this object and reused. The second argument marks the selected
 * tab, and both lambdas pick a type that appears in their own three-tab list.
 */
object `ComposableSingletons$BottomNavBarViewKt` {
    // Nav bar with the front page tab selected and no user logged in
    internal val lambda_1: @Composable () -> Unit = {
        BottomNavBar(
            persistentListOf(
                frontpage(onClick = {}),
                categories(false, onClick = {}),
                user(status = UserNotLoggedIn, onClick = {})
            ),
            TabType.Frontpage
        )
    }

    // Nav bar with the user tab selected and a logged-in user
    internal val lambda_2: @Composable () -> Unit = {
        BottomNavBar(
            persistentListOf(
                frontpage(onClick = {}),
                categories(false, onClick = {}),
                user(status = pdUserLoggedIn, onClick = {})
            ),
            TabType.User
        )
    }
}
