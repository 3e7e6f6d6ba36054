/*
 * Robolectric tests of TapSDKWebViewFactory's builder. They check the settings and composite
 * clients that build installs, and that every added client receives forwarded callbacks. They also
 * check that the TapSDKApi bridge answers through registered handlers, that cookies, customization
 * and the debugging flag are applied, and that Cleaner tears a WebView down.
 */
package com.taptap.sdk.components.androidx.webview

import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.taptap.sdk.components.androidx.webview.client.CompositeChromeClient
import com.taptap.sdk.components.androidx.webview.client.CompositeWebViewClient
import com.taptap.sdk.components.androidx.webview.inteceptor.Interceptor
import com.taptap.sdk.components.androidx.webview.jsbridge.JSHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.delegate.JavascriptInterfaceDelegate
import com.taptap.sdk.kit.internal.utils.PlatformXUA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView drops the debugging flag: this one keeps it. */
@Implements(WebView::class)
class DebuggingShadowWebView : ShadowWebView() {
    companion object {
        /**
         * The last value passed to setWebContentsDebuggingEnabled; null until it is called.
         */
        var debuggingEnabled: Boolean? = null

        @JvmStatic
        @Implementation(methodName = "setWebContentsDebuggingEnabled")
        fun recordWebContentsDebuggingEnabled(enabled: Boolean) {
            debuggingEnabled = enabled
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class TapSDKWebViewFactoryTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Calls the "TapSDKApi" object as a page does: only through its JavascriptInterface methods. */
    private fun callFromPage(webView: WebView, vararg args: String): Any? {
        // The shadow returns the object that was added under that name with
        // addJavascriptInterface.
        val api = shadowOf(webView).getJavascriptInterface("TapSDKApi")
        // single fails the test unless exactly one method is annotated, so a second method exposed
        // to pages would be caught here.
        return api.javaClass.methods.single { it.isAnnotationPresent(JavascriptInterface::class.java) }
            .invoke(api, *args)
    }

    @Test
    fun buildInstallsCompositesBridgeAndBasicSettings() {
        val webView = TapSDKWebViewFactory.create(context).applyTapSDKBasicSettings().build()

        assertTrue(shadowOf(webView).webViewClient is CompositeWebViewClient)
        assertTrue(shadowOf(webView).webChromeClient is CompositeChromeClient)
        assertTrue(shadowOf(webView).getJavascriptInterface("TapSDKApi") is JavascriptInterfaceDelegate)
        val settings = webView.settings
        assertTrue(settings.javaScriptEnabled && settings.domStorageEnabled)
        assertFalse(settings.allowFileAccess || settings.allowFileAccessFromFileURLs)
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.cacheMode)
        assertEquals(100, settings.textZoom)
        assertEquals(View.OVER_SCROLL_NEVER, webView.overScrollMode)
        // The user agent is replaced outright by PlatformXUA's string, not appended to the default
        // one.
        assertEquals(PlatformXUA.getTrackUA(), settings.userAgentString)
        assertTrue(settings.userAgentString.contains(Build.MODEL))
    }

    @Test
    fun everyAddedClientGetsTheCompositesCallbacks() {
        val events = mutableListOf<String>()
        val chain = object : Interceptor.Chain<String, Boolean> {
            override fun process(input: String) = input.startsWith("app://")
        }
        val webView = TapSDKWebViewFactory.create(context)
            .addWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    events += "added finished $url"
                }
            })
            .withDefaultWebViewClient(chain) { events += "default finished" }
            .addChromeClient(object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    events += "progress $newProgress"
                }
            })
            .withDefaultWebChromeClient()
            .build()
        val shadow = shadowOf(webView)

        // Makes the shadow run the client callbacks of a successful load on each later loadUrl.
        shadow.performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl("https://example.com/")
        shadowOf(Looper.getMainLooper()).idle()

        // containsAll leaves the order free; each event must occur at least once, with progress
        // 100 reaching the added chrome client through the composite.
        assertTrue(events.containsAll(listOf("added finished https://example.com/", "default finished", "progress 100")))
        // The default chrome client logs the progress under the TapSDKWebView tag.
        assertTrue(ShadowLog.getLogsForTag("TapSDKWebView").any { it.msg == "Progress: 100" })
        @Suppress("DEPRECATION")
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "app://open"))
        @Suppress("DEPRECATION")
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(webView, "https://example.com/"))
    }

    @Test
    fun urlIsOverriddenWhenAnyClientSaysSoAndEveryClientIsAsked() {
        val asked = mutableListOf<String>()
        // Each client records its answer when asked, so the list shows both the order and that no
        // client was skipped.
        fun client(answer: Boolean) = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                asked += "$answer"
                return answer
            }
        }
        val webView = TapSDKWebViewFactory.create(context)
            .addWebViewClient(client(true))
            .addWebViewClient(client(false))
            .build()

        @Suppress("DEPRECATION")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://example.com/"))
        assertEquals(listOf("true", "false"), asked)
    }

    @Test
    fun registeredHandlerAnswersThePagesCall() {
        // The handler lands in the process-wide manager that the bridge reads, so it stays
        // registered for later tests in the same process.
        val webView = TapSDKWebViewFactory.create(context)
            .registerJSBridgeHandler(object : JSHandler {
                override val name = "echo"
                override fun handle(webView: WebView, data: String?) = "echo:$data"
            })
            .build()

        // The handler's answer comes back through the bridge unchanged: echo: followed by the
        // data.
        assertEquals("echo:{\"a\":1}", callFromPage(webView, "echo", "{\"a\":1}"))
        assertNull(callFromPage(webView, "unknown", "x"))
    }

    @Test
    @Config(shadows = [DebuggingShadowWebView::class])
    fun cookiesCustomizationAndDebuggingFlag() {
        // Each map entry becomes a name=value cookie for the url, as the CookieManager check
        // shows.
        val webView = TapSDKWebViewFactory.create(context)
            .withCookies("https://example.com", mapOf("token" to "12345", "lang" to "en"))
            .withCustomization { it.tag = "customized" }
            .withWebContentsDebuggingEnabled(true)
            .build()

        val cookies = CookieManager.getInstance().getCookie("https://example.com")
        assertTrue(cookies.contains("token=12345") && cookies.contains("lang=en"))
        assertEquals("customized", webView.tag)
        // Read from the shadow's companion, because the real static call was replaced.
        assertEquals(true, DebuggingShadowWebView.debuggingEnabled)
    }

    @Test
    fun cleanerCleansUpAndDestroys() {
        val webView = TapSDKWebViewFactory.create(context)
            .withCookies("https://example.com", mapOf("token" to "12345"))
            .build()
        // A parent is needed so that the detach step can be observed.
        val parent = FrameLayout(context).apply { addView(webView) }
        webView.loadUrl("https://example.com/")

        TapSDKWebViewFactory.Cleaner.destroy(webView)

        val shadow = shadowOf(webView)
        assertTrue(shadow.wasClearHistoryCalled() && shadow.didClearCacheIncludeDiskFiles())
        assertEquals("about:blank", shadow.lastLoadedUrl)
        // Null means no cookie is left for the url that withCookies set.
        assertNull(CookieManager.getInstance().getCookie("https://example.com"))
        // No child remains, so the WebView was detached from its parent.
        assertEquals(0, parent.childCount)
        assertTrue(shadow.wasDestroyCalled())
    }
}
