/*
 * Wires the permission row's button to open this app's details page in the system settings, so its
 * permissions can be changed there.
 */
package com.evvevex.buddies.view

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.controllers.fragments.SearchFragment
import com.evvevex.buddies.databinding.FragmentSearchPermissionItemBinding

class SearchPermissionViewHolder(private val binding: FragmentSearchPermissionItemBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(parent: SearchFragment) {

        binding.btn.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package URI is built from the hosting fragment's own package name, so the page
            // opened always belongs to this app.
            intent.data = Uri.fromParts("package", parent.requireContext().packageName, null)
            ContextCompat.startActivity(parent.requireContext(), intent, null)
        }

    }

}
