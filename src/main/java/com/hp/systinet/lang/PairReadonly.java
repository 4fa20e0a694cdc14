package com.hp.systinet.lang;

/**
 * Pair whose values are fixed at construction: both setters throw UnsupportedOperationException.
 *
 * @param <F> type of the first value
 * @param <S> type of the second value
 */
public class PairReadonly<F, S> extends Pair<F, S> {

    /**
     * The Pair constructor assigns the fields directly, so the refusing setters are never reached
     * here.
     */
    public PairReadonly(F first, S second) {
        super(first, second);
    }

    /**
     * Always refused.
     */
    @Override
    public void setFirst(F first) {
        throw new UnsupportedOperationException("readonly pair");
    }

    /**
     * Always refused.
     */
    @Override
    public void setSecond(S second) {
        throw new UnsupportedOperationException("readonly pair");
    }
}
