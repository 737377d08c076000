/*
 * Sparse row of weighted variables held as a singly linked list threaded through three parallel
 * arrays: variables holds each entry's g value, weights its coefficient and next the slot of the
 * following entry, starting from head. New entries go in after the last entry with a smaller g, so
 * a row built only through add and put stays in ascending g order. Every walk stops at -1 or after
 * size steps, so it visits at most the live entries. Inserting an entry increments the variable's
 * p and calls a with the owning system, while removal decrements p and calls b when the caller
 * asks for it.
 */
package app.ui;

import java.util.Arrays;

public final class LinearRow {

    /**
     * Number of linked entries; every traversal also stops after this many steps.
     */
    public int size = 0;
    /**
     * Length of the three arrays; doubled when no free slot is left.
     */
    public int capacity = 8;
    /**
     * g value per slot; remove writes -1 into a freed slot so a later insertion can find and reuse
     * it.
     */
    public int[] variables = new int[capacity];
    public float[] weights;
    /**
     * Slot index of the following entry, -1 at the end of the list.
     */
    public int[] next;
    public final LinearConstraintRow system;
    /**
     * Slot of the first entry, -1 when the row is empty.
     */
    public int head = -1;
    /**
     * Highest slot handed out in sequence; once full is set it instead points at a slot freed by
     * removal, which the next insertion tries first.
     */
    public int tail = -1;
    /**
     * Its contents array, cast to N60[], maps a g value back to its variable for clear,
     * getVariable and toString.
     */
    public final KeysetWrapper cache;
    /**
     * Set when sequential slots run out; from then on insertion looks for freed slots before
     * growing the arrays.
     */
    public boolean full = false;
    public LinearRow(LinearConstraintRow linearConstraintRow, KeysetWrapper cacheEvictionStrategy) {
        weights = new float[capacity];
        next = new int[capacity];
        system = linearConstraintRow;
        cache = cacheEvictionStrategy;
    }

    /**
     * Adds value to the variable's coefficient, merging with an existing entry. Values with
     * magnitude below 0.001 are ignored, and a merged sum below that is treated as zero and
     * unlinks the entry, calling b only when removeFromVarClients is set. Example: an entry of 0.5
     * plus -0.4996 gives 0.0004, so the entry is dropped and size falls by one.
     */
    public final void add(N60 solverVariable, float value, boolean removeFromVarClients) {
        int current;
        if (!(value > -0.001F && value < 0.001F)) {
            // Empty row: the entry takes slot 0 and becomes the whole list.
            if (this.head == -1) {
                this.head = 0;
                this.weights[this.head] = value;
                this.variables[this.head] = solverVariable.g;
                this.next[this.head] = -1;
                ++solverVariable.p;
                solverVariable.a(this.system);
                ++this.size;
                // tail advances as if a new slot were used, and full is set if it runs past the
                // arrays.
                if (!full) {
                    ++this.tail;
                    if(tail >= variables.length) {
                        full = true;
                        tail = variables.length - 1;
                    }
                }
            } else {
                int prev = -1;

                int i;
                // Scans for an entry with the same g while remembering in prev the last entry with
                // a smaller g, the insertion point that keeps ascending order.
                for(i = 0, current = this.head; current != -1 && i < this.size; ++i) {
                    if (this.variables[current] == solverVariable.g) {
                        float sum = this.weights[current] + value;
                        float newValue;
                        if (sum > -0.001F && sum < 0.001F) {
                            newValue = 0.0F;
                        } else {
                            newValue = sum;
                        }

                        this.weights[current] = newValue;
                        if (newValue == 0.0F) {
                            if (current == this.head) {
                                this.head = this.next[current];
                            } else {
                                this.next[prev] = this.next[current];
                            }

                            if (removeFromVarClients) {
                                solverVariable.b(this.system);
                            }

                            // With full set, the freed slot is recorded in tail as the next
                            // candidate for insertion.
                            if (full) {
                                tail = current;
                            }

                            --solverVariable.p;
                            --this.size;
                        }

                        return;
                    }

                    if (variables[current] < solverVariable.g) {
                        prev = current;
                    }

                    current = this.next[current];
                }

                // Picks a slot: the one after tail while sequential slots remain; when full,
                // tail's slot if remove marked it -1, otherwise past the end.
                current = tail + 1;
                if (full) {
                    if (this.variables[tail] == -1) {
                        current = tail;
                    } else {
                        current = this.variables.length;
                    }
                }

                int[] indices = this.variables;
                // Past the end while live entries are fewer than slots: take the first slot marked
                // -1.
                if (current >= indices.length && size < indices.length) {

                    for(i = 0; i < this.variables.length; ++i) {
                        if (this.variables[i] == -1) {
                            current = i;
                            break;
                        }
                    }

                }

                indices = this.variables;
                // No slot found: double capacity and use the first new slot. Example: with all 8
                // slots used, current becomes 8, capacity 16, and tail is set to 7 so the
                // increment below moves it to 8.
                if (current >= indices.length) {
                    current = indices.length;
                    capacity *= 2;
                    full = false;
                    tail = current - 1;
                    this.weights = Arrays.copyOf(this.weights, capacity);
                    this.variables = Arrays.copyOf(this.variables, capacity);
                    this.next = Arrays.copyOf(this.next, capacity);
                }

                this.variables[current] = solverVariable.g;
                this.weights[current] = value;
                // Link after prev, or at the head when no existing entry has a smaller g.
                if (prev != -1) {
                    this.next[current] = this.next[prev];
                    this.next[prev] = current;
                } else {
                    this.next[current] = this.head;
                    this.head = current;
                }

                ++solverVariable.p;
                solverVariable.a(this.system);
                ++this.size;
                if (!full) {
                    ++this.tail;
                }

                // tail reaching the array length means the last sequential slot is used, and full
                // switches insertion to reusing freed slots.
                indices = this.variables;
                if (this.tail >= indices.length) {
                    full = true;
                    tail = indices.length - 1;
                }

            }
        }
    }

