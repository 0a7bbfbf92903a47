/*
 * Computes a countdown from the current date to Sunday, split into days, hours and minutes, with
 * zero-padded strings. All the work happens in the constructor, so the fields are set once the
 * object exists. isBuddyRecap is set when the gap is zero or negative.
 */
package com.evvevex.buddies.utils

import com.evvevex.buddies.utils.extension.justHours
import com.evvevex.buddies.utils.extension.justMinutes
import com.evvevex.buddies.utils.extension.timeToSeconds

class TimerHelper {

    private val sundayGap = sunday.timeToSeconds() - currentDate.timeToSeconds()

    var stringDay = "0"

    var stringHour = "0"

    var stringMin = "0"

    var day = 0

    var hour = 0

    var min = 0

    var isBuddyRecap = false

    init {
        // Check if gap is positive or negative
        if (sundayGap < 0) {
            val date = currentDate

            isBuddyRecap = true
            day = 6 // We set the days to 6
            // For 14:20, hour is 23 - 2 = 21 and min is 60 - 20 = 40.
            hour = 23 - (date.justHours() - 12)
            min = 60 - date.justMinutes()
        }
        else {

            if (sundayGap == 0) {
                isBuddyRecap = true
            }

            day = sundayGap / 86400

            // A gap of 90061 seconds gives day 1, hour 1 and min 1.
            hour = (sundayGap - (day * 86400)) / 3600
            min = (sundayGap - (day * 86400) - (hour * 3600)) / 60
        }

        // Attach "0" before a single number.
        stringDay = "0$day"
        stringHour = if (hour < 10) "0$hour" else hour.toString()
        stringMin = if (min < 10) "0$min" else min.toString()
    }
}
