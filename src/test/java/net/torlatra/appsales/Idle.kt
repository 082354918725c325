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
