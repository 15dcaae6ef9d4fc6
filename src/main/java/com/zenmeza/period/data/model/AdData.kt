/*
 * Carries one ad, parsed by Gson from the JSON keys given in SerializedName and passed between
 * Android components as a Parcelable. Every field may be null. The id, name and url fields are
 * private and serve only parceling and equality.
 */
package com.zenmeza.period.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class AdData(
  @SerializedName("id")
  private val id: String? = null,
  @SerializedName("name")
  private val name: String? = null,
  @SerializedName("url")
  private val url: String? = null,
  @SerializedName("logo")
  val logo: String? = null,
  @SerializedName("logo_webp")
  val logoWebp: String? = null,
  @SerializedName("start_date")
  val startDate: LocalDate? = null,
  @SerializedName("end_date")
  val endDate: LocalDate? = null,
  @SerializedName("click_url")
  val clickUrl: String? = null,
  @SerializedName("show_url")
  val showUrl: String? = null
) : Parcelable {
  /**
   * Reads fields in exactly the order writeToParcel writes them. The two dates go through Java
   * serialization, and a value that is not a LocalDate becomes null.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readSerializable() as? LocalDate,
      parcel.readSerializable() as? LocalDate,
      parcel.readString(),
      parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(name)
    parcel.writeString(url)
    parcel.writeString(logo)
    parcel.writeString(logoWebp)
    parcel.writeSerializable(startDate)
    parcel.writeSerializable(endDate)
    parcel.writeString(clickUrl)
    parcel.writeString(showUrl)
  }

  override fun describeContents() = 0

  /**
   * Compares every constructor property, the same set the generated hashCode uses, so equal
   * objects hash alike.
   */
  override fun equals(other: Any?): Boolean =
    this === other || (other is AdData && id == other.id &&
        name == other.name && url == other.url && logo == other.logo &&
        logoWebp == other.logoWebp && startDate == other.startDate && endDate == other.endDate &&
        clickUrl == other.clickUrl && showUrl == other.showUrl)

  /**
   * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up when
   * unparceling.
   */
  companion object CREATOR : Parcelable.Creator<AdData> {
    override fun createFromParcel(parcel: Parcel): AdData {
      return AdData(parcel)
    }

    override fun newArray(size: Int): Array<AdData?> {
      return arrayOfNulls(size)
    }
  }
}
