/*
 * Works out whether notifications may be posted, stores that on the view model, and hosts a
 * Compose subscriptions screen that redraws from the view model's state flows. User actions come
 * back through here. Subscribe and settings taps first go through checkPushPermission. Back and
 * show-more taps go through the nav controller. Tab taps log a view event once per tab. Error
 * events from the view model are shown as toasts for as long as the composition lives.
 */
package no.renrolor.mobil.app.view.settings.subscription

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlinx.coroutines.flow.collectLatest
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.SubscriptionsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionsFragment : BaseFragment() {
    private val subscriptionsViewModel by viewModel<SubscriptionsViewModel>()
    private val multiLogger by inject<MultiLogger>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Below API 33 there is no POST_NOTIFICATIONS runtime permission, so permission counts as
        // on. From API 33 up, the actual grant is checked.
        val isPushPermissionOn =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                requireActivity().checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS,
                ) == PackageManager.PERMISSION_GRANTED
        // This runs before composition starts, so the first collected value already reflects the
        // current grant. It is worked out again each time the view is recreated.
        subscriptionsViewModel.setIsPushPermissionOn(isPushPermissionOn)
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it follows the
            // fragment's view rather than the fragment instance.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val subscriptionsResult = subscriptionsViewModel.subscriptionsResult.collectAsState()
                val isPushPermissionOn = subscriptionsViewModel.isPushPermissionOn.collectAsState()

                NrkTheme {
                    // When the user subscribes, a grant records the permission as on and then
                    // forwards the subscribe request. On denial, the screen's own
                    // onPermissionNotGranted callback runs. The settings action instead opens the
                    // system notification settings when permission is missing.
                    SubscriptionsScreen(
                        isPushPermissionOn = isPushPermissionOn.value,
                        launchSettingsIntent = {
                            checkPushPermission(
                                onPermissionGranted = {
                                    subscriptionsViewModel.setIsPushPermissionOn(true)
                                },
                                onPermissionNotGranted = {
                                    NavigationUtil.navigateToNotificationSettings(requireContext())
                                },
                            )
                        },
                        subscriptionsResult = subscriptionsResult.value,
                        onBackClick = {
                            getNavController().popBackStack()
                        },
                        onSubscribeClick = { channel, title, subscribe, onPermissionNotGranted ->
                            checkPushPermission(
                                onPermissionGranted = {
                                    subscriptionsViewModel.setIsPushPermissionOn(true)
                                    subscriptionsViewModel.onSubscribeClick(
                                        channel,
                                        title,
                                        subscribe,
                                    )
                                },
                                onPermissionNotGranted = onPermissionNotGranted,
                            )
                        },
                        onShowMoreClick = ::onShowMoreClick,
                        onChannelClick = ::onChannelClick,
                        onRetryClick = subscriptionsViewModel::onRetryClick,
                        onTabClick = ::logTabClick,
                    )
                }
                // The Unit key makes this start once per composition. Each error event shows a
                // toast and the emitted value itself is ignored.
                LaunchedEffect(Unit) {
                    subscriptionsViewModel.showErrorSnackbar.collectLatest {
                        showErrorToast()
                    }
                }
            }
        }
    }

    private fun onShowMoreClick(
        subscriptionId: String,
        title: String,
    ) {
        // Passes the subscription id and title as navigation arguments to the details destination.
        val action =
            SubscriptionsFragmentDirections
                .toSubscriptionDetails(
                    subscriptionId,
                    title,
                )
        getNavController().navigate(action)
    }

    private fun onChannelClick(channelUrl: String) {
        NavigationUtil.launchUrl(
            url = channelUrl,
            context = requireContext(),
        )
    }

    /**
     * Tab 0 logs "explore-subscriptions" and tab 1 logs "my-subscriptions"; any other index does
     * nothing. The flags live on the view model, so clicking tab 1 twice logs only once, even
     * across view recreation.
     */
    private fun logTabClick(index: Int) {
        if (index == 0 && subscriptionsViewModel.firstTimeExploreSubscriptionsView) {
            multiLogger.logView("explore-subscriptions")
            subscriptionsViewModel.firstTimeExploreSubscriptionsView = false
        }
        if (index == 1 && subscriptionsViewModel.firstTimeSubscriptionsView) {
            multiLogger.logView("my-subscriptions")
            subscriptionsViewModel.firstTimeSubscriptionsView = false
        }
    }
}
