/*
 * Fills the subscription screen's three text views from the view model's LiveData strings:
 * AGREEMENT_MESSAGE goes to agreementMessage, mainText1 to appNameTitle and mainText2 to
 * proSubscriptionMessage. Each LiveData has its own observer slot and dirty bit, and a new view
 * model or invalidateAll marks all three. executeBindings therefore reads and sets only the texts
 * whose sources changed. Changes arrive through onFieldChange, which sets bits under the lock, and
 * executeBindings clears them and does the work.
 */
package ru.telviren.android.databinding;

import androidx.databinding.ViewDataBinding;

import androidx.lifecycle.ViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telviren.android.R;

public class SubscriptionFragmentBindingImpl extends SubscriptionFragmentBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 8 come from these view IDs. Slots 0 to 3 hold the root and the three bound
        // text views, found through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoImageView, 4);
        sViewsWithIds.put(R.id.group_container, 5);
        sViewsWithIds.put(R.id.main_button, 6);
        sViewsWithIds.put(R.id.agreementCheckBox, 7);
        sViewsWithIds.put(R.id.sub_back_compose, 8);
    }

    public SubscriptionFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size, covering indices 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, sViewsWithIds));
    }
    private SubscriptionFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observer slots, one per LiveData: 0 for AGREEMENT_MESSAGE, 1 for mainText1 and 2 for
        // mainText2.
        super(bindingComponent, root, 3
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.compose.ui.platform.ComposeView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.agreementMessage.setTag(null);
        this.appNameTitle.setTag(null);
        this.proSubscriptionMessage.setTag(null);
        this.subscriptionFragment.setTag(null);
        setRootTag(root);
        // Marks all bound text views so the first pass fills them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in all three text masks, so after this call every text is read again.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 26 is accepted, the same id the settings bottom sheet binding uses for its view
        // model. Any other id returns false and changes nothing.
        if (26 == variableId) {
            setViewModel((ru.telviren.android.util.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ru.telviren.android.util.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every text mask, since a new model can bring different LiveData
            // objects for all three texts.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by observer slot to the handler for that LiveData. Unknown slots return
        // false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAgreementMessage((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelMainText1((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelMainText2((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAgreementMessage(androidx.lifecycle.LiveData ViewModelAgreementMessage, int fieldId) {
        // Each handler reacts only to a whole-object change (field id 0) and sets just its own
        // bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMainText1(androidx.lifecycle.LiveData ViewModelMainText1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMainText2(androidx.lifecycle.LiveData ViewModelMainText2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps a change that arrives mid-pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.telviren.android.util.SettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData viewModelAgreementMessage = null;
        java.lang.String viewModelAgreementMessageGetValue = null;
        androidx.lifecycle.LiveData viewModelMainText1 = null;
        java.lang.String viewModelMainText1GetValue = null;
        androidx.lifecycle.LiveData viewModelMainText2 = null;
        java.lang.String viewModelMainText2GetValue = null;

        // 0x1f is the union of all five bits, so nothing is read when none is set.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: if only mainText1 changed, the flags are 0x2. Then 0x19 & 0x2 and 0x1c &
            // 0x2 are both 0, so only the mainText1 block runs and only appNameTitle is set.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.AGREEMENT_MESSAGE
                        viewModelAgreementMessage = viewModel.AGREEMENT_MESSAGE;
                    }
                    // Points observer slot 0 at the model's current LiveData, or stops observing
                    // when the model is null. This also follows a model that swaps in a new
                    // LiveData object.
                    updateLiveDataRegistration(0, viewModelAgreementMessage);

                // A null model, LiveData or value leaves the text null.
                if (viewModelAgreementMessage != null) {
                    // read viewModel.AGREEMENT_MESSAGE.getValue()
                    viewModelAgreementMessageGetValue = (java.lang.String) viewModelAgreementMessage.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mainText1
                        viewModelMainText1 = viewModel.mainText1;
                    }
                    updateLiveDataRegistration(1, viewModelMainText1);

                if (viewModelMainText1 != null) {
                    // read viewModel.mainText1.getValue()
                    viewModelMainText1GetValue = (java.lang.String) viewModelMainText1.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mainText2
                        viewModelMainText2 = viewModel.mainText2;
                    }
                    updateLiveDataRegistration(2, viewModelMainText2);

                if (viewModelMainText2 != null) {
                    // read viewModel.mainText2.getValue()
                    viewModelMainText2GetValue = (java.lang.String) viewModelMainText2.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // Writes use the same masks as reads, so a text view is written only in a pass that
            // read its string, and an unread null local never reaches it.
            TextViewBindingAdapter.setText(this.agreementMessage, viewModelAgreementMessageGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.appNameTitle, viewModelMainText1GetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.proSubscriptionMessage, viewModelMainText2GetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.AGREEMENT_MESSAGE
        flag 1 (0x2L): viewModel.mainText1
        flag 2 (0x4L): viewModel.mainText2
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
