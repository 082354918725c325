/*
 * Maps a layout resource id to the generated data binding class for that layout, checking the root
 * view's tag before constructing the binding. LAYOUT_IDS turns each of the five known layouts into
 * a local case number, and getDataBinder switches on that number to pick the binding class.
 * Layouts missing from the table get null. The overload for several root views validates the first
 * view's tag but has no cases, so it yields null. collectDependencies supplies the data binding
 * library's own base-adapters mapper alongside this one.
 */
package net.torlatra.appsales;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.torlatra.appsales.databinding.ActivitySaleDetailBinding;
import net.torlatra.appsales.databinding.ListitemBlacklistedDeveloperBinding;
import net.torlatra.appsales.databinding.ViewOtherVersionBinding;
import net.torlatra.appsales.databinding.ViewSaleCollectionAppBinding;
import net.torlatra.appsales.databinding.ViewVoucherBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a key that was never put, so the case numbers start at 1
     * and 0 means the layout is not handled by this mapper.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(5);
    static {
        LAYOUT_IDS.put(R.layout.activity_sale_detail, 1);
        LAYOUT_IDS.put(R.layout.listitem_blacklisted_developer, 2);
        LAYOUT_IDS.put(R.layout.view_other_version, 3);
        LAYOUT_IDS.put(R.layout.view_sale_collection_app, 4);
        LAYOUT_IDS.put(R.layout.view_voucher, 5);
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        // Example: an unregistered layout id gives 0, skips the whole block and returns null
        // without ever reading the tag.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The layout's root view must carry its tag; a tagless root is an error rather than a
            // null result.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must equal the exact string for this layout. Any other tag throws
                    // IllegalArgumentException naming the received value, so a view inflated from
                    // a different layout is never bound with the wrong class.
                    if("layout/activity_sale_detail_0".equals(tag)) {
                        return new ActivitySaleDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sale_detail is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/listitem_blacklisted_developer_0".equals(tag)) {
                        return new ListitemBlacklistedDeveloperBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for listitem_blacklisted_developer is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/view_other_version_0".equals(tag)) {
                        return new ViewOtherVersionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_other_version is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/view_sale_collection_app_0".equals(tag)) {
                        return new ViewSaleCollectionAppBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_sale_collection_app is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/view_voucher_0".equals(tag)) {
                        return new ViewVoucherBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_voucher is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the table lookup, so views[0] below is never
        // read from an empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No registered layout has a case here, so even a known layout with a valid tag falls
            // through to null; only the missing-tag check can throw.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
