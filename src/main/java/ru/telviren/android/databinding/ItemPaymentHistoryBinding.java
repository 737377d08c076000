/*
 * Wraps the item_payment_history layout, whose root is a MaterialCardView, and exposes three text
 * views and an image view as typed fields. The inflate overloads build the tree and hand it to
 * bind, and bind can also be used on a tree inflated elsewhere. All four children must be found
 * before a binding is built, so its fields are never null.
 */
package ru.telviren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.telviren.android.R;

public final class ItemPaymentHistoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView paymentAmount;

  @NonNull
  public final TextView paymentDate;

  @NonNull
  public final TextView paymentDescription;

  @NonNull
  public final ImageView paymentIcon;

  /**
   * Only reached from bind, after every child lookup has returned a view.
   */
  private ItemPaymentHistoryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView paymentAmount, @NonNull TextView paymentDate,
      @NonNull TextView paymentDescription, @NonNull ImageView paymentIcon) {
    this.rootView = rootView;
    this.paymentAmount = paymentAmount;
    this.paymentDate = paymentDate;
    this.paymentDescription = paymentDescription;
    this.paymentIcon = paymentIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; the two-argument form is needed to
    // size the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is deferred to the check below so the
    // view is not added twice.
    View root = inflater.inflate(R.layout.item_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Children are checked as amount, date, description, icon; a tree missing both payment_date
    // and payment_icon reports payment_date, because the break happens before the icon is looked
    // up.
    missingId: {
      id = R.id.payment_amount;
      TextView paymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (paymentAmount == null) {
        break missingId;
      }

      id = R.id.payment_date;
      TextView paymentDate = ViewBindings.findChildViewById(rootView, id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.payment_description;
      TextView paymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescription == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      // The root view itself, not a child, must be a MaterialCardView, or this cast throws
      // ClassCastException.
      return new ItemPaymentHistoryBinding((MaterialCardView) rootView, paymentAmount, paymentDate,
          paymentDescription, paymentIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
