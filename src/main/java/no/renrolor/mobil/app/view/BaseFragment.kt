/*
 * Base for the app's fragments, giving nav controller lookup, a short error toast and a
 * notification-permission check. The permission flow stores the caller's two callbacks in fields
 * and launches the request that was registered at construction. The result lambda then invokes and
 * clears the matching callback. Below Android 13, or when the permission is already held, the
 * granted callback runs at once.
 */
package no.renrolor.mobil.app.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import no.renrolor.mobil.app.R

abstract class BaseFragment : Fragment() {

    private var onPermissionGranted: (() -> Unit)? = null
    private var onPermissionNotGranted: (() -> Unit)? = null

    /**
     * Registered in a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val callPermissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (!isGranted) {
            onPermissionNotGranted?.invoke()
            // Each callback is cleared after it runs, so it fires at most once per request; the
            // other one stays set until the next checkPushPermission overwrites it.
            onPermissionNotGranted = null
            return@registerForActivityResult
        }
        onPermissionGranted?.invoke()
        onPermissionGranted = null
    }

    fun getNavController(): NavController {
        // requireView throws if called before the view exists or after it is destroyed.
        return requireView().findNavController()
    }

    fun checkPushPermission(onPermissionGranted: () -> Unit, onPermissionNotGranted: () -> Unit) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); older versions
        // fall straight through to the granted callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = requireActivity().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                this.onPermissionGranted = onPermissionGranted
                this.onPermissionNotGranted = onPermissionNotGranted
                callPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
                return
            }
        }
        onPermissionGranted()
    }

    protected fun showErrorToast(text: String? = null) {
        // A null text falls back to the generic error string.
        val errorText = text ?: getString(R.string.error_something_went_wrong)
        Toast.makeText(requireContext(), errorText, Toast.LENGTH_SHORT).show()
    }
}
