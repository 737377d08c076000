/*
 * Binds the main_activity layout: a FrameLayout root containing a ComposeView for bottom
 * navigation and a FragmentContainerView for detail content. inflate builds the tree and bind
 * resolves the two children by id, throwing for the first one absent. rootFrame is filled from the
 * root itself, not from a lookup.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import ru.telviren.android.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView bottomNavCompose;

  @NonNull
  public final FragmentContainerView detailContainer;

  /**
   * Declared nullable, but bind always sets it to the root view, so it refers to the same object
   * as getRoot().
   */
  @Nullable
  public final FrameLayout rootFrame;

  private MainActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView bottomNavCompose, @NonNull FragmentContainerView detailContainer,
      @Nullable FrameLayout rootFrame) {
    this.rootView = rootView;
    this.bottomNavCompose = bottomNavCompose;
    this.detailContainer = detailContainer;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; attachToParent true requires it non-null for addView.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its id can be reported.
    int id;
    // Only bottom_nav_compose and detail_container are looked up, in that order. The missing-view
    // exception can therefore only name one of these two.
    missingId: {
      id = R.id.bottom_nav_compose;
      ComposeView bottomNavCompose = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavCompose == null) {
        break missingId;
      }

      id = R.id.detail_container;
      FragmentContainerView detailContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // Taken directly from the root, so this step cannot fail on a missing id; a non-FrameLayout
      // root throws ClassCastException here.
      FrameLayout rootFrame = (FrameLayout) rootView;

      return new MainActivityBinding((FrameLayout) rootView, bottomNavCompose, detailContainer,
          rootFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
