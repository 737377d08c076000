/*
 * Wraps the subscription_management_fragment layout and exposes its root CoordinatorLayout and two
 * ComposeView children as typed fields. Both inflate overloads build the tree and delegate to
 * bind, which finds the two children by id. A binding is created only when both are present, so
 * neither field is null.
 */
package ru.telviren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telviren.android.R;

public final class SubscriptionManagementFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComposeView subscriptionBackCompose;

  @NonNull
  public final ComposeView subscriptionCompose;

  /**
   * Private, so instances come only from bind once both ComposeViews have been found.
   */
  private SubscriptionManagementFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComposeView subscriptionBackCompose, @NonNull ComposeView subscriptionCompose) {
    this.rootView = rootView;
    this.subscriptionBackCompose = subscriptionBackCompose;
    this.subscriptionCompose = subscriptionCompose;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionManagementFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionManagementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is handled below, so the view is
    // added at most once.
    View root = inflater.inflate(R.layout.subscription_management_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionManagementFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // subscription_back_compose is checked first, so a tree lacking both ComposeViews reports that
    // id and the second lookup never runs.
    missingId: {
      id = R.id.subscription_back_compose;
      ComposeView subscriptionBackCompose = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBackCompose == null) {
        break missingId;
      }

      id = R.id.subscription_compose;
      ComposeView subscriptionCompose = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCompose == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, even when both
      // children exist.
      return new SubscriptionManagementFragmentBinding((CoordinatorLayout) rootView,
          subscriptionBackCompose, subscriptionCompose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