    /**
     * Calls b with the system on every linked variable the cache still resolves, then empties the
     * list; array contents stay and are overwritten by later inserts.
     */
    public final void clear() {
        int i = 0;

        N60 variable;
        for(int current = head; current != -1 && i < size; ++i) {
            variable = ((N60[])cache.contents)[variables[current]];
            if (variable != null) {
                variable.b(system);
            }

            current = next[current];
        }

        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    /**
     * Linear scan by g; false for an empty row.
     */
    public final boolean contains(N60 variable) {
        int current = head;
        boolean found;
        if (current == -1) {
            found = false;
        } else {
            int count = 0;

            while(true) {
                found = false;
                if (current == -1 || count >= size) {
                    break;
                }

                if (variables[current] == variable.g) {
                    return true;
                }

                current = next[current];
                ++count;
            }
        }

        return found;
    }

    /**
     * Divides every coefficient in place; a zero divisor follows float rules and gives infinity or
     * NaN instead of throwing.
     */
    public final void divideAll(float divisor) {
        int current = head;
        int count = 0;

        while(current != -1 && count < size) {
            float[] values = weights;
            values[current] /= divisor;
            current = next[current];
            ++count;
        }

    }

    /**
     * Coefficient for the variable, or 0 when it is not in the row, so absent and zero read the
     * same.
     */
    public final float getValueFor(N60 variable) {
        int current = head;
        int count = 0;

        while(current != -1 && count < size) {
            if (variables[current] == variable.g) {
                return weights[current];
            }

            current = next[current];
            ++count;
        }

        return 0.0F;
    }

    public final int size() {
        return size;
    }

    /**
     * Variable at list position index counted from head, resolved through the cache; null when
     * index is negative or not below size.
     */
    public final N60 getVariable(int index) {
        int current = head;
        int count = 0;

        while(current != -1 && count < size) {
            if (count == index) {
                return ((N60[])cache.contents)[variables[current]];
            }

            current = next[current];
            ++count;
        }

        return null;
    }

    /**
     * Coefficient at list position index; 0 when out of range.
     */
    public final float getValueAt(int index) {
        int current = head;
        int count = 0;

        while(current != -1 && count < size) {
            if (count == index) {
                return weights[current];
            }

            current = next[current];
            ++count;
        }

        return 0.0F;
    }

    /**
     * Flips the sign of every coefficient in place.
     */
    public final void negate() {
        int current = head;
        int count = 0;

        while(current != -1 && count < size) {
            float[] values = weights;
            values[current] *= -1.0F;
            current = next[current];
            ++count;
        }

    }

    /**
     * Sets instead of adding: an existing entry is overwritten, exactly zero removes the entry and
     * calls b, and any other value, however small, is stored, since put applies no 0.001
     * tolerance.
     */
    public final void put(N60 variable, float value) {
        if (value == 0.0F) {
            remove(variable, true);
        } else {
            int current;
            if (head == -1) {
                head = 0;
                weights[head] = value;
                variables[head] = variable.g;
                next[head] = -1;
                ++variable.p;
                variable.a(system);
                ++size;
                if (!full) {
                    ++tail;
                    if(tail >= variables.length) {
                        full = true;
                        tail = variables.length - 1;
                    }
                }
            } else {
                int prev = -1;

                int i;
                for(i = 0, current = head; current != -1 && i < size; ++i) {
                    if (variables[current] == variable.g) {
                        weights[current] = value;
                        return;
                    }

                    if (variables[current] < variable.g) {
                        prev = current;
                    }

                    current = next[current];
                }

                current = tail + 1;
                if (full) {
                    if (variables[tail] == -1) {
                        current = tail;
                    } else {
                        current = variables.length;
                    }
                }

                int[] indices = variables;
                if (current >= indices.length && size < indices.length) {

                    for(i = 0; i < variables.length; ++i) {
                        if (variables[i] == -1) {
                            current = i;
                            break;
                        }
                    }

                }

                indices = variables;
                if (current >= indices.length) {
                    current = indices.length;
                    capacity *= 2;
                    full = false;
                    tail = current - 1;
                    weights = Arrays.copyOf(weights, capacity);
                    variables = Arrays.copyOf(variables, capacity);
                    next = Arrays.copyOf(next, capacity);
                }

                variables[current] = variable.g;
                weights[current] = value;
                if (prev != -1) {
                    next[current] = next[prev];
                    next[prev] = current;
                } else {
                    next[current] = head;
                    head = current;
                }

                ++variable.p;
                variable.a(system);
                ++size;
                if (!full) {
                    ++tail;
                }

                indices = variables;
                // Also marks full when live entries fill every slot.
                if (size >= indices.length) {
                    full = true;
                }

                if (tail >= indices.length) {
                    full = true;
                    tail = indices.length - 1;
                }

            }
        }
    }

    /**
     * Unlinks the variable's entry and returns its coefficient, or 0 when absent; i trails current
     * as the predecessor needed to relink around the removed entry.
     */
    public final float remove(N60 variable, boolean removeFromClients) {
        int current = head;
        if (current == -1) {
            return 0.0F;
        } else {
            int count = 0;

            int i = -1;
            while (current != -1 && count < size) {
                if (variables[current] == variable.g) {
                    if (current == head) {
                        head = next[current];
                    } else {
                        next[i] = next[current];
                    }

                    if (removeFromClients) {
                        variable.b(system);
                    }

                    --variable.p;
                    --size;
                    // Marking the slot -1 lets later insertions find it again.
                    variables[current] = -1;
                    if (full) {
                        tail = current;
                    }

                    return weights[current];
                }

                i = current;
                current = next[current];
                ++count;
            }

            return 0.0F;
        }
    }

    /**
     * Substitutes a row: takes this row's coefficient c for arrayRow.variable, removes that entry,
     * then adds c times each entry of arrayRow.rowStorage. Example: with c = 2 and a stored row of
     * y: 3 and z: -1, y gains 6 and z gains -2. When the variable is absent, c is 0, every product
     * falls under add's tolerance, and 0 is returned.
     */
    public final float updateFromRow(LinearConstraintRow arrayRow, boolean removeFromVarClients) {
        float value = getValueFor(arrayRow.variable);
        remove(arrayRow.variable, removeFromVarClients);
        LinearRow row = arrayRow.rowStorage;
        int count = row.size();

        for(int index = 0; index < count; ++index) {
            N60 variable = row.getVariable(index);
            float v = row.getValueFor(variable);

            add(variable, v * value, removeFromVarClients);
        }

        return value;
    }

    @Override
    public final String toString() {
        // Builds " -> weight : variable" for each entry in list order; an empty row gives an empty
        // string.
        String result = "";

        int current = head;
        for(int count = 0; current != -1 && count < size; ++count) {
            StringBuilder builder = Strings.builderOf(StringConcat.concat(result, " -> "));
            result = builder.append(weights[current]).append(" : ").toString();
            builder = Strings.builderOf(result).append(((N60[])cache.contents)[variables[current]]);
            result = builder.toString();
            current = next[current];
        }

        return result;
    }
}
