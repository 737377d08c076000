/*
 * Decodes RSS-14 barcodes row by row and joins halves seen on different rows into one 14-digit
 * result. decodeRow calls decodePair once for the left half and once for the right half.
 * decodePair finds a guard with findGuardPattern, then a finder with findFinderPattern, which
 * reuses the run widths left in the shared counts array. It then reads an outside and an inside
 * data character with decodeDataCharacter. Decoded pairs stay in leftPairs and rightPairs across
 * calls, and a result is built only when a left and a right pair, each seen more than once, pass
 * the mod-79 check; reset() empties both lists.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public final class Rss14Reader extends AbstractOneDReader {

    /**
     * Per-group multiplier for an outside character's even-width RSS value; decodeDataCharacter
     * indexes it by (12 - evenTotal) / 2, which gives 0 to 4.
     */
    public static final int[] OUTSIDE_EVEN_MULTIPLIERS = {1, 10, 34, 70, 126};

    /**
     * Per-group multiplier for an inside character's odd-width RSS value, indexed by (10 -
     * oddTotal) / 2, which gives 0 to 3.
     */
    public static final int[] INSIDE_EVEN_MULTIPLIERS = {4, 20, 48, 81};

    /**
     * OUTSIDE_ODD_WEIGHTS and INSIDE_ODD_WEIGHTS give, for each group, the widest-element limit
     * passed for the even widths; the odd widths get 9 minus that limit.
     */
    public static final int[] OUTSIDE_ODD_WEIGHTS = {8, 6, 4, 3, 1};

    /**
     * The offset tables are added after the multiplication and use the same group index as the
     * matching multiplier table.
     */
    public static final int[] INSIDE_EVEN_OFFSETS = {0, 336, 1036, 1516};

    public static final int[] OUTSIDE_EVEN_OFFSETS = {0, 161, 961, 2015, 2715};

    public static final int[] INSIDE_ODD_WEIGHTS = {2, 4, 6, 8};

    /**
     * Nine candidate width ratios for four runs; the index of the first one matched becomes
     * Pattern2.value, 0 to 8, which feeds the pair check in decodeRow.
     */
    public static final int[][] FINDER_PATTERNS = {
            {3, 8, 2, 1},
            {3, 5, 5, 1},
            {3, 3, 7, 1},
            {3, 1, 9, 1},
            {2, 7, 4, 1},
            {2, 5, 6, 1},
            {2, 3, 8, 1},
            {1, 5, 7, 1},
            {1, 3, 9, 1},
    };

    /**
     * Pairs from earlier rows stay here so that halves read on different rows can meet; only
     * reset() clears them.
     */
    public final ArrayList leftPairs = new ArrayList<>();
    public final ArrayList rightPairs = new ArrayList<>();

    // Counts a pair already seen with the same value, otherwise remembers it.
    public static void addPair(Collection pairs, DecodedPair pair) {
        // decodePair returns null on failure, so a half that was not found is skipped.
        if (pair == null) {
            return;
        }
        // When a value repeats, only the stored pair's count rises; the new pair's pattern and
        // checksumPortion are dropped.
        for (DecodedPair existing : (Collection<DecodedPair>) pairs) {
            if (existing.value == pair.value) {
                existing.count++;
                return;
            }
        }
        pairs.add(pair);
    }

    @Override
    public final Result decodeRow(int rowNumber, BitArray row, Map hints) throws NotFoundException {
        // A failed left half yields null rather than an exception, so the right half is still
        // tried on this row.
        DecodedPair leftPair = decodePair(row, false, rowNumber, hints);
        ArrayList leftPairs = this.leftPairs;
        addPair(leftPairs, leftPair);
        row.skipWhite();
        DecodedPair rightPair = decodePair(row, true, rowNumber, hints);
        ArrayList rightPairs = this.rightPairs;
        addPair(rightPairs, rightPair);
        row.skipWhite();
        // Tries every stored left and right pair, including pairs from earlier rows, but only
        // those whose count exceeds one.
        for (DecodedPair left : (ArrayList<DecodedPair>) leftPairs) {
            if (left.count > 1) {
                for (DecodedPair right : (ArrayList<DecodedPair>) rightPairs) {
                    if (right.count > 1) {
                        // Combines both checksum portions into a value from 0 to 78; e.g. right 5
                        // and left 10 give (80 + 10) % 79 = 11.
                        int checkValue = (right.checksumPortion * 16 + left.checksumPortion) % 79;
                        Pattern2 leftPattern = left.pattern;
                        Pattern2 rightPattern = right.pattern;
                        int targetCheckValue = leftPattern.value * 9 + rightPattern.value;
                        // The two decrements squeeze the range 0 to 80 into 0 to 78: left 1 and
                        // right 0 give 9, then 8; left 8 and right 8 give 80, then 79, then 78.
                        if (targetCheckValue > 72) {
                            targetCheckValue--;
                        }
                        if (targetCheckValue > 8) {
                            targetCheckValue--;
                        }
                        if (checkValue == targetCheckValue) {
                            // Both pair values together give the first 13 digits.
                            String digits = String.valueOf(left.value * 4537077L + right.value);
                            StringBuilder builder = new StringBuilder(14);
                            // Left-pads to 13 digits; e.g. left value 1 and right value 2 give
                            // 4537079, written as 0000004537079.
                            for (int i = 13 - digits.length(); i > 0; i--) {
                                builder.append('0');
                            }
                            builder.append(digits);
                            int checkSum = 0;
                            // Digits at even indices are weighted by 3: for 0000004537079 the sum
                            // is 3 × 16 + 19 = 67, so the check digit is 3.
                            for (int i = 0; i < 13; i++) {
                                int digit = builder.charAt(i) - 48;
                                if ((i & 1) == 0) {
                                    digit *= 3;
                                }
                                checkSum += digit;
                            }
                            int checkDigit = 10 - checkSum % 10;
                            // A sum ending in 0 gives 10, which is written as 0.
                            String text = builder.append(checkDigit == 10 ? 0 : checkDigit).toString();
                            PointF2[] leftPoints = leftPattern.resultPoints;
                            PointF2[] rightPoints = rightPattern.resultPoints;
                            // The result's four points are the first two points of each half's
                            // finder pattern.
                            return new Result(text, null, new PointF2[]{leftPoints[0], leftPoints[1], rightPoints[0], rightPoints[1]}, BarcodeFormat.RSS_14);
                        }
                    }
                }
            }
        }
        // No stored left and right pair agree yet; later rows may add the missing ones.
        throw NotFoundException.INSTANCE;
    }

    /**
     * Turns the run widths after a finder into one character value and a checksum portion, or
     * throws NotFoundException when the widths cannot be fitted to the module total and the
     * parities.
     */
    public final DataCharacter decodeDataCharacter(BitArray row, Pattern2 pattern, boolean outsideChar) throws NotFoundException {
        int[] counters = this.counters;
        Arrays.fill(counters, 0);
        int[] startEnd = pattern.startEnd;
        if (outsideChar) {
            RssUtils.readCountsReversed(startEnd[0], row, counters);
        } else {
            // An inside character is read forwards from the finder's end, then reversed in place,
            // so both kinds index their widths the same way.
            RssUtils.readCounts(startEnd[1], row, counters);
            int j = counters.length - 1;
            for (int i = 0; i < j; i++, j--) {
                int temp = counters[i];
                counters[i] = counters[j];
                counters[j] = temp;
            }
        }

        int numModules;
        if (outsideChar) {
            numModules = 16;
        } else {
            numModules = 15;
        }

        // e.g. widths summing to 32 over 16 modules give 2.0 per module; a run of 5 becomes 2.5
        // and rounds to 3, with fraction -0.5.
        float elementWidth = (float) ArrayUtils.sum(counters) / numModules;
        float[] oddFractions = this.oddFractions;
        float[] evenFractions = this.evenFractions;
        int[] oddWidths = this.oddWidths;
        int[] evenWidths = this.evenWidths;

        for (int i = 0; i < counters.length; i++) {
            float value = counters[i] / elementWidth;
            int count = (int) (0.5F + value);
            if (count <= 0) {
                count = 1;
            } else if (count > 8) {
                count = 8;
            }
            // Even counter indices fill evenWidths and odd indices fill oddWidths; the fractions
            // keep each rounding error and are passed on to adjustUp and adjustDown.
            int offset = i / 2;
            if ((i & 1) == 0) {
                evenWidths[offset] = count;
                evenFractions[offset] = value - count;
            } else {
                oddWidths[offset] = count;
                oddFractions[offset] = value - count;
            }
        }

        int evenSum = ArrayUtils.sum(evenWidths);
        int oddSum = ArrayUtils.sum(oddWidths);
        boolean incrementEven = false;
        boolean decrementEven = false;
        boolean incrementOdd = false;
        boolean decrementOdd = false;
        if (outsideChar) {
            if (evenSum > 12) {
                decrementEven = true;
            } else if (evenSum < 4) {
                incrementEven = true;
            }
            if (oddSum > 12) {
                decrementOdd = true;
            } else if (oddSum < 4) {
                incrementOdd = true;
            }
        } else {
            if (evenSum > 11) {
                decrementEven = true;
            } else if (evenSum < 5) {
                incrementEven = true;
            }
            if (oddSum > 10) {
                decrementOdd = true;
            } else if (oddSum < 4) {
                incrementOdd = true;
            }
        }

        // mismatch is how many modules the rounded widths exceed the total by; only -1, 0 or 1 can
        // be corrected.
        int mismatch = evenSum + oddSum - numModules;
        // Outside characters need an even evenSum and inside characters an odd one; oddSum must be
        // even for both kinds.
        boolean evenParityBad = (evenSum & 1) == (outsideChar ? 1 : 0);
        boolean oddParityBad = (oddSum & 1) == 1;

        if (mismatch == -1) {
            if (evenParityBad) {
                if (oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                incrementEven = true;
            } else {
                if (!oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                incrementOdd = true;
            }
        } else if (mismatch == 0) {
            // Equal totals with both parities wrong move one module from the larger group to the
            // smaller one; a single wrong parity cannot be fixed.
            if (evenParityBad) {
                if (!oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                if (evenSum < oddSum) {
                    incrementEven = true;
                    decrementOdd = true;
                } else {
                    decrementEven = true;
                    incrementOdd = true;
                }
            } else if (oddParityBad) {
                throw NotFoundException.INSTANCE;
            }
        } else if (mismatch == 1) {
            if (evenParityBad) {
                if (oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                decrementEven = true;
            } else {
                if (!oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                decrementOdd = true;
            }
        } else {
            throw NotFoundException.INSTANCE;
        }

        // A group asked both to grow and to shrink is contradictory, so the character is rejected.
        if (incrementEven) {
            if (decrementEven) {
                throw NotFoundException.INSTANCE;
            }
            AbstractOneDReader.adjustUp(evenWidths, evenFractions);
        }

        if (decrementEven) {
            AbstractOneDReader.adjustDown(evenWidths, evenFractions);
        }

        if (incrementOdd) {
            if (decrementOdd) {
                throw NotFoundException.INSTANCE;
            }
            AbstractOneDReader.adjustUp(oddWidths, oddFractions);
        }

        if (decrementOdd) {
            AbstractOneDReader.adjustDown(oddWidths, oddFractions);
        }

        int evenValue = 0;
        int evenTotal = 0;
        // Reads the widths last to first as base-9 digits: {1, 2, 3, 4} gives ((4 × 9 + 3) × 9 +
        // 2) × 9 + 1 = 3178.
        for (int i = evenWidths.length - 1; i >= 0; i--) {
            int width = evenWidths[i];
            evenValue = evenValue * 9 + width;
            evenTotal += width;
        }

        int oddValue = 0;
        int oddTotal = 0;
        for (int i = oddWidths.length - 1; i >= 0; i--) {
            int width = oddWidths[i];
            oddValue = oddValue * 9 + width;
            oddTotal += width;
        }

        int checksumPortion = oddValue * 3 + evenValue;
        if (outsideChar) {
            // Outside characters accept an even evenTotal from 4 to 12; e.g. 8 gives group 2,
            // which means limit 4 for the even widths and 5 for the odd widths, multiplier 34 and
            // offset 961.
            if ((evenTotal & 1) != 0 || evenTotal > 12 || evenTotal < 4) {
                throw NotFoundException.INSTANCE;
            }
            int group = (12 - evenTotal) / 2;
            int evenWidest = OUTSIDE_ODD_WEIGHTS[group];
            int evenRssValue = RssValues.getRSSvalue(evenWidths, evenWidest, false);
            int oddRssValue = RssValues.getRSSvalue(oddWidths, 9 - evenWidest, true);
            int multiplier = OUTSIDE_EVEN_MULTIPLIERS[group];
            int offset = OUTSIDE_EVEN_OFFSETS[group];
            return new DataCharacter(evenRssValue * multiplier + oddRssValue + offset, checksumPortion);
        }
        if ((oddTotal & 1) != 0 || oddTotal > 10 || oddTotal < 4) {
            throw NotFoundException.INSTANCE;
        }
        // e.g. oddTotal 6 gives group 2: limit 6 for the even widths and 3 for the odd widths, and
        // the value oddRss × 48 + evenRss + 1036.
        int group = (10 - oddTotal) / 2;
        int evenWidest = INSIDE_ODD_WEIGHTS[group];
        int evenRssValue = RssValues.getRSSvalue(evenWidths, evenWidest, true);
        int oddRssValue = RssValues.getRSSvalue(oddWidths, 9 - evenWidest, false);
        int multiplier = INSIDE_EVEN_MULTIPLIERS[group];
        int offset = INSIDE_EVEN_OFFSETS[group];
        return new DataCharacter(oddRssValue * multiplier + evenRssValue + offset, checksumPortion);
    }

    /**
     * Returns null instead of throwing when any step fails, so decodeRow can still try the other
     * half.
     */
    public final DecodedPair decodePair(BitArray row, boolean right, int rowNumber, Map hints) {
        try {
            Pattern2 pattern = this.findFinderPattern(row, rowNumber, right, this.findGuardPattern(row, right));
            ResultPointCallback callback;
            if (hints == null) {
                callback = null;
            } else {
                callback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            }

            if (callback != null) {
                int[] startEnd = pattern.startEnd;
                // Midpoint of the finder; e.g. start 10 and end 25 give 17.0, and on a right half
                // of a row with size 100, x becomes 82.0.
                float center = (startEnd[0] + startEnd[1] - 1) / 2.0F;
                float x = right ? row.size - 1 - center : center;
                callback.foundPossibleResultPoint(new PointF2(x, rowNumber));
            }

            DataCharacter outside = this.decodeDataCharacter(row, pattern, true);
            // The inside character is read after the outside one and reuses the same working
            // arrays.
            DataCharacter inside = this.decodeDataCharacter(row, pattern, false);
            // Outside and inside characters combine into one pair value.
            int value = outside.value * 1597 + inside.value;
            int checksumPortion = inside.checksumPortion * 4 + outside.checksumPortion;
            return new DecodedPair(value, checksumPortion, pattern);
        } catch (NotFoundException e) {
            return null;
        }
    }

    public final int[] findGuardPattern(BitArray row, boolean right) throws NotFoundException {
        // counts is shared with findFinderPattern, which reads the widths left here, so the finder
        // search must follow this call.
        int[] counts = this.counts;
        counts[0] = 0;
        counts[1] = 0;
        counts[2] = 0;
        counts[3] = 0;
        int width = row.size;

        int rowOffset = 0;
        boolean isWhite = false;
        // A left search starts at the first dark pixel and a right search at the first light
        // pixel.
        for (; rowOffset < width; rowOffset++) {
            isWhite = !row.get(rowOffset);
            if (right == isWhite) {
                break;
            }
        }

        int counterPosition = 0;
        int patternStart = rowOffset;

        for (int x = rowOffset; x < width; x++) {
            if (row.get(x) != isWhite) {
                counts[counterPosition]++;
            } else {
                if (counterPosition == 3) {
                    if (AbstractOneDReader.isValidCounters(counts)) {
                        return new int[]{patternStart, x};
                    }

                    // When four runs fail the check, the window slides on by two runs, which keeps
                    // the first run's colour, and counting resumes at the third slot.
                    patternStart += counts[0] + counts[1];
                    counts[0] = counts[2];
                    counts[1] = counts[3];
                    counts[2] = 0;
                    counts[3] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }

                counts[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }

        throw NotFoundException.INSTANCE;
    }

    public final Pattern2 findFinderPattern(BitArray row, int rowNumber, boolean right, int[] startEnd) throws NotFoundException {
        boolean firstIsBlack = row.get(startEnd[0]);

        int firstElementStart;
        // Walks left over the run just before startEnd[0] until it reaches a pixel of
        // startEnd[0]'s colour.
        for (firstElementStart = startEnd[0] - 1; firstElementStart >= 0 && firstIsBlack != row.get(firstElementStart); firstElementStart--) {
        }

        int start = firstElementStart + 1;
        int firstCounter = startEnd[0] - start;
        int[] counts = this.counts;
        // Shifts the guard widths one slot to the right, dropping the last one, and puts the
        // preceding run first.
        System.arraycopy(counts, 0, counts, 1, counts.length - 1);
        counts[0] = firstCounter;
        int[][] patterns = FINDER_PATTERNS;

        for (int value = 0; value < 9; value++) {
            if (RssUtils.patternMatchVariance(counts, patterns[value], 0.45F) < 0.2F) {
                int end = startEnd[1];
                int endX;
                int startX;
                // Right-half positions are mirrored; e.g. size 100, start 10 and end 30 give
                // startX 89 and endX 69.
                if (right) {
                    int last = row.size - 1;
                    endX = last - end;
                    startX = last - start;
                } else {
                    endX = end;
                    startX = start;
                }

                return new Pattern2(value, startX, endX, rowNumber, new int[]{start, end});
            }
        }

        throw NotFoundException.INSTANCE;
    }

    @Override
    public final void reset() {
        // Empties both pair lists so that halves from a previous image cannot combine.
        this.leftPairs.clear();
        this.rightPairs.clear();
    }
}
