/*
 * Binds the settings bottom sheet layout and keeps two rows in step with the data. The delete-key
 * row and its divider are shown only while the tunnels list holds at least one entry. The
 * cancel-subscription row and its divider are shown only while the view model's cancelType
 * LiveData holds 1. Setters and change callbacks only set bits in mDirtyFlags under the object's
 * lock and ask for a rebind. executeBindings later takes and clears those bits, reads the current
 * data and touches only the views whose inputs were marked. The tunnels list is watched in
 * observer slot 1 and the cancelType LiveData in slot 0, so their changes come back through
 * onFieldChange.
 */
package ru.telviren.android.databinding;

import androidx.lifecycle.ViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telviren.android.R;

public class SettingsBottomSheetBindingImpl extends SettingsBottomSheetBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array. Slots 5 to 15 come from these IDs,
        // while slots 0 to 4 hold views found through binding tags and read in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoImageView, 5);
        sViewsWithIds.put(R.id.settings_card1, 6);
        sViewsWithIds.put(R.id.btnSupport, 7);
        sViewsWithIds.put(R.id.btnCopyUid, 8);
        sViewsWithIds.put(R.id.btnRateApp, 9);
        sViewsWithIds.put(R.id.settings_card2, 10);
        sViewsWithIds.put(R.id.btnMyLimits, 11);
        sViewsWithIds.put(R.id.btnThemeSettings, 12);
        sViewsWithIds.put(R.id.btnTelegramChannel, 13);
        sViewsWithIds.put(R.id.btnDeleteKey, 14);
        sViewsWithIds.put(R.id.btnCancelSub, 15);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Shown and hidden together with deleteKeyLayout in executeBindings.
     */
    @NonNull
    private final View deleteKeyDivider;
    /**
     * Shown and hidden together with cancelSubLayout in executeBindings.
     */
    @NonNull
    private final View cancelSubDivider;

    public SettingsBottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array: one slot per bound view, from index 0 up to the
        // highest index, 15, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, sViewsWithIds));
    }
    private SettingsBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observer slots: slot 0 for the cancelType LiveData and slot 1 for the
        // tunnels list. Each argument is cast from a fixed array slot, so every index must match
        // the slot mapBindings filled for that view.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[10]
            );
        // Clearing the binding tags leaves these views untagged; setRootTag then links the root
        // view to this binding.
        this.cancelSubLayout.setTag(null);
        this.deleteKeyLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deleteKeyDivider = (android.view.View) bindings[1];
        this.deleteKeyDivider.setTag(null);
        this.cancelSubDivider = (android.view.View) bindings[3];
        this.cancelSubDivider.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets both visibility pairs, even
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits rather than adding to them. 0x8 is part of both masks
                // in executeBindings, so the next pass recomputes both pairs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including bits set by changes that arrived after
            // the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only ids 25 and 26 are accepted. Any other id leaves the binding unchanged and returns
        // false, and a value of the wrong type fails at the cast with a ClassCastException.
        boolean variableSet = true;
        if (25 == variableId) {
            setTunnels((ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel>) variable);
        }
        else if (26 == variableId) {
            setViewModel((ru.telviren.android.util.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTunnels(@Nullable ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel> Tunnels) {
        // Moves observer slot 1 to the new list, or drops it when Tunnels is null, so later edits
        // to the list reach onChangeTunnels.
        updateRegistration(1, Tunnels);
        this.mTunnels = Tunnels;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ru.telviren.android.util.SettingsViewModel ViewModel) {
        // No observer is registered for the view model itself. Its cancelType LiveData is
        // registered in executeBindings, which bit 0x4 forces to run that branch.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by observer slot: 0 is the cancelType LiveData and 1 is the tunnels
        // list. True means a bit was set and a rebind should follow; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCancelType((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeTunnels((ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCancelType(androidx.lifecycle.LiveData ViewModelCancelType, int fieldId) {
        // Field id 0 stands for a change to the whole object, the only kind of change this binding
        // reacts to.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTunnels(ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel> Tunnels, int fieldId) {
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
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a change landing during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel> tunnels = mTunnels;
        ru.telviren.android.util.SettingsViewModel viewModel = mViewModel;
        int tunnelsSize = 0;
        int viewModelCancelTypeInt1View8View0 = 0;
        int tunnelsSizeInt1View0View8 = 0;
        java.lang.Integer viewModelCancelTypeInt1 = null;
        androidx.lifecycle.LiveData viewModelCancelType = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCancelTypeViewGoneViewVisible = false;

        // Mask 0xa is tunnels (0x2) or invalidateAll (0x8). Example: a list with 3 entries gives
        // size 3, so both delete-key views become VISIBLE; a null or empty list leaves size 0 and
        // gives GONE.
        if ((dirtyFlags & 0xaL) != 0) {
            // read tunnels.size()
            if (tunnels != null) {
                // read tunnels.size()
                tunnelsSize = tunnels.size();
            }


            // read tunnels.size() > 0
            if ((dirtyFlags & 0xaL) != 0) {
                if(tunnelsSize > 0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read tunnels.size() > 0 ? View.VISIBLE : View.GONE
            tunnelsSizeInt1View0View8 = ((tunnelsSize) > (0)) ? (View.VISIBLE) : (View.GONE);
        }
        // Mask 0xd covers a cancelType change (0x1), a new view model (0x4) and invalidateAll
        // (0x8).
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.cancelType
                    viewModelCancelType = viewModel.cancelType;
                }
                // Points observer slot 0 at the current LiveData. With a null view model it passes
                // null and so stops observing.
                updateLiveDataRegistration(0, viewModelCancelType);

            // If the LiveData or its value is null, viewModelCancelTypeInt1 stays null and
            // safeUnbox turns it into 0. Example: a value of 1 gives VISIBLE, while 0, 2 or null
            // give GONE.
            if (viewModelCancelType != null) {
                // read viewModelCancelType.getValue()
                viewModelCancelTypeInt1 = (java.lang.Integer) viewModelCancelType.getValue();
            }


                // read ViewDataBinding.safeUnbox(viewModelCancelType.getValue()) == 1
                androidxDatabindingViewDataBindingSafeUnboxViewModelCancelTypeViewGoneViewVisible = ViewDataBinding.safeUnbox(viewModelCancelTypeInt1) == 1;

            if ((dirtyFlags & 0xdL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelCancelTypeViewGoneViewVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read viewModel.cancelType == 1 ? View.VISIBLE : View.GONE
                viewModelCancelTypeInt1View8View0 = (androidxDatabindingViewDataBindingSafeUnboxViewModelCancelTypeViewGoneViewVisible) ? (View.VISIBLE) : (View.GONE);
        }
        // batch finished

        if ((dirtyFlags & 0xdL) != 0) {

            // Each pair is written only when its own mask matched, so a change to the tunnels list
            // alone never touches the cancel-subscription views.
            this.cancelSubLayout.setVisibility(viewModelCancelTypeInt1View8View0);
            this.cancelSubDivider.setVisibility(viewModelCancelTypeInt1View8View0);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.deleteKeyLayout.setVisibility(tunnelsSizeInt1View0View8);
            this.deleteKeyDivider.setVisibility(tunnelsSizeInt1View0View8);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.cancelType
        flag 1 (0x2L): tunnels
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): tunnels.size() > 0 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): tunnels.size() > 0 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.cancelType == 1 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.cancelType == 1 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
