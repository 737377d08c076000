/*
 * One row of a linear equation system, in which an optional pivot variable equals a constant plus
 * the weighted terms held in rowStorage, as toString prints it. Builder methods fill terms for
 * inequality rows and for paired error variables. pickPivot chooses a variable to solve for, and
 * setVariable makes it the pivot by dividing the row through. updateFromRow and updateFromSystem
 * substitute a known value or another row into this one. When a substitution empties the terms,
 * the row is marked done and the system's hasSimpleDefinition flag is raised.
 */
package app.ui;

import java.util.ArrayList;

public class LinearConstraintRow {
    public final ArrayList constraints = new ArrayList();
    /**
     * Set once a substitution leaves the row with no terms.
     */
    public boolean done = false;
    /**
     * Right-hand constant; the two row builders store the absolute value of n here, but pivoting
     * and substitution can change its sign.
     */
    public float constant = 0.0f;
    public ConstraintVariable variable = null;
    public final LinearRow rowStorage;

    public LinearConstraintRow(KeysetWrapper cache) {
        // Term storage is created with a back-reference to this row and the shared cache.
        this.rowStorage = new LinearRow(this, cache);
    }

    public final void addSingleError(ConstraintSystem system, int strength) {
        // Adds two fresh error variables of the same strength, one with coefficient +1 and one
        // with -1.
        this.rowStorage.put(system.createErrorVariable(strength), 1.0f);
        this.rowStorage.put(system.createErrorVariable(strength), -1.0f);
    }

    public final void createRowGreaterThan(ConstraintVariable variableA, ConstraintVariable variableB, ConstraintVariable variableC, int n) {
        // A negative n is stored as its absolute value with every coefficient sign flipped, and an
        // n of 0 leaves constant untouched. For n = -5 the row gets constant 5 with A +1, B -1 and
        // C -1.
        boolean inverse = false;
        if (n != 0) {
            if (n < 0) {
                n = -1 * n;
                inverse = true;
            }
            this.constant = n;
        }
        if (!inverse) {
            this.rowStorage.put(variableA, -1.0f);
            this.rowStorage.put(variableB, 1.0f);
            this.rowStorage.put(variableC, 1.0f);
        } else {
            this.rowStorage.put(variableA, 1.0f);
            this.rowStorage.put(variableB, -1.0f);
            this.rowStorage.put(variableC, -1.0f);
        }
    }

    public final void createRowLowerThan(ConstraintVariable variableA, ConstraintVariable variableB, ConstraintVariable variableC, int n) {
        // Same sign handling as createRowGreaterThan, except that C takes the same sign as A: for
        // n = 3, constant 3 with A -1, B +1 and C -1.
        boolean inverse = false;
        if (n != 0) {
            if (n < 0) {
                n = -1 * n;
                inverse = true;
            }
            this.constant = n;
        }
        if (!inverse) {
            this.rowStorage.put(variableA, -1.0f);
            this.rowStorage.put(variableB, 1.0f);
            this.rowStorage.put(variableC, -1.0f);
        } else {
            this.rowStorage.put(variableA, 1.0f);
            this.rowStorage.put(variableB, -1.0f);
            this.rowStorage.put(variableC, 1.0f);
        }
    }

    public ConstraintVariable getPivotCandidate(boolean[] excluded) {
        return pickPivot(excluded, null);
    }

    public boolean isEmpty() {
        // True only with no pivot, a zero constant and no terms.
        return this.variable == null && this.constant == 0.0f && this.rowStorage.size() == 0;
    }

    /**
     * Returns the eligible variable with the most negative coefficient, or null when none is
     * negative; only types 3 and 4 qualify, and ties keep the earlier index because the comparison
     * is strict. excluded is indexed by variable id, so it must be longer than any id in the row.
     * Given -0.5 on a type-3 variable and -2 on a type-4 variable, the type-4 variable is
     * returned.
     */
    public final ConstraintVariable pickPivot(boolean[] excluded, ConstraintVariable exclude) {
        int size = this.rowStorage.size();
        ConstraintVariable candidate = null;
        float lowest = 0.0f;
        for (int i = 0; i < size; i++) {
            float value = this.rowStorage.getValueAt(i);
            if (value < 0.0f) {
                ConstraintVariable variable = this.rowStorage.getVariable(i);
                if ((excluded == null || !excluded[variable.id]) && variable != exclude) {
                    int type = variable.type;
                    if ((type == 3 || type == 4) && value < lowest) {
                        candidate = variable;
                        lowest = value;
                    }
                }
            }
        }
        return candidate;
    }

