/*
 * Builds views during inflation. Fixed factory methods return the compat widget types, adding a
 * style attribute for the button and the checkbox. createView makes any other View class by name
 * through its (Context, AttributeSet) constructor. Constructors are cached in a shared static
 * cache, and any Exception in lookup or construction gives null.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Constructor;

import ru.telviren.android.R;

public class ViewCreator {
    /**
     * getConstructor finds only public constructors, so a class loaded by createView must declare
     * a public (Context, AttributeSet) one.
     */
    public static final Class<?>[] constructorSignature = new Class<?>[]{Context.class, AttributeSet.class};

    public static final int[] onClickAttrs = {android.R.attr.onClick};

    public static final int[] accessibilityHeadingAttrs = {android.R.attr.accessibilityHeading};

    public static final int[] accessibilityPaneTitleAttrs = {android.R.attr.accessibilityPaneTitle};

    public static final int[] screenReaderFocusableAttrs = {android.R.attr.screenReaderFocusable};

    public static final String[] widgetPackagePrefixes = new String[]{"android.widget.", "android.view.", "android.webkit."};

    public static final HandlerQueue constructorCache = new HandlerQueue();

    /**
     * Two argument slots that match constructorSignature and are shared by every createView call
     * on this instance.
     */
    public final Object[] constructorArgs = new Object[2];

    public CompatTextView createTextView(Context context, AttributeSet attrs) {
        return new CompatTextView(context, attrs);
    }

    public CompatButton createButton(Context context, AttributeSet attrs) {
        return new CompatButton(context, attrs, R.attr.buttonStyle);
    }

    public CompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new CompatCheckBox(context, attrs, R.attr.checkboxStyle);
    }

    public CompatImageView createImageView(Context context, AttributeSet attrs) {
        return new CompatImageView(context, attrs);
    }

    public CompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new CompatRadioButton(context, attrs);
    }

    /**
     * Создаёт View по имени класса через кэшированный конструктор; при любой ошибке возвращает null.
     */
    public final View createView(Context context, String name, String prefix) {
        // The cache key is the bare name, without the prefix. Once a name is cached, later calls
        // reuse that constructor whatever prefix they pass.
        Constructor<? extends View> constructor = (Constructor<? extends View>) constructorCache.get(name);

        try {
            if (constructor == null) {
                // 1. Формируем адрес класса
                // Если prefix == null, имя — полное
                String fullName = (prefix != null) ? prefix + name : name;

                // 2. Загружаем класс
                Class<? extends View> clazz = Class.forName(fullName, false, context.getClassLoader()).asSubclass(View.class);

                // 3. Получаем конструктор
                constructor = clazz.getConstructor(constructorSignature);
                // Stored only after a successful lookup, so a name that failed is looked up again
                // on the next call.
                constructorCache.put(name, constructor);
            }

            constructor.setAccessible(true);
            // createView never fills constructorArgs, so the Context and AttributeSet must already
            // be in its slots before this call.
            return constructor.newInstance(constructorArgs);

        } catch (Exception e) {
            // Any Exception returns null, including a missing class, a class that is not a View,
            // or a missing constructor. Errors that are not Exceptions still propagate.
            return null;
        }
    }
}
