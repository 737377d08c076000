/*
 * Maps the app's five data-binding layouts to their generated binding classes. A layout resource
 * id is first turned into an index from 1 to 5 through LAYOUT_IDS. The root view's tag is then
 * checked against that layout's "layout/<name>_0" tag before the matching binding is built.
 * getLayoutId goes the other way, from tag to resource id, and bindings declared by the
 * base-adapters library are covered by the mapper that collectDependencies returns.
 */
package ru.telviren.android;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.telviren.android.databinding.SettingsBottomSheetBindingImpl;
import ru.telviren.android.databinding.SubscriptionFragmentBindingImpl;
import ru.telviren.android.databinding.SupportChatFragmentBindingImpl;
import ru.telviren.android.databinding.TunnelListFragmentBindingImpl;
import ru.telviren.android.databinding.TunnelListItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    // Maps layout resource ids to internal binding indices.
    public static final SparseIntArray LAYOUT_IDS;

    static {
        // Sized for the five layouts put below. Indices start at 1 because SparseIntArray.get
        // returns 0 for a missing key, and getDataBinder treats 0 as an unknown layout.
        SparseIntArray sparseIntArray = new SparseIntArray(5);
        LAYOUT_IDS = sparseIntArray;
        sparseIntArray.put(R.layout.settings_bottom_sheet, 1);
        LAYOUT_IDS.put(R.layout.subscription_fragment, 2);
        LAYOUT_IDS.put(R.layout.support_chat_fragment, 3);
        LAYOUT_IDS.put(R.layout.tunnel_list_fragment, 4);
        LAYOUT_IDS.put(R.layout.tunnel_list_item, 5);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Listing the base-adapters mapper as a dependency lets bindings declared by that library
        // be resolved along with the ones here.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // Example: i = R.layout.tunnel_list_item gives 5, while a layout id not in the table gives
        // 0, so the method returns null.
        int index = LAYOUT_IDS.get(i);
        if (index <= 0) {
            return null;
        }
        // Data-binding layouts carry a "layout/<name>_0" tag on their root. A view with no tag
        // cannot be matched to a layout, so this throws instead of guessing.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each branch checks the tag against the layout the caller asked for. For example, a view
        // tagged "layout/tunnel_list_fragment_0" passed with R.layout.tunnel_list_item throws
        // IllegalArgumentException rather than building a mismatched binding.
        if (index == 1) {
            if ("layout/settings_bottom_sheet_0".equals(tag)) {
                return new SettingsBottomSheetBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for settings_bottom_sheet is invalid. Received: " + tag);
        }
        if (index == 2) {
            if ("layout/subscription_fragment_0".equals(tag)) {
                return new SubscriptionFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for subscription_fragment is invalid. Received: " + tag);
        }
        if (index == 3) {
            if ("layout/support_chat_fragment_0".equals(tag)) {
                return new SupportChatFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for support_chat_fragment is invalid. Received: " + tag);
        }
        if (index == 4) {
            if ("layout/tunnel_list_fragment_0".equals(tag)) {
                return new TunnelListFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for tunnel_list_fragment is invalid. Received: " + tag);
        }
        // The table holds only the indices 1 to 5, so after the four checks above this point is
        // passed just for index 5.
        if (index != 5) {
            return null;
        }
        if ("layout/tunnel_list_item_0".equals(tag)) {
            return new TunnelListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tunnel_list_item is invalid. Received: " + tag);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        // Every path through this overload ends in null or an exception. For a layout in the
        // table, the first view still needs a tag, the same rule the single-view overload
        // enforces.
        if (views.length == 0) {
            return null;
        }
        if (LAYOUT_IDS.get(i) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /** Layout ids by their "layout/name_0" tag; 0 for a tag of no layout here. */
    @Override
    public final int getLayoutId(String tag) {
        // A null tag gives 0, the same result as a tag that matches none of the cases.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/settings_bottom_sheet_0":
                return R.layout.settings_bottom_sheet;
            case "layout/subscription_fragment_0":
                return R.layout.subscription_fragment;
            case "layout/support_chat_fragment_0":
                return R.layout.support_chat_fragment;
            case "layout/tunnel_list_fragment_0":
                return R.layout.tunnel_list_fragment;
            case "layout/tunnel_list_item_0":
                return R.layout.tunnel_list_item;
            default:
                return 0;
        }
    }

    /** The layouts here bind no observable fields by id, so no BR name is known. */
    @Override
    public final String convertBrIdToString(int id) {
        return null;
    }
}
