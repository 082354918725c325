/*
 * Full-screen dialog announcing a release's highlights. onCreateView inflates the layout and
 * checks that every expected child view exists. It then wraps the views it uses in a binding,
 * fills in the version line, and turns the support text's HTML links into spans that route clicks
 * through a fragment action. It also wires the continue button to dismiss. The binding is held
 * only between onCreateView and onDestroyView, and onStart widens the window to fill the screen
 * and sets its animations.
 */
package unnamed

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import net.torlatra.appsales.R

class WhatsNewDialogFragment : BaseDialogFragment2() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view hierarchy is not kept after
     * the view is gone. The !! reads below rely on it being set first.
     */
    private var binding: DialogWhatsNewBinding? = null

    @Inject
    lateinit var analytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the no-title full-screen
        // theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, because the dialog adds the returned view
        // itself.
        val view = layoutInflater.inflate(R.layout.dialog_whats_new, container, false)

        // Fails with the resource name of the first view the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups run in this order and stop at the first missing ID. The icon and headline views
        // are checked only for presence, and their results are discarded.
        val btContinue = ViewBindings.findChildViewById<MaterialButton>(view, R.id.bt_continue)
            ?: missingView(R.id.bt_continue)
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_highlight_1_icon)
            ?: missingView(R.id.iv_highlight_1_icon)
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_highlight_2_icon)
            ?: missingView(R.id.iv_highlight_2_icon)
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_highlight_3_icon)
            ?: missingView(R.id.iv_highlight_3_icon)
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_highlight_4_icon)
            ?: missingView(R.id.iv_highlight_4_icon)
        ViewBindings.findChildViewById<ImageView>(view, R.id.iv_support_project_icon)
            ?: missingView(R.id.iv_support_project_icon)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_headline)
            ?: missingView(R.id.tv_headline)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_highlight_1_headline)
            ?: missingView(R.id.tv_highlight_1_headline)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_highlight_1_text)
            ?: missingView(R.id.tv_highlight_1_text)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_highlight_2_headline)
            ?: missingView(R.id.tv_highlight_2_headline)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_highlight_2_text)
            ?: missingView(R.id.tv_highlight_2_text)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_highlight_3_headline)
            ?: missingView(R.id.tv_highlight_3_headline)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_highlight_3_text)
            ?: missingView(R.id.tv_highlight_3_text)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_highlight_4_headline)
            ?: missingView(R.id.tv_highlight_4_headline)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_highlight_4_text)
            ?: missingView(R.id.tv_highlight_4_text)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_support_project_headline)
            ?: missingView(R.id.tv_support_project_headline)
        val tvSupportProjectText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_support_project_text)
            ?: missingView(R.id.tv_support_project_text)
        val tvVersion = ViewBindings.findChildViewById<TextView>(view, R.id.tv_version)
            ?: missingView(R.id.tv_version)
        val headlineContentSpacer = ViewBindings.findChildViewById<View>(view, R.id.v_headline_content_spacer)
            ?: missingView(R.id.v_headline_content_spacer)

        // Only the button, support text, version text and spacer are kept. The root is cast to
        // LinearLayout, so a layout with another root type throws ClassCastException here.
        binding = DialogWhatsNewBinding(
            view as LinearLayout, btContinue, tvSupportProjectText, tvVersion, headlineContentSpacer, 3
        )

        // The release version resource is inserted into the placeholder of the template resource.
        tvVersion.text = getString(
            R.string.dialog_whatsnew_version_tpl,
            getString(R.string.whatsnew_version),
        )

        (binding!!.tvSupportProjectText as TextView).apply {
            // The play link resource is inserted into the HTML before parsing, so it can become an
            // anchor target. Legacy mode separates block elements with blank lines.
            val spanned: Spanned = Html.fromHtml(
                getString(
                    R.string.whats_new_support_the_project_text,
                    getString(R.string.whatsnew_version_play_link),
                ),
                Html.FROM_HTML_MODE_LEGACY
            )
            text = spanned

            // Without this movement method, clicks on the clickable spans set below never reach
            // them.
            movementMethod = LinkMovementMethod.getInstance()
            val linkAction = FragmentAction(this@WhatsNewDialogFragment, 2)
            // The parsed text is copied into a mutable builder so its spans can be swapped.
            // getSpans returns an array, so removing spans while looping over it is fine.
            val strBuilder = SpannableStringBuilder.valueOf(text)
            val urls = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
            // Each URLSpan is replaced over the same range, so clicks are handled by
            // ClickableUrlSpan with the fragment action rather than by URLSpan's own handler.
            urls.forEach { span ->
                strBuilder.setSpan(
                    ClickableUrlSpan(linkAction, span),
                    strBuilder.getSpanStart(span),
                    strBuilder.getSpanEnd(span),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Removing the original keeps only one clickable span over each link range.
                strBuilder.removeSpan(span)
            }
            // Assigned last so the view shows the replaced spans; the earlier assignment only
            // supplied the parsed text.
            text = strBuilder
        }

        (binding!!.btContinue as MaterialButton).setOnClickListener { dismiss() }

        return binding!!.root as LinearLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Stretch the dialog window over the whole screen
        dialog?.apply {
            // Done in onStart because the dialog's window exists by then, and setting the layout
            // makes it cover the whole screen.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog?.window?.setWindowAnimations(R.style.AppTheme_FullScreenDialogAnimations)
    }
}
