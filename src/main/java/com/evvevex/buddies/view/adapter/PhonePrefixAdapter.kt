/*
 * Lists Country entries in a RecyclerView. onCreateViewHolder wraps a fresh row binding in a
 * PhonePrefixViewHolder, onBindViewHolder gives that holder the country at its position and the
 * fragment, and getItemCount ties the row count to countryList.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.PhonePrefixFragment
import com.evvevex.buddies.databinding.FragmentPhonePrefixItemBinding
import com.evvevex.buddies.models.data.Country
import com.evvevex.buddies.view.PhonePrefixViewHolder

class PhonePrefixAdapter(
    var countryList: MutableList<Country>,
    var phonePrefixFragment: PhonePrefixFragment
) : RecyclerView.Adapter<PhonePrefixViewHolder>() {
    /**
     * Reassigned on each bind, so it keeps just the holder bound last.
     */
    lateinit var holder: PhonePrefixViewHolder
    private lateinit var binding: FragmentPhonePrefixItemBinding

    override fun onBindViewHolder(holder: PhonePrefixViewHolder, position: Int) {
        this.holder = holder
        holder.updateView(countryList[position], phonePrefixFragment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhonePrefixViewHolder {
        binding = FragmentPhonePrefixItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhonePrefixViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // An empty countryList yields zero rows, so onBindViewHolder is never called with an index
        // into it.
        return countryList.size
    }


}
