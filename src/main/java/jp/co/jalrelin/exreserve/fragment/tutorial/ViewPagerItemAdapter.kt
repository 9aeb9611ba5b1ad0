/*
 * Supplies the three walkthrough pages as plain views for a ViewPager. Every page inflates the
 * same layout and fills an image, a title and up to three messages, hiding the message views it
 * does not use. The third page picks its image from the detected language. instantiateItem adds
 * each page to the container and returns the page's root view as its key, isViewFromObject matches
 * on that key, and destroyItem removes it.
 */
package jp.co.jalrelin.exreserve.fragment.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager.widget.PagerAdapter
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentWalkThroughBinding
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager

/**
 * The context is used both for inflating pages and for looking up strings.
 */
class ViewPagerItemAdapter(private val context: Context) : PagerAdapter() {

    /**
     * This fixed count must match the positions handled in instantiateItem and in the tutorial
     * fragment's page listener.
     */
    override fun getCount(): Int = 3

    /**
     * The key returned by instantiateItem is the page's root view itself, so a page matches only
     * its own root.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is not attached during inflation because addView below attaches it, and
        // attaching it twice would throw.
        val binding = FragmentWalkThroughBinding.inflate(LayoutInflater.from(context), container, false)
        when (position) {
            0 -> {
                binding.walkThroughImage.setImageResource(R.drawable.pic_illust_walk_through_1)
                binding.walkThroughTitle.text = context.getString(R.string.tutorial_walkthrough1_title)
                binding.walkThroughMessage1.text = context.getString(R.string.tutorial_walkthrough1_message_1)
                binding.walkThroughMessageBetween1And2.text = context.getString(R.string.tutorial_walkthrough1_message_3)
                binding.walkThroughMessage2.text = context.getString(R.string.tutorial_walkthrough1_message_2)
                // Sets the second message again and makes sure it is visible, because pages 1 and
                // 2 change its visibility in the same layout.
                binding.walkThroughMessage2.apply {
                    this.text = context.getString(R.string.tutorial_walkthrough1_message_2)
                    isVisible = true
                }
                // Gone rather than invisible, so unused messages take no space and the remaining
                // text closes up.
                binding.walkThroughMessage3.isGone = true
            }

            1 -> {
                binding.walkThroughImage.setImageResource(R.drawable.pic_illust_walk_through_2)
                binding.walkThroughTitle.text = context.getString(R.string.tutorial_walkthrough2_title)
                binding.walkThroughMessage1.text = context.getString(R.string.tutorial_walkthrough2_message_1)
                binding.walkThroughMessageBetween1And2.isGone = true
                binding.walkThroughMessage2.apply {
                    this.text = context.getString(R.string.tutorial_walkthrough2_message_2)
                    isVisible = true
                }
                binding.walkThroughMessage3.isGone = true
            }

            2 -> {
                // If the detected language is neither Japanese nor English, no image is set here
                // and the layout's default image stays.
                when (LocalizeLanguageManager.detectLanguage()) {
                    LocalizeLanguage.JAPANESE -> {
                        binding.walkThroughImage.setImageResource(R.drawable.pic_illust_11)
                    }
                    LocalizeLanguage.ENGLISH -> {
                        binding.walkThroughImage.setImageResource(R.drawable.pic_illust_14)
                    }
                }
                binding.walkThroughTitle.text = context.getString(R.string.tutorial_walkthrough3_title)
                binding.walkThroughMessage1.text = context.getString(R.string.tutorial_walkthrough3_message)
                binding.walkThroughMessageBetween1And2.isGone = true
                binding.walkThroughMessage2.isGone = true
                binding.walkThroughMessage3.apply {
                    this.text = context.getString(R.string.tutorial_walkthrough3_annotation)
                    isVisible = true
                }
            }
        }
        container.addView(binding.root)

        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast expects the layout's root to be a ConstraintLayout. If the root type changes,
        // this cast throws when a page is destroyed.
        container.removeView(`object` as ConstraintLayout)
    }
}
