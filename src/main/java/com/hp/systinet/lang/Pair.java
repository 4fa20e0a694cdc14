package com.hp.systinet.lang;

import java.io.Serializable;

/**
 * Two values held together; equal to another pair when both values are equal.
 *
 * @param <F> type of the first value
 * @param <S> type of the second value
 */
public class Pair<F, S> implements Serializable {

    private F first;
    private S second;

    /**
     * Pair with both values null, to be filled through the setters.
     */
    public Pair() {
    }

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public void setFirst(F first) {
        this.first = first;
    }

    public S getSecond() {
        return second;
    }

    public void setSecond(S second) {
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) obj;
        // Null values are equal only to null. The check is instanceof Pair, so a PairReadonly
        // equals a Pair holding the same values.
        return equal(first, other.first) && equal(second, other.second);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes both values the way equals compares them, with null counting as 0. For example,
        // values hashing to 2 and 3 give 31 * (31 + 2) + 3 = 1026.
        result = prime * result + (first == null ? 0 : first.hashCode());
        result = prime * result + (second == null ? 0 : second.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
