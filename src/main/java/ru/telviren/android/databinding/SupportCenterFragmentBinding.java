/*
 * Holds the views of the support center layout: a FrameLayout root with a FrameLayout container
 * and two ComposeViews, one for chat and one for support. bind looks up each child by ID and fails
 * with the missing view's resource name if any lookup returns null, so a binding exists only when
 * all three were found.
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

import ru.telviren.android.R;

public final class SupportCenterFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout centerContainer;

  @NonNull
  public final ComposeView chatCompose;

  @NonNull
  public final ComposeView supportCompose;

  private SupportCenterFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout centerContainer, @NonNull ComposeView chatCompose,
      @NonNull ComposeView supportCompose) {
    this.rootView = rootView;
    this.centerContainer = centerContainer;
    this.chatCompose = chatCompose;
    this.supportCompose = supportCompose;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportCenterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.support_center_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportCenterFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a break it names the view that was not found.
    int id;
    // A break skips the return and falls through to the error below; the block completes only
    // through the return.
    missingId: {
      id = R.id.center_container;
      FrameLayout centerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerContainer == null) {
        break missingId;
      }

      id = R.id.chat_compose;
      ComposeView chatCompose = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (chatCompose == null) {
        break missingId;
      }

      id = R.id.support_compose;
      ComposeView supportCompose = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (supportCompose == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, throwing ClassCastException if it is another type.
      return new SupportCenterFragmentBinding((FrameLayout) rootView, centerContainer, chatCompose,
          supportCompose);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
