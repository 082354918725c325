package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.tabs.TabLayout

/**
 * View binding of the charts tab (fragment_charts): the app bar with the range tabs, the included
 * error view, the progress indicator and the pager of ranked lists.
 */
class ChartsAppBarBinding(
    @JvmField val root: FrameLayout,
    @JvmField val appBarLayout: AppBarLayout,
    @JvmField val errorView: ErrorViewBinding,
    @JvmField val progressIndicator: CircularProgressIndicator,
    @JvmField val tabLayout: TabLayout,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    override fun getRoot(): View = root
}
