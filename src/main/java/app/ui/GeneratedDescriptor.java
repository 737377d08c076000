/*
 * Implements a kotlinx.serialization SerialDescriptor from the per-element lists a
 * DescriptorBuilder collected. The constructor copies them once into arrays, a name set and a
 * name-to-index map, so every later query is a direct array or map read. The index-based getters
 * rely on all the builder lists having the same order and length. Equality looks at the serial
 * name, the type parameter descriptors, the element count and each element's serial name and kind.
 * The hash is computed lazily on first use.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

// Serial descriptor assembled from a DescriptorBuilder.
public final class GeneratedDescriptor implements SerialDescriptor, CachedElementNames {

    public final String serialName;
    public final BackdropRenderer kind;
    public final int elementCount;
    /**
     * Taken directly from the builder, not copied, so this descriptor shares that list object.
     */
    public final List annotations;
    /**
     * Duplicate element names collapse here, so the set's size can be below elementCount.
     */
    public final HashSet elementNameSet;
    public final String[] elementNames;
    public final SerialDescriptor[] elementDescriptors;
    public final List[] elementAnnotations;
    public final boolean[] elementOptional;
    public final Map elementIndices;
    public final SerialDescriptor[] typeParameterDescriptors;
    public final SafeLazy lazyHash;

    /**
     * elementCount is stored as given and is not checked against the builder's list sizes;
     * toString and equals iterate by it, while the index getters read arrays sized by the lists.
     */
    public GeneratedDescriptor(String serialName, BackdropRenderer kind, int elementCount, List typeParameters, DescriptorBuilder builder) {
        KtIntrinsics.checkNotNullParameter(serialName, "serialName");
        this.serialName = serialName;
        this.kind = kind;
        this.elementCount = elementCount;
        this.annotations = builder.annotations;
        ArrayList elementNames = builder.elementNames;
        KtIntrinsics.checkNotNullParameter(elementNames, "<this>");
        // The set is presized from the name count so filling it does not rehash.
        HashSet hashSet = new HashSet(MapUtils.mapCapacity(IterablesKt.sizeOrDefault(elementNames, 12)));
        CollectionUtils.addAll(elementNames, hashSet);
        this.elementNameSet = hashSet;
        this.elementNames = (String[]) builder.elementNames.toArray(new String[0]);
        this.elementDescriptors = AvatarParser.toDescriptors(builder.descriptors);
        this.elementAnnotations = (List[]) builder.elementAnnotations.toArray(new List[0]);
        ArrayList optionalList = builder.elementOptional;
        KtIntrinsics.checkNotNullParameter(optionalList, "<this>");
        boolean[] optional = new boolean[optionalList.size()];
        int index = 0;
        // Unboxes each flag in order; a null entry in the list would throw NullPointerException.
        for (Object booleanValue : optionalList) {
            optional[index] = ((Boolean) booleanValue).booleanValue();
            index++;
        }
        this.elementOptional = optional;
        String[] names = this.elementNames;
        KtIntrinsics.checkNotNullParameter(names, "<this>");
        // Pairs each name with its position, so names ["id", "title"] become id to 0 and title to
        // 1 in elementIndices.
        ArrayIterable indexed = new ArrayIterable(new AnimatableHolder(names, 2), 5);
        ArrayList pairs = new ArrayList(IterablesKt.sizeOrDefault(indexed, 10));
        Iterator iterator = indexed.iterator();
        while (true) {
            IndexingIterator indexingIterator = (IndexingIterator) iterator;
            if (!indexingIterator.iterator.hasNext()) {
                break;
            }
            IndexedValue indexedValue = (IndexedValue) indexingIterator.next();
            pairs.add(new Pair2(indexedValue.value, indexedValue.index));
        }
        this.elementIndices = MapUtils.toMap(pairs);
        this.typeParameterDescriptors = AvatarParser.toDescriptors(typeParameters);
        // The hash is not computed here; the lazy holder runs it on the first hashCode call and
        // reuses the value afterwards.
        this.lazyHash = AvatarParser.lazy(new AnimatableHolder(this, 21));
    }

    @Override
    public final String getSerialName() {
        return this.serialName;
    }

    @Override
    public final Set getElementNames() {
        return this.elementNameSet;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(String name) {
        KtIntrinsics.checkNotNullParameter(name, "name");
        Integer num = (Integer) this.elementIndices.get(name);
        if (num != null) {
            return num.intValue();
        }
        // Unknown names give -3 rather than throwing, the value kotlinx.serialization uses for an
        // unknown name; with names ["id"], getElementIndex("x") returns -3.
        return -3;
    }

    @Override
    public final BackdropRenderer getKind() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GeneratedDescriptor)) {
            return false;
        } else {
            // The cheap checks run first: the serial name, then the type parameters element by
            // element via Arrays.equals, then the element counts.
            if (!KtIntrinsics.areEqual(getSerialName(), ((SerialDescriptor) other).getSerialName()) || !Arrays.equals(this.typeParameterDescriptors, ((GeneratedDescriptor) other).typeParameterDescriptors) || getElementsCount() != ((SerialDescriptor) other).getElementsCount()) {
                return false;
            }

            int count = getElementsCount();
            // Elements are compared only by their descriptors' serial name and kind, not
            // recursively.
            for (int i = 0; i < count; i++) {
                if (!KtIntrinsics.areEqual(getElementDescriptor(i).getSerialName(), ((SerialDescriptor) other).getElementDescriptor(i).getSerialName()) || !KtIntrinsics.areEqual(getElementDescriptor(i).getKind(), ((SerialDescriptor) other).getElementDescriptor(i).getKind())) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public final int getElementsCount() {
        return this.elementCount;
    }

    @Override
    public final String getElementName(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException, and the other index
        // getters behave the same way.
        return this.elementNames[index];
    }

    @Override
    public final List getElementAnnotations(int index) {
        return this.elementAnnotations[index];
    }

    @Override
    public final int hashCode() {
        return ((Number) this.lazyHash.getValue()).intValue();
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int index) {
        return this.elementDescriptors[index];
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean isElementOptional(int index) {
        return this.elementOptional[index];
    }

    @Override
    public final String toString() {
        // Builds serialName followed by "(", then each index from 0 until elementCount rendered by
        // the QuickReplyChoice transform and joined with ", ", then ")".
        return CollectionUtils.joinToString(KtIntrinsics.until(0, this.elementCount), ", ", BooleanHashCombiner.append(new StringBuilder(), this.serialName, '('), ")", new QuickReplyChoice(this, 21), 24);
    }
}
