/*
 * Binds the settings screen layout to two inputs, a keyed list of tunnels and a settings view
 * model, and drives the visibility of four views from them. The constructor maps the inflated
 * views into a 19-slot array, hands the id-bearing ones to the superclass, keeps four id-less ones
 * as fields, then schedules a full rebind. Setters and change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the views whose inputs changed. The cancel type is observed through
 * a registration made inside executeBindings, so it is watched only after a binding pass has run
 * with a view model present.
 */
package ru.telviren.android.databinding;

import androidx.lifecycle.ViewModel;

import android.view.View;

import androidx.databinding.C_2;
import androidx.databinding.f_2;
import androidx.lifecycle.O_2;

import ru.telviren.android.R_2;

public class SettingsFragmentBindingImpl extends SettingsFragmentBinding {

    private static final androidx.databinding.w_2 sIncludes;
    /**
     * Maps layout ids to slots 6 through 18 of the bindings array; slots 0 to 5 hold views that
     * have no entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R_2.id.theme_selector, 6);
        sViewsWithIds.put(R_2.id.logoImageView, 7);
        sViewsWithIds.put(R_2.id.btnManageSubscription, 8);
        sViewsWithIds.put(R_2.id.btnSupport, 9);
        sViewsWithIds.put(R_2.id.btnTelegramChannel, 10);
        sViewsWithIds.put(R_2.id.btnShareWithFriend, 11);
        sViewsWithIds.put(R_2.id.btnCopyUid, 12);
        sViewsWithIds.put(R_2.id.btnShowDeviceId, 13);
        sViewsWithIds.put(R_2.id.tvDeviceId, 14);
        sViewsWithIds.put(R_2.id.btnVersion, 15);
        sViewsWithIds.put(R_2.id.tvAppVersion, 16);
        sViewsWithIds.put(R_2.id.btnAboutApp, 17);
        sViewsWithIds.put(R_2.id.copiedToast, 18);
    }
    /**
     * These four views are kept here rather than in the superclass; only mboundView2 and
     * mboundView4 are changed later, and they follow the visibility of btnCancelSub and
     * btnDeleteKey.
     */
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.view.View mboundView2;
    private final android.view.View mboundView4;
    // dirty bits: 0x1 cancelType, 0x2 tunnels, 0x4 viewModel, 0x8 full rebind
    private long mDirtyFlags = -1L;

    public SettingsFragmentBindingImpl(f_2 bindingComponent, View root) {
        // 19 is the array size, one slot for each index 0 through 18 used below.
        this(bindingComponent, root, C_2.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private SettingsFragmentBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        // The 2 matches the two local field ids handled in onFieldChange (0 for the cancel type, 1
        // for the tunnels). If slot 6 is empty, the theme selector binding is passed as null.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[15]
                , (com.google.android.material.card.MaterialCardView) bindings[18]
                , (android.widget.ImageView) bindings[7]
                , bindings[6] != null ? ThemeSelectorViewBinding.bind((View) bindings[6]) : null
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[14]
                );
        // Tags are reset to null once each view has been captured in a field.
        this.btnCancelSub.setTag(null);
        this.btnDeleteKey.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with the full-rebind bit, so the first executeBindings
        // pass updates all four bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x8 lies inside both masks 0xa and 0xd, so this one bit
            // runs both update blocks.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the -1 the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only ids 25 and 26 are dispatched; any other id stores nothing and returns false.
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
    public void setTunnels(ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel> Tunnels) {
        // Registers the list under local id 1 so its changes come back through onFieldChange case
        // 1.
        updateRegistration(1, Tunnels);
        this.mTunnels = Tunnels;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ru.telviren.android.util.SettingsViewModel ViewModel) {
        // No registration happens here; the view model's cancel type is registered later, in
        // executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCancelType((O_2) object, fieldId);
            case 1 :
                return onChangeTunnels((ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCancelType(O_2<java.lang.Integer> ViewModelCancelType, int fieldId) {
        // Only fieldId 0 marks the binding dirty; any other id returns false and leaves the flags
        // as they were.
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
            // Snapshots and clears the flags inside the lock, so a change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableKeyedArrayList<java.lang.String, ru.telviren.android.model.ObservableTunnel> tunnels = mTunnels;
        int cancelTypeViewVISIBLEViewGONE = 0;
        ru.telviren.android.util.SettingsViewModel viewModel = mViewModel;
        int tunnelsViewVISIBLEViewGONE = 0;
        java.lang.Integer CancelTypeGet = null;
        O_2<java.lang.Integer> ViewModelCancelType = null;
        boolean TunnelsTunnelsSize0 = false;
        int tunnelsSize = 0;
        boolean cancelTypeEqual1 = false;
        int cancelTypeEqual1CancelTypeEqual0ViewVISIBLEViewGONE = 0;
        int CancelTypeGetSafeUnbox = 0;

        // 0xa covers the tunnels bit and the full-rebind bit. A null list leaves the size at 0, so
        // the result is GONE; a list of 3 tunnels gives VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {



                if (tunnels != null) {
                    // read Tunnels.size()
                    tunnelsSize = tunnels.size();
                }


                // read Tunnels.size() > 0
                TunnelsTunnelsSize0 = (tunnelsSize) > (0);
            if((dirtyFlags & 0xaL) != 0) {
                if(TunnelsTunnelsSize0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read Tunnels.size() > 0 ? View.VISIBLE : View.GONE
                tunnelsViewVISIBLEViewGONE = ((TunnelsTunnelsSize0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xd covers the cancel type, view model and full-rebind bits. getCancelType is read again
        // on each pass, so replacing the view model moves local id 0 to the new object, and a null
        // view model registers null.
        if (((dirtyFlags & 0xdL)) != 0) {


                // read ViewModel.getCancelType()
                ViewModelCancelType = (viewModel != null) ? viewModel.getCancelType() : null;
            updateLiveDataRegistration(0, ViewModelCancelType);


                if (ViewModelCancelType != null) {
                    // read ViewModel.getCancelType().getValue()
                    CancelTypeGet = ViewModelCancelType.getValue();
                }


                // read safeUnbox(ViewModel.getCancelType().getValue())
                CancelTypeGetSafeUnbox = C_2.safeUnbox(CancelTypeGet);


                // read safeUnbox(ViewModel.getCancelType().getValue()) == 1
                cancelTypeEqual1 = (CancelTypeGetSafeUnbox) == (1);
            if((dirtyFlags & 0xdL) != 0) {
                if(cancelTypeEqual1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read safeUnbox(ViewModel.getCancelType().getValue()) == 1 ? View.VISIBLE : View.GONE
                cancelTypeEqual1CancelTypeEqual0ViewVISIBLEViewGONE = ((cancelTypeEqual1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // mboundView2 always takes the same visibility as btnCancelSub.
            this.btnCancelSub.setVisibility(cancelTypeEqual1CancelTypeEqual0ViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(cancelTypeEqual1CancelTypeEqual0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // mboundView4 always takes the same visibility as btnDeleteKey.
            this.btnDeleteKey.setVisibility(tunnelsViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(tunnelsViewVISIBLEViewGONE);
        }
    }

}
