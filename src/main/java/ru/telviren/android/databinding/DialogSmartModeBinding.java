/*
 * Holds typed references to the views of the dialog_smart_mode layout: a FrameLayout root with two
 * MaterialButtons and a TextView. Both inflate overloads build the view tree and end in bind. bind
 * looks up each child by id and either returns a filled binding or throws. The constructor is
 * private, so bind is the only way to get an instance.
 */
package ru.telviren.android.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.telviren.android.R;

public final class DialogSmartModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnDisable;

  @NonNull
  public final TextView btnDontRemind;

  @NonNull
  public final MaterialButton btnKeep;

  private DialogSmartModeBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnDisable,
      @NonNull TextView btnDontRemind, @NonNull MaterialButton btnKeep) {
    this.rootView = rootView;
    this.btnDisable = btnDisable;
    this.btnDontRemind = btnDontRemind;
    this.btnKeep = btnKeep;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmartModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmartModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is off lets the inflater take layout params from the parent
    // without adding the view to it. When attachToParent is true, parent must be non-null, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_smart_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmartModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its id can be reported.
    int id;
    // The first failed lookup breaks out of the labelled block, with id still holding that view's
    // id. For example, if btn_dont_remind is absent, btn_keep is never searched and the message
    // names btn_dont_remind.
    missingId: {
      id = R.id.btn_disable;
      MaterialButton btnDisable = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDisable == null) {
        break missingId;
      }

      id = R.id.btn_dont_remind;
      TextView btnDontRemind = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDontRemind == null) {
        break missingId;
      }

      id = R.id.btn_keep;
      MaterialButton btnKeep = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnKeep == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new DialogSmartModeBinding((FrameLayout) rootView, btnDisable, btnDontRemind, btnKeep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
