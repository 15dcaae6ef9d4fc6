/*
 * Gson-mapped ad entry: icon, title, action and type come from same-named JSON fields, and stay
 * null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AdData(@SerializedName("icon")
                  val icon: String? = null,

                  @SerializedName("title")
                  val title: String? = null,

                  @SerializedName("action")
                  val action: String? = null,

                  @SerializedName("type")
                  val type: String? = null)
