/*
 * Drives the filter bottom sheet's shared action button and divider as the pager changes page.
 * Each selection fades the button in for positions 2 and above and out below 2, and relabels it
 * for positions 2 and 3. It then copies the selected page view's scroll state onto the divider.
 */
package app.filter

import android.animation.Animator
import android.view.View
import androidx.viewpager.widget.ViewPager
import net.torlatra.appsales.R
import app.filter.ui.FilterPageView

class TabPageChangeListener(private val fragment: FilterBottomSheetDialog) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // The button is shown only from position 2 on; positions 0 and 1 hide it.
        val add = position >= 2
        with(fragment) {
            // add.compareTo(false) turns the flag into an alpha: true gives 1 (fade in, e.g.
            // position 3), false gives 0 (fade out, e.g. position 1).
            binding!!.button.animate()
                    .alpha(add.compareTo(false).toFloat())
                    .setDuration(200)
                    .setStartDelay(50)
                    .setListener(object : Animator.AnimatorListener {
                        // The button becomes visible when a fade-in starts, so the rising alpha
                        // can be seen.
                        override fun onAnimationStart(animation: Animator) {
                            if (add) {
                                binding!!.button.visibility = View.VISIBLE
                            }
                        }

                        // The button is hidden only after a fade-out ends, so the falling alpha
                        // plays first; a cancelled animation leaves visibility unchanged.
                        override fun onAnimationEnd(animation: Animator) {
                            if (!add) {
                                binding!!.button.visibility = View.GONE
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    }).start()
            // Other positions keep whatever label the button last had.
            when (position) {
                2 -> binding!!.button.setText(R.string.filter_add_keyword)
                3 -> binding!!.button.setText(R.string.filter_add_developer)
            }

            // When no page view with the computed id is found, the divider keeps its previous
            // state.
            binding!!.viewPager.findViewById<FilterPageView>(FilterBottomSheetDialog.pageToViewId(fragment, position))?.run {
                binding!!.divider.isActivated = isScrolled()
            }
        }
    }
}
