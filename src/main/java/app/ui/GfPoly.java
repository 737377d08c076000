/*
 * Polynomial over a finite field whose arithmetic comes from a GfField. Coefficients are stored
 * highest degree first, and the constructor strips leading zeros so the first entry is nonzero
 * unless the polynomial is zero. Addition is coefficient-wise XOR and products use the field's
 * multiply, so both operands must share an equal field. Each operation builds a new array and
 * sends it back through the constructor, which restores that normalized form; zero results come
 * from the field's zero polynomial.
 */
package app.ui;

public final class GfPoly {
    public final int[] coefficients;
    public final GfField field;

    public GfPoly(GfField gfField, int[] iArr) {
        if (iArr.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = gfField;
        int length = iArr.length;
        if (length <= 1 || iArr[0] != 0) {
            this.coefficients = iArr;
            return;
        }
        int i = 1;
        // Skips leading zeros: {0, 0, 3, 5} becomes {3, 5} with degree 1, and an all-zero array
        // becomes {0}.
        while (i < length && iArr[i] == 0) {
            i++;
        }
        if (i == length) {
            this.coefficients = new int[]{0};
            return;
        }
        int[] iArr2 = new int[length - i];
        this.coefficients = iArr2;
        System.arraycopy(iArr, i, iArr2, 0, iArr2.length);
    }

    public final int degree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // Checking one entry suffices because normalization leaves a leading zero only in the
        // single-entry zero polynomial.
        return this.coefficients[0] == 0;
    }

    public final int coefficient(int i) {
        // Index i counts from the constant term at the end, so for {3, 5} coefficient(0) is 5 and
        // coefficient(1) is 3.
        int[] iArr = this.coefficients;
        return iArr[(iArr.length - 1) - i];
    }

    public final int evaluate(int i) {
        if (i == 0) {
            return coefficient(0);
        }
        int[] iArr = this.coefficients;
        // At x = 1 every power is 1, so the value is the XOR of all coefficients.
        if (i == 1) {
            int i2 = 0;
            for (int i3 : iArr) {
                i2 ^= i3;
            }
            return i2;
        }
        // Horner's method: multiply the running value by x in the field, then add (XOR) the next
        // lower coefficient.
        int i4 = iArr[0];
        for (int i5 = 1; i5 < iArr.length; i5++) {
            i4 = this.field.multiply(i, i4) ^ iArr[i5];
        }
        return i4;
    }

    public final GfPoly addOrSubtract(GfPoly gfPoly) {
        GfField gfField = gfPoly.field;
        GfField gfField2 = this.field;
        if (!gfField2.equals(gfField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // A zero operand returns the other polynomial object itself, not a copy.
        if (isZero()) {
            return gfPoly;
        }
        if (gfPoly.isZero()) {
            return this;
        }
        int[] iArr = this.coefficients;
        int[] iArr2 = gfPoly.coefficients;
        // Swaps so iArr is the shorter array; the longer one's extra high-degree terms are copied
        // unchanged and the rest are XORed aligned at the constant end, so {1, 2, 3} plus {4, 5}
        // gives {1, 6, 6}.
        if (iArr.length > iArr2.length) {
            int[] iArr3 = iArr;
            iArr = iArr2;
            iArr2 = iArr3;
        }
        int[] iArr4 = new int[iArr2.length];
        int length = iArr2.length - iArr.length;
        System.arraycopy(iArr2, 0, iArr4, 0, length);
        for (int i = length; i < iArr2.length; i++) {
            iArr4[i] = iArr[i - length] ^ iArr2[i];
        }
        return new GfPoly(gfField2, iArr4);
    }

    public final GfPoly multiply(GfPoly gfPoly) {
        GfField gfField = gfPoly.field;
        GfField gfField2 = this.field;
        if (!gfField2.equals(gfField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || gfPoly.isZero()) {
            return gfField2.zero;
        }
        int[] iArr = this.coefficients;
        int length = iArr.length;
        int[] iArr2 = gfPoly.coefficients;
        int length2 = iArr2.length;
        // Degrees m and n give m + n + 1 coefficients; each pair's field product is XORed into the
        // slot at the summed index.
        int[] iArr3 = new int[(length + length2) - 1];
        for (int i = 0; i < length; i++) {
            int i2 = iArr[i];
            for (int i3 = 0; i3 < length2; i3++) {
                int i4 = i + i3;
                iArr3[i4] = iArr3[i4] ^ gfField2.multiply(i2, iArr2[i3]);
            }
        }
        return new GfPoly(gfField2, iArr3);
    }

    public final GfPoly multiply(int i) {
        GfField gfField = this.field;
        if (i == 0) {
            return gfField.zero;
        }
        if (i == 1) {
            return this;
        }
        int[] iArr = this.coefficients;
        int length = iArr.length;
        int[] iArr2 = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            iArr2[i2] = gfField.multiply(iArr[i2], i);
        }
        return new GfPoly(gfField, iArr2);
    }

    /**
     * Returns this times coefficient i2 times x to the power i: scaled coefficients fill the front
     * and the i trailing zeros become the new low-degree terms, so {1, 2} with i = 2 gives {1
     * times i2, 2 times i2, 0, 0}.
     */
    public final GfPoly multiplyByMonomial(int i, int i2) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        GfField gfField = this.field;
        if (i2 == 0) {
            return gfField.zero;
        }
        int[] iArr = this.coefficients;
        int length = iArr.length;
        int[] iArr2 = new int[i + length];
        for (int i3 = 0; i3 < length; i3++) {
            iArr2[i3] = gfField.multiply(iArr[i3], i2);
        }
        return new GfPoly(gfField, iArr2);
    }

    @Override
    public String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder(degree() * 8);
        // Prints terms from highest degree down; a nonzero coefficient appears as 1, a or a^k
        // where k is its logTable entry, is omitted when it equals 1 except on the constant term,
        // and is followed by x, x^k or nothing.
        for (int degree = degree(); degree >= 0; degree--) {
            int coefficient = coefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    sb.append(degree == degree() ? "-" : " - ");
                    coefficient = -coefficient;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    GfField gfField = this.field;
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int log2 = gfField.logTable[coefficient];
                    if (log2 == 0) {
                        sb.append('1');
                    } else if (log2 == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(log2);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}
