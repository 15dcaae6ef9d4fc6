/*
 * Stateless onComplete action that logs a verbose line under the simpleSubscribe tag.
 */
package com.zenmeza.framework.http

import io.reactivex.functions.Action
import unnamed.Logger2

internal object OnCompleteLogger : Action {
    override fun run() {
        Logger2.logVerbose("simpleSubscribe", "onComplete")
    }
}
