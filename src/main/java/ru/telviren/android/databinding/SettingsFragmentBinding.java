/*
 * Holds the view for the settings fragment layout, whose root is itself a ComposeView, so getRoot
 * and settingsCompose return the same object. inflate builds a new view tree, and bind wraps one
 * that already exists.
 */
package ru.telviren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import ru.telviren.android.R;

public final class SettingsFragmentBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView settingsCompose;

  private SettingsFragmentBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView settingsCompose) {
    this.rootView = rootView;
    this.settingsCompose = settingsCompose;
  }

  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly; a root that is not a ComposeView throws ClassCastException.
    ComposeView settingsCompose = (ComposeView) rootView;

    return new SettingsFragmentBinding((ComposeView) rootView, settingsCompose);
  }
}