    public final void setVariable(ConstraintVariable newVariable) {
        // A previous pivot goes back into the terms with coefficient -1 and loses its
        // definitionId.
        ConstraintVariable previous = this.variable;
        if (previous != null) {
            this.rowStorage.put(previous, -1.0f);
            this.variable.definitionId = -1;
            this.variable = null;
        }
        // The new pivot's coefficient c is removed and the whole row divided by -c. With constant
        // 6 and coefficient 2 on x, scale is -2, so the constant becomes -3 and the other
        // coefficients are halved and negated; a coefficient of -1 gives scale 1 and skips the
        // division.
        float scale = this.rowStorage.remove(newVariable, true) * -1.0f;
        this.variable = newVariable;
        if (scale == 1.0f) {
            return;
        }
        this.constant /= scale;
        this.rowStorage.divideAll(scale);
    }

    public final void updateFromRow(ConstraintSystem system, ConstraintVariable finalVariable, boolean z) {
        // Only a variable with a fixed value is substituted; otherwise the row is left unchanged.
        if (finalVariable == null || !finalVariable.isFinalValue) {
            return;
        }
        float value = this.rowStorage.getValueFor(finalVariable);
        // Folds coefficient times value into the constant: constant 2, coefficient 3 and value 4
        // give 14.
        this.constant = (finalVariable.computedValue * value) + this.constant;
        this.rowStorage.remove(finalVariable, z);
        // With z set, the variable also drops this row from its own list.
        if (z) {
            finalVariable.removeFromRow(this);
        }
        if (this.rowStorage.size() == 0) {
            this.done = true;
            system.hasSimpleDefinition = true;
        }
    }

    public void updateFromSystem(ConstraintSystem constraintSystem, LinearConstraintRow system, boolean z) {
        // The value returned by the merge multiplies the other row's constant before it is added
        // to this one.
        float value = this.rowStorage.updateFromRow(system, z);
        this.constant = (system.constant * value) + this.constant;
        if (z) {
            system.variable.removeFromRow(this);
        }
        // Unlike updateFromRow, a row counts as done here only if it also has a pivot.
        if (this.variable != null && this.rowStorage.size() == 0) {
            this.done = true;
            constraintSystem.hasSimpleDefinition = true;
        }
    }

    @Override
    public String toString() {
        // Builds text such as "v = - a + 2.5 b". A missing pivot prints as 0, a zero constant is
        // left out, a leading negative term gets "- ", and a coefficient of 1 drops the number. A
        // row with nothing after the equals sign ends in 0.0.
        String head = this.variable == null ? "0" : "" + this.variable;
        String text = CompositionScopeFactory.concat(head, " = ");
        float f = this.constant;
        boolean hasTerms = false;
        if (f != 0.0f) {
            text = TextBuilders.builderOf(text).append(this.constant).toString();
            hasTerms = true;
        }
        int size = this.rowStorage.size();
        for (int i = 0; i < size; i++) {
            ConstraintVariable variable = this.rowStorage.getVariable(i);
            if (variable != null) {
                float value = this.rowStorage.getValueAt(i);
                if (value != 0.0f) {
                    String name = variable.toString();
                    if (!hasTerms) {
                        if (value < 0.0f) {
                            text = CompositionScopeFactory.concat(text, "- ");
                            value *= -1.0f;
                        }
                    } else if (value > 0.0f) {
                        text = CompositionScopeFactory.concat(text, " + ");
                    } else {
                        text = CompositionScopeFactory.concat(text, " - ");
                        value *= -1.0f;
                    }
                    if (value == 1.0f) {
                        text = CompositionScopeFactory.concat(text, name);
                    } else {
                        text = text + value + " " + name;
                    }
                    hasTerms = true;
                }
            }
        }
        return !hasTerms ? CompositionScopeFactory.concat(text, "0.0") : text;
    }
}
