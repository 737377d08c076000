/*
 * Wraps the dialog_cancel_subscription_first layout and exposes its root LinearLayout and two
 * child views as typed fields. Both inflate overloads build the view tree and pass it to bind,
 * which finds each child by id. An instance is created only after every child is found, so none of
 * its fields is null.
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

public final class DialogCancelSubscriptionFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView proceedCancelButton;

  @NonNull
  public final MaterialButton stayButton;

  /**
   * Private, so instances come only from bind, after all lookups have succeeded.
   */
  private DialogCancelSubscriptionFirstBinding(@NonNull LinearLayout rootView,
      @NonNull TextView proceedCancelButton, @NonNull MaterialButton stayButton) {
    this.rootView = rootView;
    this.proceedCancelButton = proceedCancelButton;
    this.stayButton = stayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelSubscriptionFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelSubscriptionFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute the root's layout params; attaching happens below, so the
    // view is added at most once.
    View root = inflater.inflate(R.layout.dialog_cancel_subscription_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelSubscriptionFirstBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break jumps past the return to the throw while id still holds the failed lookup, e.g.
    // stay_button when only that child is absent.
    missingId: {
      id = R.id.proceed_cancel_button;
      TextView proceedCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedCancelButton == null) {
        break missingId;
      }

      id = R.id.stay_button;
      MaterialButton stayButton = ViewBindings.findChildViewById(rootView, id);
      if (stayButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, even when both
      // children exist.
      return new DialogCancelSubscriptionFirstBinding((LinearLayout) rootView, proceedCancelButton,
          stayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
