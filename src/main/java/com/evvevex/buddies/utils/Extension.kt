/*
 * Top-level Android helpers for UI screens: fragment transactions, soft-keyboard control, toasts,
 * dp/pixel conversion, vibration, Glide image loading, window flags and a few string utilities.
 * The functions keep no state of their own and act only on the activity, fragment, view or context
 * passed in. Many accept nullable views or contexts and skip their work when one is null. The
 * fragment helpers all commit with state loss allowed, and the `launchFragment*` family swaps in a
 * new fragment at the caller fragment's container and puts it on the back stack.
 */
package com.evvevex.buddies.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evvevex.buddies.R
import com.evvevex.buddies.utils.support.GlideApp

import java.util.UUID

/**
 * Reads the metrics of the activity's default display into a fresh object and returns the width in
 * pixels.
 */
fun getScreenWidth(activity:FragmentActivity):Int{
    val displayMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

/**
 * Fragment extensions
 * @param frameId : the id of the container layout for the fragment
 * @param fragment : the fragment to be added
 * @param tag : a tag to identify the fragment
 * @see androidx.appcompat.app.AppCompatActivity
 */

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int, tag : String?){
    // The lambda runs on the open transaction, and `inTransaction` commits it afterwards, so
    // callers only state the operation.
    supportFragmentManager.inTransaction { add(frameId, fragment, tag) }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int, tag : String?){
    supportFragmentManager.inTransaction { replace(frameId, fragment, tag) }
}

/**
 * Opens a transaction, applies `func`, then commits with `commitAllowingStateLoss`. That commit
 * does not throw after the host's state has been saved, but the change can be lost if the host is
 * later restored from that state.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction().func().commitAllowingStateLoss()
}



/**
 * Context extensions functions
 */

fun toast(context: Context?, message: CharSequence) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()


/**
 * The receiver is nullable and is passed straight to `Toast.makeText`.
 */
fun Context?.longToast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

fun Context?.launchActivity(activity:AppCompatActivity){
    // Builds the intent from the runtime class of the given instance. Only that class is used, and
    // the activity object itself is not started.
    if (this!=null) this.startActivity(Intent(this,activity::class.java))
}


/**
 * Hides the keyboard for the field's window, then clears focus so the field stops taking input. It
 * does nothing if either argument is null.
 */
fun closeKeyboardAndFocus(editText: EditText?, context: Context?) = with(editText) {
    if (context != null && this!=null) {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(windowToken, 0)
        clearFocus()
    }
}

fun closeKeyboardAndFocus(searchView: SearchView?, context: Context?) = with(searchView) {
    if (context != null && this!=null) {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(windowToken, 0)
        clearFocus()
    }
}

/**
 * Focus is requested before `showSoftInput` because the keyboard attaches to the focused view.
 */
fun openKeyboardAndFocus(editText: EditText?, context: Context?) = with(editText) {
    if (context != null && this!=null) {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
    }
}

/**
 * A null picture string falls back to `getDefaultPicture()`; any non-null string, even an empty
 * one, is returned unchanged.
 */
fun String?.getPictureSafely(): String? = this ?: getDefaultPicture()

/**
 * A null text clears the view to an empty string instead of leaving the old text in place. A null
 * view is ignored.
 */
fun displayTextSafely(textView: TextView?, text:String?) = with(textView) {
    if (this != null) {
        setText(text ?: "")
    }
}

fun displayTextSafely(textView: TextView?, text:Spanned?) = with(textView) {
    if (this != null) {
        setText(text ?: "")
    }
}

/**
 * Returns a random version-4 UUID in its 36-character string form.
 */
fun generateUniqueID():String{
    return UUID.randomUUID().toString()
}

/**
 * With `enable` false the window gets `FLAG_NOT_TOUCHABLE` and receives no touch events until it
 * is called again with true. A null activity or window makes this do nothing.
 */
