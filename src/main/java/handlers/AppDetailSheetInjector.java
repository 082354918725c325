package handlers;

import unnamed.BottomSheetAppDetailFragment;

/**
 * Injector of the app detail sheet; the fragment component implements it and the sheet's generated
 * base (HiltBottomSheetFragment) casts to this type.
 */
public interface AppDetailSheetInjector {
    void injectBottomSheetAppDetailFragment(BottomSheetAppDetailFragment bottomSheetAppDetailFragment);
}
