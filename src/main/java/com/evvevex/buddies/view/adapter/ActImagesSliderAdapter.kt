package com.evvevex.buddies.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.evvevex.buddies.R
import com.evvevex.buddies.databinding.ActImageSliderItemBinding

/**
 * Pages of the intro shown on the authentication home screen, one picture each. The home
 * screen's next button counts on exactly three pages.
 */
class ActImagesSliderAdapter(private val context: Context) : PagerAdapter() {

    private val imageList = intArrayOf(
        R.drawable.act_slide_1,
        R.drawable.act_slide_2,
        R.drawable.act_slide_3
    )

    override fun getCount(): Int {
        return imageList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflate with attachToParent false; the page is added to the pager below.
        val binding = ActImageSliderItemBinding.inflate(LayoutInflater.from(context), container, false)
        binding.actImageSliderItemImg.setImageResource(imageList[position])
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
