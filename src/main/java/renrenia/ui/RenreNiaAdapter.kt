/*
 * Shows dismissed apps as RecyclerView rows backed by ListAdapter, which diffs each submitted list
 * with DismissedAppDiffCallback. Each holder wires its row click, long click and removeHidden
 * button to listeners that are given the adapter. The three public callbacks start as no-op
 * objects, so calling one before the owner sets it does nothing. Binding fills in the icon, title,
 * developer name and a relative age taken from insertTime.
 */
package renrenia.ui

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.consent.ClickListener
import com.bumptech.glide.RequestManager
import app.databinding.DismissedAppItemBinding
import app.cache.db.DismissedAppEntity
import app.extensions.ViewHolderExtensions
import app.listeners.AdapterClickListener
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import net.torlatra.appsales.R
import java.util.concurrent.TimeUnit

class RenreNiaAdapter(
    private val glide: RequestManager
) : ListAdapter<DismissedAppEntity, RecyclerView.ViewHolder>(DismissedAppDiffCallback()) {

    var onItemClick: (DismissedAppEntity) -> Unit = NoOpItemClick
    var onItemLongClick: (DismissedAppEntity) -> Unit = NoOpItemLongClick
    var onRestoreClick: (DismissedAppEntity) -> Unit = NoOpItemMenuClick

    inner class DismissedAppViewHolder(
        val binding: DismissedAppItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Listeners are attached once, when the holder is created, not on each bind;
            // ItemLongClickListener with kind 0 looks up the row position at press time.
            binding.root.setOnClickListener(AdapterClickListener(1, this, this@RenreNiaAdapter))
            binding.root.setOnLongClickListener(ItemLongClickListener(this@RenreNiaAdapter, this, 0))
            binding.removeHidden.setOnClickListener(ClickListener(1, this, this@RenreNiaAdapter))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DismissedAppViewHolder(
            DismissedAppItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds DismissedAppViewHolder.
        holder as DismissedAppViewHolder
        val app = getItem(position)

        with(holder) {
            // toInt truncates the pixel size, so an app_icon of 144.0 px gives icon +
            // "=s144-rw-fbw=1". Without a URL, the holder's earlier Glide load is cleared so that
            // a recycled row does not keep another app's icon.
            app.iconUrl?.let { icon ->
                // Icon URL with the app_icon size appended
                glide.load(
                    icon + "=s" + ViewHolderExtensions.getContext(this).resources.getDimension(R.dimen.app_icon).toInt() +
                            "-rw-fbw=1"
                )
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.binding.icon)
            } ?: run { glide.clear(this.binding.icon); this.binding.icon.setImageResource(R.drawable.ic_ico_missing) }

            binding.title.text = app.name
            binding.devName.text = app.developerName
            binding.meta.text = ViewHolderExtensions.getContext(this).run {
                app.insertTime.let { time ->
                    val now = System.currentTimeMillis()
                    // toMinutes truncates, so any age under a minute (for example 59,999 ms) or a
                    // future insertTime gives "just now"; older items get a relative string at
                    // minute resolution.
                    if (TimeUnit.MILLISECONDS.toMinutes(now - time) <= 0) {
                        getString(R.string.item_age_just_now)
                    } else {
                        DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
                    }
                }
            }
        }
    }

    object NoOpItemClick : (DismissedAppEntity) -> Unit {
        override fun invoke(app: DismissedAppEntity) {}
    }

    object NoOpItemLongClick : (DismissedAppEntity) -> Unit {
        override fun invoke(app: DismissedAppEntity) {}
    }

    object NoOpItemMenuClick : (DismissedAppEntity) -> Unit {
        override fun invoke(app: DismissedAppEntity) {}
    }
}
