/*
 * Fills the search screen's RecyclerView with four kinds of rows: a share row, a permission row,
 * section titles and user rows. While the fragment's search query is empty, the rows come from the
 * contact lists returned by getSSInst() and from the main activity's readContactPermission flag.
 * Once a query is typed, every row is a user from userList. getItemCount, getItemViewType and
 * onBindViewHolder each rebuild this layout from the same live state, so the query and lists must
 * stay unchanged between their calls until updateData is called.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.getMainActivityInstance
import com.evvevex.buddies.controllers.fragments.SearchFragment
import com.evvevex.buddies.databinding.FragmentSearchItemBinding
import com.evvevex.buddies.databinding.FragmentSearchPermissionItemBinding
import com.evvevex.buddies.databinding.FragmentSearchShareItemBinding
import com.evvevex.buddies.databinding.FragmentSearchTitleItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.utils.service.getSSInst
import com.evvevex.buddies.view.SearchFragmentViewHolder
import com.evvevex.buddies.view.SearchPermissionViewHolder
import com.evvevex.buddies.view.SearchShareViewHolder
import com.evvevex.buddies.view.SearchTitleViewHolder

class SearchFragmentAdapter(var userList: List<User>, val parent: SearchFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder matches, so the four
     * values must stay distinct.
     */
    private var TYPE_ITEM = 0
    private val TYPE_SHARE = 1
    private val TYPE_PERMISSION = 2
    private val TYPE_TITLE = 3

    /**
     * Inflates the binding for the view type with attachToParent false, because RecyclerView
     * attaches the row itself. Inside this method `parent` is the ViewGroup, not the fragment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            val binding: FragmentSearchItemBinding = FragmentSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SearchFragmentViewHolder(binding)
        } else if (viewType == TYPE_SHARE) {
            val binding: FragmentSearchShareItemBinding = FragmentSearchShareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SearchShareViewHolder(binding)
        } else if (viewType == TYPE_PERMISSION) {
            val binding: FragmentSearchPermissionItemBinding = FragmentSearchPermissionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SearchPermissionViewHolder(binding)
        } else if (viewType == TYPE_TITLE) {
            val binding: FragmentSearchTitleItemBinding = FragmentSearchTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SearchTitleViewHolder(binding)
        } else {
            // Any other view type code also gets a share row.
            val binding: FragmentSearchShareItemBinding = FragmentSearchShareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SearchShareViewHolder(binding)
        }
    }

    /**
     * Chooses the bind call by holder class rather than by view type. Here `parent` is the
     * SearchFragment property.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchFragmentViewHolder) {
            // getSSInst() must be non-null on this path, since each `!!` throws otherwise.
            if (parent.binding.fragmentSearchSearchView.query.isEmpty()) {
                // Rows: share at 0, title at 1, contacts in app, then a second title and contacts not in app
                if ((getSSInst()!!.contactInApp.size > 0) && (getSSInst()!!.contactNotInApp.size > 0)) {
                    // Example with 3 contacts in the app and 2 not: share 0, title 1, in-app 2–4,
                    // title 5, not-in-app 6–7. Position 5 binds as a title and never reaches here,
                    // so positions below 5 map to contactInApp[position - 2].
                    if (position < getSSInst()!!.contactInApp.size + 2) {
                        holder.bind(getSSInst()!!.contactInApp[position - 2], false, parent)
                    } else {
                        // Skips the share row, both titles and the in-app block. Position 6 gives
                        // index 6 - 3 - 3 = 0 and position 7 gives 1.
                        holder.bind(getSSInst()!!.contactNotInApp[position - getSSInst()!!.contactInApp.size - 3], true, parent)
                    }
                } else {
                    // With only one non-empty list there is a single title at position 1, so both
                    // branches subtract 2.
                    if (getSSInst()!!.contactInApp.size > 0) {
                        holder.bind(getSSInst()!!.contactInApp[position - 2], false, parent)
                    } else {
                        // The flag passed to bind is true only for contacts from contactNotInApp.
                        holder.bind(getSSInst()!!.contactNotInApp[position - 2], true, parent)
                    }
                }
            } else {
                // With a non-empty query, positions map one-to-one onto userList, with no share or
                // title rows.
                holder.bind(userList[position], false, parent)
            }
        }

        if (holder is SearchShareViewHolder) {
            holder.bind(parent)
        }

        if (holder is SearchPermissionViewHolder) {
            holder.bind(parent)
        }

        if (holder is SearchTitleViewHolder) {
            // The title text depends on the position and on which contact lists are non-empty.
            holder.bind(getTitle(position, parent))
        }
    }

    override fun getItemCount(): Int {
        val searchTextSize = parent.binding.fragmentSearchSearchView.query.length
        return if (searchTextSize == 0) {
            // With permission, the count is one share row, plus one title per non-empty list, plus
            // every contact. With 3 and 2 contacts that is 1+1+1+3+2 = 8, and with both lists
            // empty it is 1.
            if (getMainActivityInstance()!!.readContactPermission) {
                (if (getSSInst()!!.contactInApp.size > 0) 1 else 0) + 1 + (if (getSSInst()!!.contactNotInApp.size > 0) 1 else 0) + getSSInst()!!.contactInApp.size + getSSInst()!!.contactNotInApp.size
            } else {
                // Without the permission, the list holds only the share row and the permission
                // row.
                2
            }
        } else {
            userList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        val searchTextSize = parent.binding.fragmentSearchSearchView.query.length
        return if (searchTextSize == 0) {
            if (getMainActivityInstance()!!.readContactPermission) {
                // Branch order matches onBindViewHolder: with both lists present, the second title
                // sits right after the in-app block, at contactInApp.size + 2.
                if (getSSInst()!!.contactInApp.size + getSSInst()!!.contactNotInApp.size > 0) {
                    if ((getSSInst()!!.contactInApp.size > 0) && (getSSInst()!!.contactNotInApp.size > 0)) {
                        if (position == 0) {
                            TYPE_SHARE
                        } else {
                            if (position == 1) {
                                TYPE_TITLE
                            } else {
                                if (position == getSSInst()!!.contactInApp.size + 2) {
                                    TYPE_TITLE
                                } else {
                                    TYPE_ITEM
                                }
                            }
                        }
                    } else {
                        if (position == 0) {
                            TYPE_SHARE
                        } else {
                            if (position == 1) {
                                TYPE_TITLE
                            } else {
                                TYPE_ITEM
                            }
                        }
                    }
                } else {
                    // Both lists are empty here, so getItemCount is 1 and only position 0 is ever
                    // requested.
                    if (position == 0) {
                        TYPE_SHARE
                    } else {
                        TYPE_ITEM
                    }
                }
            } else {
                if (position == 0) {
                    TYPE_SHARE
                } else {
                    TYPE_PERMISSION
                }
            }
        } else {
            // Any non-empty query shows only user rows.
            TYPE_ITEM
        }
    }

    /**
     * Rebinds every row, because the count and the types are worked out again from the current
     * query and lists on each call.
     */
    fun updateData(){
        notifyDataSetChanged()
    }

    /**
     * When both lists have entries, position 1 gets FRIEND_SUGGESTION and the second title gets
     * GUEST_ON_BUDDIES. When only one list has entries, the string follows whichever list is
     * non-empty, whatever the position.
     */
    private fun getTitle(position: Int, parent: SearchFragment): String {
        return if ((getSSInst()!!.contactInApp.size > 0) && (getSSInst()!!.contactNotInApp.size > 0)) {
            if (position == 1) {
                parent.resources.getString(R.string.FRIEND_SUGGESTION)
            } else {
                parent.resources.getString(R.string.GUEST_ON_BUDDIES)
            }
        } else {
            if (getSSInst()!!.contactInApp.size > 0) {
                parent.resources.getString(R.string.FRIEND_SUGGESTION)
            } else {
                parent.resources.getString(R.string.GUEST_ON_BUDDIES)
            }
        }
    }
}
