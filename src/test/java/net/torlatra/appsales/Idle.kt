package net.torlatra.appsales

import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper (moving its clock on by [step] each round) until [done] holds, for at most [rounds] rounds
 * with a short sleep between them: the stand-in backend answers on worker threads. Returns whether [done] held.
 */
fun idleUntil(rounds: Int = 100, step: Duration = Duration.ZERO, done: () -> Boolean): Boolean {
    for (i in 0 until rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return true
        Thread.sleep(100)
    }
    return done()
}

/** Measures and lays [view] out at a phone's width and the given height, so that lists bind their rows. */
fun layOut(view: View, height: Int = 1920) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, height)
}

/** Whether [icon] holds a loaded image: Glide cross-fades from nothing to the fetched bitmap. */
fun holdsLoadedImage(icon: android.widget.ImageView) = when (val d = icon.drawable) {
    is android.graphics.drawable.TransitionDrawable -> d.getDrawable(d.numberOfLayers - 1) is android.graphics.drawable.BitmapDrawable
    else -> d is android.graphics.drawable.BitmapDrawable
}

/** The first view of type [T] in [root]'s tree (depth first), or null. */
inline fun <reified T : View> findIn(root: View): T? = findIn(root, T::class.java)

fun <T : View> findIn(root: View, type: Class<T>): T? = when {
    type.isInstance(root) -> type.cast(root)
    root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findIn(root.getChildAt(it), type) }
    else -> null
}

/** A pull on [swipe]: the gesture ends in the layout's OnRefreshListener. */
fun pullToRefresh(swipe: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
    val field = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/** Picks item [id] of the popup menu shown last (a row's overflow menu), as a tap on it does. */
fun pickFromPopupMenu(id: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    val menu = findIn<android.widget.ListView>(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView)!!
    val at = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as android.view.MenuItem).itemId == id }
    menu.performItemClick(menu.adapter.getView(at, null, menu), at, menu.adapter.getItemId(at))
    shadowOf(Looper.getMainLooper()).idle()
}

/** A store app and a share target, so that the program's store links and share intents resolve. */
fun installStoreAndShareTargets() {
    val pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
    val store = android.content.ComponentName("com.android.vending", "com.android.vending.Store")
    pm.addActivityIfNotPresent(store)
    pm.addIntentFilterForActivity(store, android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply {
        addCategory(android.content.Intent.CATEGORY_DEFAULT); addDataScheme("https") })
    val share = android.content.ComponentName("com.example.share", "com.example.share.Share")
    pm.addActivityIfNotPresent(share)
    pm.addIntentFilterForActivity(share, android.content.IntentFilter(android.content.Intent.ACTION_SEND, "text/plain").apply {
        addCategory(android.content.Intent.CATEGORY_DEFAULT) })
}
