/*
 * Binds one cell of a forum photo grid: the cell's ImageClickLoadLayout gets the whole photo list
 * and this photo's thumbnail URL.
 */
package com.zenmeza.beautytouch.ui.forum

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.meltatec.hayaa.R
import com.zenmeza.common.data.model.Photo
import com.zenmeza.period.ui.widget.ImageClickLoadLayout

class ForumImageGridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(photo: Photo, images: List<Photo>) {
        itemView.findViewById<ImageClickLoadLayout>(R.id.ivForumGridItemImage).loadPhotos(images) {
            // The bitmap cap is a third of the screen width; on a 1080-pixel-wide screen it is
            // 360.
            maxBitmapSizePixels = itemView.resources.displayMetrics.widthPixels * 1f / 3
            url = photo.thumbImageUriString
        }
    }
}
