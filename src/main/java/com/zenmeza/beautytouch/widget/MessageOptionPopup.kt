/*
 * Message options popup offering delete and read actions, positioned by BasePopup and reporting
 * the choice through MessageOptionListener.
 */
package com.zenmeza.beautytouch.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.meltatec.hayaa.R
import unnamed.ViewIds
import unnamed.setThrottledClickListener

class MessageOptionPopup(context: Context, anchor: View, params: Bundle) :
    BasePopup(context, anchor, params) {

    /**
     * Read only when a row is clicked, so it may be assigned after create(); if it is null, a
     * click just closes the popup.
     */
    var listener : MessageOptionListener? = null

    override fun createContentView(params: Bundle): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_msg_more_option_layout, null)
        contentView.findViewById<TextView>(ViewIds.tvMsgDel).setThrottledClickListener {
            listener?.onDelete()
            dismiss()
        }
        contentView.findViewById<TextView>(ViewIds.tvMsgRead).setThrottledClickListener {
            listener?.onRead()
            dismiss()
        }
        return contentView
    }

    companion object Factory {
        fun create(context: Context, anchor: View, offsetX: Int): MessageOptionPopup {
            // Stores offsetX under the "xOff" key that the BasePopup constructor reads to shift
            // the x position.
            val bundle = Bundle().apply { putInt("xOff", offsetX) }
            return MessageOptionPopup(context, anchor, bundle)
        }
    }

    interface MessageOptionListener {
        fun onDelete()
        fun onRead()
    }
}
