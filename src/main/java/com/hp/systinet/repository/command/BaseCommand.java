package com.hp.systinet.repository.command;

/**
 * A command of the repository.
 */
public interface BaseCommand {

    /**
     * The lifecycle view an artifact was read in; artifacts only store and return it.
     */
    interface LifecycleView {
    }
}
