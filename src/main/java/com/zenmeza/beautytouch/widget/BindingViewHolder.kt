/*
 * Holds a RecyclerView item view and binds it once through DataBindingUtil, exposing a nullable
 * typed binding.
 */
package com.zenmeza.beautytouch.widget

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BindingViewHolder<out T : ViewDataBinding>(view: View) : RecyclerView.ViewHolder(view) {
    val binding: T? = DataBindingUtil.bind(view)
}
