package com.zenmeza.common.data.model

import unnamed.tp0

class HistoryCount {
    @tp0("histories_count")
    var historiesCount: Map<String, Int>? = null
        /**
         * Read-only outside this class; null until populated.
         */
        private set
}
