/*
 * Manages list-typed fields of a message object, reading and writing them directly at a memory
 * offset through UnsafeAccess. mutableList and mergeLists call ensureMutableList to swap a field's
 * list for a writable one before changing it: a LazyStringBuffer, a slice of a ProtoList, or an
 * ArrayList. makeImmutable later freezes the field, either by wrapping the list or by clearing a
 * ProtoList's mutable flag. The unmodifiable-list class captured at load decides whether a stored
 * list counts as already frozen.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Доступ к полям-спискам сообщения по смещению в памяти.
 */
public final class ProtoListSchema extends ListFieldAccess {
    /**
     * Class that Collections.unmodifiableList returns for an empty list. A stored list of this
     * class or a subclass is treated as already frozen.
     */
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    @Override
    public final List mutableList(long offset, Object message) {
        // 10 is the spare capacity asked for when a new or copied list has to be made.
        return ensureMutableList(message, 10, offset);
    }

    @Override
    public final void makeImmutable(long offset, Object message) {
        List list;
        List<?> list2 = (List) UnsafeAccess.memory.getObject(offset, message);
        // LazyStrings fields are replaced with their unmodifiable view, which is stored below.
        if (list2 instanceof LazyStrings) {
            list = ((LazyStrings) list2).unmodifiableView();
        } else {
            Class<?> listClass = list2.getClass();
            // Already wrapped, so there is nothing to store.
            if (unmodifiableListClass.isAssignableFrom(listClass)) {
                return;
            }
            if ((list2 instanceof PrimitiveList) && (list2 instanceof ProtoList)) {
                BaseProtoList w = (BaseProtoList) ((ProtoList) list2);
                // A ProtoList is frozen in place by clearing its flag, so the same object stays in
                // the field. The return skips the store at the end.
                if (w.mutable) {
                    w.mutable = false;
                    return;
                }
                return;
            }
            // Any other list is wrapped, so writes through the field's list throw
            // UnsupportedOperationException while the wrapped list object itself stays as it is.
            list = Collections.unmodifiableList(list2);
        }
        UnsafeAccess.putObject(message, offset, list);
    }

    @Override
    public final void mergeLists(Object message, long offset, Object source) {
        List sourceList = (List) UnsafeAccess.memory.getObject(offset, source);
        // Makes the destination field writable, with room for the source's item count.
        List destList = ensureMutableList(message, sourceList.size(), offset);
        int destSize = destList.size();
        int sourceSize = sourceList.size();
        // Copies only when both sides have items. For example, destination [a] and source [b, c]
        // give [a, b, c].
        if (destSize > 0 && sourceSize > 0) {
            destList.addAll(sourceList);
        }
        // If the destination was empty, the source's list object itself is stored in the
        // destination field, and the fresh list made above is dropped.
        if (destSize > 0) {
            sourceList = destList;
        }
        UnsafeAccess.putObject(message, offset, sourceList);
    }

    /**
     * Возвращает изменяемый список поля, при необходимости заменяя его копией с запасом ёмкости.
     *
     * @param message сообщение
     * @param size    дополнительная ёмкость
     * @param offset  смещение поля
     * @return изменяемый список
     */
    public static List ensureMutableList(Object message, int size, long offset) {
        List list = (List) UnsafeAccess.memory.getObject(offset, message);
        // An empty field is always replaced by a new list of capacity size that matches its kind,
        // and that list is returned. For example, an empty LazyStrings becomes a LazyStringBuffer.
        if (list.isEmpty()) {
            if (list instanceof LazyStrings) {
                list = new LazyStringBuffer(size);
            } else if ((list instanceof PrimitiveList) && (list instanceof ProtoList)) {
                list = ((ProtoList) list).slice(size);
            } else {
                list = new ArrayList(size);
            }
            UnsafeAccess.putObject(message, offset, list);
            return list;
        }
        Class<?> listClass = list.getClass();
        // A frozen wrapper is copied into an ArrayList with room for size more items; 4 items and
        // size 10 give capacity 14.
        if (unmodifiableListClass.isAssignableFrom(listClass)) {
            ArrayList grown = new ArrayList(list.size() + size);
            grown.addAll(list);
            UnsafeAccess.putObject(message, offset, grown);
            list = grown;
        } else {
            // Read-only lazy strings are copied into a new buffer, and that buffer replaces the
            // field.
            if (list instanceof ReadOnlyLazyStrings) {
                LazyStringBuffer builtList = new LazyStringBuffer(list.size() + size);
                builtList.addAll((ReadOnlyLazyStrings) list);
                UnsafeAccess.putObject(message, offset, builtList);
                return builtList;
            }
            if ((list instanceof PrimitiveList) && (list instanceof ProtoList)) {
                BaseProtoList protoList = (BaseProtoList) ((ProtoList) list);
                // A ProtoList that is still mutable is returned as it is. A frozen one is replaced
                // by a slice with the extra capacity.
                if (protoList.mutable) {
                    return list;
                }
                list = ((ProtoList) list).slice(list.size() + size);
                UnsafeAccess.putObject(message, offset, list);
                return list;
            }
        }
        // Any other non-empty list, such as a plain ArrayList, is returned unchanged without a
        // copy.
        return list;
    }
}
