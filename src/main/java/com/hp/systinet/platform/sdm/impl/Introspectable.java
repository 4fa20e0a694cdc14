/*
 * Lets an object be walked by an ArtifactIntrospector through inspect.
 */
package com.hp.systinet.platform.sdm.impl;

public interface Introspectable {

    void inspect(ArtifactIntrospector introspector);
}