fun Activity?.screenClickable(enable: Boolean) {

    if(!enable)
        this?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    else
        this?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

/**
 * Scales by densityDpi / 160. For example, at 480 dpi, 10 dp gives 10 × 3 = 30 px. Without a
 * context the system display metrics are used.
 */
fun convertDpToPixel(value: Float, context: Context?):Float = with(value) {
    val metrics: DisplayMetrics? =context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    return this * ((metrics?.densityDpi ?: DisplayMetrics.DENSITY_DEFAULT).toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}


/**
 * Inverse of `convertDpToPixel`. For example, 30 px at 480 dpi gives 30 / 3 = 10 dp.
 */
fun Float.convertPixelsToDp(context: Context?):Float{
    val metrics: DisplayMetrics? =context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    return this / ((metrics?.densityDpi?: DisplayMetrics.DENSITY_DEFAULT).toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}


@Suppress("DEPRECATION")
fun Context?.vibrate(){

    val v = this?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    // API 26 and higher take a `VibrationEffect`; older releases use the deprecated duration-only
    // call. Both vibrate for 500 ms.
    if (Build.VERSION.SDK_INT >= 26) {
        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        v.vibrate(500)
    }
}

@Suppress("DEPRECATION")
fun lightVibrate(context: Context?) = with(context) {

    val v = this?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    // Same split as `vibrate`, but with a 50 ms pulse.
    if (Build.VERSION.SDK_INT >= 26) {
        v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        v.vibrate(50)
    }
}

fun ImageView.displayPicture(context:Context,img:String?,circleMode:Boolean){

    // The plain mode shows a grey placeholder and cross-fades the image in. Both modes load a 5%
    // size thumbnail first and use the application context, so the request is not tied to an
    // activity lifecycle.
    if(!circleMode){
        GlideApp.with(context.applicationContext)
            .load(img)
            .placeholder(R.color.grey15)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.05f)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
    }

    else{
        // The circle mode crops to a circle and shows the blank profile drawable when loading
        // fails. It sets no placeholder.
        GlideApp.with(context.applicationContext)
            .load(img)
            .error(R.drawable.ic_picto_blank_profile)
            .apply(RequestOptions.circleCropTransform())
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.05f)
            .into(this)
    }

}

/**
 * Same as `displayPicture` except that the circle mode's error drawable is the light blank
 * profile.
 */
fun ImageView.displayPictureLight(context:Context,img:String?,circleMode:Boolean){

    if(!circleMode){
        GlideApp.with(context.applicationContext)
            .load(img)
            .placeholder(R.color.grey15)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.05f)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
    }

    else{
        GlideApp.with(context.applicationContext)
            .load(img)
            .error(R.drawable.ic_picto_blank_profile_light)
            .apply(RequestOptions.circleCropTransform())
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.05f)
            .into(this)
    }

}

@Suppress("DEPRECATION")
fun openKeyboardAndFocus(searchView: androidx.appcompat.widget.SearchView?, context: Context?) = with(searchView) {
    if (context != null && this!=null) {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }
}

/**
 * The plain mode decodes as a bitmap and has no cross-fade; the circle mode matches the
 * string-based version.
 */
fun ImageView.displayPicture(context:Context,img:Bitmap?,circleMode:Boolean){

    if(!circleMode){
        GlideApp.with(context.applicationContext)
            .asBitmap()
            .load(img)
            .placeholder(R.color.grey15)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.05f)
            .into(this)
    }

    else{
        GlideApp.with(context.applicationContext)
            .load(img)
            .error(R.drawable.ic_picto_blank_profile)
            .apply(RequestOptions.circleCropTransform())
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.05f)
            .into(this)
    }

}

/**
 * Uses the parent's own fragment manager and the parent's id, so the new fragment takes the
 * parent's place in its container. `addToBackStack` lets Back restore the parent. Nothing is
 * committed if the parent is not attached.
 */
fun launchFragment(parent: Fragment, fragment: Fragment, bundle:Bundle?, tag:String?) = with(parent) {

    // Arguments are set only when a bundle is given, so any arguments the fragment already has are
    // kept otherwise.
    if(bundle!=null)
        fragment.arguments = bundle

    fragmentManager?.beginTransaction()
        ?.replace(this.id, fragment,tag)
        ?.addToBackStack(null)
        ?.commitAllowingStateLoss()
}

/**
 * Same as the tagged overload, but the fragment is added without a tag.
 */
fun launchFragment(parent: Fragment, fragment: Fragment, bundle:Bundle? = null) = with(parent) {

    if(bundle!=null)
        fragment.arguments = bundle

    fragmentManager?.beginTransaction()
        ?.replace(this.id, fragment)
        ?.addToBackStack(null)
        ?.commitAllowingStateLoss()
}

