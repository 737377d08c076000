/*
 * An action mode shown in an ActionBarController's context view. Title, subtitle and custom view
 * calls go to that view, and menu events go through the callback, which stays set until finish.
 * finish and invalidate act only while the owner's actionMode is this instance.
 */
package app.ui;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ToolbarActionMode extends ActionModeBase implements MenuPresenter {
   public ActionModeCallback callback;
   public WeakReference customViewRef;
   public final ActionBarController owner;
   public final ActionModeMenu menu;
   public final Context context;

   public ToolbarActionMode(ActionBarController owner, Context context, ActionModeCallbackWrapper callback) {
      this.owner = owner;
      this.context = context;
      this.callback = callback;
      ActionModeMenu menu2 = new ActionModeMenu(context);
      menu2.showAsAction = 1;
      this.menu = menu2;
      // The menu reports mode changes and item selections back to this mode.
      this.menu.callback = this;
   }

   @Override
   public final void finish() {
      // A finish on a mode that is no longer current is ignored.
      if (this.owner.actionMode == this) {
         boolean hiddenByApp = this.owner.hiddenByApp;
         boolean hiddenBySystem = this.owner.hiddenBySystem;
         // While the bar is hidden, destruction is deferred: the mode and callback are stored on
         // the owner instead of calling onDestroyActionMode now.
         if (hiddenByApp || hiddenBySystem) {
            this.owner.deferredMode = (ActionModeBase)this;
            this.owner.deferredCallback = this.callback;
         } else {
            this.callback.onDestroyActionMode(this);
         }

         // Clearing callback makes later onMenuModeChange and onMenuItemSelected calls do nothing.
         this.callback = null;
         this.owner.animateToMode(false);
         ActionBarContextView contextView = this.owner.contextView;
         if (contextView.p == null) {
            contextView.e();
         }

         this.owner.overlayLayout.setHideOnContentScrollEnabled(this.owner.hideOnContentScroll);
         // Cleared last, so from here on the current-mode checks fail.
         this.owner.actionMode = null;
      }
   }

   @Override
   public final View getCustomView() {
      WeakReference ref = this.customViewRef;
      return ref != null ? (View)ref.get() : null;
   }

   @Override
   public final ActionModeMenu getMenu() {
      return this.menu;
   }

   @Override
   public final MenuInflater getMenuInflater() {
      return (MenuInflater)(new ModeMenuInflater(this.context));
   }

   @Override
   public final CharSequence getSubtitle() {
      return this.owner.contextView.getSubtitle();
   }

   @Override
   public final CharSequence getTitle() {
      return this.owner.contextView.getTitle();
   }

   @Override
   public final void invalidate() {
      if (this.owner.actionMode == this) {
         ActionModeMenu menu = this.menu;
         // Updates are suspended while the callback prepares the menu and resumed in finally, even
         // if it throws.
         menu.suspendUpdates();

         try {
            this.callback.onPrepareActionMode(this, menu);
         } finally {
            menu.resumeUpdates();
         }
      }
   }

   @Override
   public final boolean isTitleOptional() {
      return this.owner.contextView.x;
   }

   @Override
   public final void setCustomView(View view) {
      this.owner.contextView.setCustomView(view);
      // Held weakly, so getCustomView returns null once the view has been collected.
      this.customViewRef = new WeakReference(view);
   }

   @Override
   public final void setSubtitle(int resId) {
      // Resource ids resolve through the owner's context.
      this.setSubtitle(this.owner.context.getResources().getString(resId));
   }

   @Override
   public final void setSubtitle(CharSequence subtitle) {
      this.owner.contextView.setSubtitle(subtitle);
   }

   @Override
   public final void onMenuModeChange(ActionModeMenu menu) {
      // After finish the callback is null and the change is ignored.
      if (this.callback != null) {
         this.invalidate();
         OverflowMenuPresenter presenter = this.owner.contextView.i;
         if (presenter != null) {
            presenter.showOverflowMenu();
         }

      }
   }

   @Override
   public final void setTitle(int resId) {
      this.setTitle(this.owner.context.getResources().getString(resId));
   }

   @Override
   public final void setTitle(CharSequence title) {
      this.owner.contextView.setTitle(title);
   }

   @Override
   public final boolean onMenuItemSelected(ActionModeMenu menu, MenuItem item) {
      ActionModeCallback callback = this.callback;
      // Returns false when no callback is set, as after finish.
      return callback != null ? callback.onActionItemClicked(this, item) : false;
   }

   @Override
   public final void setTitleOptionalHint(boolean titleOptional) {
      this.titleOptional = titleOptional;
      this.owner.contextView.setTitleOptional(titleOptional);
   }
}
