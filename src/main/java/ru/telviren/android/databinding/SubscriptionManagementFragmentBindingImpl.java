/*
 * Binds the subscription management layout without any variables or observed values; it only
 * captures the inflated views. The constructor maps 17 slots, passes slots 1 through 16 to the
 * superclass as typed views, keeps the root in mboundView0 and requests one rebind. Because
 * nothing is bound, executeBindings only clears the dirty flags, which are all that
 * hasPendingBindings checks.
 */
package ru.telviren.android.databinding;

import android.view.View;

import androidx.databinding.C_2;
import androidx.databinding.f_2;

import ru.telviren.android.R_2;

public class SubscriptionManagementFragmentBindingImpl extends SubscriptionManagementFragmentBinding {

    private static final androidx.databinding.w_2 sIncludes;
    /**
     * Maps layout ids to slots 1 through 16; slot 0 is the root ConstraintLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R_2.id.guideline_top, 1);
        sViewsWithIds.put(R_2.id.header_background, 2);
        sViewsWithIds.put(R_2.id.logoMainFrag, 3);
        sViewsWithIds.put(R_2.id.go_back_fab, 4);
        sViewsWithIds.put(R_2.id.support_fab, 5);
        sViewsWithIds.put(R_2.id.subscription_status, 6);
        sViewsWithIds.put(R_2.id.plan_name, 7);
        sViewsWithIds.put(R_2.id.plan_price, 8);
        sViewsWithIds.put(R_2.id.access_label, 9);
        sViewsWithIds.put(R_2.id.access_until, 10);
        sViewsWithIds.put(R_2.id.payment_progress_container, 11);
        sViewsWithIds.put(R_2.id.days_remaining, 12);
        sViewsWithIds.put(R_2.id.payment_progress_bar, 13);
        sViewsWithIds.put(R_2.id.cancel_subscription_button, 14);
        sViewsWithIds.put(R_2.id.payments_recycler_view, 15);
        sViewsWithIds.put(R_2.id.empty_history_text, 16);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starting at -1 makes hasPendingBindings return true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public SubscriptionManagementFragmentBindingImpl(f_2 bindingComponent, View root) {
        // 17 is the array size, covering slots 0 through 16.
        this(bindingComponent, root, C_2.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private SubscriptionManagementFragmentBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (com.google.android.material.button.MaterialButton) bindings[14]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[16]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[1]
                , (android.view.View) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ProgressBar) bindings[13]
                , (android.widget.LinearLayout) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
                );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough, since any nonzero value counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id without storing anything, so no variable ever reaches the
        // layout.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No updateRegistration call exists in this class, so there is nothing to mark dirty and
        // no change is reported.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll leaves hasPendingBindings false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

}
