package ru.telviren.android;

import app.ui.BindingMapper;
import app.ui.LayoutBinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.telviren.android.databinding.SettingsBottomSheetBindingImpl;
import ru.telviren.android.databinding.SubscriptionFragmentBindingImpl;
import ru.telviren.android.databinding.SupportChatFragmentBindingImpl;
import ru.telviren.android.databinding.TunnelListFragmentBindingImpl;
import ru.telviren.android.databinding.TunnelListItemBindingImpl;

/**
 * Picks the binding class for each of the five layouts by checking the root view's tag.
 */
public class DataBinderMapperImpl extends BindingMapper {

    // Maps layout resource ids to internal binding indices.
    public static final SparseIntArray LAYOUT_IDS;

    static {
        // Capacity 5 matches the five layouts registered below.
        SparseIntArray sparseIntArray = new SparseIntArray(5);
        LAYOUT_IDS = sparseIntArray;
        // Indices start at 1 because SparseIntArray.get returns 0 for absent keys, which
        // getDataBinder treats as unknown.
        sparseIntArray.put(R.layout.settings_bottom_sheet, 1);
        LAYOUT_IDS.put(R.layout.subscription_fragment, 2);
        LAYOUT_IDS.put(R.layout.support_chat_fragment, 3);
        LAYOUT_IDS.put(R.layout.tunnel_list_fragment, 4);
        LAYOUT_IDS.put(R.layout.tunnel_list_item, 5);
    }

    @Override
    public final List getMappers() {
        ArrayList arrayList = new ArrayList(1);
        // Only the library's base adapter mapper is chained in.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final LayoutBinding getDataBinder(int i, View view) {
        int index = LAYOUT_IDS.get(i);
        // Layout ids not registered here yield null rather than an error.
        if (index <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (index == 1) {
            // Only the "_0" tag form is accepted for this layout; any other tag throws.
            if ("layout/settings_bottom_sheet_0".equals(tag)) {
                return new SettingsBottomSheetBindingImpl(null, view);
            }
            throw new IllegalArgumentException("The tag for settings_bottom_sheet is invalid. Received: " + tag);
        }
        if (index == 2) {
            if ("layout/subscription_fragment_0".equals(tag)) {
                return new SubscriptionFragmentBindingImpl(null, view);
            }
            throw new IllegalArgumentException("The tag for subscription_fragment is invalid. Received: " + tag);
        }
        if (index == 3) {
            if ("layout/support_chat_fragment_0".equals(tag)) {
                return new SupportChatFragmentBindingImpl(null, view);
            }
            throw new IllegalArgumentException("The tag for support_chat_fragment is invalid. Received: " + tag);
        }
        if (index == 4) {
            if ("layout/tunnel_list_fragment_0".equals(tag)) {
                return new TunnelListFragmentBindingImpl(null, view);
            }
            throw new IllegalArgumentException("The tag for tunnel_list_fragment is invalid. Received: " + tag);
        }
        if (index != 5) {
            return null;
        }
        if ("layout/tunnel_list_item_0".equals(tag)) {
            return new TunnelListItemBindingImpl(null, view);
        }
        throw new IllegalArgumentException("The tag for tunnel_list_item is invalid. Received: " + tag);
    }

    @Override
    public final LayoutBinding getDataBinderForViews(View[] views, int i) {
        // An empty view array yields null.
        if (views.length == 0) {
            return null;
        }
        // Always returns null; a known layout whose first view has no tag throws instead.
        if (LAYOUT_IDS.get(i) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
