/*
 * Binds the payment screen: bind finds two ComposeView slots and a FrameLayout by id under a
 * ConstraintLayout root and keeps them in final fields. The first absent view, checked in header,
 * overlay, container order, aborts binding with a NullPointerException naming it.
 */
package ru.telviren.android.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import ru.telviren.android.R;

public final class ActivityPaymentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView paymentHeader;

  @NonNull
  public final ComposeView paymentOverlay;

  @NonNull
  public final FrameLayout webViewContainer;

  private ActivityPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView paymentHeader, @NonNull ComposeView paymentOverlay,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.paymentHeader = paymentHeader;
    this.paymentOverlay = paymentOverlay;
    this.webViewContainer = webViewContainer;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the root is added to parent at most
    // once, by the line that follows.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_header;
      ComposeView paymentHeader = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.payment_header);
      if (paymentHeader == null) {
        break missingId;
      }

      id = R.id.payment_overlay;
      ComposeView paymentOverlay = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.payment_overlay);
      if (paymentOverlay == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.webViewContainer);
      if (webViewContainer == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the root is assumed to be a
      // ConstraintLayout.
      return new ActivityPaymentBinding((ConstraintLayout) rootView, paymentHeader, paymentOverlay,
          webViewContainer);
    }
    // getResourceName turns the stored int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
