package com.evvevex.buddies.view

import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.databinding.FragmentSearchTitleItemBinding

/**
 * Section title row of the search list; the adapter picks the text.
 */
class SearchTitleViewHolder(private val binding: FragmentSearchTitleItemBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String) {
        binding.title.text = title
    }
}
