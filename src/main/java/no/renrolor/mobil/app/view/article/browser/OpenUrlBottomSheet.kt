package no.renrolor.mobil.app.view.article.browser

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.databinding.FragmentOpenUrlBottomSheetBinding
import no.renrolor.mobil.app.view.util.NavigationUtil
import timber.log.Timber

/**
 * A sheet at the bottom of the screen for a TV or radio link whose app is not installed: open the
 * link in the browser, or go to the app's page in the store.
 */
class OpenUrlBottomSheet : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing url becomes an empty string rather than null, so the browser click handler
        // still receives a String.
        val url = requireArguments().getString(ARG_URL).orEmpty()
        // ARG_APP_NAME holds a string resource id, not text. It is resolved here so the store
        // search uses the name in the current locale.
        val appName = getString(requireArguments().getInt(ARG_APP_NAME))
        val installText = requireArguments().getInt(ARG_INSTALL_TEXT)

        val binding = FragmentOpenUrlBottomSheetBinding.inflate(layoutInflater)
        binding.textViewGoToBrowser.setOnClickListener {
            NavigationUtil.sendUserToExternalBrowser(requireContext(), url)
            dismiss()
        }
        binding.textViewGoToPlay.setText(installText)
        binding.textViewGoToPlay.setOnClickListener {
            try {
                // The name is URL-encoded so that spaces and other characters stay inside the
                // single q query parameter.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(appName))))
            } catch (e: ActivityNotFoundException) {
                Timber.d("No store app to open")
            }
            dismiss()
        }

        return AppCompatDialog(requireContext()).apply {
            setContentView(binding.root)
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onStart() {
        super.onStart()
        // Set once shown, so the dialog theme's own width does not replace it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        const val TAG = "OpenUrlBottomSheet"
        private const val ARG_URL = "url"
        private const val ARG_APP_NAME = "appName"
        private const val ARG_INSTALL_TEXT = "installText"

        fun newInstance(url: String, isRadio: Boolean): OpenUrlBottomSheet =
            OpenUrlBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putInt(ARG_APP_NAME, if (isRadio) R.string.nrk_radio else R.string.nrk_tv)
                    putInt(ARG_INSTALL_TEXT, if (isRadio) R.string.install_radio else R.string.install_tv)
                }
            }
    }
}
