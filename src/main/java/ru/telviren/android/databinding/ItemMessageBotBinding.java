/*
 * Binds the item_message_bot layout: a FrameLayout root with an avatar ImageView and two TextViews
 * for message text and time. The inflate overloads build the tree and route it through bind. bind
 * checks the three children by id in order and returns a binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package ru.telviren.android.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.telviren.android.R;

public final class ItemMessageBotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView adminAvatar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  private ItemMessageBotBinding(@NonNull FrameLayout rootView, @NonNull ImageView adminAvatar,
      @NonNull TextView messageText, @NonNull TextView messageTime) {
    this.rootView = rootView;
    this.adminAvatar = adminAvatar;
    this.messageText = messageText;
    this.messageTime = messageTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; addView below needs it non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_message_bot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBotBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its id can be reported.
    int id;
    // The order is admin_avatar, message_text, message_time, and id is reassigned before each
    // lookup so that on break it names the view that failed. For example, a layout lacking only
    // message_time reports that id after the other two were found.
    missingId: {
      id = R.id.admin_avatar;
      ImageView adminAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adminAvatar == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemMessageBotBinding((FrameLayout) rootView, adminAvatar, messageText,
          messageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
