/*
 * Shows one web page in an embedded WebView, with the toolbar title and URL both taken from the
 * fragment arguments set by newInstance. JavaScript is enabled and the page is scaled to fit the
 * screen width. A navigation whose hit test names a touched element is sent to an external app
 * through ACTION_VIEW; any other navigation stays inside the WebView.
 */
package jp.co.jalrelin.exreserve.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebView.HitTestResult
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.databinding.FragmentWebViewBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle

class WebViewFragment : BaseFragment() {
    /**
     * Falls back to an empty string when the key or the arguments themselves are missing, so the
     * title is never null.
     */
    private val title: String by lazy {
        arguments?.getString(ARG_TITLE, "").orEmpty()
    }

    private val url: String by lazy {
        arguments?.getString(ARG_URL, "").orEmpty()
    }

    private var binding: FragmentWebViewBinding? = null
    private val getBinding: FragmentWebViewBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so the title returns after another screen changes the toolbar.
        setupToolbarTitle(title, true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The client and settings are in place before loadUrl, so the first page already runs with
        // them.
        getBinding.webView.webViewClient = NoRedirectWebViewClient()
        getBinding.webView.settings.javaScriptEnabled = true
        getBinding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Together with useWideViewPort, the page is laid out on a wide viewport and zoomed out to
        // fit the screen width.
        getBinding.webView.settings.loadWithOverviewMode = true
        getBinding.webView.settings.useWideViewPort = true
        // With no URL argument this loads an empty string.
        getBinding.webView.loadUrl(url)
    }

    companion object {
        // タイトルバーに表示する文字列を渡す名前。
        private const val ARG_TITLE = "web_view_title"

        // WebViewで読み込むURLを渡す名前。
        private const val ARG_URL = "web_view_url"

        fun newInstance(title: String, url: String) = WebViewFragment().apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_URL to url
            )
        }
    }

    private class NoRedirectWebViewClient : WebViewClient() {

        //DeviceApiLevel 24(AndroidN) 未満の場合はこちらのメソッドを使用する
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The hit test describes the element last touched; an unrecognised target reports
            // UNKNOWN_TYPE, and any higher type counts as a tap on a link or similar element.
            val result = view.hitTestResult
            if (result.type > HitTestResult.UNKNOWN_TYPE) {
                // 外部ブラウザを起動
                val uri = Uri.parse(url)
                val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                view.context.startActivity(browserIntent)
                // Returning true stops the WebView from loading the URL itself, since the external
                // app handles it.
                return true
            }
            // False lets the WebView load the URL in place.
            return false
        }

        //DeviceApiLevel 24(AndroidN) 以上の場合はこちらのメソッドを使用する
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Same hit-test rule as the String overload, taking the URL from the request.
            val result = view.hitTestResult
            if (result.type > HitTestResult.UNKNOWN_TYPE) {
                // 外部ブラウザを起動
                val browserIntent = Intent(Intent.ACTION_VIEW, request.url)
                view.context.startActivity(browserIntent)
                return true
            }
            return false
        }
    }
}
