/*
 * Binds the dialog_theme_selection layout: a FrameLayout root holding a close button and three
 * option cards for dark, light and system theme, each paired with a check image. The inflate
 * overloads create the tree and hand it to bind. bind resolves all seven children by id in a fixed
 * order and either builds the binding or throws for the first one not found. Fields are final and
 * public, so callers read the views straight from the binding once it exists.
 */
package ru.telviren.android.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ru.telviren.android.R;

public final class DialogThemeSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final ImageView checkDarkTheme;

  @NonNull
  public final ImageView checkLightTheme;

  @NonNull
  public final ImageView checkSystemTheme;

  @NonNull
  public final MaterialCardView optionDarkTheme;

  @NonNull
  public final MaterialCardView optionLightTheme;

  @NonNull
  public final MaterialCardView optionSystemTheme;

  private DialogThemeSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull ImageView checkDarkTheme,
      @NonNull ImageView checkLightTheme, @NonNull ImageView checkSystemTheme,
      @NonNull MaterialCardView optionDarkTheme, @NonNull MaterialCardView optionLightTheme,
      @NonNull MaterialCardView optionSystemTheme) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.checkDarkTheme = checkDarkTheme;
    this.checkLightTheme = checkLightTheme;
    this.checkSystemTheme = checkSystemTheme;
    this.optionDarkTheme = optionDarkTheme;
    this.optionLightTheme = optionLightTheme;
    this.optionSystemTheme = optionSystemTheme;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching happens below through addView, so one path serves
    // both cases. attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.dialog_theme_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemeSelectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its id can be reported.
    int id;
    // Lookups run in this order: btn_close, the three check images, then the three option cards.
    // The first null breaks out with id naming that view. So a layout missing both
    // check_light_theme and option_dark_theme reports only check_light_theme.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.check_dark_theme;
      ImageView checkDarkTheme = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkDarkTheme == null) {
        break missingId;
      }

      id = R.id.check_light_theme;
      ImageView checkLightTheme = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkLightTheme == null) {
        break missingId;
      }

      id = R.id.check_system_theme;
      ImageView checkSystemTheme = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkSystemTheme == null) {
        break missingId;
      }

      id = R.id.option_dark_theme;
      MaterialCardView optionDarkTheme = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (optionDarkTheme == null) {
        break missingId;
      }

      id = R.id.option_light_theme;
      MaterialCardView optionLightTheme = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (optionLightTheme == null) {
        break missingId;
      }

      id = R.id.option_system_theme;
      MaterialCardView optionSystemTheme = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (optionSystemTheme == null) {
        break missingId;
      }

      return new DialogThemeSelectionBinding((FrameLayout) rootView, btnClose, checkDarkTheme,
          checkLightTheme, checkSystemTheme, optionDarkTheme, optionLightTheme, optionSystemTheme);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
