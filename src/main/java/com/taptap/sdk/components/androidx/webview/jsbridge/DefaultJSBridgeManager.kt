/*
 * One handler table for the whole process. Every WebView's bridge reads it, so a handler
 * registered for one page is visible to all pages and replaces any earlier handler of the same
 * name.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge

import java.util.concurrent.ConcurrentHashMap

/**
 * The one [JSBManager] of the process. Pages read it from their bridge thread, so the handlers
 * are kept in a concurrent map.
 */
class DefaultJSBridgeManager private constructor() : JSBManager {
    private val handlers = ConcurrentHashMap<String, JSHandler>()

    override fun registerHandler(handler: JSHandler) {
        handlers[handler.name] = handler
    }

    override fun getHandler(name: String): JSHandler? = handlers[name]

    companion object {
        /**
         * Built eagerly when the companion is first used; the private constructor keeps it the
         * only instance.
         */
        private val instance = DefaultJSBridgeManager()

        fun getInstance(): DefaultJSBridgeManager = instance
    }
}
