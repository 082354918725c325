package app.util2

import androidx.lifecycle.MutableLiveData

/**
 * A MutableLiveData that always holds a value, so value needs no null check.
 */
open class NonNullMutableLiveData<T : Any>(value: T) : MutableLiveData<T>(value) {
    override fun getValue(): T = super.getValue()!!
}
