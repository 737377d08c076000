/*
 * Binds the recurring-consent dialog under a FrameLayout root: its primary action is a ComposeView
 * and its secondary a MaterialButton, alongside an illustration, message and title. bind checks
 * the five ids in a fixed order and throws at the first one absent, naming it by resource name;
 * otherwise all five fields are non-null.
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
import androidx.compose.ui.platform.ComposeView;

import com.google.android.material.button.MaterialButton;

import ru.telviren.android.R;

public final class DialogRecurringConsentBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Unlike btnSecondary, this is a ComposeView, not a MaterialButton, so button methods such as
   * setText are not available on it.
   */
  @NonNull
  public final ComposeView btnPrimary;

  @NonNull
  public final MaterialButton btnSecondary;

  @NonNull
  public final ImageView dialogIllustration;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogRecurringConsentBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView btnPrimary, @NonNull MaterialButton btnSecondary,
      @NonNull ImageView dialogIllustration, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.dialogIllustration = dialogIllustration;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogRecurringConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecurringConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; the inflater never attaches, and a true
    // attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.dialog_recurring_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecurringConsentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run primary, secondary, illustration, message, title; with both btn_secondary and
      // dialog_title missing, the error names btn_secondary because the block exits at the first
      // miss.
      id = R.id.btn_primary;
      ComposeView btnPrimary = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.btn_primary);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      MaterialButton btnSecondary = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_secondary);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.dialog_illustration;
      ImageView dialogIllustration = (ImageView) ViewBindings.findChildViewById(rootView, R.id.dialog_illustration);
      if (dialogIllustration == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.dialog_message);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root cast assumes a FrameLayout at the top of dialog_recurring_consent; any other type
      // throws ClassCastException.
      return new DialogRecurringConsentBinding((FrameLayout) rootView, btnPrimary, btnSecondary,
          dialogIllustration, dialogMessage, dialogTitle);
    }
    // Only reached through a break, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
