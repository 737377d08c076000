/*
 * Parses one element of custom-attribute XML into a typed value and files it in a map by name.
 * parseAttributes reads the element's attributes through a TypedArray and keeps the last name, the
 * last value and a type code from 1 to 8. It stores a new ThemeAttribute only when both a name and
 * a value were found. setValue sends a value to one field, chosen by the case number that
 * IconPaths.decrementChecked returns for the type code.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class ThemeAttribute {
    public boolean boolValue;
    public boolean isAllCaps;
    public int type;
    public int intValue;
    public float floatValue;
    public String stringValue;
    public int resourceValue;

    /**
     * Only the type code is copied from the source, and a null source throws NullPointerException
     * through getClass.
     */
    public ThemeAttribute(ThemeAttribute themeAttribute, Object obj) {
        this.isAllCaps = false;
        themeAttribute.getClass();
        this.type = themeAttribute.type;
        setValue(obj);
    }

    public static void parseAttributes(Context context, XmlResourceParser xmlResourceParser, HashMap map) {
        // The indices below are positions in Styleables.customAttribute. The array must be
        // recycled, which happens after the loop.
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), Styleables.customAttribute);
        int indexCount = typedArrayObtainStyledAttributes.getIndexCount();
        boolean z = false;
        Object objValueOf = null;
        String string = null;
        int i = 0;
        // If several value attributes appear, the last one read wins for both the value and the
        // type code i.
        for (int i2 = 0; i2 < indexCount; i2++) {
            int index = typedArrayObtainStyledAttributes.getIndex(i2);
            if (index == 0) {
                string = typedArrayObtainStyledAttributes.getString(index);
                if (string != null && string.length() > 0) {
                    // For example, "textColor" becomes "TextColor", and an empty string is kept as
                    // it is.
                    string = Character.toUpperCase(string.charAt(0)) + string.substring(1);
                }
            } else if (index == 10) {
                // Index 10 gives the name unchanged and sets the flag that is later stored in
                // isAllCaps.
                string = typedArrayObtainStyledAttributes.getString(index);
                z = true;
            } else if (index == 1) {
                objValueOf = typedArrayObtainStyledAttributes.getBoolean(index, false);
                i = 6;
            } else if (index == 3) {
                objValueOf = Integer.valueOf(typedArrayObtainStyledAttributes.getColor(index, 0));
                i = 3;
            } else if (index == 2) {
                objValueOf = Integer.valueOf(typedArrayObtainStyledAttributes.getColor(index, 0));
                i = 4;
            } else if (index == 7) {
                // Index 7 passes the getDimension result through applyDimension again, with unit 1
                // and the display metrics. Index 4 keeps the getDimension result as it is. Both
                // use type code 7.
                objValueOf = Float.valueOf(TypedValue.applyDimension(1, typedArrayObtainStyledAttributes.getDimension(index, 0.0f), context.getResources().getDisplayMetrics()));
                i = 7;
            } else if (index == 4) {
                objValueOf = Float.valueOf(typedArrayObtainStyledAttributes.getDimension(index, 0.0f));
                i = 7;
            } else if (index == 5) {
                // A missing float reads as NaN, and a missing integer reads as -1.
                objValueOf = Float.valueOf(typedArrayObtainStyledAttributes.getFloat(index, Float.NaN));
                i = 2;
            } else if (index == 6) {
                objValueOf = typedArrayObtainStyledAttributes.getInteger(index, -1);
                i = 1;
            } else if (index == 9) {
                objValueOf = typedArrayObtainStyledAttributes.getString(index);
                i = 5;
            } else if (index == 8) {
                // When no resource is referenced the id reads as -1, and the value is read again
                // as a plain int, so both forms share type code 8.
                objValueOf = Integer.valueOf(typedArrayObtainStyledAttributes.getResourceId(index, -1));
                if (((Integer) objValueOf).intValue() == -1) {
                    objValueOf = Integer.valueOf(typedArrayObtainStyledAttributes.getInt(index, -1));
                }
                i = 8;
            }
        }
        // Nothing is stored unless both a name and a value were read. An existing entry under the
        // same name is replaced.
        if (string != null && objValueOf != null) {
            ThemeAttribute themeAttribute = new ThemeAttribute();
            themeAttribute.type = i;
            themeAttribute.isAllCaps = z;
            themeAttribute.setValue(objValueOf);
            map.put(string, themeAttribute);
        }
        typedArrayObtainStyledAttributes.recycle();
    }

    public final void setValue(Object obj) {
        // A value whose class does not fit the chosen field throws ClassCastException. A case
        // outside those listed leaves every field unchanged.
        switch (IconPaths.decrementChecked(this.type)) {
            case 0:
            case 7:
                this.intValue = ((Integer) obj).intValue();
                return;
            case 1:
            case 6:
                this.floatValue = ((Float) obj).floatValue();
                return;
            case 2:
            case 3:
                this.resourceValue = ((Integer) obj).intValue();
                return;
            case 4:
                this.stringValue = (String) obj;
                return;
            case 5:
                this.boolValue = ((Boolean) obj).booleanValue();
                return;
            default:
                return;
        }
    }

    public ThemeAttribute() {
    }
}
