/*
 * Binds the item_typing_indicator layout, whose root is a LinearLayout. Under it are an avatar
 * ImageView, a LinearLayout typingDots and three views dot1 to dot3. inflate builds the tree and
 * bind looks up the five children by id in order. bind stops with a NullPointerException naming
 * the first one missing, and otherwise returns the filled binding.
 */
package ru.telviren.android.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.telviren.android.R;

public final class ItemTypingIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adminAvatarTyping;

  /**
   * dot1 to dot3 are held as plain View, so bind takes them without a cast and accepts any view
   * type under those ids.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final LinearLayout typingDots;

  private ItemTypingIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adminAvatarTyping, @NonNull View dot1, @NonNull View dot2,
      @NonNull View dot3, @NonNull LinearLayout typingDots) {
    this.rootView = rootView;
    this.adminAvatarTyping = adminAvatarTyping;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.typingDots = typingDots;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is only added to it when attachToParent is
    // true, which then needs parent non-null.
    View root = inflater.inflate(R.layout.item_typing_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypingIndicatorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its id can be reported.
    int id;
    // The order is admin_avatar_typing, dot1, dot2, dot3, typing_dots. For example, a layout
    // without dot2 reports dot2 and never searches dot3 or typing_dots.
    missingId: {
      id = R.id.admin_avatar_typing;
      ImageView adminAvatarTyping = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adminAvatarTyping == null) {
        break missingId;
      }

      id = R.id.dot1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.typing_dots;
      LinearLayout typingDots = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (typingDots == null) {
        break missingId;
      }

      // Unlike the FrameLayout roots of the other bindings, the root here is cast to LinearLayout,
      // and any other root type throws ClassCastException.
      return new ItemTypingIndicatorBinding((LinearLayout) rootView, adminAvatarTyping, dot1, dot2,
          dot3, typingDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
