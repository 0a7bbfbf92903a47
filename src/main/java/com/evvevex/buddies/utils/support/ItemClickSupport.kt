package com.evvevex.buddies.utils.support

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the rows of a RecyclerView a click listener that reports the row position. The instance
 * is stored on the RecyclerView under the given tag id, so adding it twice with the same id
 * returns the first one.
 */
class ItemClickSupport private constructor(private val recyclerView: RecyclerView, tagId: Int) {

    private var onItemClickListener: OnItemClickListener? = null

    private val onClickListener = View.OnClickListener { v ->
        if (onItemClickListener != null) {
            val holder = recyclerView.getChildViewHolder(v)
            onItemClickListener?.onItemClicked(recyclerView, holder.adapterPosition, v)
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Rows are recycled, so the listener is set again each time a row is attached.
            if (onItemClickListener != null) {
                view.setOnClickListener(onClickListener)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    init {
        recyclerView.setTag(tagId, this)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    fun setOnItemClickListener(listener: OnItemClickListener): ItemClickSupport {
        onItemClickListener = listener
        return this
    }

    fun interface OnItemClickListener {
        fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View)
    }

    companion object {
        fun addTo(view: RecyclerView, tagId: Int): ItemClickSupport {
            var support = view.getTag(tagId) as ItemClickSupport?
            if (support == null) {
                support = ItemClickSupport(view, tagId)
            }
            return support
        }
    }
}
