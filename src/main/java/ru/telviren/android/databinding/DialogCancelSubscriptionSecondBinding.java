/*
 * Wraps the dialog_cancel_subscription_second layout and exposes its root LinearLayout and three
 * child views as typed fields. Callers either inflate the layout, which then goes through bind, or
 * call bind directly on a tree that already exists. bind checks the children in a fixed order and
 * builds the binding only when all of them are present, so every public field is non-null.
 */
package ru.telviren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.telviren.android.R;

public final class DialogCancelSubscriptionSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton contactSupportButton;

  @NonNull
  public final TextView finalCancelButton;

  @NonNull
  public final MaterialButton stayAnywayButton;

  /**
   * Receives views already checked by bind; the constructor itself does no validation.
   */
  private DialogCancelSubscriptionSecondBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton contactSupportButton, @NonNull TextView finalCancelButton,
      @NonNull MaterialButton stayAnywayButton) {
    this.rootView = rootView;
    this.contactSupportButton = contactSupportButton;
    this.finalCancelButton = finalCancelButton;
    this.stayAnywayButton = stayAnywayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelSubscriptionSecondBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelSubscriptionSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps the parent's layout params while ensuring
    // the view is added only once.
    View root = inflater.inflate(R.layout.dialog_cancel_subscription_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelSubscriptionSecondBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The order is contact_support_button, final_cancel_button, stay_anyway_button; if the first
    // two are found but the third is not, id is left at stay_anyway_button and the later throw
    // names it.
    missingId: {
      id = R.id.contact_support_button;
      MaterialButton contactSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportButton == null) {
        break missingId;
      }

      id = R.id.final_cancel_button;
      TextView finalCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (finalCancelButton == null) {
        break missingId;
      }

      id = R.id.stay_anyway_button;
      MaterialButton stayAnywayButton = ViewBindings.findChildViewById(rootView, id);
      if (stayAnywayButton == null) {
        break missingId;
      }

      return new DialogCancelSubscriptionSecondBinding((LinearLayout) rootView,
          contactSupportButton, finalCancelButton, stayAnywayButton);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
