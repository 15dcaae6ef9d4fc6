/*
 * Upload reply holding a file_key, which stays null when the key is missing.
 */
package com.zenmeza.common.data.model

import com.google.gson.annotations.SerializedName

class UploadPostImage {
    @SerializedName("file_key")
    var fileKey: String? = null
}
