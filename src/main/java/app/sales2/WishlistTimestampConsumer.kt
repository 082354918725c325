package app.sales2

import n3.Consumer

class WishlistTimestampConsumer(val offset: Int, val repository: Repository) : Consumer<Any> {
    override fun accept(t: Any) {
        // Only offset 0 stores the wish list update time. Later pages leave uts_wl unchanged.
        if (offset == 0) {
            repository.getSharedPrefs().prefs.putLong(System.currentTimeMillis(), "uts_wl")
        }
    }
}
