/*
 * Hosts the app's main screen: it inflates the view binding, then fills a Compose intro pager and
 * a Compose bottom bar around a navigation host. It routes incoming intents (push notifications,
 * deep links, login callbacks) to tabs, a fullscreen video screen or a URL launcher. onCreate runs
 * the login migration, handles the launch intent only on a fresh start, starts the remote config
 * fetch and builds both Compose areas, and onNewIntent repeats the deep-link path for intents that
 * reach the running activity. Push subscriptions share one pending pair of permission callbacks,
 * which the result launcher uses once and clears.
 */
package no.renrolor.mobil.app.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.databinding.ActivityMainBinding
import no.renrolor.mobil.app.login.LoginMigrator
import no.renrolor.mobil.app.login.UserLoggedIn
import no.renrolor.mobil.app.model.Story
import no.renrolor.mobil.app.service.featureflag.RemoteConfigManager
import no.renrolor.mobil.app.util.UrlUtil
import no.renrolor.mobil.app.view.bottomnavbar.TabType
import no.renrolor.mobil.app.view.fullscreenvideo.FullscreenVideoActivity
import no.renrolor.mobil.app.view.intro.IntroScreen
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.util.SystemUIUtil
import no.renrolor.mobil.app.view.viewmodel.IntroViewModel
import no.renrolor.mobil.app.view.viewmodel.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity() {

    /**
     * Pending callbacks for the single outstanding notification-permission request; set by
     * checkPushPermission and cleared by callPermissionRequest after one use, so a later result
     * cannot fire an old callback.
     */
    private var onPermissionGranted: (() -> Unit)? = null
    private var onPermissionNotGranted: (() -> Unit)? = null

    private lateinit var binding: ActivityMainBinding
    private val mainViewModel: MainViewModel by viewModel()
    private val introViewModel: IntroViewModel by viewModel()
    private val loginMigrator: LoginMigrator by inject()
    private val remoteConfig: RemoteConfigManager by inject()

    /**
     * Looked up on every access rather than cached; the cast fails if the layout has no
     * NavHostFragment with that id.
     */
    private val navController: NavController
        get() {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            return navHostFragment.navController
        }
    /**
     * Registered as a field initializer, which satisfies the rule that activity result launchers
     * must be registered before the activity is started.
     */
    private val callPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (!it) {
                onPermissionNotGranted?.invoke()
                onPermissionNotGranted = null
            } else {
                onPermissionGranted?.invoke()
                onPermissionGranted = null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemUIUtil.setInsetsPadding(binding.root)

        migrateLogin()
        // A non-null bundle means the activity is being recreated (for example on rotation), so
        // the push or deep link from the launch intent was already handled and must not open
        // again.
        if (savedInstanceState == null) {
            openNotificationStory(intent)
            openDeeplinkUrl(intent)
        }
        fetchFirebaseRemoteConfigUpdates()
        initIntro()
        initBottomBar()
        setDarkmodeInWebViews()
        mainViewModel.hasMigratedToFirestore()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the shutDown in onStop.
        lifecycleScope.launch { multiLogger.startUp() }
    }

    override fun onResume() {
        super.onResume()
        checkGooglePlayServicesAvailability(this)
    }

    override fun onPause() {
        super.onPause()
        mainViewModel.flushCookies()
    }

    override fun onStop() {
        super.onStop()
        lifecycleScope.launch { multiLogger.shutDown() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The login job belongs to the intro view model, which can outlive a recreated activity,
        // and is cancelled here when the activity is destroyed.
        introViewModel.loginJob?.cancel()
    }

    private fun initIntro() {
        // Runs again on each recomposition, so the visibility of the main view follows the intro
        // flag every time it changes.
        binding.introView.setContent {
            val shouldShowIntro by introViewModel.shouldShowIntro.collectAsState()
            val userStatus by mainViewModel.userStatus.collectAsState()
            val isLoggedIn = userStatus is UserLoggedIn

            if (shouldShowIntro) {
                binding.appRootView.visibility = View.GONE
                NrkTheme {
                    // A logged-in user gets two pages, so only indexes 0 and 1 exist and the login
                    // page (index 2 in logCurrentIntroPage) is only reached when logged out.
                    val pagerState = rememberPagerState(
                        initialPage = 0,
                        pageCount = { if (isLoggedIn) 2 else 3 }
                    )

                    // Keyed on the page index, so a view is logged once each time the user lands
                    // on a page, including the first page at start.
                    LaunchedEffect(pagerState.currentPage) {
                        logCurrentIntroPage(pagerState.currentPage)
                    }

                    IntroScreen(
                        onLoginClick = { introViewModel.startLogin(this) },
                        isLoggedIn = isLoggedIn,
                        subscribeToBreakingNews = {
                            checkPushPermission(
                                onPermissionGranted = {
                                    introViewModel.subscribeToBreakingNews(
                                        getString(R.string.breaking_news_channel),
                                        getString(R.string.breaking_news_title)
                                    )
                                },
                                onPermissionNotGranted = it
                            )
                        },
                        subscribeToMorningNews = {
                            checkPushPermission(
                                onPermissionGranted = {
                                    introViewModel.subscribeToMorningNews(
                                        getString(R.string.morning_packet_channel),
                                        getString(R.string.morning_summary)
                                    )
                                },
                                onPermissionNotGranted = it
                            )
                        },
                        dismissIntroClick = { introViewModel.onDismissIntroPageClick() },
                        pagerState = pagerState
                    )
                }
            } else {
                binding.appRootView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * If API level is at least 33, check if permission is granted. If permission is not granted, launch
     * permission request (which will then trigger the onPermissionGranted or onPermissionNotGranted depending on whether
     * the user grants permission or not).
     *
     * If API level is lower than 33, it auto-grants permissions, so just execute onPermissionGranted immediately.
     */
    private fun checkPushPermission(onPermissionGranted: () -> Unit, onPermissionNotGranted: () -> Unit) {
        // Below API 33 the permission does not exist at runtime, so control falls through to
        // onPermissionGranted; onPermissionNotGranted is never called on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                this.onPermissionGranted = onPermissionGranted
                this.onPermissionNotGranted = onPermissionNotGranted
                callPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                return
            }
        }
        // Also reached on API 33+ when the permission is already granted, so no dialog is shown.
        onPermissionGranted()
    }

    private fun logCurrentIntroPage(page: Int) {
        // Example: index 2, or any index above 1, maps to "intro-login".
        val introPageString = when (page) {
            0 -> "intro-breaking"
            1 -> "intro-morning"
            else -> "intro-login"
        }
        multiLogger.logView(introPageString)
    }

    private fun migrateLogin() {
        // repeatOnLifecycle(CREATED) starts the block once the activity is at least CREATED and
        // cancels it when the activity is destroyed, so the migration is tied to this activity
        // instance.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                loginMigrator.migrate(contentResolver)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Login callbacks arrive here as new intents to the running activity; openUrl deliberately
        // ignores the same callback URL so it is not also handled as a deep link.
        mainViewModel.handleWebViewCallback(
            intent = intent,
            callbackScheme = getString(R.string.callbackScheme),
            loginClientId = getString(R.string.loginClientId)
        )
        setDarkmodeInWebViews()
        openDeeplinkUrl(intent)
    }

    /**
     * Runs on every resume; a dialog is shown only for errors the user can resolve, otherwise the
     * missing service is only reported by the false result.
     */
    private fun checkGooglePlayServicesAvailability(activity: Activity): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(
                    activity,
                    result,
                    2404
                )?.show()
            }
            return false
        }
        return true
    }

    private fun setDarkmodeInWebViews() {
        // Masks the night bits out of uiMode and compares them with UI_MODE_NIGHT_YES;
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give false.
        val isDarkMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        mainViewModel.initDarkmodeInWebViews(isDarkMode)
    }

    private fun initBottomBar() {
        binding.bottomNavBar.setContent {
            val selectedTab by mainViewModel.selectedTab.collectAsState()
            val userStatus by mainViewModel.userStatus.collectAsState()
            val featureTabFlag by remoteConfig.featureTabFlag.collectAsState()
            val hasUnreadNotifications by mainViewModel.hasUnreadNotifications.collectAsState()
            val isVisible = featureTabFlag["showTab"]
            // tabIndex is stored as an Int; a missing key gives 1.
            val position = featureTabFlag["tabIndex"] as? Int ?: 1
            // toString on a missing key yields the text "null" rather than a null value, and the
            // same holds for both icon URLs.
            val label = featureTabFlag["label"].toString()
            val iconUrlActive = featureTabFlag["iconUrlActive"].toString()
            val iconUrlInactive = featureTabFlag["iconUrlInactive"].toString()

            NrkTheme {
                BottomBarContent(
                    activity = this@MainActivity,
                    isVisible = isVisible,
                    position = position,
                    label = label,
                    iconUrlActive = iconUrlActive,
                    iconUrlInactive = iconUrlInactive,
                    hasUnreadNotifications = hasUnreadNotifications,
                    userStatus = userStatus,
                    selectedTab = selectedTab
                )
            }
        }
    }

    internal fun navigateToTab(route: String) {
        // Pops the whole graph, including its start destination, without saving state, so the back
        // stack holds only the new tab; single-top stops a second copy when that tab is already on
        // top.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(
                navController.graph.id,
                inclusive = true,
                saveState = false
            )
            .setLaunchSingleTop(true)
            .build()

        navController.navigate(route, navOptions)
    }

    private fun openNotificationStory(intent: Intent) {
        // Identifier and title default to empty strings, while URL and channels stay null when
        // absent so openPush can skip opening a link.
        val messageIdentifier = intent.extras?.getString("PUSH_MESSAGE_IDENTIFIER").orEmpty()
        val messageTitle = intent.extras?.getString("PUSH_MESSAGE_TITLE").orEmpty()
        val messageUrl = intent.extras?.getString("PUSH_MESSAGE_URL")
        val messageChannels = intent.extras?.getString("PUSH_MESSAGE_CHANNELS")
        val isNotificationCenterItem = intent.action == "PUSH_MESSAGE_ACTION"
        val isVideo = intent.action == "PUSH_MESSAGE_VIDEO"

        if (isNotificationCenterItem) {
            openPush(
                identifier = messageIdentifier,
                title = messageTitle,
                messageUrl = messageUrl,
                messageChannels = messageChannels
            )
        } else if (isVideo) {
            // All extras are copied to the video activity unchanged; if the intent has no extras,
            // nothing is started.
            intent.extras?.also { bundle ->
                val launcherVideoIntent = Intent(this, FullscreenVideoActivity::class.java)
                    .apply { putExtras(bundle) }
                startActivity(launcherVideoIntent)
            }
        }
    }

    private fun openPush(
        identifier: String,
        title: String,
        messageUrl: String?,
        messageChannels: String?
    ) {
        // Example: "[sport, news]" becomes "sport, news", then ["sport", " news"], then ["sport",
        // "news"]; text without brackets is split as it stands, and an empty string gives a list
        // with one empty entry.
        val channelList = messageChannels?.removeSurrounding("[", "]")?.split(",")
            ?.map { it.trim() }

        val story = Story(
            identifier = identifier,
            title = title,
            link = messageUrl,
            channels = channelList
        )
        // The open is logged before any navigation, so it is recorded even when the push has no
        // URL.
        multiLogger.logPushNotification(story = story, type = "opened")

        if (messageUrl != null) {
            openUrl(messageUrl)
        }
    }

    private fun openDeeplinkUrl(intent: Intent?) {
        val url = intent?.data?.toString()
        if (url != null) {
            openUrl(url)
            // The referrer is read as a generic extra and stringified, so a Uri or String referrer
            // both become text, and it is null when absent.
            val referrer = intent?.extras?.get(Intent.EXTRA_REFERRER)?.toString()
            multiLogger.logDeeplink(url = url, referrer = referrer)
        }
    }

    private fun openUrl(url: String) {
        // Clears the action on the activity's own intent, so a later run of openNotificationStory
        // on that intent no longer matches a push action.
        intent.action = null

        // The login callback URL is handled by handleWebViewCallback in onNewIntent, so it is
        // dropped here instead of being launched.
        if (url.startsWith(getString(R.string.callbackScheme) + "://sso/callback")) {
            //Do nothing
        } else if (UrlUtil.isDoSubscribeUserToSportUrl(url)) {
            // The tab is selected in the view model before navigating, so the bottom bar
            // highlights the same tab the navigation shows.
            mainViewModel.setSelectedTab(TabType.Categories)
            navigateToTab("categories")
            mainViewModel.setSubscribeUserToSport()
        } else if (url == "http://www.renrolor.no" || url == "https://www.renrolor.no") {
            mainViewModel.setSelectedTab(TabType.Frontpage)
            navigateToTab("frontpage")
        } else {
            NavigationUtil.launchUrl(url, this)
        }
    }

    private fun fetchFirebaseRemoteConfigUpdates() {
        // The fetch runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it finishes; the bottom bar picks up new values through featureTabFlag.
        lifecycleScope.launch {
            remoteConfig.fetchRemoteConfig()
        }
    }
}
