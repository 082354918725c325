package app.consent

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import app.util.AnalyticsUtils
import app.sales.adapter.SaleAdapter
import app.sales3.SaleListAdapter
import app.sales3.SaleItem
import app.cache.db.DismissedAppEntity
import renrenia.ui.RenreNiaAdapter
import dialogs.MaterialDialog
import extensions.context
import net.torlatra.appsales.R

/**
 * kind picks the branch and fixes the types of target and owner, so a mismatch throws
 * ClassCastException on click. Any kind other than 0, 1 or 2 takes the sale-menu branch.
 */
class ClickListener(private val kind: Int, private val target: Any, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val sheetDialog = target as MaterialDialog
                val activity = owner as BaseActivity
                // The sheet is closed before the sign-in intent is launched.
                sheetDialog.dismiss()
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.B)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build()
                val client = GoogleSignIn.getClient(activity, gso)
                activity.resultLauncher.launch(client.signInIntent)
                activity.analytics?.a(null, "login_start")
            }
            1 -> {
                val holder = target as RenreNiaAdapter.DismissedAppViewHolder
                val adapter = owner as RenreNiaAdapter
                // The position is NO_POSITION while the row is being removed or not yet laid out;
                // such clicks are ignored.
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.onRestoreClick.invoke(
                        adapter.currentList[holder.bindingAdapterPosition] as DismissedAppEntity)
                }
            }
            2 -> {
                val holder = target as SaleListAdapter.GroupingViewHolder
                val adapter = owner as SaleListAdapter
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.onSaleIndexClick.invoke(holder.bindingAdapterPosition)
                }
            }
            else -> {
                val holder = target as SaleAdapter.SaleViewHolder
                val adapter = owner as SaleAdapter
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val popup = PopupMenu(ContextThemeWrapper(
                        holder.itemView.context, R.style.PopupMenuStyleTheme), holder.binding.menuButton)
                    popup.menuInflater.inflate(R.menu.item_sale_app, popup.menu)
                    // Every row at a valid position here must be a SaleItem, or the cast throws.
                    val item = adapter.items[holder.bindingAdapterPosition] as SaleItem
                    item.app?.let { app ->
                        val type = app.quickFilterType
                        // Type 0 means no quick filter. The entry is shown only when
                        // quickFilterFor maps the type, and its title names that filter.
                        if (type != 0) {
                            AnalyticsUtils.quickFilterFor(type)?.let {
                                popup.menu.findItem(R.id.action_quick_filter).apply {
                                    title = holder.context.getString(R.string.quick_filter_option_menu_template,
                                        holder.context.getString(it.stringResId))
                                    isVisible = true
                                } }
                        }
                    }
                    // The item click is handled by the holder, not the adapter.
                    popup.setOnMenuItemClickListener { holder.showItemMenu(it) }
                    popup.show()
                }
            }
        }
    }
}
