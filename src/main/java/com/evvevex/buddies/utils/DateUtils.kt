/*
 * Top-level helpers that turn Date values into localized display strings and work out weekly
 * Sunday-noon boundaries. Several of them format a Date with SimpleDateFormat and parse it back,
 * which drops any field the pattern leaves out, such as milliseconds. The display helpers turn
 * numeric weekday and month text into string resources through getDayOfDate, getShortDayOfDate and
 * getMonthShortString. The week helpers build on getCurrentDate. Each call makes its own Calendar
 * and formatter, so no state is shared.
 */
package com.evvevex.buddies.utils

import android.content.Context
import android.text.format.DateFormat
import com.evvevex.buddies.R
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.extension.justDay
import com.evvevex.buddies.utils.extension.justHours
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The format-then-parse round trip resets every field the pattern omits, so for example the
 * pattern "dd-MM-yyyy" gives midnight of that day.
 */
fun getDateWithMillisDate(milliSeconds: Long, dateFormat: String): Date? {
    val calendar: Calendar = Calendar.getInstance()
    calendar.setTimeInMillis(milliSeconds)
    val df = SimpleDateFormat(dateFormat)
    return df.parse(df.format(calendar.getTime()))
}

/**
 * Returns the current moment cut to whole seconds, because the pattern has no milliseconds field.
 */
fun getCurrentDate(): Date {
    val df = SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.getDefault())
    val date = df.format(Date())
    return SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(date)!!
}

/**
 * Reads call getCurrentDate anew each time. The JvmName keeps this getter from clashing on the JVM
 * with the function getCurrentDate().
 */
val currentDate: Date
    @JvmName("currentDateValue") get() = getCurrentDate()

/**
 * When getDateId matches for the date and for now, only the time is shown, in the device's 12 or
 * 24 hour style. Any other date shows day and month, such as "05/03".
 */
fun getDateToConversation(date: Date, context: Context): String{
    return if (getDateId(date) == getDateId(getCurrentDate())){
        DateFormat.getTimeFormat(context).format(date)
    }
    else {
        DateFormat.format("dd/MM",date) as String
    }
}
fun getDateToMessage(date: Date, context: Context): String{
    val day = date.justDay()
    // The numeric month becomes the localized short name, upper-cased. The result is the day, that
    // name, a period, the "at" resource and the time.
    val monthString = (DateFormat.format("MM", date) as String).let { getMonthShortString(it,context) }.uppercase()
    return day.toString() + " " + monthString + ". ${context.resources.getString(R.string.at)} " +DateFormat.getTimeFormat(context).format(date)
}

fun getDayOfDate(date: Date, context: Context): String {
    // Pattern "u" gives the ISO weekday number, from 1 for Monday to 7 for Sunday.
    val dayFormat = SimpleDateFormat("u")
    return when(dayFormat.format(date)){
        "1" -> {context.resources.getString(R.string.monday)}
        "2" -> {context.resources.getString(R.string.tuesday)}
        "3" -> {context.resources.getString(R.string.wednesday)}
        "4" -> {context.resources.getString(R.string.thursday)}
        "5" -> {context.resources.getString(R.string.friday)}
        "6" -> {context.resources.getString(R.string.saturday)}
        "7" -> {context.resources.getString(R.string.sunday)}
        else -> ""
    }
}

fun getShortDayOfDate(date: Date, context: Context): String {
    val dayFormat = SimpleDateFormat("u")
    return when(dayFormat.format(date)){
        "1" -> {context.resources.getString(R.string.mon)}
        "2" -> {context.resources.getString(R.string.tue)}
        "3" -> {context.resources.getString(R.string.wed)}
        "4" -> {context.resources.getString(R.string.thu)}
        "5" -> {context.resources.getString(R.string.fri)}
        "6" -> {context.resources.getString(R.string.sat)}
        "7" -> {context.resources.getString(R.string.sun)}
        else -> ""
    }
}

/**
 * Joins the short weekday, the two-digit day, the short month and the device-formatted time.
 */
