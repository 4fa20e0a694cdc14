/*
 * Creates an artifact by calling the given class's no-argument constructor reflectively and
 * casting the new object to ArtifactBase.
 */
package com.hp.systinet.platform.sdm.generated.artifacts.impl;

import com.hp.systinet.repository.sdm.ArtifactBase;

public class ArtifactImplConstructorAccessor {

    public static ArtifactBase instantiateArtifact(Class<?> artifactImplementationClass) throws InstantiationException, IllegalAccessException {
        return (ArtifactBase) artifactImplementationClass.newInstance();
    }

}
