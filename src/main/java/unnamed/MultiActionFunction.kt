/*
 * Packs three unrelated one-argument actions into one Function1, chosen by kind. Kind 0 adds
 * element descriptors named first, second and third to an encoder. Kind 1 forwards to
 * TypeReference.a and returns its result. Any other kind opens a link passed in from the What's
 * New dialog. Kinds 0 and 2 return Unit.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlin.reflect.KTypeProjection
import kotlin.jvm.internal.TypeReference

class MultiActionFunction2(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when(kind) {
            0 -> {
                val serializer = target as TripleHolder
                val builder = p1 as MapEntryEncoder
                MapEntryEncoder.addElement(builder, "first", serializer.first.descriptor)
                MapEntryEncoder.addElement(builder, "second", serializer.second.descriptor)
                MapEntryEncoder.addElement(builder, "third", serializer.third.descriptor)
            }
            1 -> return TypeReference.a(target as TypeReference, p1 as KTypeProjection)
            else -> {
                (target as WhatsNewDialogFragment).let {
                    val url = p1 as String
                    val context: Context = it.requireContext()
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(url)
                    }
                    // The link opens only when some activity can handle it, which avoids
                    // ActivityNotFoundException. The analytics call below runs either way.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                    it.firebaseAnalytics.a(null, "whats_new_gplay_click")
                }
            }
        }
        return Unit
    }
}
