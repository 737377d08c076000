/*
 * Binds the item_date_header layout, a FrameLayout root with one TextView, dateText. inflate
 * creates the tree and passes it to bind, which finds dateText by id and wraps both in the
 * binding.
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

import ru.telviren.android.R;

public final class ItemDateHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dateText;

  private ItemDateHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added to it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateHeaderBinding bind(@NonNull View rootView) {
    // With a single view, no labelled block is needed: a null result throws at once naming
    // date_text. A root that is not a FrameLayout fails the cast below.
    TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.date_text);
    if (dateText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.date_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemDateHeaderBinding((FrameLayout) rootView, dateText);
  }
}
