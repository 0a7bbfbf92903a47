/*
 * Binds one buddy recap cell of the profile list. A recap with an id shows its first picture and a
 * start and end day/month label pair. The start is seven days before the recap date and the end is
 * the recap date, and the play button loads that recap by id. A recap without an id shows the "no
 * buddy recap" view instead.
 */
package com.evvevex.buddies.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.databinding.FragmentProfileItemBinding
import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.utils.getDayForDisplayContent
import com.evvevex.buddies.utils.getMonthForDisplayContent
import com.evvevex.buddies.utils.extension.justDay
import com.evvevex.buddies.utils.extension.justMonth
import com.evvevex.buddies.utils.extension.justYear
import java.util.Calendar
import java.util.Date

class ProfileFragmentItemViewHolder(private val binding: FragmentProfileItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(buddyRecap: BuddyRecap, parent: ProfileFragment) {
        binding.apply {
            // A null id marks an empty slot rather than a real recap.
            if (buddyRecap.id != null) {
                // The empty-state view is hidden explicitly because a reused holder may have shown
                // it for an earlier item.
                fragmentProfileItemNoBuddyRecap.visibility = View.GONE
                fragmentProfileItemPicture.setImageBitmap(buddyRecap.firstPic)

                val calendar : Calendar = Calendar.getInstance()
                // Only year, month and day are set from the recap date, so the hour and minute
                // fields keep the current time from getInstance.
                calendar.set(buddyRecap.date!!.justYear(), buddyRecap.date!!.justMonth(), buddyRecap.date!!.justDay())
                // Calendar rolls across month boundaries: a recap on day 10 gives a week start on
                // day 3, while a recap on day 3 gives a date in the previous month.
                calendar.add(Calendar.DAY_OF_YEAR, -7)
                val weekStart: Date = calendar.time

                fragmentProfileItemDay1.text = getDayForDisplayContent(weekStart)
                fragmentProfileItemMonth1.text = getMonthForDisplayContent(weekStart, parent.requireContext())
                fragmentProfileItemDay2.text = getDayForDisplayContent(buddyRecap.date!!)
                fragmentProfileItemMonth2.text = getMonthForDisplayContent(buddyRecap.date!!, parent.requireContext())

                fragmentProfileItemPlayBtn.setOnClickListener {
                    // The id is force-unwrapped, and the parent fetches and plays the recap.
                    parent.getAndDisplayBuddyRecap(buddyRecap.id!!)
                }
            } else {
                fragmentProfileItemNoBuddyRecap.visibility = View.VISIBLE
            }
        }
    }
}
