/*
 * Implements ArtifactFactory by forwarding every call to a factory that a subclass supplies
 * through provideFactory. That factory is created on first use and then reused for the wrapper's
 * lifetime.
 */
package com.hp.systinet.platform.sdm.factory.impl;

import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

/**
 * Abstract wrapper for {@link ArtifactFactory} allowing to construct
 * ArtifactFactory lazily at first time. {@link #provideFactory()} should be
 * implemented.
 */
public abstract class ArtifactFactoryDynamicWrapper implements ArtifactFactory {

  /**
   * Wrapped factory.
   */
  private ArtifactFactory delegate;

  /**
   * Called from getDelegate only while no delegate is held. A null result is not stored, so the
   * next call asks again.
   */
  protected abstract ArtifactFactory provideFactory();

  /**
   * The first call stores the provided factory in delegate, and later calls return that same
   * instance. Every forwarding method goes through here rather than reading the field.
   */
  protected ArtifactFactory getDelegate() {
    if (delegate == null) {
      delegate = provideFactory();
    }
    return delegate;
  }

  /**
   * {@inheritDoc}
   */
  public <T extends ArtifactBase> T newArtifact(Class<T> artifactClass) {
    return getDelegate().newArtifact(artifactClass);
  }

  /**
   * {@inheritDoc}
   */
  public <T extends ArtifactBase> T newArtifact(Class<T> artifactClass, boolean allPartsValid) {
    return getDelegate().newArtifact(artifactClass, allPartsValid);
  }

  public ArtifactBase newArtifact(String artifactName) {
    return getDelegate().newArtifact(artifactName);
  }

  public ArtifactBase newArtifact(String artifactName, boolean allPartsValid) {
    return getDelegate().newArtifact(artifactName, allPartsValid);
  }

  public <T extends ArtifactBase> T copyArtifact(T artifact, ArtifactPartSelector partsToCopy, boolean asNew) {
    return getDelegate().copyArtifact(artifact, partsToCopy, asNew);
  }

  public <T extends ArtifactBase> T copyArtifactProperties(T artifact, ArtifactPartSelector partsToCopy) {
    return getDelegate().copyArtifactProperties(artifact, partsToCopy);
  }
}
