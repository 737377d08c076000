/*
 * List view over an IndexedSource whose element kind is fixed by kind: 0 returns keys, 1 returns a
 * MapEntry for the index, and any other value returns values.
 */
package app.ui;

public final class IndexedItem extends IndexedBase {
    public final int kind;
    public final IndexedSource source;

    public IndexedItem(IndexedSource indexedSource, int kind) {
        super(indexedSource);
        this.kind = kind;
        this.source = indexedSource;
    }

    @Override
    public final Object get(int i) {
        int index = i;
        switch (this.kind) {
            case 0:
                return this.source.keys()[index];
            case 1:
                return new MapEntry(this.source, index);
            default:
                return this.source.values()[index];
        }
    }

}
