package com.hp.systinet.repository.structures;

import java.util.Date;

/**
 * The value an artifact's optimistic lock compares.
 */
public interface OptimisticLock {

    /**
     * Returns the lock value.
     */
    Date getValue();
}
