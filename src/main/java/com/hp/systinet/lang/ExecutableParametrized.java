package com.hp.systinet.lang;

/**
 * An action run with one parameter, giving a result.
 *
 * @param <R> type of the result
 * @param <P> type of the parameter
 */
public interface ExecutableParametrized<R, P> {

    /**
     * Runs the action once with the given parameter and returns its result.
     */
    R execute(P parameter);
}
