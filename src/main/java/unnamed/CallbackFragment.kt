package unnamed

import android.content.Context

abstract class CallbackFragment : BaseAppFragment() {
    lateinit var callbacks: ViewCallbacks
    abstract val viewModel: BaseChartsViewModel

    open fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so call this only once the view exists.
        // Index 0 serves the state stream and 1 the event stream.
        viewModel.stateLive.observe(viewLifecycleOwner, CallbackObserver(this, 0))
        viewModel.eventLive.observe(viewLifecycleOwner, CallbackObserver(this, 1))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that is not ViewCallbacks leaves callbacks uninitialized, and reading it then
        // throws.
        if (context is ViewCallbacks) {
            callbacks = context
        }
    }
}
