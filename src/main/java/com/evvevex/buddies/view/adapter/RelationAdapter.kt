/*
 * Displays User objects in a RecyclerView through RelationViewHolder rows. Each row is created
 * from a fresh search-item binding and is bound with its user and the RelationFragment, and the
 * row count follows userList.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.profile.RelationFragment
import com.evvevex.buddies.databinding.FragmentSearchItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.view.RelationViewHolder

class RelationAdapter (
    var userList: MutableList<User>,
    var parent: RelationFragment
) : RecyclerView.Adapter<RelationViewHolder>() {
    /**
     * Set again on every bind, so it refers only to the most recent holder.
     */
    lateinit var holder: RelationViewHolder
    private lateinit var binding: FragmentSearchItemBinding

    override fun onBindViewHolder(holder: RelationViewHolder, position: Int) {
        this.holder = holder
        holder.bind(userList[position], parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  RelationViewHolder {
        // Overwrites binding each time, so the field holds only the latest inflated row.
        binding = FragmentSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RelationViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

}
