/*
 * Binds the force-update screen: inflate builds the view tree, and bind looks up five required
 * child views by id and wraps them with the ConstraintLayout root in an immutable holder. A failed
 * lookup stops binding with an exception naming that id, so callers either get every field
 * non-null or no binding at all.
 */
package ru.telviren.android.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import ru.telviren.android.R;

public final class ActivityForceUpdateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton updateButton;

  @NonNull
  public final TextView updateHint;

  @NonNull
  public final ImageView updateIcon;

  @NonNull
  public final TextView updateMessage;

  @NonNull
  public final TextView updateTitle;

  private ActivityForceUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton updateButton, @NonNull TextView updateHint,
      @NonNull ImageView updateIcon, @NonNull TextView updateMessage,
      @NonNull TextView updateTitle) {
    this.rootView = rootView;
    this.updateButton = updateButton;
    this.updateHint = updateHint;
    this.updateIcon = updateIcon;
    this.updateMessage = updateMessage;
    this.updateTitle = updateTitle;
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
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for its layout params and never attaches; attaching
    // happens on the next step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_force_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForceUpdateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, while id always
    // holds the id looked up last.
    missingId: {
      id = R.id.update_button;
      MaterialButton updateButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.update_button);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.update_hint;
      TextView updateHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.update_hint);
      if (updateHint == null) {
        break missingId;
      }

      id = R.id.update_icon;
      ImageView updateIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.update_icon);
      if (updateIcon == null) {
        break missingId;
      }

      id = R.id.update_message;
      TextView updateMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.update_message);
      if (updateMessage == null) {
        break missingId;
      }

      id = R.id.update_title;
      TextView updateTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.update_title);
      if (updateTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityForceUpdateBinding((ConstraintLayout) rootView, updateButton, updateHint,
          updateIcon, updateMessage, updateTitle);
    }
    // Example: if update_hint is absent, id still holds R.id.update_hint, so the message names
    // that resource and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
