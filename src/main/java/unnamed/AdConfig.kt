/*
 * Holds list ad placement settings: how often ads repeat, where they start and how many, mapped
 * from JSON by Gson.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AdConfig(
    /**列表广告展示频率*/
    @field:SerializedName("list_ad_display_frequency")
    val adDisplayFrequency: Int = 8,
    /**列表广告开始插入的起始位置*/
    @field:SerializedName("list_ad_start_position")
    val adStartPosition: Int = 4,
    /**列表广告最大展示数量*/
    @field:SerializedName("list_ad_max_count")
    val adMaxCount: Int = 50,
)
