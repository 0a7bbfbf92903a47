package com.evvevex.buddies.controllers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.evvevex.buddies.databinding.FragmentWebViewBinding
import com.evvevex.buddies.utils.ID_BUNDLE_URL
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.extension.initStatusBar

private const val ID_BUNDLE_BACK_BTN = "BACK_BTN"

/**
 * Shows a web page (terms, bug report, help) inside the app. The url and whether the back button
 * is shown come from the bundle built by getBundle.
 */
class WebViewFragment : Fragment() {

    private var _binding: FragmentWebViewBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)

        binding.backBtn.visibility = if (arguments?.getBoolean(ID_BUNDLE_BACK_BTN, true) != false) View.VISIBLE else View.GONE

        // A WebViewClient keeps the links and redirects of the page inside this view instead of
        // handing them to a browser.
        binding.webView.webViewClient = WebViewClient()
        arguments?.getString(ID_BUNDLE_URL)?.let { url ->
            binding.webView.loadUrl(url)
        }

        binding.backBtn.setOnClickListener {
            clickAnim(it)
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Arguments for a new WebViewFragment: the url to open and whether its back button is shown,
     * taking the user back to the screen that opened it.
     */
    fun getBundle(url: String, backBtn: Boolean): Bundle {
        val bundle = Bundle()
        bundle.putString(ID_BUNDLE_URL, url)
        bundle.putBoolean(ID_BUNDLE_BACK_BTN, backBtn)
        return bundle
    }
}
