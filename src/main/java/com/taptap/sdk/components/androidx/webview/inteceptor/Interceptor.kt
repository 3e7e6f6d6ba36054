/*
 * Interceptor only groups Chain; a chain turns one input into one answer, such as whether a url is
 * overridden.
 */
package com.taptap.sdk.components.androidx.webview.inteceptor

/**
 * Interception of a WebView's inputs, such as the urls it is about to load.
 */
interface Interceptor {

    /**
     * Processes an input through the chain's interceptors and gives their answer.
     */
    interface Chain<I, O> {
        fun process(input: I): O
    }
}
