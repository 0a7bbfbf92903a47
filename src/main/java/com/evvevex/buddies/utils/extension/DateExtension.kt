/*
 * Pulls date parts and formatted strings out of a Date through Android's DateFormat patterns,
 * parsing the numeric ones back to Int.
 */
package com.evvevex.buddies.utils.extension

import android.text.format.DateFormat
import java.util.Date

/**
 * Epoch milliseconds are divided by 1000, then truncated to Int seconds.
 */
fun Date.timeToSeconds() = (this.time / 1000).toInt()

fun Date.justYear() = (DateFormat.format("yyyy", this) as String).toInt()

/**
 * The pattern gives 1 to 12, so March yields 2 after subtracting one.
 */
fun Date.justMonth() = (DateFormat.format("MM", this) as String).toInt() - 1

fun Date.justDay() = (DateFormat.format("dd", this) as String).toInt()

fun Date.justHours() = (DateFormat.format("HH", this) as String).toInt()

fun Date.justMinutes() = (DateFormat.format("mm", this) as String).toInt()

fun Date.dayInString() = DateFormat.format("EEEE", this) as String

fun Date.getHourAndMinute() = DateFormat.format("HH:mm", this) as String

fun getDateId(date: Date) = DateFormat.format("dd-MM-yyyy", date) as String
