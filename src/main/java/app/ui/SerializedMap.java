/*
 * The serialized form of an immutable map. The constructor copies the entries into parallel key
 * and value arrays in iteration order. On deserialization, readResolve rebuilds an immutable map
 * by putting the pairs back into a builder. Each key keeps its value through a shared array index.
 */
package app.ui;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public final class SerializedMap implements Serializable {
    private static final long serialVersionUID = 0;
    public final Object[] keys;
    public final Object[] values;

    public SerializedMap(ImmutableMapBase immutableMapBase) {
        // The map must be a RegularImmutableMap, because its entryCount sizes both arrays before
        // the entries are copied.
        Object[] objArr = new Object[((RegularImmutableMap) immutableMapBase).entryCount];
        Object[] objArr2 = new Object[objArr.length];
        Iterator it = immutableMapBase.entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            objArr[i] = next.getKey();
            objArr2[i] = next.getValue();
            i++;
        }
        this.keys = objArr;
        this.values = objArr2;
    }

    public final Object readResolve() {
        if (!(((Object) this.keys) instanceof ImmutableSet)) {
            Object[] objArr = this.keys;
            // The builder is presized to the key count. Pairs are added in array order, which
            // restores the original entry order.
            ImmutableMapBuilder immutableMapBuilder = new ImmutableMapBuilder(objArr.length);
            int i = 0;
            while (true) {
                Object[] objArr2 = this.keys;
                if (i >= objArr2.length) {
                    return immutableMapBuilder.build();
                }
                immutableMapBuilder.put(objArr2[i], this.values[i]);
                i++;
            }
        } else {
            ImmutableSet immutableSet = (ImmutableSet) (Object) this.keys;
            ImmutableCollection list = (ImmutableCollection) (Object) this.values;
            ImmutableMapBuilder immutableMapBuilder2 = new ImmutableMapBuilder(immutableSet.size());
            Iterator it = immutableSet.iterator();
            Iterator it2 = list.iterator();
            while (it.hasNext()) {
                immutableMapBuilder2.put(it.next(), it2.next());
            }
            return immutableMapBuilder2.build();
        }
    }
}
