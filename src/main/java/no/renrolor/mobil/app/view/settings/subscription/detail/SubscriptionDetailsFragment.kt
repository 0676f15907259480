/*
 * Shows one subscription's details as a Compose screen hosted in a fragment, driven by the view
 * model's subscriptionDetailsResult state. The id and title come from navigation arguments. The
 * fetch starts in onResume and is cancelled in onPause, so each return to the screen fetches
 * again. Subscribe clicks go through a push permission check first, and error snackbar events are
 * shown as toasts.
 */
package no.renrolor.mobil.app.view.settings.subscription.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.collectLatest
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.view.BaseFragment
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.SubscriptionsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionDetailsFragment : BaseFragment() {

    private val multiLogger: MultiLogger by inject()
    private val subscriptionsViewModel by viewModel<SubscriptionsViewModel>()
    private val args: SubscriptionDetailsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        multiLogger.logView("subscription-details")

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each new value emitted by the flow recomposes the screen.
                val subscriptionDetailsResult = subscriptionsViewModel
                    .subscriptionDetailsResult.collectAsState()

                NrkTheme {
                    SubscriptionDetailsScreen(
                        args.title,
                        subscriptionDetailsResult.value,
                        { getNavController().popBackStack() },
                        ::onChannelClick,
                        { channel, subjectTitle, doSubscribe, onPermissionNotGranted ->
                            // Subscribing requires push permission; mark it as on once granted
                            checkPushPermission(
                                {
                                    // Runs only when permission is granted; on denial the screen's
                                    // onPermissionNotGranted is called and nothing reaches the
                                    // view model.
                                    subscriptionsViewModel.setIsPushPermissionOn(true)
                                    subscriptionsViewModel.onSubscribeClick(
                                        channel,
                                        subjectTitle,
                                        doSubscribe,
                                    )
                                },
                                onPermissionNotGranted,
                            )
                        },
                        ::onRetryClick,
                    )
                }

                // The Unit key starts this collector once per composition, and disposing the
                // composition cancels it.
                LaunchedEffect(Unit) {
                    subscriptionsViewModel.showErrorSnackbar.collectLatest {
                        showErrorToast()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val subscriptionId = args.subscriptionId
        // Runs on every resume, paired with the cancel in onPause.
        subscriptionsViewModel.fetchSubscription(subscriptionId)
    }

    override fun onPause() {
        super.onPause()
        // Stops an unfinished fetch while paused; onResume starts a new one.
        subscriptionsViewModel.cancelSubscriptionDetailsJob()
    }

    private fun onRetryClick() {
        val subscriptionId = args.subscriptionId
        subscriptionsViewModel.fetchSubscription(subscriptionId)
    }

    private fun onChannelClick(url: String) {
        // requireContext throws if the fragment is no longer attached.
        NavigationUtil.launchUrl(url, requireContext())
    }
}
