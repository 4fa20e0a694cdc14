/*
 * Key extractor that maps each artifact to its UUID, for ListUtil operations that need one key per
 * element.
 */
package com.hp.systinet.platform.util;

import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.util.ListUtil;

public class ArtifactUuidConventor implements ListUtil.KeyConvertor<ArtifactBase, Uuid> {

    public Uuid getKey(ArtifactBase object) {
        return object.get_uuid();
    }

}
