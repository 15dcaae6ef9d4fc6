package unnamed

import com.google.gson.annotations.SerializedName

data class MsgBoxIdsRequestBody(
    @SerializedName("message_box_ids")
    private var messageBoxIds: MutableList<String>? = null
) {
    companion object Factory {
        fun create(ids: MutableList<String>) = MsgBoxIdsRequestBody(ids)
    }
}
