/*
 * Binds the about dialog under a FrameLayout root. Five views are required and checked in order,
 * and the first absent one ends binding with an exception that names its id. Two others, the top
 * divider and the scroll view, are looked up without a check and may be null in the binding, so
 * callers must null-check dividerTop and scrollView before use.
 */
package ru.telviren.android.databinding;

import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import ru.telviren.android.R;

public final class DialogAboutAppBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCloseAbout;

  @NonNull
  public final LinearLayout companyInfoBlock;

  /**
   * Null when the inflated layout has no divider_top view.
   */
  @Nullable
  public final View dividerTop;

  /**
   * Null when no scroll_view view is found; when present it must be a NestedScrollView.
   */
  @Nullable
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textDesc1;

  @NonNull
  public final TextView textSlogan;

  @NonNull
  public final TextView textVersion;

  private DialogAboutAppBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCloseAbout, @NonNull LinearLayout companyInfoBlock,
      @Nullable View dividerTop, @Nullable NestedScrollView scrollView, @NonNull TextView textDesc1,
      @NonNull TextView textSlogan, @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.btnCloseAbout = btnCloseAbout;
    this.companyInfoBlock = companyInfoBlock;
    this.dividerTop = dividerTop;
    this.scrollView = scrollView;
    this.textDesc1 = textDesc1;
    this.textSlogan = textSlogan;
    this.textVersion = textVersion;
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
  public static DialogAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; if attachToParent is true, parent must not be null, because the
    // view is added to it by hand.
    View root = inflater.inflate(R.layout.dialog_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAboutAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close_about;
      MaterialButton btnCloseAbout = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btn_close_about);
      if (btnCloseAbout == null) {
        break missingId;
      }

      id = R.id.company_info_block;
      LinearLayout companyInfoBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.company_info_block);
      if (companyInfoBlock == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants.
      View dividerTop = ViewBindings.findChildViewById(rootView, R.id.divider_top);

      // id is left unchanged by the optional lookups, because a miss there is stored as null and
      // never leads to the error path.
      View scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      // A null result casts to NestedScrollView without error, so an absent scroll view is stored
      // as null; a view of another type with that id would throw ClassCastException.
      NestedScrollView scrollView_ = (NestedScrollView) scrollView;

      id = R.id.text_desc1;
      TextView textDesc1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_desc1);
      if (textDesc1 == null) {
        break missingId;
      }

      id = R.id.text_slogan;
      TextView textSlogan = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_slogan);
      if (textSlogan == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_version);
      if (textVersion == null) {
        break missingId;
      }

      // dividerTop and scrollView_ may be null here; the five other children have passed their
      // checks.
      return new DialogAboutAppBinding((FrameLayout) rootView, btnCloseAbout, companyInfoBlock,
          dividerTop, scrollView_, textDesc1, textSlogan, textVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
