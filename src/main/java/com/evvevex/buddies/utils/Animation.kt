/*
 * Extension helpers that show, hide, pulse and slide views. The displayViewWithAnimation overloads
 * and hideViewWithAnimation drive the view's ViewPropertyAnimator, fading alpha and ending at
 * translationY 0. The hide overload and hideViewWithAnimation use a CountDownTimer to act after a
 * delay. slideUp and slideDown use TranslateAnimation instead, which shifts only the drawn image
 * by the view's height.
 */
package com.evvevex.buddies.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.view.View
import android.view.animation.TranslateAnimation

fun View.displayViewWithAnimation(hide: Boolean) {
    this.visibility = View.VISIBLE
    this.alpha = 0f

    this.animate()
        .translationY(this.height.toFloat())
        .alpha(1.0f)
        .setListener(null)
        .setDuration(300)

    // animate() returns the same animator, so this replaces the translationY target set above; the
    // view fades in while moving to 0 over 300 ms.
    this.animate()
        .translationY(0.0f)

    if (hide) {
        // onFinish fires after 3000 ms, and the 2000 ms tick does nothing. The fade-out leaves the
        // view VISIBLE at alpha 0.
        object : CountDownTimer(3000, 2000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                this@displayViewWithAnimation.animate()
                    .translationY(this@displayViewWithAnimation.height.toFloat())
                    .alpha(0.0f)
                    .setListener(null)
                    .setDuration(300)
                this@displayViewWithAnimation.animate()
                    .translationY(0.0f)
            }
        }.start()
    }
}

fun View.displayViewWithAnimation(time: Long, startDelay: Long) {
    this.visibility = View.VISIBLE
    this.alpha = 0f

    this.animate()
        .translationY(this.height.toFloat())
        .alpha(1.0f)
        .setStartDelay(startDelay)
        .setListener(null)
        .setDuration(time)

    this.animate()
        .translationY(0.0f)
}

fun View.displayViewWithAnimation(time: Long, startDelay: Long, finalAlpha: Float) {
    this.visibility = View.VISIBLE
    this.alpha = 0f

    // With finalAlpha 0.5, the view fades from 0 to half opacity over time ms, after waiting
    // startDelay ms.
    this.animate()
        .translationY(this.height.toFloat())
        .alpha(finalAlpha)
        .setStartDelay(startDelay)
        .setListener(null)
        .setDuration(time)

    this.animate()
        .translationY(0.0f)
}

fun View.hideViewWithAnimation() {
    this.alpha = 1f

    this.animate()
        .translationY(this.height.toFloat())
        .alpha(0.0f)
        .setListener(null)
        .setDuration(500)

    this.animate()
        .translationY(0.0f)

    // Fires at about the end of the 500 ms fade, then sets INVISIBLE, so the view keeps its layout
    // space.
    object : CountDownTimer(500, 2000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            this@hideViewWithAnimation.visibility = View.INVISIBLE
        }
    }.start()
}

/**
 * The view jumps to 1.2 scale and shrinks back to 1 over 200 ms, on both axes together.
 */
fun clickAnim(view: View) = with(view) {
    val scaleDownX =
        ObjectAnimator.ofFloat(this, "scaleX", 1.2f, 1f)
    val scaleDownY =
        ObjectAnimator.ofFloat(this, "scaleY", 1.2f, 1f)

    scaleDownX.repeatCount = 0
    scaleDownY.repeatCount = 0

    val scaleDownSet = AnimatorSet()
    scaleDownSet.duration = 200
    scaleDownSet.play(scaleDownX).with(scaleDownY)
    scaleDownSet.start()
}

fun View.slideUp() {

    this.visibility = View.VISIBLE

    // A view not yet laid out has height 0, so it moves nothing; fillAfter keeps the final offset
    // drawn after the animation ends.
    val animate = TranslateAnimation(
        0f,
        0f,
        this.height.toFloat(), // fromYDelta
        0f
    ) // toYDelta
    animate.duration = 500
    animate.fillAfter = true
    this.startAnimation(animate)
}

fun View.slideDown() {
    val animate = TranslateAnimation(
        0f,
        0f,
        0f, // fromYDelta
        this.height.toFloat()
    ) // toYDelta
    animate.duration = 500
    animate.fillAfter = true
    this.startAnimation(animate)
    this.visibility = View.INVISIBLE
}
