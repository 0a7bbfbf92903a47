/*
 * Lists users with one row layout. Every row is a DisplayContentDisplayUserViewHolder bound with
 * its User, a first-row flag and the owning fragment.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.databinding.FragmentDisplayContentDisplayUserItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.view.DisplayContentDisplayUserViewHolder

class DisplayContentDisplayUserAdapter(var userList: List<User>, val parent: DisplayContentFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each onCreateViewHolder call overwrites this and passes it straight to the new holder, so it
     * only ever refers to the latest inflated row.
     */
    private lateinit var binding: FragmentDisplayContentDisplayUserItemBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = FragmentDisplayContentDisplayUserItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DisplayContentDisplayUserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every row is created as DisplayContentDisplayUserViewHolder, so this cast holds for all
        // positions.
        // Only the first user row is bound with the flag set to true.
        (holder as DisplayContentDisplayUserViewHolder).bind(userList[position], position == 0, parent)
    }

    override fun getItemCount(): Int {
        // Both branches return userList.size, so an empty list yields 0 rows and onBindViewHolder
        // is never called.
        return if (userList.isEmpty()) 0
        else userList.size
    }
}
