/*
 * Final subclass that adds nothing; every constructor argument goes straight to BaseFileStore.
 */
package app.ui;

import java.io.File;

public final class FileBackedStore extends BaseFileStore {
    public FileBackedStore(File file, File file2, String str) {
        super(file, file2, str);
    }
}
