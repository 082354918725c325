/*
 * Shows a full-screen dialog with release highlights and a support paragraph whose links are
 * rerouted. onCreateView fills the views held by the binding from string resources and parses the
 * support text as HTML. It then swaps each URLSpan for a UrlClickSpan, so a click opens a view
 * intent and logs an analytics event. onCreate sets the no-title full-screen style before the
 * dialog is built, onStart stretches the window, and onDestroyView drops the binding.
 */
package whatsnew

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject

import net.torlatra.appsales.R

import app.databinding.DialogWhatsNewBinding

class WhatsNewDialog : BaseDialogFragment() {

    @Inject
    internal lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: DialogWhatsNewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = DialogWhatsNewBinding.inflate(layoutInflater, container, false)
        return this.binding!!.apply {
            this.tvVersion.text = this@WhatsNewDialog.getString(R.string.dialog_whatsnew_version_tpl, this@WhatsNewDialog.getString(R.string.whatsnew_version))
            this.tvHighlight1Text.text = this@WhatsNewDialog.getString(R.string.whats_new_highlight_watchlist_limit_text)
            this.tvHighlight2Text.text = this@WhatsNewDialog.getString(R.string.whats_new_highlight_local_ratings_text)
            this.tvHighlight3Text.text = this@WhatsNewDialog.getString(R.string.whats_new_highlight_premium_text)
            this.tvSupportProjectText.let {
                val text = this@WhatsNewDialog.getString(R.string.whats_new_support_the_project_text, this@WhatsNewDialog.getString(R.string.whatsnew_version_play_link))
                // The overload that takes flags exists from API 24; older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    it.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    it.text = Html.fromHtml(text)
                }
                // Without this movement method the TextView never calls ClickableSpan.onClick, so
                // none of the replaced links would respond.
                it.movementMethod = LinkMovementMethod.getInstance()
                val urlClickListener = object : ((String) -> Unit) {
                    override fun invoke(url: String) {
                        this@WhatsNewDialog.requireContext().let { context ->
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                this.data = Uri.parse(url)
                            }
                            // The activity is started only when some app can handle the intent;
                            // the analytics event below is logged either way.
                            if (intent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(intent)
                            }
                            this@WhatsNewDialog.firebaseAnalytics.logEvent("whats_new_gplay_click", null)
                        }
                    }
                }
                // Replace the plain URL spans so link clicks go through the listener above
                val ssbuilder = SpannableStringBuilder.valueOf(it.text)
                // Each URLSpan is replaced by a UrlClickSpan over the same range and then removed,
                // so only the listener handles the click.
                val urls = ssbuilder.getSpans(0, ssbuilder.length, URLSpan::class.java)
                urls.forEach { span ->
                    ssbuilder.setSpan(UrlClickSpan(urlClickListener, span), ssbuilder.getSpanStart(span), ssbuilder.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    ssbuilder.removeSpan(span)
                }
                // Assigns the rebuilt text back so the TextView shows the rerouted spans.
                it.text = ssbuilder
            }
            // Kind 2 of app.handlers.MultiClickListener (out of the build until MainActivity exists).
            this.btContinue.setOnClickListener { this@WhatsNewDialog.dismiss() }
        }.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why it happens in
        // onCreate.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog is null when the fragment is not shown as a dialog; otherwise its window is
        // resized to fill the screen.
        this.dialog?.let {
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.window?.setWindowAnimations(R.style.AppTheme_FullScreenDialogAnimations)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
