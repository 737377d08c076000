/*
 * Packs the arguments of one of seven composable calls into a two-argument lambda that replays
 * that call when given a Composer and an int. Each constructor fixes variant and spreads its
 * arguments over the same five object fields plus flag, so a field's meaning depends on variant.
 * invoke switches on variant, casts the fields back in the layout its constructor used, and calls
 * the matching composable with the captured changedFlags.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

public final class ComposeLambdaAdapter extends Lambda implements Function2 {
   // Selects which composable is re-invoked with the captured arguments
   public final int variant;
   /**
    * Holds the ImageVector (0), onSelect (1), ThemeColors (2), OfferContent (3), ErrorCard (4),
    * section list (5) or ViewModelActionHandler (6), depending on variant.
    */
   public final Object subject;
   /**
    * Holds a String in variants 0, 1, 2, 3 and 6, Callbacks in variant 4, and the onOpenAnswer
    * CallbackFunction in variant 5.
    */
   public final Object label;
   /**
    * Holds AvatarColors (0), the anchor View (1), value (2), link (3), onDismiss (4), ScrollState
    * (5) or placeholder (6).
    */
   public final Object extra;
   /**
    * Despite its name, this holds onDismiss in variant 3 and the ErrorCardKt argument in variant
    * 4; the other variants store a Modifier here.
    */
   public final Object modifier;
   /**
    * Usually a callback, but variant 1 stores its contentDescription String here.
    */
   public final Object callback;
   /**
    * Changed-flags word from the original call; invoke sets bit 0 on it and passes it through
    * updateChangedFlags before each replay.
    */
   public final int changedFlags;
   /**
    * The single boolean argument: focused, enabled, enabled, visible, expanded, isLoading or
    * isSending for variants 0 to 6.
    */
   public final boolean flag;

   public ComposeLambdaAdapter(ImageVector imageVector, String label, AvatarColors colors, boolean focused, Modifier modifier, Function0 onClick, int changedFlags) {
      super(2);
      this.variant = 0;
      this.subject = imageVector;
      this.label = label;
      this.extra = colors;
      this.flag = focused;
      this.modifier = modifier;
      this.callback = onClick;
      this.changedFlags = changedFlags;
   }

   /**
    * Variant 4 puts callbacks in label, onRetry in callback, onDismiss in extra and onOpenDocs in
    * modifier, which is the layout case 4 reads back.
    */
   public ComposeLambdaAdapter(ErrorCard error, boolean expanded, Callbacks callbacks, Function0 onRetry, Function0 onDismiss, ErrorCardKt onOpenDocs, int changedFlags) {
      super(2);
      this.variant = 4;
      this.subject = error;
      this.flag = expanded;
      this.label = callbacks;
      this.callback = onRetry;
      this.extra = onDismiss;
      this.modifier = onOpenDocs;
      this.changedFlags = changedFlags;
   }

   /**
    * Variant 6 is handled by invoke's default branch, since no other case names it.
    */
   public ComposeLambdaAdapter(String value, ViewModelActionHandler actionHandler, SupportChatAction onSend, boolean isSending, String placeholder, Modifier modifier, int changedFlags) {
      super(2);
      this.variant = 6;
      this.label = value;
      this.subject = actionHandler;
      this.callback = onSend;
      this.flag = isSending;
      this.extra = placeholder;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
   }

   /**
    * Variant 1 puts anchorView in extra and contentDescription in callback.
    */
   public ComposeLambdaAdapter(String selected, Function1 onSelect, boolean enabled, View anchorView, Modifier modifier, String contentDescription, int changedFlags) {
      super(2);
      this.variant = 1;
      this.label = selected;
      this.subject = onSelect;
      this.flag = enabled;
      this.extra = anchorView;
      this.modifier = modifier;
      this.callback = contentDescription;
      this.changedFlags = changedFlags;
   }

   public ComposeLambdaAdapter(String label, ThemeColors colors, Modifier modifier, boolean enabled, String value, Function1 onValueChange, int changedFlags) {
      super(2);
      this.variant = 2;
      this.label = label;
      this.subject = colors;
      this.modifier = modifier;
      this.flag = enabled;
      this.extra = value;
      this.callback = onValueChange;
      this.changedFlags = changedFlags;
   }

   /**
    * Variant 3 puts title in label, link in extra and onDismiss in modifier.
    */
   public ComposeLambdaAdapter(boolean visible, OfferContent content, OfferCallback onClick, String title, String link, Function0 onDismiss, int changedFlags) {
      super(2);
      this.variant = 3;
      this.flag = visible;
      this.subject = content;
      this.callback = onClick;
      this.label = title;
      this.extra = link;
      this.modifier = onDismiss;
      this.changedFlags = changedFlags;
   }

   /**
    * Variant 5 puts onOpenList in callback, onOpenAnswer in label and the ScrollState in extra.
    */
   public ComposeLambdaAdapter(List sections, ActionLambda3 onOpenList, CallbackFunction onOpenAnswer, boolean isLoading, Modifier modifier, ScrollState scrollState, int changedFlags) {
      super(2);
      this.variant = 5;
      this.subject = sections;
      this.callback = onOpenList;
      this.label = onOpenAnswer;
      this.flag = isLoading;
      this.modifier = modifier;
      this.extra = scrollState;
      this.changedFlags = changedFlags;
   }

   /**
    * Called with the Composer and an int; the int is unboxed and ignored, because the flags come
    * from changedFlags. Each case casts the fields using its constructor's layout. If a
    * constructor moves a value to another field and its case is not changed to match, the cast
    * here throws ClassCastException.
    */
   @Override
   public final Object invoke(Object p1, Object p2) {
      switch (this.variant) {
         case 0: {
            Composer composer = (Composer) p1;
            ((Number) p2).intValue();
            // Bit 0 is set on the stored flags before they go through updateChangedFlags; every
            // case does the same.
            int changed = this.changedFlags | 1;
            ImageVector imageVector = (ImageVector) this.subject;
            String label = (String) this.label;
            AvatarColors colors = (AvatarColors) this.extra;
            boolean focused = this.flag;
            Modifier modifier = (Modifier) this.modifier;
            Function0 onClick = (Function0) this.callback;
            AvatarEditKt.AvatarTile(imageVector, label, colors, focused, modifier, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
            return Unit.INSTANCE;
         }
         case 1: {
            Composer composer = (Composer) p1;
            ((Number) p2).intValue();
            int changed = this.changedFlags | 1;
            String selected = (String) this.label;
            Function1 onSelect = (Function1) this.subject;
            boolean enabled = this.flag;
            View view = (View) this.extra;
            Modifier modifier = (Modifier) this.modifier;
            String contentDescription = (String) this.callback;
            LiquidGlassTabBarKt.LiquidGlassTabBar(selected, onSelect, enabled, view, modifier, contentDescription, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
            return Unit.INSTANCE;
         }
         case 2: {
            Composer composer = (Composer) p1;
            ((Number) p2).intValue();
            int changed = this.changedFlags | 1;
            String label = (String) this.label;
            ThemeColors colors = (ThemeColors) this.subject;
            Modifier modifier = (Modifier) this.modifier;
            boolean enabled = this.flag;
            String value = (String) this.extra;
            Function1 onValueChange = (Function1) this.callback;
            NetTuneComponents.TextInputField(label, colors, modifier, enabled, value, onValueChange, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
            return Unit.INSTANCE;
         }
         case 3: {
            Composer composer = (Composer) p1;
            ((Number) p2).intValue();
            int changed = this.changedFlags | 1;
            boolean visible = this.flag;
            OfferContent content = (OfferContent) this.subject;
            OfferCallback onClick = (OfferCallback) this.callback;
            String title = (String) this.label;
            String link = (String) this.extra;
            // In this variant the modifier field carries onDismiss.
            Function0 onDismiss = (Function0) this.modifier;
            NoSubOfferComposables.noSubOfferCard(visible, content, onClick, title, link, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
            return Unit.INSTANCE;
         }
         case 4: {
            Composer composer = (Composer) p1;
            ((Number) p2).intValue();
            int changed = this.changedFlags | 1;
            ErrorCard error = (ErrorCard) this.subject;
            boolean expanded = this.flag;
            Callbacks callbacks = (Callbacks) this.label;
            Function0 onRetry = (Function0) this.callback;
            Function0 onDismiss = (Function0) this.extra;
            // Here the modifier field carries onOpenDocs.
            ErrorCardKt onOpenDocs = (ErrorCardKt) this.modifier;
            PageWindowViews.showErrorCard(error, expanded, callbacks, onRetry, onDismiss, onOpenDocs, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
            return Unit.INSTANCE;
         }
         case 5: {
            Composer composer = (Composer) p1;
            ((Number) p2).intValue();
            int changed = this.changedFlags | 1;
            List sections = (List) this.subject;
            ActionLambda3 onOpenList = (ActionLambda3) this.callback;
            CallbackFunction onOpenAnswer = (CallbackFunction) this.label;
            boolean isLoading = this.flag;
            Modifier modifier = (Modifier) this.modifier;
            ScrollState scrollState = (ScrollState) this.extra;
            SupportCenterScreenKt.supportCenterScreen(sections, onOpenList, onOpenAnswer, isLoading, modifier, scrollState, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
            return Unit.INSTANCE;
         }
         // Only the SupportChatAction constructor yields a variant no case names, so this branch
         // replays inputBar.
         default: {
            Composer composer = (Composer) p1;
            ((Number) p2).intValue();
            int changed = this.changedFlags | 1;
            String value = (String) this.label;
            ViewModelActionHandler actionHandler = (ViewModelActionHandler) this.subject;
            SupportChatAction onSend = (SupportChatAction) this.callback;
            boolean isSending = this.flag;
            String placeholder = (String) this.extra;
            Modifier modifier = (Modifier) this.modifier;
            SupportChatComponentsKt.inputBar(value, actionHandler, onSend, isSending, placeholder, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed));
            return Unit.INSTANCE;
         }
      }
   }
}
