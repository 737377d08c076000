/*
 * Holds typed references to three theme option TextViews inside a LinearLayout root. Callers
 * either inflate the layout through an inflate overload or pass an existing root to bind. Both
 * paths end in bind, which looks up each child by id and builds the holder only when all three are
 * found. As a result, a holder never carries a null view.
 */
package ru.telviren.android.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telviren.android.R;

      @SuppressWarnings("unchecked")
  public final class ThemeSelectorViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView themeOptionDark;

  @NonNull
  public final TextView themeOptionLight;

  @NonNull
  public final TextView themeOptionSystem;

  private ThemeSelectorViewBinding(@NonNull LinearLayout rootView, @NonNull TextView themeOptionDark,
      @NonNull TextView themeOptionLight, @NonNull TextView themeOptionSystem) {
    this.rootView = rootView;
    this.themeOptionDark = themeOptionDark;
    this.themeOptionLight = themeOptionLight;
    this.themeOptionSystem = themeOptionSystem;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Returns the same LinearLayout as getRootView, typed as View.
   */
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ThemeSelectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeSelectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent only supplies layout params. Attaching is done
    // by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.theme_selector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeSelectorViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break the variable names the first missing
    // view. The order dark, light, system decides which view is reported when several are absent.
    missingId: {
      id = R.id.theme_option_dark;
      TextView themeOptionDark = (TextView) ViewBindings.findChildViewById(rootView, R.id.theme_option_dark);
      if (themeOptionDark == null) {
        break missingId;
      }

      id = R.id.theme_option_light;
      TextView themeOptionLight = (TextView) ViewBindings.findChildViewById(rootView, R.id.theme_option_light);
      if (themeOptionLight == null) {
        break missingId;
      }

      id = R.id.theme_option_system;
      TextView themeOptionSystem = (TextView) ViewBindings.findChildViewById(rootView, R.id.theme_option_system);
      if (themeOptionSystem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with
      // ClassCastException rather than the missing-view error.
      return new ThemeSelectorViewBinding((LinearLayout) rootView, themeOptionDark, themeOptionLight,
          themeOptionSystem);
    }
    // Reached only through a break. It turns the numeric id into its full resource name, so a
    // layout lacking theme_option_light reports that name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
