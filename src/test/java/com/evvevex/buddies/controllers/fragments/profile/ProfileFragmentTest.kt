/*
 * Checks how ProfileFragment shows the signed-in user's own profile: the header, the weekly recap
 * tiles, the empty state, paging, the settings sheet and profile sharing. Each test seeds
 * Firestore and Storage through ProfileSteps before or after sign-in, opens the fragment, then
 * checks both the views and the loaded state in PSInst, which holds the profile, buddyRecapList
 * and getAllContent. Row 0 of the recycler is the header and recap tiles start at row 1, so tile
 * helpers are called with index 1 and up. World.reset runs before each test.
 */
package com.evvevex.buddies.controllers.fragments.profile

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.controllers.fragments.WebViewFragment
import com.evvevex.buddies.models.data.PictureReference
import com.evvevex.buddies.models.firebase.getProfilesCollection
import com.evvevex.buddies.models.firebase.storageInsertProfilePicture
import com.evvevex.buddies.support.ProfileSteps
import com.evvevex.buddies.support.ProfileSteps.header
import com.evvevex.buddies.support.ProfileSteps.tile
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.service.PSInst
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @Before
    fun reset() = World.reset()

    /** header, past weeks' recaps with their first pictures (not this week's), a tile opens its recap. */
    @Test
    fun ownProfileShowsPastWeeksWithTheirFirstPictures() {
        val weeks = mutableListOf<String>()
        // The recap published with index 0 is not added to weeks, so the loaded list must leave it
        // out; indexes 1 to 3 are collected in that order.
        val (uid, main) = ProfileSteps.startSignedIn { uid ->
            storageInsertProfilePicture(uid, ProfileSteps.jpeg())
            ProfileSteps.publishedPicture(uid, 0)
            (1..3).forEach { weeks += ProfileSteps.publishedPicture(uid, it) }
        }
        val profile = ProfileSteps.openProfile(main)

        assertEquals(View.GONE, profile.binding.loadingView.visibility)
        assertEquals(uid, PSInst!!.profile.uid)
        assertNotNull(PSInst!!.profile.pictureUrl)
        assertEquals("Alice Martin", header(profile).findViewById<TextView>(R.id.fragment_profile_name).text.toString())
        // The list must equal weeks 1, 2, 3 in that order. Since recapsArePagedByTwenty requires
        // the list to be sorted by descending date, index 1 is the newest recap.
        assertEquals(weeks, PSInst!!.buddyRecapList.map { it.id })
        // Row 1 is the first recap tile; its image must be a loaded bitmap, not a placeholder.
        val firstTile = tile(profile, 1)
        assertTrue(firstTile.findViewById<ImageView>(R.id.fragment_profile_item_picture).drawable is BitmapDrawable)

        firstTile.performClick()
        World.idle()
        // Tapping a tile opens one DisplayContentFragment that holds the tapped recap's id.
        assertEquals(weeks[0], main.supportFragmentManager.fragments.filterIsInstance<DisplayContentFragment>().single().profileBuddyRecapId)
    }

    /** A recap whose first picture was deleted loses that reference and shows its next picture. */
    @Test
    fun aDeletedFirstPictureIsDroppedFromItsRecap() {
        var week = ""
        val (uid, main) = ProfileSteps.startSignedIn { uid ->
            week = ProfileSteps.publishedPicture(uid, 1)
            // A reference with the id "gone" and Date(0) is added beside the real picture, and no
            // picture file exists for it.
            getProfilesCollection().document(uid).collection("buddyRecap").document(week).collection("pictureRef")
                .document("gone").set(PictureReference("gone", Date(0), true, "buddyRecap"))
        }
        val profile = ProfileSteps.openProfile(main)

        assertEquals(View.GONE, profile.binding.loadingView.visibility)
        // Loading deletes the dangling reference from Firestore, so only the id publishedPicture
        // wrote remains, and the recap still gets a first picture.
        assertEquals(listOf("pic1"), ProfileSteps.ids("profiles/$uid/buddyRecap/$week/pictureRef"))
        assertNotNull(PSInst!!.buddyRecapList.single().firstPic)
    }

    /** no recap yet -> the empty tile, not the loading view; a pull to refresh then shows a new recap. */
    @Test
    fun noRecapYetShowsTheEmptyStateAndPullToRefreshReloads() {
        val (uid, main) = ProfileSteps.startSignedIn()
        val profile = ProfileSteps.openProfile(main)
        assertEquals(View.GONE, profile.binding.loadingView.visibility)
        // With no recaps, row 1 shows the empty tile, and the loading view is hidden rather than
        // kept on screen.
        assertEquals(View.VISIBLE, tile(profile, 1).findViewById<View>(R.id.fragment_profile_item_no_buddyRecap).visibility)

        val week = ProfileSteps.publishedPicture(uid, 1)
        // The recap is published after the first load, so it can only show up through the refresh.
        ProfileSteps.pullToRefresh(profile.binding.fragmentProfileSwipeContainer)

        assertEquals(listOf(week), PSInst!!.buddyRecapList.map { it.id })
        assertEquals(View.GONE, tile(profile, 1).findViewById<View>(R.id.fragment_profile_item_no_buddyRecap).visibility)
        // The refresh indicator must be stopped once reloading ends.
        assertFalse(profile.binding.fragmentProfileSwipeContainer.isRefreshing)
    }

    /** Paging: 20 recaps a page, the next page asked for when the last tile shows, none after a short page. */
    @Test
    fun recapsArePagedByTwenty() {
        // 21 recaps is one more than a page, so a second, short page is needed.
        val (_, main) = ProfileSteps.startSignedIn { uid -> (1..21).forEach { ProfileSteps.publishedPicture(uid, it) } }
        val profile = ProfileSteps.openProfile(main)
        assertEquals(20, PSInst!!.buddyRecapList.size)

        val list: RecyclerView = profile.binding.fragmentProfileRecyclerView
        // Position 20 is the last tile, since the header is row 0 and the 20 tiles are rows 1 to
        // 20; showing it asks for the next page.
        list.scrollToPosition(20)
        World.idle(1)
        assertEquals(21, PSInst!!.buddyRecapList.size)
        // The second page holds one recap, fewer than 20, so getAllContent is set and no more
        // pages are asked for.
        assertTrue(PSInst!!.getAllContent)
        // Once the pages are merged, the list must still be sorted newest first.
        assertEquals(PSInst!!.buddyRecapList.sortedByDescending { it.date }, PSInst!!.buddyRecapList)
    }

    /** Settings sheet: CGU and report-bug pages, Edit and More sheets. */
    @Test
    fun settingsSheetOpensPagesAndSheets() {
        val (_, main) = ProfileSteps.startSignedIn()
        val profile = ProfileSteps.openProfile(main)

        // Each of the two items must open exactly one WebViewFragment that loads the URL paired
        // with it.
        for ((item, url) in listOf(R.id.dialog_profile_cgu to "https://app.example/cgu-en/",
                R.id.dialog_profile_report_bug to "https://app.example/report-bug/")) {
            ProfileSteps.settings(profile).findViewById<View>(item).performClick()
            World.idle(1)
            val page = main.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
            assertEquals(url, shadowOf(page.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            // Going back removes the web page before the next item is tried, so single() sees only
            // one WebViewFragment each time.
            main.onBackPressedDispatcher.onBackPressed()
            World.idle(1)
        }
        // Edit opens the sheet with the name field and More opens the one with logout; each is
        // read from the latest dialog.
        ProfileSteps.settings(profile).findViewById<View>(R.id.dialog_profile_edit).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_profile_change_name))
        World.idle(1)
        ProfileSteps.settings(profile).findViewById<View>(R.id.dialog_profile_more).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_profile_logout))
    }

    /** the share button sends the short link of the profile's deep link, made once and kept. */
    @Test
    fun shareMyProfileLink() {
        val (uid, main) = ProfileSteps.startSignedIn()
        val profile = ProfileSteps.openProfile(main)
        val share = header(profile).findViewById<View>(R.id.fragment_profile_share_btn)

        share.performClick()
        World.idle()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val link = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link.startsWith("https://share.example/"))
        // The short link is saved in SharedPref under SHARE_PROFILE_LINK.
        assertEquals(link, SharedPref.read(SharedPref.SHARE_PROFILE_LINK, null))
        var deepLink: String? = null
        // Resolving the short link through FirebaseDynamicLinks must give back a deep link
        // carrying the user's uid.
        FirebaseDynamicLinks.getInstance().getDynamicLink(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)))
            .addOnSuccessListener { deepLink = it?.link.toString() }
        World.idle()
        assertEquals("https://app.example?code=2&value=$uid", deepLink)

        // A second tap must share the same link, which is the saved one.
        share.performClick()
        World.idle()
        @Suppress("DEPRECATION")
        assertEquals(link, shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
