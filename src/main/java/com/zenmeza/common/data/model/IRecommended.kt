/*
 * Contract for items that carry nullable recommendation and search identifiers.
 */
package com.zenmeza.common.data.model

interface IRecommended {
    var recommendId: String?

    var searchId: String?
}
