package app.ui;

import java.util.RandomAccess;

public abstract class AbstractIndexedList extends ListBase implements RandomAccess, IndexedCollection {
    public abstract void removeAt(int i);

    public abstract void setCapacity(int i);
}
