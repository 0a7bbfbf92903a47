package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import android.view.View
import com.evvevex.buddies.models.data.Picture
import kotlin.jvm.internal.Ref

/**
 * The shared counter counts answered callbacks across collectors, and the recap is shown only when
 * that count reaches pictureList.size.
 */
internal class BuddyRecapPictureCollector(private val fragment: CameraFragment,
                                          private val counter: Ref.IntRef,
                                          private val pictureList: List<Picture>
) : (Picture?) -> Unit {
    override fun invoke(picture: Picture?) {
        // Every callback counts, even without a picture, so the recap shows once all are answered
        if (picture != null) {
            fragment.buddyRecapPictureList.add(picture)
            if (++counter.element == pictureList.size) {
                // Sorts the collected pictures by sendDate, oldest first. A single picture is left
                // as is.
                if (fragment.buddyRecapPictureList.size > 1) {
                    fragment.buddyRecapPictureList.sortBy { it.sendDate }
                }
                fragment.binding.buddyRecapLoadingView.visibility = View.GONE
                fragment.displayBuddyRecap()
            }
        } else if (++counter.element == pictureList.size) {
            if (fragment.buddyRecapPictureList.size > 1) {
                fragment.buddyRecapPictureList.sortBy { it.sendDate }
            }
            fragment.binding.buddyRecapLoadingView.visibility = View.GONE
            fragment.displayBuddyRecap()
        }
    }
}
