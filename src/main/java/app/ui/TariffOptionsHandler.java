/*
 * Handles two kinds of event for a SubscriptionFragment, chosen by kind. Kind 0 takes an
 * OptionsConfig, publishes its plans and the chosen plan to the settings view model, stores the
 * chosen plan type in private shared preferences and renders the plans, then applies the depend
 * texts when they are present. Any other kind acts as a back-press callback that pops the parent
 * back stack.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.SharedPreferences;

import androidx.activity.OnBackPressedCallback;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import ru.telviren.android.Application;
import ru.telviren.android.api.models.OptionsConfig;
import ru.telviren.android.api.models.TariffOption;
import ru.telviren.android.util.SettingsViewModel;

public final class TariffOptionsHandler extends Lambda<Object> implements Function1<Object, Object> {
   /**
    * 0 selects the options handler; every other value selects the back-press path.
    */
   public final int kind;
   public final SubscriptionFragment fragment;

   public TariffOptionsHandler(SubscriptionFragment fragment, int kind) {
      super(1);
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object arg) {
      Unit unit = Unit.INSTANCE;
      SubscriptionFragment fragment = this.fragment;
      switch(this.kind) {
      case 0:
         OptionsConfig config = (OptionsConfig)arg;
         if (config != null) {
            List plans = config.getPlans();
            if (plans != null && !plans.isEmpty()) {
               plans.size();
               SettingsViewModel viewModel = fragment.settingsViewModel;
               // A settingsViewModel that has not been assigned yet raises
               // UninitializedPropertyAccessException.
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                  throw null;
               }

               viewModel.statusText.setValue(plans);
               // Mode 0 is Context.MODE_PRIVATE.
               SharedPreferences prefs = AppContext.get().getSharedPreferences("subscription_prefs", 0);
               String savedType = prefs.getString("selected_plan_type", null);
               plans.size();
               TariffOption firstOption = (TariffOption)CollectionsKt.first(plans);
               TariffOption defaultOption = (TariffOption)CollectionsKt.first(plans);
               Iterator iterator = plans.iterator();

               Object candidate;
               // Finds the first plan whose type equals savedType, and leaves candidate null if no
               // plan matches.
               while(true) {
                  if (!iterator.hasNext()) {
                     candidate = null;
                     break;
                  }

                  candidate = iterator.next();
                  if (Intrinsics.areEqual(((TariffOption)candidate).getType(), savedType)) {
                     break;
                  }
               }

               TariffOption savedOption = (TariffOption)candidate;
               TariffOption selected;
               // E.g. with plans A (month) and B (year), a saved year picks B, while nothing saved
               // or a saved week picks A.
               if (savedOption != null) {
                  selected = savedOption;
               } else {
                  selected = (TariffOption)CollectionsKt.first(plans);
               }

               if (selected != null) {
                  viewModel.subscriptionText.setValue(selected);
                  // Writes only when nothing was saved, so with a saved week A is shown but week
                  // stays stored.
                  if (savedType == null) {
                     prefs.edit().putString("selected_plan_type", selected.getType()).apply();
                  }
               }

               fragment.renderTariffs(plans);
            }
         }

         // Runs independently of the plans branch, so a config with empty plans still gets its
         // depend texts applied.
         if (config != null && config.getDepend() != null) {
            SettingsViewModel viewModel = fragment.settingsViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewModel");
               throw null;
            }

            viewModel.applyDependTexts(config);
         }
         break;
      default:
         // arg must be the OnBackPressedCallback; a null one throws before the back stack is
         // popped.
         Intrinsics.checkNotNullParameter((OnBackPressedCallback)arg, "$this$addCallback");
         fragment.getParentFragmentManager().popBackStack();
         break;
      }

      return unit;
   }
}
