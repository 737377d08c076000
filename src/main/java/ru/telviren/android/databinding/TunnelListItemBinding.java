/*
 * Declares the view handles and bound variables for one tunnel list row, plus static ways to
 * obtain one. The inflate overloads build the row from the tunnel_list_item layout, while bind
 * wraps a view that is already inflated. Each public view field is set once in the constructor.
 * The four variables live in protected fields that subclasses fill through the abstract setters,
 * and the getters return whatever was last stored.
 */
package ru.telviren.android.databinding;

import ru.telviren.android.fragment.TunnelListFragment;
import androidx.databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import ru.telviren.android.R;
import ru.telviren.android.model.ObservableTunnel;
import ru.telviren.android.widget.MultiselectableRelativeLayout;
import ru.telviren.android.widget.ToggleSwitch;

public abstract class TunnelListItemBinding extends ViewDataBinding {

    public final View emptySpaceBelowToggleSwitch;

    public final ImageView logo1;

    public final TextView statusText;

    public final MultiselectableRelativeLayout tunnelListItem;

    public final TextView tunnelMessage;

    public final ToggleSwitch tunnelSwitch;

    protected ObservableKeyedArrayList<String, ObservableTunnel> mCollection;

    protected ObservableTunnel mItem;

    protected String mKey;

    protected TunnelListFragment mFragment;

    public TunnelListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View emptySpaceBelowToggleSwitch, ImageView logo1, TextView statusText,
        MultiselectableRelativeLayout tunnelListItem, TextView tunnelMessage,
        ToggleSwitch tunnelSwitch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptySpaceBelowToggleSwitch = emptySpaceBelowToggleSwitch;
        this.logo1 = logo1;
        this.statusText = statusText;
        this.tunnelListItem = tunnelListItem;
        this.tunnelMessage = tunnelMessage;
        this.tunnelSwitch = tunnelSwitch;
    }

    /**
     * Delegates with a null binding component; the deprecated overload below does the actual
     * inflation through ViewDataBinding.
     */
    public static TunnelListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Reading the mapper makes sure data binding is initialized.
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static TunnelListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        return (TunnelListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tunnel_list_item, root, attachToRoot, component);
    }

    /**
     * Passes no parent, and the overload below uses attachToRoot false, so the row comes back
     * detached from any view group.
     */
    public static TunnelListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @Deprecated
    public static TunnelListItemBinding inflate(LayoutInflater inflater, Object component) {
        return (TunnelListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tunnel_list_item, null, false, component);
    }

    /**
     * Returns the binding ViewDataBinding maps for this view and the tunnel_list_item layout id,
     * cast to this type.
     */
    public static TunnelListItemBinding bind(View view) {
        return bind(view, null);
    }

    @Deprecated
    public static TunnelListItemBinding bind(View view, Object component) {
        return (TunnelListItemBinding) ViewDataBinding.bind(component, view, R.layout.tunnel_list_item);
    }

    /**
     * Each subclass decides whether a new value schedules a rebind; the matching getter only
     * returns the last stored value.
     */
    public abstract void setCollection(ObservableKeyedArrayList<String, ObservableTunnel> collection);

    public ObservableKeyedArrayList<String, ObservableTunnel> getCollection() {
        return mCollection;
    }

    public abstract void setItem(ObservableTunnel item);

    public ObservableTunnel getItem() {
        return mItem;
    }

    /**
     * Declared like the other setters; the getter returns mKey without any lookup.
     */
    public abstract void setKey(String key);

    public String getKey() {
        return mKey;
    }

    public abstract void setFragment(TunnelListFragment fragment);

    public TunnelListFragment getFragment() {
        return mFragment;
    }

}
