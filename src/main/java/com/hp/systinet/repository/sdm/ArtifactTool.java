package com.hp.systinet.repository.sdm;

import com.hp.systinet.repository.command.BaseCommand;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.structures.OptimisticLock;

import java.util.Date;

/**
 * Reaches artifact state that the artifact interfaces do not show.
 */
public interface ArtifactTool {

    /**
     * REST view of an artifact.
     */
    interface RestProperties {

        /**
         * Returns the name of the artifact in REST addresses.
         */
        String get_restName();

        /**
         * Returns the REST path of the artifact.
         */
        String get_path();
    }

    /**
     * Makes the artifact refuse every property change until switched back.
     */
    <T extends ArtifactBase> void switchArtifactToReadonly(T artifact);

    /**
     * Lets the artifact take property changes again.
     */
    <T extends ArtifactBase> void switchArtifactToReadwrite(T artifact);

    /**
     * Returns the REST view of the artifact.
     */
    RestProperties asRestProperties(ArtifactBase artifact);

    /**
     * Returns the REST name of the relation's target artifact.
     */
    String getTargetArtifactRestName(Relation relation);

    /**
     * Returns the lock that reads the artifact's change timestamp.
     */
    OptimisticLock getOptimisticLock(ArtifactBase artifactBase);

    /**
     * Returns the lifecycle view stored on the artifact.
     */
    BaseCommand.LifecycleView getLifecycleView(ArtifactBase artifact);

    /**
     * Returns the time slice the artifact was read at.
     */
    Date getSliceTime(ArtifactBase artifact);

    /**
     * Tells whether the artifact has a data revision other than 0.
     */
    boolean hasArtifactData(ArtifactBase artifactBase);
}
