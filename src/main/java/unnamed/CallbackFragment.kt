package unnamed

abstract class CallbackFragment : BaseAppFragment() {
    abstract val viewModel: app.consent.BaseViewModel

    open fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so call this only once the view exists.
        // Index 0 serves the toast stream and 1 the undo snackbar stream.
        viewModel.toastMessage.observe(viewLifecycleOwner, MessageObserver(this, 0))
        (viewModel as? app.viewmodel.SalesViewModel)?.snackbarMessage?.observe(viewLifecycleOwner, MessageObserver(this, 1))
    }
}
