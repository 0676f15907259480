/*
 * Holds the state of the about-app screen. On creation it starts one fetch of the accountable
 * editors from AccountabilityRepository and maps the repository result into AccountabilityResult,
 * which the screen reads through accountabilityResult, starting at Loading. It also exposes the
 * super-user flag, seeded from SharedPrefService at construction and raised by
 * onActivateSuperUser, together with a fixed list of libraries for display.
 */
package no.renrolor.mobil.app.view.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.model.domain.ThirdPartyLibrary
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.accountability.AccountabilityRepository
import no.renrolor.mobil.app.service.SharedPrefService
import no.renrolor.mobil.app.view.screenmodels.toScreenModel

class AboutAppViewModel(
    private val accountabilityRepository: AccountabilityRepository,
    private val sharedPrefService: SharedPrefService,
) : ViewModel() {

    /**
     * Starts at Loading and changes once, to Success or Failure, when the fetch started in init
     * finishes. fetchAccountability is private and called only from init, so a Failure stays until
     * a new view model is made.
     */
    private val _accountabilityResult =
        MutableStateFlow<AccountabilityResult>(AccountabilityResult.Loading)
    val accountabilityResult: StateFlow<AccountabilityResult> = _accountabilityResult.asStateFlow()

    /**
     * Read from the stored flag, so a super user stays one after leaving the screen.
     */
    private val _isSuperUser = MutableStateFlow(sharedPrefService.isSuperUser())
    /**
     * Only ever goes from false to true within one view model, since nothing here sets it back.
     */
    val isSuperUser: StateFlow<Boolean> = _isSuperUser.asStateFlow()

    /**
     * The libraries the app is built with, each with the page of its project.
     */
    val thirdPartyLibs: ImmutableList<ThirdPartyLibrary> = persistentListOf(
        ThirdPartyLibrary("AndroidX (AppCompat, Compose, Navigation, Room, Media3)", "https://developer.android.com/jetpack/androidx"),
        ThirdPartyLibrary("Kotlin coroutines", "https://github.com/Kotlin/kotlinx.coroutines"),
        ThirdPartyLibrary("Kotlin immutable collections", "https://github.com/Kotlin/kotlinx.collections.immutable"),
        ThirdPartyLibrary("Koin", "https://insert-koin.io"),
        ThirdPartyLibrary("Retrofit", "https://square.github.io/retrofit/"),
        ThirdPartyLibrary("OkHttp", "https://square.github.io/okhttp/"),
        ThirdPartyLibrary("Moshi", "https://github.com/square/moshi"),
        ThirdPartyLibrary("Jackson", "https://github.com/FasterXML/jackson"),
        ThirdPartyLibrary("Coil", "https://coil-kt.github.io/coil/"),
        ThirdPartyLibrary("Timber", "https://github.com/JakeWharton/timber"),
        ThirdPartyLibrary("Joda-Time", "https://www.joda.org/joda-time/"),
        ThirdPartyLibrary("RxJava", "https://github.com/ReactiveX/RxJava"),
    )

    init {
        // The fetch runs as soon as the view model is built, so the screen sees Loading only until
        // the repository answers.
        fetchAccountability()
    }

    /**
     * Called on the fifth tap on the version text: the flag is stored and the debug section shows.
     */
    fun onActivateSuperUser() {
        // The stored flag is written first, so a later view model also starts as super user,
        // because it reads sharedPrefService.isSuperUser() when built. Calling this twice sets the
        // same values again.
        sharedPrefService.setSuperUser()
        _isSuperUser.value = true
    }

    private fun fetchAccountability() {
        // viewModelScope cancels the fetch if the view model is cleared before the repository
        // answers, which leaves the state at Loading.
        viewModelScope.launch {
            // A success is converted with toScreenModel. A failure drops its details and becomes
            // the single Failure object.
            _accountabilityResult.value =
                when (val result = accountabilityRepository.getAccountability()) {
                    is RepositoryResult.Success -> AccountabilityResult.Success(result.value.toScreenModel())
                    is RepositoryResult.Failure -> AccountabilityResult.Failure
                }
        }
    }
}