fun launchFragmentWithAnim(parent: Fragment, fragment: Fragment, bundle:Bundle? = null) = with(parent) {

    if(bundle!=null)
        fragment.arguments = bundle

    // Animations are passed in the order enter, exit, pop-enter, pop-exit. The last two play when
    // Back pops this transaction.
    fragmentManager?.beginTransaction()
        ?.setCustomAnimations(
            R.anim.above_to_bottom_in,
            R.anim.above_to_bottom_out,
            R.anim.above_to_bottom_out,
            R.anim.above_to_top_in
        )
        ?.replace(this.id, fragment)
        ?.addToBackStack(null)
        ?.commitAllowingStateLoss()
}

fun launchFragmentFromRight(parent: Fragment, fragment: Fragment, bundle:Bundle? = null) = with(parent) {

    if(bundle!=null)
        fragment.arguments = bundle

    // The new fragment enters from the right and the old one leaves to the left. On Back the
    // motion is reversed.
    fragmentManager?.beginTransaction()
        ?.setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
        ?.replace(this.id, fragment)
        ?.addToBackStack(null)
        ?.commitAllowingStateLoss()
}

fun launchFragmentFromLeft(parent: Fragment, fragment: Fragment, bundle:Bundle? = null) = with(parent) {

    if(bundle!=null)
        fragment.arguments = bundle

    // Mirror image of `launchFragmentFromRight`.
    fragmentManager?.beginTransaction()
        ?.setCustomAnimations(
            R.anim.enter_from_left,
            R.anim.exit_to_right,
            R.anim.enter_from_right,
            R.anim.exit_to_left
        )
        ?.replace(this.id, fragment)
        ?.addToBackStack(null)
        ?.commitAllowingStateLoss()
}

/**
 * Checks the whole string against the platform's `Patterns.EMAIL_ADDRESS` expression.
 */
fun String.emailFormatValid() = Patterns.EMAIL_ADDRESS.matcher(this).matches()





fun AppCompatActivity.hideStatusBar(enable: Boolean){
    // A translucent status bar lets content draw behind it.
    if (enable)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    else
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Asks the views to take the new window insets after the flag change.
    window?.decorView?.requestApplyInsets()
}


fun FragmentActivity.hideStatusBar(enable: Boolean){
    if (enable)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    else
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window?.decorView?.requestApplyInsets()
}

/**
 * Looks up the platform's status bar height dimension. It stays 0 when the activity is null or
 * `getIdentifier` returns 0 for a missing resource.
 */
fun getStatusBarHeight(activity: Activity?):Int = with(activity) {
    var result = 0
    val resourceId = this?.resources?.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId!=null && resourceId > 0)
        result = this?.resources?.getDimensionPixelSize(resourceId)!!

    return result
}

/**
 * Same lookup for the navigation bar height, with the same 0 fallback.
 */
fun getBottomBarHeight(activity: Activity?):Int = with(activity) {
    var result = 0
    val resourceId = this?.resources?.getIdentifier("navigation_bar_height", "dimen", "android")
    if (resourceId!=null && resourceId > 0)
        result = this?.resources?.getDimensionPixelSize(resourceId)!!

    return result
}



fun Activity.logD(message:String){
}


/**
 * All whitespace is removed first, then one leading '0' is swapped for the prefix. For example, "0
 * 612" with prefix "+9" becomes "0612", then "+9612". Indexing `extract[0]` requires at least one
 * non-whitespace character.
 */
fun formattedPhoneNumber(phoneNumber: String, prefix:String): String {
    var extract = phoneNumber.replace("\\s".toRegex(), "")

    return if(extract[0] == '0')
        prefix + extract.substring(1)
    else
        prefix + extract
}

/**
 * Returns a fixed string, which `getPictureSafely` and `defaultPicture` both use.
 */
fun getDefaultPicture():String{
    return "2131231094"
}

val defaultPicture: String
    /**
     * The JVM name avoids a clash with `getDefaultPicture()`, which a getter named after this
     * property would otherwise share.
     */
    @JvmName("defaultPictureValue") get() = getDefaultPicture()
