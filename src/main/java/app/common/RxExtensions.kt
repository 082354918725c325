package app.common

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Adds this subscription to [disposables], which dispose it with the view model. */
fun Disposable.addTo(disposables: CompositeDisposable): Disposable = apply { disposables.add(this) }
