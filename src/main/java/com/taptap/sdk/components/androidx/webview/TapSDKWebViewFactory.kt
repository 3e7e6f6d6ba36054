package com.taptap.sdk.components.androidx.webview

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.taptap.sdk.components.androidx.webview.client.CompositeChromeClient
import com.taptap.sdk.components.androidx.webview.client.CompositeWebViewClient
import com.taptap.sdk.components.androidx.webview.inteceptor.Interceptor
import com.taptap.sdk.components.androidx.webview.jsbridge.DefaultJSBridgeManager
import com.taptap.sdk.components.androidx.webview.jsbridge.JSBManager
import com.taptap.sdk.components.androidx.webview.jsbridge.JSHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.delegate.JavascriptInterfaceDelegate
import com.taptap.sdk.kit.internal.utils.PlatformXUA

/**
 * 一个用于创建和配置 WebView 的工厂类。
 *
 * 该工厂通过构建器模式（Builder Pattern）实现 WebView 的便捷创建和定制，
 * 支持设置各种配置、客户端、JS 桥接、Cookie 和自定义操作。
 * 提供灵活的方式允许开发者在创建 WebView 时自定义所需的功能。
 *
 * ## 功能:
 * - 设置和自定义 WebViewClient 和 WebChromeClient。
 * - 注册和管理 JS 桥接处理器。
 * - 管理 WebView 的 Cookie。
 * - 应用自定义设置并执行附加操作。
 * - 支持链式调用，提升代码简洁性和可读性。
 *
 * ## 使用方法:
 * ```kotlin
 * val webView = TapSDKWebViewFactory.create(context)
 *     .addWebViewClient(myWebViewClient)
 *     .applyTapSDKBasicSettings()
 *     .registerJSBridgeHandler(myJSHandler)
 *     .withCookies("https://example.com", mapOf("token" to "12345"))
 *     .withCustomization { webView -> /* 在这里自定义 WebView */ }
 *     .build()
 * ```
 */
object TapSDKWebViewFactory {

    /**
     * 创建一个基础的 WebView 实例。
     */
    fun create(context: Context): WebViewBuilder = WebViewBuilder(WebView(context))

    /**
     * 一个用于准备 WebView 的构建器类。
     *
     * 该类使用构建器模式允许链式配置，提供了一种便捷的方式来创建和自定义 WebView。
     * 它允许你设置客户端、配置设置、注册 JS 桥接、管理 Cookie 以及应用自定义修改。
     *
     * ## 特性:
     * - 链式方法调用代码更简洁。
     * - 集中式自定义配置。
     * - 与原生 WebView API 兼容，并增加工厂方法。
     *
     * ## 使用方法:
     * ```kotlin
     * val webView = TapSDKWebViewFactory.create(context)
     *     .addWebViewClient(CustomWebViewClient())
     *     .addChromeClient(CustomWebChromeClient())
     *     .applyTapSDKBasicSettings()
     *     .withCookies("https://example.com", mapOf("sessionId" to "xyz"))
     *     .registerJSBridgeHandler(CustomJSHandler())
     *     .withCustomization { webView -> webView.setBackgroundColor(Color.RED) }
     *     .build()
     * ```
     *
     */
    class WebViewBuilder(private val webView: WebView) {
        // The WebView only ever holds these two composites. A client set directly on the WebView,
        // for example in withCustomization, replaces the composite and drops every client added
        // through the builder.
        private val compositeWebViewClient = CompositeWebViewClient()
        private val compositeChromeClient = CompositeChromeClient()

        private val jsbManager: JSBManager = DefaultJSBridgeManager.getInstance()

        init {
            // 设置组合客户端
            webView.webViewClient = compositeWebViewClient
            webView.webChromeClient = compositeChromeClient

            // 添加 JS 接口（TapSDKApi）
            // Pages reach this object as the global "TapSDKApi". Renaming it breaks page scripts
            // that call it. It appears only after the next page load.
            webView.addJavascriptInterface(
                JavascriptInterfaceDelegate(webView),
                "TapSDKApi"
            )
        }

        /**
         * 添加自定义 WebChromeClient。
         * @param client 自定义 WebChromeClient 实例。
         */
        fun addChromeClient(client: WebChromeClient): WebViewBuilder {
            compositeChromeClient.add(client)
            return this
        }

        /**
         * 添加自定义 WebViewClient。
         * @param client 自定义 WebViewClient 实例。
         */
        fun addWebViewClient(client: WebViewClient): WebViewBuilder {
            compositeWebViewClient.add(client)
            return this
        }

        /**
         * 应用 TapTap SDK 的推荐基本设置。
         */
        fun applyTapSDKBasicSettings(): WebViewBuilder {
            // File access is switched off because JavaScript is on. Pages can then neither read
            // local files nor read them cross-origin.
            val settings = webView.settings
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowFileAccess = false
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            settings.savePassword = false
            settings.saveFormData = false

            // 缓存和 UA
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // This replaces the default user agent entirely rather than appending to it.
            settings.userAgentString = PlatformXUA.getTrackUA()

            // 文字缩放和滚动行为
            settings.textZoom = 100
            webView.overScrollMode = View.OVER_SCROLL_NEVER
            webView.isVerticalScrollBarEnabled = false

            return this
        }

        /**
         * 完成 WebView 配置并构建实例。
         */
        fun build(): WebView {
            // Returns the same instance that was passed in. Each builder call has already taken
            // effect when it ran, so build() adds nothing.
            return webView
        }

        /**
         * 注册 JS 桥接处理器。
         * @param handler JS 处理器实例。
         */
        fun registerJSBridgeHandler(handler: JSHandler): WebViewBuilder {
            // The handler goes to the manager from DefaultJSBridgeManager.getInstance(), not to
            // this WebView.
            jsbManager.registerHandler(handler)
            return this
        }

        /**
         * 设置 WebView URL 的 Cookie。
         * @param url 需要设置 Cookie 的 URL。
         * @param cookies Cookie 键值对列表。
         */
        fun withCookies(
            url: String,
            cookies: Map<String, String> = emptyMap()
        ): WebViewBuilder {
            val cookieManager = CookieManager.getInstance()
            // Cookies are off until accepted here. Each pair becomes a separate "key=value" cookie
            // for the url. An empty map only enables acceptance and flushes.
            cookieManager.setAcceptCookie(true)

            cookies.forEach { (key, value) ->
                cookieManager.setCookie(url, "$key=$value")
            }

            // This writes the cookie store to persistent storage so it survives process death.
            cookieManager.flush()
            return this
        }

        /**
         * 使用自定义操作定制 WebView。
         * @param customizer 一个 lambda，用于定制 WebView。
         */
        fun withCustomization(customizer: (webView: WebView) -> Unit): WebViewBuilder {
            // The lambda runs immediately, so it sees only the configuration applied earlier in
            // the chain.
            customizer(webView)
            return this
        }

        /**
         * 设置默认的 WebChromeClient 以处理基本事件（例如，进度变化）。
         */
        fun withDefaultWebChromeClient(): WebViewBuilder {
            return addChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    Log.d("TapSDKWebView", "Progress: $newProgress")
                }
            })
        }

        /**
         * 使用拦截器链设置默认的 WebViewClient。
         * @param chain 用于处理 URL 拦截的拦截器链。
         * @param onPageFinished 页面加载完成时调用的可选回调。
         */
        fun withDefaultWebViewClient(
            chain: Interceptor.Chain<String, Boolean>,
            onPageFinished: (() -> Unit)? = null
        ): WebViewBuilder {
            // Each call adds one more client to the composite rather than replacing an earlier
            // one.
            return addWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    onPageFinished?.invoke()
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    // If this returns true, the WebView does not load the url itself.
                    return chain.process(url)
                }
            })
        }

        /**
         * 启用 WebView 调试。
         * 注意：应仅在调试版本中启用。
         */
        fun withWebContentsDebuggingEnabled(enabled: Boolean): WebViewBuilder {
            // This is static and applies to every WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(enabled)
            return this
        }
    }

    /**
     * 一个用于清理 WebView 资源的工具类。
     *
     * 该类提供静态方法，通过加载空白页面、清除缓存和历史记录、删除 Cookie，
     * 以及从视图层次结构中移除 WebView 来清理 WebView。确保在使用后正确清理 WebView，
     * 防止内存泄漏并提高应用程序性能。
     *
     * ## 用法:
     * 在使用 WebView 后调用 Cleaner.cleanup(webView) 进行清理。
     * 或者，如果还需要从视图层次结构中移除它，可以调用 Cleaner.destroy(webView)。
     */
    object Cleaner {

        /**
         * 清理 WebView 资源，包括加载空白页面、清除缓存和历史记录、删除 Cookie，
         * 但不涉及从视图层次结构中移除 WebView。确保在使用后正确清理资源，以优化性能。
         * @param webView 要清理的 WebView 实例。
         */
        fun cleanup(webView: WebView) {
            // 停止所有正在进行的加载进程并清除内容
            webView.stopLoading()
            webView.clearHistory()
            // Passing true to clearCache also deletes the disk cache.
            webView.clearCache(true)

            // 加载空白页面以释放内存
            webView.loadUrl("about:blank")

            // 清除 Cookie
            CookieManager.getInstance().removeAllCookies(null)
        }

        /**
         * 清理 WebView 资源，包括加载空白页面、清除缓存和历史记录、删除 Cookie、
         * 从视图层次结构中移除 WebView，并销毁实例。确保在使用后完全删除 WebView，
         * 以防止内存泄漏并优化性能。
         * @param webView 要清理并释放的 WebView 实例。
         */
        fun destroy(webView: WebView) {
            // The WebView must be detached from its parent before destroy(). It must not be used
            // after this call.
            cleanup(webView)

            (webView.parent as? ViewGroup)?.removeView(webView)
            // 销毁 WebView 实例
            webView.destroy()
        }
    }
}
