/*
 * Binds the header row of the buddy recap list: an empty-state notice, a countdown read from
 * TimerHelper, and the date range of the ready recap. The range ends on the date getPreviousSunday
 * returns and starts seven days before it. The play view is hidden while the fragment's selector
 * is on InProgress. Tapping it launches the current recap only when readyEmpty is false.
 */
package com.evvevex.buddies.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.databinding.FragmentBuddyRecapHeaderBinding
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.getDayForDisplayContent
import com.evvevex.buddies.utils.getMonthForDisplayContent
import com.evvevex.buddies.utils.getPreviousSunday
import com.evvevex.buddies.utils.TimerHelper
import com.evvevex.buddies.utils.extension.justDay
import com.evvevex.buddies.utils.extension.justHours
import com.evvevex.buddies.utils.extension.justMinutes
import com.evvevex.buddies.utils.extension.justMonth
import com.evvevex.buddies.utils.extension.justYear
import java.util.Calendar

class BuddyRecapHeaderViewHolder(private val binding: FragmentBuddyRecapHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(readyEmpty: Boolean, parent: BuddyRecapFragment) {

        if (readyEmpty) {
            binding.empty.visibility = View.VISIBLE
        } else {
            binding.empty.visibility = View.GONE
        }

        if (parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.InProgress) {
            binding.readyPlayView.visibility = View.GONE
        } else {
            binding.readyPlayView.visibility = View.VISIBLE
        }

        // Each of the three fields comes from a separate TimerHelper instance.
        binding.dayTxt.text = TimerHelper().stringDay
        binding.hourTxt.text = TimerHelper().stringHour
        binding.minuteTxt.text = TimerHelper().stringMin

        // The ready recap spans the week ending on the previous Sunday
        val previousSundayDay = getPreviousSunday(parent.requireContext())
        val cal = Calendar.getInstance()
        // Copies year, day, hour and minute from the Sunday, along with month as justMonth returns
        // it, into a Calendar. Seconds and milliseconds stay those of the current time.
        cal.set(previousSundayDay.justYear(), previousSundayDay.justMonth(), previousSundayDay.justDay(), previousSundayDay.justHours(), previousSundayDay.justMinutes())
        // Steps back one week, so weekStart holds the date seven days before
        // previousSundayDay. A Sunday the 14th yields the 7th.
        cal.add(Calendar.DAY_OF_MONTH, -7)
        val weekStart = cal.time

        binding.readyDay1Txt.text = getDayForDisplayContent(weekStart)
        binding.readyMonth1Txt.text = getMonthForDisplayContent(weekStart, parent.requireContext())
        binding.readyDay2Txt.text = getDayForDisplayContent(previousSundayDay)
        binding.readyMonth2Txt.text = getMonthForDisplayContent(previousSundayDay, parent.requireContext())

        // The listener is attached even when readyEmpty is true, and the check inside makes a tap
        // do nothing in that case.
        binding.readyPlayView.setOnClickListener {
            if (!readyEmpty) {
                sendTag("BuddyRecap_DisplayGlobal ")
                parent.launchCurrentBuddyRecap()
            }
        }
    }

}