fun getDateForDisplayContent(date: Date, context: Context): String {
    val dayOfMonth = SimpleDateFormat("dd", Locale.getDefault()).format(date)
    val month = SimpleDateFormat("MM", Locale.getDefault()).format(date).let { getMonthShortString(it,context) }
    val time = DateFormat.getTimeFormat(context).format(date)

    val day = getShortDayOfDate(date, context)

    return "$day $dayOfMonth $month, $time"
}

fun getPreviousSunday(context: Context): Date {
    val calendar = Calendar.getInstance()
    // Calendar.DAY_OF_WEEK is 1 on Sunday, so going back (weekday - 1) days lands on this week's
    // Sunday. For example, Wednesday (4) goes back 3 days, and Sunday goes back 0.
    calendar.add(Calendar.DAY_OF_WEEK, -(calendar.get(Calendar.DAY_OF_WEEK) - 1))
    calendar.set(Calendar.HOUR_OF_DAY, 12)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    // On Sunday before noon, today's noon has not yet come, so the result moves back one week to
    // the Sunday noon that has already passed.
    if (getDayOfDate(getCurrentDate(), context) == context.resources.getString(R.string.sunday) && getCurrentDate().justHours() < 12) {
        calendar.add(Calendar.DAY_OF_MONTH, -7)
    }
    val format = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
    return format.parse(format.format(calendar.time))!!
}

fun getSunday(): Date {
    val calendar = Calendar.getInstance()
    var momentLocal = getCurrentDate()
    // If today is already Sunday the loop never runs and today is used. Otherwise it steps one day
    // at a time, so Thursday takes three passes: Friday, Saturday, then Sunday.
    while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
        calendar.time = momentLocal
        calendar.add(Calendar.DAY_OF_WEEK, 1)
        momentLocal = calendar.time
    }
    calendar.set(Calendar.HOUR_OF_DAY, 12)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

val sunday: Date
    @JvmName("sundayValue") get() = getSunday()

fun getNextBuddyRecapSunday(): Date {
    val calendar = Calendar.getInstance()

    // Setting DAY_OF_WEEK stays within the current calendar week, so which Sunday is picked
    // depends on the locale's first day of the week.
    calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY)
    calendar.set(Calendar.HOUR_OF_DAY, 12)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    val format = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
    var sunday = format.parse(format.format(calendar.time))!!
    // If now is at or after that Sunday noon, the result moves forward seven days to the next
    // Sunday noon.
    if (getCurrentDate() >= sunday){
        calendar.add(Calendar.DAY_OF_MONTH,7)
        sunday = format.parse(format.format(calendar.time))!!
    }
    return sunday
}

/**
 * Works the same way as the version without arguments, but uses the given date in place of now.
 */
fun getNextBuddyRecapSunday(date: Date): Date {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY)
    calendar.set(Calendar.HOUR_OF_DAY, 12)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    val format = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
    var sunday = format.parse(format.format(calendar.time))!!
    if (date >= sunday){
        calendar.add(Calendar.DAY_OF_MONTH,7)
        sunday = format.parse(format.format(calendar.time))!!
    }
    return sunday
}

fun getDayForDisplayContent(date: Date): String{
    return DateFormat.format("dd",date) as String
}
fun getMonthForDisplayContent(date: Date, context: Context): String{
    return (DateFormat.format("MM", date) as String).let { getMonthShortString(it,context) }.uppercase()
}

/**
 * Expects a zero-padded month from "01" to "12". Any other text, such as "3", is returned
 * unchanged.
 */
fun getMonthShortString(month: String, context: Context): String{
    return when(month){
        "01" -> { context.resources.getString(R.string.jan) }
        "02" -> { context.resources.getString(R.string.feb) }
        "03" -> { context.resources.getString(R.string.mar) }
        "04" -> { context.resources.getString(R.string.apr) }
        "05" -> { context.resources.getString(R.string.may) }
        "06" -> { context.resources.getString(R.string.june) }
        "07" -> { context.resources.getString(R.string.july) }
        "08" -> { context.resources.getString(R.string.aug) }
        "09" -> { context.resources.getString(R.string.sep) }
        "10" -> { context.resources.getString(R.string.oct) }
        "11" -> { context.resources.getString(R.string.nov) }
        "12" -> { context.resources.getString(R.string.dec) }
        else -> {month}
    }
}
