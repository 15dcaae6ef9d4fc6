/*
 * Describes one article section read from JSON by Gson that can also be parceled. Because isTitle
 * is transient, Gson neither reads nor writes it, and it travels only through the parcel as 1 or
 * 0.
 */
package com.zenmeza.period.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ArticleSection(
  @SerializedName("id")
  val id: String,
  @SerializedName("logo")
  val logo: String?,
  @SerializedName("name")
  val name: String,
  @Transient
  val isTitle: Boolean
) : Parcelable {
  /**
   * The id and name reads use !!, so a parcel holding null there throws, while logo may stay null.
   */
  constructor(source: Parcel) : this(
      source.readString()!!,
      source.readString(),
      source.readString()!!,
      1 == source.readInt()
  )

  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeString(id)
      writeString(logo)
      writeString(name)
      writeInt((if (isTitle) 1 else 0))
    }
  }

  override fun describeContents() = 0

  companion object ArticleSectionCompanion {
    @JvmField
    val CREATOR: Parcelable.Creator<ArticleSection> = object : Parcelable.Creator<ArticleSection> {
      override fun createFromParcel(source: Parcel): ArticleSection = ArticleSection(source)
      override fun newArray(size: Int): Array<ArticleSection?> = arrayOfNulls(size)
    }
  }
}
