/*
 * Holds the code and state read from a login callback URI, with one flag per known state value; a
 * null or unknown state makes every flag false.
 */
package no.renrolor.innlogging.core.util

data class LoginQueryParams(
    val code: String,
    val state: String?,
) {
    val isAbortState get() = state == "abort"

    val isChildOnboardingLogin get() = state == "childOnboardingLogin"

    val isChildProfilesDone get() = state == "childProfilesDone"

    val isResidencyConfirmation get() = state == "startResidencyConfirmationFlow"

    val isNewsRegionLogin get() = state == "newsRegionLoginState"

    val isResolveDeepLink get() = state == "resolveDeepLink"

    val isAddLater get() = state == "AddLater"
}
