/*
 * Shows one web page in a WebView that is kept across view recreation; the activity picks the page
 * as a string resource id. Each time the fragment resumes or is shown again, initWebView reads
 * that id, hides the WebView behind the activity's progress bar, installs a client that sends
 * mailto and tel links to other apps, and loads the page. onPageFinished makes the WebView visible
 * again. Downloads pass through a storage permission request before DownloadManager, and onDestroy
 * disposes their subscriptions. The back key steps through the WebView history before handing back
 * to the activity.
 */
package at.melvinix.fragment

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context.DOWNLOAD_SERVICE
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment.DIRECTORY_DOWNLOADS
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import at.melvinix.MainActivity
import at.melvinix.MainActivity.MainFragmentType.WEB_VIEW
import at.melvinix.R

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

@SuppressLint("SetJavaScriptEnabled")
class WebViewFragment : Fragment() {

    /**
     * String resource id of the page to show, where 0 means none; initWebView overwrites it from
     * MainActivity.currentWebViewUrl every time it runs.
     */
    var url = 0

    private var urlString: String? = null
    private var webView: WebView? = null
    private var webViewContainer: FrameLayout? = null
    /**
     * Set by the WebResourceRequest overload of shouldOverrideUrlLoading and cleared by
     * onPageFinished; while it is true, the next page finish leaves the progress bar showing.
     */
    private var webpageGetsRedirected: Boolean = false
    /**
     * A string resource id, where -1 means no title; onCreate sets the action bar title only when
     * the value is not -1.
     */
    private var title: Int = -1
    /**
     * Holds the download subscriptions so that onDestroy can dispose any that are still running.
     */
    private val disposables = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Keeps the fields, including webView and its container, across configuration changes;
        // onCreateView depends on this to reuse the same WebView instead of inflating a new one.
        retainInstance = true

        if (title != -1) {
            (activity as MainActivity).supportActionBar!!.setTitle(title)
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Showing the fragment runs initWebView again, which reloads the page; hiding it restores
        // the toolbar logo and clears the progress bar so it does not stay over another fragment.
        if (!hidden) {
            initWebView()
        } else {
            setupActionBar()
            (activity as? MainActivity)?.hideProgressBar(WEB_VIEW)
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the current URL id is fetched again and the page reloads each
        // time.
        initWebView()
    }

    /**
     * Shows the activity's toolbar logo instead of a title and uses the menu icon as the home
     * indicator.
     */
    private fun setupActionBar() {
        (activity as? MainActivity)?.apply {
            showToolbarLogo()
            supportActionBar?.run {
                setDisplayUseLogoEnabled(false)
                setDisplayShowTitleEnabled(false)
                setHomeAsUpIndicator(R.drawable.ic_menu)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only when neither view exists yet; later calls return the same container.
        if (webView == null && webViewContainer == null) {
            webViewContainer = inflater.inflate(R.layout.fragment_webview, container, false) as FrameLayout
            webView = webViewContainer!!.findViewById<WebView>(R.id.webview)
        } else if (retainInstance) {
            // the retained container is still attached to the old parent; detach it before reuse
            webViewContainer?.let {

                if (it.parent is ViewGroup) {
                    (it.parent as ViewGroup).removeView(it)
                }

            }
        }

        return webViewContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupActionBar()
    }

    private fun initWebView() {
        try {

            (activity as? MainActivity)?.let {
                url = it.currentWebViewUrl
            }

            // Kept hidden until onPageFinished sets it to VISIBLE, so the previous page is not
            // shown while the new one loads.
            webView?.visibility = View.GONE
            (activity as? MainActivity)?.showProgressBar(WEB_VIEW)

            // With an id of 0 nothing is loaded, and the WebView stays GONE under the progress bar
            // that was just shown.
            if (url != 0) {
                urlString = resources.getString(url)

                webView?.settings?.javaScriptEnabled = true
                webView?.settings?.domStorageEnabled = true
                // A new client is installed on each call and replaces the one before it.
                webView?.webViewClient = object : WebViewClient() {

                    @Suppress("OverridingDeprecatedMember")
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        // substringBefore returns the whole string when there is no colon, so such
                        // a URL falls through to loadUrl; for example, "tel:+431234" gives "tel".
                        val protocol = url.substringBefore(":")

                        when(protocol) {
                            "mailto" -> {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                startActivity(intent)
                            }
                            "tel" -> {
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                                startActivity(intent)
                            }
                            else -> {
                                view.loadUrl(url)
                            }
                        }
                        // Returns true in every case because the URL has already been handled,
                        // either by starting an activity or by calling loadUrl here.
                        return true
                    }

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)

                        (activity as? MainActivity)?.showProgressBar(WEB_VIEW)
                    }

                    // Flags a redirect, not a tapped link; the default super implementation
                    // delegates to the String overload above, so mailto and tel handling still
                    // applies.
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        webpageGetsRedirected = request?.isRedirect == true

                        return super.shouldOverrideUrlLoading(view, request)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)

                        // After a redirect, the first finish is skipped and the progress bar stays
                        // up; clearing the flag means only one finish is skipped.
                        if (webpageGetsRedirected) {
                            webpageGetsRedirected = false
                        } else {
                            (activity as? MainActivity)?.hideProgressBar(WEB_VIEW)
                        }

                        webView?.visibility = View.VISIBLE
                    }

                }

                // The ignored lambda parameters are the user agent and the content length.
                webView?.setDownloadListener { urlToDownload, _, contentDisposition, mimetype, _ ->
                    val downloadSubscription = downloadFile(urlToDownload, mimetype, contentDisposition)
                        .subscribe({}, { e -> Timber.e(e, "Download failed") })
                    disposables.add(downloadSubscription)
                }

                // Only ACTION_DOWN is handled; ACTION_UP and other keys return false so that
                // default handling still takes place.
                webView?.setOnKeyListener { v, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        val webView = v as WebView
                        when (keyCode) {
                            KeyEvent.KEYCODE_BACK -> {
                                // The key is consumed either way so the activity does not also go
                                // back.
                                if (webView.canGoBack()) {
                                    webView.goBack()
                                    true
                                } else {
                                    activity?.onBackPressed()
                                    true
                                }
                            }
                            else -> {
                                false
                            }
                        }
                    } else {
                        false
                    }
                }

