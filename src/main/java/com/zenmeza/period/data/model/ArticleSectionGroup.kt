/*
 * Groups article sections under an id and a name. It is filled by Gson and passed between
 * components as a Parcelable, with the nested sections handled by ArticleSection's CREATOR.
 */
package com.zenmeza.period.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ArticleSectionGroup(
  @SerializedName("id")
  val id: String,
  @SerializedName("name")
  val name: String,
  @SerializedName("information_sub_kinds")
  val sections: List<ArticleSection>
) : Parcelable {
  /**
   * Fields are read in the order writeToParcel writes them. A null id, name or list read back
   * throws because of !!.
   */
  constructor(source: Parcel) : this(
      source.readString()!!,
      source.readString()!!,
      source.createTypedArrayList(ArticleSection.CREATOR)!!
  )

  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeString(id)
      writeString(name)
      // Pairs with createTypedArrayList above, and each element is written by
      // ArticleSection.writeToParcel.
      writeTypedList(sections)
    }
  }

  override fun describeContents() = 0

  companion object ArticleSectionGroupCompanion {
    @JvmField
    val CREATOR: Parcelable.Creator<ArticleSectionGroup> =
      object : Parcelable.Creator<ArticleSectionGroup> {
        override fun createFromParcel(source: Parcel): ArticleSectionGroup =
          ArticleSectionGroup(source)

        override fun newArray(size: Int): Array<ArticleSectionGroup?> = arrayOfNulls(size)
      }
  }
}
