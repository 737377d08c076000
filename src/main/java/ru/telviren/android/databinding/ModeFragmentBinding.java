/*
 * Binds the mode_fragment layout: a FrameLayout root with two ComposeViews and a NestedScrollView.
 * inflate builds the tree and bind resolves mode_compose, mode_scroll and mode_title_compose by id
 * in that order. bind returns the binding only when all three exist and otherwise throws a
 * NullPointerException naming the first id missing.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import ru.telviren.android.R;

public final class ModeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView modeCompose;

  @NonNull
  public final NestedScrollView modeScroll;

  @NonNull
  public final ComposeView modeTitleCompose;

  private ModeFragmentBinding(@NonNull FrameLayout rootView, @NonNull ComposeView modeCompose,
      @NonNull NestedScrollView modeScroll, @NonNull ComposeView modeTitleCompose) {
    this.rootView = rootView;
    this.modeCompose = modeCompose;
    this.modeScroll = modeScroll;
    this.modeTitleCompose = modeTitleCompose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params; the view is added only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its id can be reported.
    int id;
    // Each failed lookup breaks out with id left on that view. For example, if mode_scroll is
    // absent, mode_title_compose is never searched and the message names mode_scroll.
    missingId: {
      id = R.id.mode_compose;
      ComposeView modeCompose = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (modeCompose == null) {
        break missingId;
      }

      id = R.id.mode_scroll;
      NestedScrollView modeScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (modeScroll == null) {
        break missingId;
      }

      id = R.id.mode_title_compose;
      ComposeView modeTitleCompose = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (modeTitleCompose == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type throws ClassCastException.
      return new ModeFragmentBinding((FrameLayout) rootView, modeCompose, modeScroll,
          modeTitleCompose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
