/*
 * Stateless onSubscribe consumer that logs each new subscription's Disposable at verbose level
 * under the simpleSubscribe tag.
 */
package com.zenmeza.framework.http

import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import unnamed.Logger2

internal object OnSubscribeLogger : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        Logger2.logVerbose("simpleSubscribe", "onSubscribe = $t")
    }
}
