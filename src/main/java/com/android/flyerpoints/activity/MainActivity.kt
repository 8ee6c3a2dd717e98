/*
 * Hosts one web page in a WebView created at runtime and bridges it to the device. The start URL
 * and toolbar flag come from the launching Intent, and initWebView sets up the view, its clients
 * and a JavaScript bridge named "android" before loading. Navigation to payment schemes or other
 * non-http links is handed to outside apps, and the alipay and wechatPay flags set there make
 * onResume rewind the history to an orders page. Cookies for one host prefix are saved when a page
 * finishes and written back into CookieManager on every resume. File uploads go through take(),
 * and onActivityResult answers whichever upload callback is pending.
 */
package com.android.flyerpoints.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.flyerpoints.activity.base.BaseActivity
import com.android.flyerpoints.databinding.ActivityMainBinding
import com.android.flyerpoints.utils.Constants
import com.android.flyerpoints.utils.DialogUtils
import com.android.flyerpoints.utils.PermissionUtils
import com.android.flyerpoints.utils.PreferencesUtils
import com.android.flyerpoints.utils.StatusBarUtil
import com.android.flyerpoints.utils.WebViewUtils

class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Comes only from the WEB_URL extra; if it is still empty, initActivity finishes the activity
     * before any WebView is made.
     */
    private var url: String = ""
    private val shareName: String = ""
    private var showToolbar = false
    private var webView: WebView? = null
    /**
     * Pending upload callbacks, one for each file chooser form; each is set before take() and
     * cleared once onActivityResult answers it, so at most one reply is sent.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Set when a payment app is launched and read then reset by the next onResume, which uses them
     * to rewind the page history.
     */
    private var alipay = false
    private var wechatPay = false

    override fun getContentView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Reads each extra only when it is present, so a missing extra leaves the field's default in
     * place.
     */
    override fun getIntentData() {
        super.getIntentData()
        if (intent.hasExtra(Constants.WEB_URL)) {
            url = intent.getStringExtra(Constants.WEB_URL) ?: ""
        }
        if (intent.hasExtra(Constants.WEB_SHOW_TOOLBAR)) {
            showToolbar = intent.getBooleanExtra(Constants.WEB_SHOW_TOOLBAR, false)
        }
    }

    override fun initActivity() {
        super.initActivity()
        StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        StatusBarUtil.setLightMode(this)
        if (showToolbar) {
            binding.actionbarLayout.visibility = View.VISIBLE
        } else {
            binding.actionbarLayout.visibility = View.GONE
        }
        binding.actionbarBack.setOnClickListener { onBackPressed() }
        binding.actionbarFinish.setOnClickListener { finish() }
        // Stops here without a URL, so initWebView never runs and webView stays null.
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        url = WebViewUtils.addFromAppUrl(url)
        initWebView()
    }

    private fun initWebView() {
        webView = WebView(this)
        // Inserted as the first child of webLayout, ahead of any children the layout file already
        // has.
        binding.webLayout.addView(webView, 0)
        if (null != webView) {
            webView?.requestFocus()
            webView?.settings?.javaScriptEnabled = true
            webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
            webView?.settings?.allowContentAccess = true
            webView?.settings?.allowFileAccess = true
            webView?.settings?.domStorageEnabled = true
            webView?.settings?.setGeolocationEnabled(true)
            webView?.settings?.databaseEnabled = true
            webView?.settings?.useWideViewPort = true
            webView?.settings?.loadWithOverviewMode = true
            val userAgent = webView?.settings?.userAgentString
            // Appends a marker to the default user agent so pages can tell they run inside this
            // app.
            webView?.settings?.userAgentString = userAgent + "; fromapp=1"
            if (Build.VERSION.SDK_INT > 19) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            }
            webView?.settings?.blockNetworkImage = false
            /* 安全页面中不加载http的Mixed Content */
            webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // When the helper returns true for the start URL, the activity finishes before any
            // page loads.
            val success = WebViewUtils.interceptionUrl(this, this.url, "")
            if (success) {
                finish()
                return
            }
            // Registers the bridge as window.android, which the script run in onPageFinished
            // calls.
            webView?.addJavascriptInterface(JavascriptInterface(), "android")
            webView?.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    return super.shouldInterceptRequest(view, request)
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    super.onReceivedSslError(view, handler, error)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    return super.shouldOverrideUrlLoading(view, url)
                }

                // Returning true stops the WebView from loading the URL itself; false lets it load
                // normally.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url?.toString() ?: ""
                    if (url.startsWith("weixin://wap/pay?")) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        try {
                            startActivity(intent)
                            wechatPay = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    } else if (!url.startsWith("http")) {
                        // Any other non-http link is opened outside the WebView; a failed launch
                        // is only logged and the link is still consumed.
                        if (url.startsWith("alipays://platformapi/startApp")) {
                            startAlipayActivity(url)
                            return true
                        }
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    } else {
                        // An http link that parseScheme matches is also sent out as a payment
                        // intent; otherwise WebViewUtils.interceptionUrl decides whether the
                        // WebView loads it.
                        return if (parseScheme(url)) {
                            startAlipayActivity(url)
                            true
                        } else {
                            WebViewUtils.interceptionUrl(this@MainActivity, url, shareName)
                        }
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Sends the page's html element content back through the bridge's onHtml
                    // method.
                    webView?.loadUrl("javascript:window.android.onHtml('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>')")
                    // Cookies are stored only for pages under the forum host prefix; synCookies
                    // reads this value back on resume.
                    if (url?.startsWith("https://www.travel-forum.example") == true) {
                        val cookie = CookieManager.getInstance().getCookie(url)
                        PreferencesUtils.putString(
                            this@MainActivity,
                            Constants.PRE_FILE_NAME,
                            Constants.PRE_COOKIE,
                            cookie
                        )
                    }
                }
            }
            // Downloads are not handled in the WebView; the URL is given to whichever app can view
            // it.
            webView?.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimeType, contentLength ->
                val uri = Uri.parse(downloadUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                startActivity(intent)
            }
            webView?.webChromeClient = object : WebChromeClient() {
                // The bar stays visible and tracks progress below 100 and is hidden at 100; for
                // example 40 shows the bar at 40.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    if (newProgress == 100) {
                        binding.tbsWebPb.visibility = View.GONE
                    } else {
                        if (binding.tbsWebPb.visibility == View.GONE) {
                            binding.tbsWebPb.visibility = View.VISIBLE
                        }
                        binding.tbsWebPb.progress = newProgress
                    }
                    super.onProgressChanged(view, newProgress)
                }

                // Returning true tells the WebView that the callback is kept and will be answered
                // later in onActivityResultAboveL.
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    mUploadCallbackAboveL = filePathCallback
                    take()
                    return true
                }

                // These overloads keep the single-Uri callback and open the same image picker.
                fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                    mUploadMessage = uploadMsg
                    take()
                }

                fun openFileChooser(
                    uploadMsg: ValueCallback<Uri>,
                    acceptType: String?
                ) {
                    mUploadMessage = uploadMsg
                    take()
                }

                override fun openFileChooser(
                    uploadMsg: ValueCallback<Uri>,
                    acceptType: String?,
                    capture: String?
                ) {
                    mUploadMessage = uploadMsg
                    take()
                }

                override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback?
                ) {
                    // Either button answers the origin once, and the third argument false means
                    // the choice is not retained.
                    DialogUtils.textDialog(this@MainActivity, "", origin + " 请求获取您的位置信息", false, "允许", "不允许",
                        { callback?.invoke(origin, true, false) }, { callback?.invoke(origin, false, false) })
                    super.onGeolocationPermissionsShowPrompt(origin, callback)
                }

                override fun onGeolocationPermissionsHidePrompt() {
                    super.onGeolocationPermissionsHidePrompt()
                }
            }
            // Uses the url returned by WebViewUtils.addFromAppUrl in initActivity.
            webView?.loadUrl(url)
        }
    }

    /**
     * Replaces the cookie jar with the stored cookie string, so pages keep their session across
     * resumes.
     */
    fun synCookies() {
        val cookieStr = PreferencesUtils.getString(this, Constants.PRE_FILE_NAME, Constants.PRE_COOKIE)
        if (TextUtils.isEmpty(cookieStr)) {
            return
        }
        // Each piece after splitting on ";" is set as one cookie; for "a=1; b=2" this sets "a=1"
        // and " b=2" under the forum host.
        val cookies = cookieStr.split(";")
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // All cookies are cleared first, so after this only the stored pairs remain.
        cookieManager.removeSessionCookie()
        cookieManager.removeAllCookie()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        val urlDomain = "https://www.travel-forum.example"
        for (cookie in cookies) {
            cookieManager.setCookie(urlDomain, cookie)
        }
        cookieManager.flush()
    }

    /**
     * After a payment app returns, rewinds the history to the last orders or home entry, then
     * reloads or opens the orders page.
     */
    override fun onResume() {
        super.onResume()
        if (alipay || wechatPay) {
            var orderIndex = -1
            var orderListStatus = false
            val webBackForwardList = webView?.copyBackForwardList()
            val last = webBackForwardList?.size ?: 0
            if (webBackForwardList != null && last > 0) {
                // Scans oldest to newest, so the latest matching entry wins and sets
                // orderListStatus.
                for (i in 0 until last) {
                    val url = webBackForwardList.getItemAtIndex(i).url
                    if (url.contains("https://www.travel-forum.example/mall/#/allorders?status=0")) {
                        // Converts an index into a number of back steps; with 5 entries and a
                        // match at index 2, this is 5 - 2 - 1 = 2.
                        orderIndex = webBackForwardList.size - i - 1
                        orderListStatus = true
                    } else if (url.contains("https://www.travel-forum.example/mall/#/home")) {
                        orderIndex = webBackForwardList.size - i - 1
                        orderListStatus = false
                    }
                }
            }
            // A match on the newest entry gives 0, and then no rewind happens.
            if (orderIndex > 0) {
                for (i in 0 until orderIndex) {
                    webView?.goBack()
                }
                // After the back steps, the orders page is reloaded after 200 ms, or the home
                // match is replaced by the orders page after 1000 ms.
                webView?.postDelayed({
                    if (orderListStatus) {
                        webView?.reload()
                    } else {
                        webView?.loadUrl("https://www.travel-forum.example/mall/#/allorders?status=0")
                    }
                }, if (orderListStatus) 200 else 1000)
            }
            // Cleared even when no entry matched, so a later resume does not rewind again.
            alipay = false
            wechatPay = false
        }

        // Runs on every resume, payment or not.
        synCookies()
    }

    /**
     * Parses intent-style URIs with URI_INTENT_SCHEME; on any parse or launch error it logs the
     * error and leaves alipay unset.
     */
    private fun startAlipayActivity(url: String) {
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing the component and selector means the app is found only from action, data
            // and categories.
            intent.component = null
            intent.selector = null
            startActivity(intent)
            alipay = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启动app
     *
     * @param url
     */
    fun parseScheme(url: String): Boolean {
        if (url.contains("platformapi/startApp") || url.contains("platformapi/startapp")) {
            return true
        } else {
            if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && (url.contains(
                    "startApp"
                ) || url.contains("startapp"))
            ) {
                return true
            }
        }
        return false
    }

    /**
     * java和JavaScript进行交互
     */
    class JavascriptInterface {
        /**
         * Both bridge methods are reachable from page script through window.android; onHtml
         * receives the markup sent by onPageFinished.
         */
        @android.webkit.JavascriptInterface
        fun returnForApp(obj: String) {
        }

        @android.webkit.JavascriptInterface
        fun onHtml(html: String) {
        }
    }

    /**
     * Asks for one openable image; the chooser's result comes back to onActivityResult under
     * FILE_CHOOSE_RESULT_CODE.
     */
    private fun take() {
        val action = Intent(Intent.ACTION_GET_CONTENT)
        action.addCategory(Intent.CATEGORY_OPENABLE)
        action.type = "image/*"
        startActivityForResult(Intent.createChooser(action, "Image Chooser"), Constants.FILE_CHOOSE_RESULT_CODE)
    }

    /**
     * Routes the picker result to the pending callback, preferring the array form when both are
     * set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.FILE_CHOOSE_RESULT_CODE) {
            // If there is no pending callback, the result is dropped.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return

            // A cancel or a missing Intent gives null for the single-Uri callback.
            val result =
                if (data == null || resultCode != RESULT_OK) null else data.data
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (null != mUploadMessage) {
                mUploadMessage?.onReceiveValue(result)
                mUploadMessage = null
            }
        }
    }

    /**
     * Always answers the pending callback and clears it; a cancel or empty result gives an empty
     * array.
     */
    private fun onActivityResultAboveL(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        if (requestCode == Constants.FILE_CHOOSE_RESULT_CODE) {
            if (null == mUploadCallbackAboveL) {
                return
            }
            val results = ArrayList<Uri>()
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    val dataString = intent.dataString
                    val clipData = intent.clipData
                    // Multi-select results come in clipData, and one URI for each item is added in
                    // order.
                    if (clipData != null) {
                        val itemCount = clipData.itemCount
                        for (i in 0 until itemCount) {
                            val item = clipData.getItemAt(i)
                            results.add(item.uri)
                        }
                    }
                    // The single data URI is added after any clipData URIs.
                    if (dataString != null) results.add(Uri.parse(dataString))
                }
            }
            mUploadCallbackAboveL?.onReceiveValue(results.toTypedArray())
            mUploadCallbackAboveL = null
        }
    }

    /**
     * Detaches and destroys the WebView before clearing the layout, and only then calls the base
     * onDestroy.
     */
    override fun onDestroy() {
        if (null != webView) {
            webView?.visibility = View.GONE
            webView?.removeAllViews()
            webView?.destroy()
        }
        binding.webLayout.removeAllViews()
        super.onDestroy()
    }

    /**
     * The back button steps through the WebView history first and leaves the activity only when no
     * earlier page remains.
     */
    override fun onBackPressed() {
        if (null != webView && webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 系统相机
     */
    private fun requestPermission() {
        // Request code 1 is the case mPermissionGrant handles by opening the picker.
        PermissionUtils.requestPermission(
            this,
            1,
            "android.permission.CAMERA",
            true,
            mPermissionGrant
        )
    }


    /**
     * Property initialised at construction, so it exists before any permission call uses it.
     */
    private val mPermissionGrant =
        PermissionUtils.PermissionGrant { requestCode ->
            when (requestCode) {
                1 -> take()
            }
        }

    /**
     * 获取权限结果回调
     * [android.app.Activity.onRequestPermissionsResult]
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Forwards results to PermissionUtils with the same grant callback, so request code 1 can
        // lead to take().
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.requestPermissionsResult(
            this, requestCode, permissions, grantResults, mPermissionGrant
        )
    }
}
