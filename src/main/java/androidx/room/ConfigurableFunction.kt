/*
 * One class implements several single-method callback interfaces, and the constructor's kind picks
 * what apply and create do. accept discards every throwable it receives. In apply, kind 0 runs a
 * statement as a single-long query. Any other kind treats the input as a list of
 * DismissedAppEntity and rewrites, in place, each icon URL that is not blank and does not start
 * with "http".
 */
package androidx.room

import androidx.arch.core.util.Function
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import n3.Consumer
import n3.Function5
import app.cache.db.DismissedAppEntity

class ConfigurableFunction(val kind: Int) :
    Function<Any?, Any?>, Consumer<Throwable>,
    Function5<Any?, Any?>, ComponentFactory<Any> {

    override fun accept(val1: Throwable?) {
        // Errors are ignored.
    }

    override fun apply(val1: Any?): Any? {
        return when (kind) {
            // Kind 0 expects a SupportSQLiteStatement and returns the long read from the first
            // column of the first row; any other input type throws ClassCastException.
            0 -> (val1 as SupportSQLiteStatement).simpleQueryForLong()
            else -> {
                val list = val1 as List<DismissedAppEntity>

                // Relative icon paths are completed with the image host.
                for (entity in list) {
                    var iconUrl = entity.iconUrl
                    // Null and blank URLs are left as they are. The test is a plain prefix match,
                    // so a value such as "httpfoo" also counts as complete.
                    if (!iconUrl.isNullOrBlank() && !iconUrl.startsWith("http")) {
                        iconUrl = "https://lh3.googleusercontent.com/" + iconUrl
                    }
                    entity.iconUrl = iconUrl
                }

                // The same list instance is returned, its entities changed in place.
                list
            }
        }
    }

    /**
     * Kind 0 delegates to FirebasePerfRegistrar and every other kind to DefaultUserAgentPublisher,
     * each given the container.
     */
    override fun create(componentContainer: ComponentContainer): Any? {
        when (kind) {
            0 -> return FirebasePerfRegistrar.a(componentContainer)
            else -> {
                return DefaultUserAgentPublisher.b(componentContainer)
            }
        }
    }

}
