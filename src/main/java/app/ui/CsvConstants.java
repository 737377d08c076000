/*
 * Defines a default index of zero and compiles a comma pattern when the class loads.
 */
package app.ui;

import java.util.regex.Pattern;

public abstract class CsvConstants {
    public static final int DEFAULT_INDEX = 0;

    static {
        Pattern.compile(",");
    }
}
