/*
 * Keeps one tunnel row's logo, status text, text colour and switch in step with an
 * ObservableTunnel and its list fragment. Setters and observable callbacks OR bits into
 * mDirtyFlags under the object's lock and ask for a rebind. executeBindings later takes and clears
 * those bits and updates only the views whose inputs changed. The item's state picks the on or off
 * logo, green or red text, the connected or not-connected string and the switch position, while
 * the fragment's isDarkMode picks between two off logos.
 */
package ru.telviren.android.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.appcompat.content.res.AppCompatResources;
import ru.telviren.android.fragment.TunnelListFragment;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.telviren.android.R;
import ru.telviren.android.backend.Tunnel;
import ru.telviren.android.model.ObservableTunnel;
import ru.telviren.android.widget.MultiselectableRelativeLayout;
import ru.telviren.android.widget.ToggleSwitch;

public class TunnelListItemBindingImpl extends TunnelListItemBinding {

    
    /**
     * There are no included layouts; the id map lets mapBindings find tunnel_message and the empty
     * space view by id and store them at slots 4 and 5.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tunnel_message, 4);
        sViewsWithIds.put(R.id.empty_space_below_toggle_switch, 5);
    }
    
    // Pending changes: 0x1 item, 0x2 collection, 0x4 fragment, 0x10 item state, 0x20 everything.
    private long mDirtyFlags = -1L;

    /**
     * mapBindings collects six views; slots 0 to 3 hold the row, logo, switch and status text,
     * matching the casts in the private constructor.
     */
    public TunnelListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TunnelListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the item and 1 for the collection, the same ids
        // onFieldChange switches on.
        super(bindingComponent, root, 2
            , (View) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (MultiselectableRelativeLayout) bindings[0]
            , (TextView) bindings[4]
            , (ToggleSwitch) bindings[2]
            );
        // Clears the tags of the four views the mapping step found, then ties the root view to
        // this binding.
        this.logo1.setTag(null);
        this.statusText.setTag(null);
        this.tunnelListItem.setTag(null);
        this.tunnelSwitch.setTag(null);
        setRootTag(root);
        // Sets the all-bits flag 0x20 so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x20 lies inside both masks executeBindings
                // checks, so other pending bits add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including the collection bit that no view depends on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 12, 10, 13 and 4 go to the item, fragment, key and collection setters; any other id
        // changes nothing and returns false. A value of the wrong type throws ClassCastException
        // at the cast.
        if (12 == variableId) {
            setItem((ObservableTunnel) variable);
        }
        else if (10 == variableId) {
            setFragment((TunnelListFragment) variable);
        }
        else if (13 == variableId) {
            setKey((String) variable);
        }
        else if (4 == variableId) {
            setCollection((ObservableKeyedArrayList<String, ObservableTunnel>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCollection(ObservableKeyedArrayList<String, ObservableTunnel> Collection) {
        // Only stores the reference: it sets no dirty bit, registers no observer and requests no
        // rebind, and executeBindings does not read it.
        this.mCollection = Collection;
    }
    @Override
    public void setItem(ObservableTunnel Item) {
        // Registering in slot 0 moves the observer from any earlier item to this one, so property
        // changes on the new tunnel arrive through onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under variable id 12, the same id setVariable routes to setItem.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setKey(String Key) {
        // Stored only; the key takes no part in executeBindings.
        this.mKey = Key;
    }
    @Override
    public void setFragment(TunnelListFragment Fragment) {
        // Bit 0x4 falls in mask 0x35 but not 0x31, so a fragment change can swap the logo but
        // leaves the text, colour and switch alone.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true means a dirty bit was set and a rebind is wanted; unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ObservableTunnel) object, fieldId);
            case 1 :
                return onChangeCollection((ObservableKeyedArrayList<String, ObservableTunnel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ObservableTunnel Item, int fieldId) {
        // fieldId 0 means the whole object changed and marks the item bit, fieldId 23 marks the
        // state bit 0x10, and any other property is ignored and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 23) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCollection(ObservableKeyedArrayList<String, ObservableTunnel> Collection, int fieldId) {
        // Only whole-list changes set 0x2, and no mask in executeBindings includes that bit.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags under the lock, so changes that arrive while views update set
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each field once for the whole pass; either may be null.
        ObservableTunnel item = mItem;
        TunnelListFragment fragment = mFragment;
        Tunnel.State itemStateGet = null;
        boolean itemStateEqualsTunnelStateUp = false;
        java.lang.String statusTextAndroidStringVpnConnectedStatusTextAndroidStringVpnIsNotConnected = null;
        boolean firstAttach = false;
        android.graphics.drawable.Drawable logo1AndroidDrawableItemStateEqualsTunnelStateUpLogo1AndroidContentContextGetDrawableR_drawable_logo_main_on = null;
        int colorVpnState1280L2560L = 0;
        android.graphics.drawable.Drawable fragmentFirstAttachLogo1AndroidContentContextGetDrawableR_drawable_logo_main_offLogo1AndroidContentContextGetDrawableR_drawable_logo_main_off = null;

        // Mask 0x35 covers item, state, fragment and the all bit; with a null item the state stays
        // null and counts as not UP.
        if ((dirtyFlags & 0x35L) != 0) {


                if (item != null) {
                    // read item.getState()
                    itemStateGet = item.getState();
                }


                // read item.getState() == Tunnel.State.UP
                itemStateEqualsTunnelStateUp = (itemStateGet) == (ru.telviren.android.backend.Tunnel.State.UP);
            // Bit 0x40 marks that an off logo is needed, so fragment.isDarkMode is read only when
            // the tunnel is not UP.
            if((dirtyFlags & 0x35L) != 0) {
                if(itemStateEqualsTunnelStateUp) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                if((dirtyFlags & 0x31L) != 0) {
                    if(itemStateEqualsTunnelStateUp) {
                            dirtyFlags |= 0xa00L;
                    }
                    else {
                            dirtyFlags |= 0x500L;
                    }
                }
            // Mask 0x31 leaves out the fragment bit, so the colour and string are fetched only
            // when the item, its state or everything changed.
            if ((dirtyFlags & 0x31L) != 0) {
                // read item.getState() == Tunnel.State.UP ? @android:color/holo_green_light : @android:color/holo_red_light
                colorVpnState1280L2560L = ViewDataBinding.getColorFromResource(statusText, itemStateEqualsTunnelStateUp ? android.R.color.holo_green_light : android.R.color.holo_red_light);
                // read item.getState() == Tunnel.State.UP ? @string/vpn_connected : @string/vpn_is_not_connected
                statusTextAndroidStringVpnConnectedStatusTextAndroidStringVpnIsNotConnected = statusText.getResources().getString(itemStateEqualsTunnelStateUp ? R.string.vpn_connected : R.string.vpn_is_not_connected);
            }
        }

        // Example: flags 0x4 with a DOWN tunnel and isDarkMode true. 0x4 passes 0x35 and the state
        // is not UP, so 0x40 is added and this block loads logo_main_off_dark. The logo is
        // replaced, but 0x4 fails 0x31, so the text and switch keep their values.
        if ((dirtyFlags & 0x40L) != 0) {



                // A null fragment leaves firstAttach false, which selects the light off logo.
                if (fragment != null) {
                    // read fragment.isDarkMode
                    firstAttach = fragment.isDarkMode();
                }
            if((dirtyFlags & 0x40L) != 0) {
                if(firstAttach) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                if (firstAttach) {

                        // read getDrawable(logo1.getContext(), R.drawable.logo_main_off_dark)
                        fragmentFirstAttachLogo1AndroidContentContextGetDrawableR_drawable_logo_main_offLogo1AndroidContentContextGetDrawableR_drawable_logo_main_off = AppCompatResources.getDrawable(logo1.getContext(), R.drawable.logo_main_off_dark);
                }
                else {

                        // read getDrawable(logo1.getContext(), R.drawable.logo_main_off)
                        fragmentFirstAttachLogo1AndroidContentContextGetDrawableR_drawable_logo_main_offLogo1AndroidContentContextGetDrawableR_drawable_logo_main_off = AppCompatResources.getDrawable(logo1.getContext(), R.drawable.logo_main_off);
                }
        }

        // When UP, the on logo is loaded here. Otherwise the off drawable from the 0x40 block is
        // used; that block always runs on this path, because a non-UP state under 0x35 adds 0x40.
        if ((dirtyFlags & 0x35L) != 0) {

                if (itemStateEqualsTunnelStateUp) {

                        // read getDrawable(logo1.getContext(), R.drawable.logo_main_on)
                        logo1AndroidDrawableItemStateEqualsTunnelStateUpLogo1AndroidContentContextGetDrawableR_drawable_logo_main_on = AppCompatResources.getDrawable(logo1.getContext(), R.drawable.logo_main_on);
                }
                else {
                        // read getDrawable(logo1.getContext(), R.drawable.logo_main_off_dark) : getDrawable(logo1.getContext(), R.drawable.logo_main_off)
                        logo1AndroidDrawableItemStateEqualsTunnelStateUpLogo1AndroidContentContextGetDrawableR_drawable_logo_main_on = fragmentFirstAttachLogo1AndroidContentContextGetDrawableR_drawable_logo_main_offLogo1AndroidContentContextGetDrawableR_drawable_logo_main_off;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x35L) != 0) {

            // Same mask as the state read, so a fragment-only change still redraws the logo.
            this.logo1.setImageDrawable(logo1AndroidDrawableItemStateEqualsTunnelStateUpLogo1AndroidContentContextGetDrawableR_drawable_logo_main_on);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The text, its colour and the switch's checked state change together, each derived
            // from the same UP comparison.
            TextViewBindingAdapter.setText(this.statusText, statusTextAndroidStringVpnConnectedStatusTextAndroidStringVpnIsNotConnected);
            this.statusText.setTextColor(colorVpnState1280L2560L);
            this.tunnelSwitch.setChecked(itemStateEqualsTunnelStateUp);
        }
    }
}
