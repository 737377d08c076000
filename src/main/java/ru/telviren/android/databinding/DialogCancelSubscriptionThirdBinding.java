/*
 * Wraps the dialog_cancel_subscription_third layout, which holds a text view, a progress bar and
 * two buttons, and exposes them with the root LinearLayout as typed fields. The inflate overloads
 * create the tree and delegate to bind, so every entry point goes through the same child lookups.
 * Lookups run in field order and stop at the first absent child, and an instance exists only once
 * all four are found.
 */
package ru.telviren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.telviren.android.R;

public final class DialogCancelSubscriptionThirdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accessUntilText;

  @NonNull
  public final ProgressBar cancelProgress;

  @NonNull
  public final MaterialButton confirmCancelButton;

  @NonNull
  public final MaterialButton goBackButton;

  /**
   * Private, so a binding can only come from bind with all four views already resolved.
   */
  private DialogCancelSubscriptionThirdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accessUntilText, @NonNull ProgressBar cancelProgress,
      @NonNull MaterialButton confirmCancelButton, @NonNull MaterialButton goBackButton) {
    this.rootView = rootView;
    this.accessUntilText = accessUntilText;
    this.cancelProgress = cancelProgress;
    this.confirmCancelButton = confirmCancelButton;
    this.goBackButton = goBackButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelSubscriptionThirdBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelSubscriptionThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root; attaching is done on the
    // next lines.
    View root = inflater.inflate(R.layout.dialog_cancel_subscription_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelSubscriptionThirdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // If access_until_text is present but cancel_progress is missing, the break leaves id at
    // cancel_progress, and confirm_cancel_button and go_back_button are never searched.
    missingId: {
      id = R.id.access_until_text;
      TextView accessUntilText = ViewBindings.findChildViewById(rootView, id);
      if (accessUntilText == null) {
        break missingId;
      }

      id = R.id.cancel_progress;
      ProgressBar cancelProgress = ViewBindings.findChildViewById(rootView, id);
      if (cancelProgress == null) {
        break missingId;
      }

      id = R.id.confirm_cancel_button;
      MaterialButton confirmCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmCancelButton == null) {
        break missingId;
      }

      id = R.id.go_back_button;
      MaterialButton goBackButton = ViewBindings.findChildViewById(rootView, id);
      if (goBackButton == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type throws ClassCastException here
      // after all children are found.
      return new DialogCancelSubscriptionThirdBinding((LinearLayout) rootView, accessUntilText,
          cancelProgress, confirmCancelButton, goBackButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from the line above instead of the raw integer
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
