/*
 * List popup whose drop-down list reports item hover to this window, which passes each enter or
 * exit on to an optional delegate. It also looks up PopupWindow's setTouchModal by reflection
 * once, when the class loads, and only on API 28 and below.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class TouchModalPopupWindow extends ListPopup implements ItemHoverListener {
   /**
    * Null on API 29 and above or when the method isn't found, so it must be checked before it is
    * invoked.
    */
   public static final Method setTouchModalMethod;
   /**
    * Hover events are dropped while this is null.
    */
   public ItemHoverListener delegate;

   static {
      Method method;
      if (Build.VERSION.SDK_INT <= 28) {
         try {
            Class[] parameterTypes = new Class[]{Boolean.TYPE};
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", parameterTypes);
         } catch (NoSuchMethodException e) {
            method = null;
         }
      } else {
         method = null;
      }

      setTouchModalMethod = method;
   }

   public TouchModalPopupWindow(Context context, AttributeSet attributeSet, int styleRes, int i2) {
      super(context, attributeSet, styleRes, i2);
   }

   @Override
   public final void onItemHoverEnter(MenuModel menu, MenuEntry item) {
      ItemHoverListener listener = this.delegate;
      if (listener != null) {
         listener.onItemHoverEnter(menu, item);
      }
   }

   @Override
   public final void onItemHoverExit(MenuModel menu, MenuEntry item) {
      ItemHoverListener listener = this.delegate;
      if (listener != null) {
         listener.onItemHoverExit(menu, item);
      }
   }

   @Override
   public final DropDownListView createDropDownListView(Context context, boolean hijackFocus) {
      CheckableHoverListView listView = new CheckableHoverListView(context, hijackFocus);
      // This window is registered, not the delegate, so the delegate can be set or replaced after
      // the list exists.
      listView.setHoverListener(this);
      return listView;
   }
}
