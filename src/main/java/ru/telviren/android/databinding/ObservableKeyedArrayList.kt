package ru.telviren.android.databinding

import androidx.databinding.ObservableArrayList

/** An element with a key that identifies it in a keyed list. */
interface Keyed<K> {
    val key: K
}

/** An observable list whose elements can also be found by key. */
open class ObservableKeyedArrayList<K, E : Keyed<out K>> : ObservableArrayList<E>() {
    fun containsKey(key: K): Boolean = indexOfKey(key) >= 0

    fun get(key: K): E? = firstOrNull { it.key == key }

    fun indexOfKey(key: K): Int = indexOfFirst { it.key == key }
}

/** A keyed list kept sorted by [comparator]; added elements go to their place in the order. */
class ObservableSortedKeyedArrayList<K, E : Keyed<out K>>(private val comparator: Comparator<in E>) :
    ObservableKeyedArrayList<K, E>() {

    override fun add(element: E): Boolean {
        var index = indexOfFirst { comparator.compare(it, element) > 0 }
        if (index < 0) index = size
        super.add(index, element)
        return true
    }
}

/** The recycler adapter of keyed lists; layouts hand it a handler that configures each row. */
class ObservableKeyedRecyclerViewAdapter {
    fun interface RowConfigurationHandler<B, T> {
        fun onConfigureRow(binding: B, item: T, position: Int)
    }
}