                // urlString cannot be null here because it was assigned just above.
                webView?.loadUrl(urlString!!)
            }
        } catch (e: Exception) {
            // Any exception, such as a missing resource, is logged and swallowed, and the WebView
            // stays hidden.
            Timber.e(e, "WebView initUI EXC")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.webview_action_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_refresh -> {
                // reload fetches the current page again, and onPageStarted shows the progress bar
                // again.
                webView!!.reload()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The permission request emits a result for the permission; a denial is filtered out, so
     * nothing is enqueued and no value is emitted. When it is granted, a filename is derived, a
     * DownloadManager request is built, and enqueue's download id is emitted. Subscription happens
     * on the io scheduler.
     */
    private fun downloadFile(urlString: String, mimetype: String, contentDisposition: String? = null): Observable<Long> {
        return RxPermissions(requireActivity())
            .request(WRITE_EXTERNAL_STORAGE)
            .filter { granted -> granted }
            .map { Triple(urlString, mimetype, contentDisposition) }
            .flatMapSingle { (urlString, mimetype, contentDisposition) ->
                Single.just(getFilename(urlString, mimetype, contentDisposition))
                    .map { filename ->
                        DownloadManager.Request(Uri.parse(urlString)).apply {
                            setTitle(filename)
                            allowScanningByMediaScanner()
                            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            // Saves the file under the derived filename in the public Downloads
                            // directory.
                            setDestinationInExternalPublicDir(DIRECTORY_DOWNLOADS, filename)
                        }
                    }
            }
            .map { request ->
                val downloadService = requireContext().getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                downloadService.enqueue(request)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Only PDFs get a real name. For example, 'attachment; filename="a/b.pdf"' becomes 'a/b.pdf"',
     * then 'a/b.pdf', then 'b.pdf'. An unquoted name passes through the quote steps unchanged,
     * because substringAfter and substringBefore return the whole string when there is no quote. A
     * name that is blank, "." or ".." is rejected. The fallback is the last URL segment if the URL
     * ends with ".pdf", and "document.pdf" otherwise. Any other MIME type becomes "document".
     */
    private fun getFilename(urlString: String, mimetype: String, contentDisposition: String? = null): String {
        return when (mimetype) {
            "application/pdf" -> {
                contentDisposition
                    ?.takeIf { it.startsWith("attachment; filename=") }
                    ?.run {
                        substringAfter("filename=")
                        .substringAfter("\"")
                        .substringBefore("\"")
                        .substringAfterLast("/")
                        .substringAfterLast("\\")
                    }
                    ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
                    ?: run {
                    when (urlString.endsWith(".pdf")) {
                        true -> urlString.substringAfterLast("/")
                        else -> "document.pdf"
                    }
                }
            }
            else -> {
                "document"
            }
        }
    }

    override fun onDestroy() {
        // Disposing here cancels download subscriptions that are still pending before the fragment
        // is torn down.
        disposables.dispose()

        super.onDestroy()
    }

}
