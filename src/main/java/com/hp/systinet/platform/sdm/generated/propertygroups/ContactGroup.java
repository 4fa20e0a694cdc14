package com.hp.systinet.platform.sdm.generated.propertygroups;

import java.util.List;

/**
 * Stands for generated code: the class the naming strategy names for the property group
 * "contactGroup" of the sample SDM configuration (/sdm/sdmConfig.xml), with its typed accessors.
 */
public interface ContactGroup {

    String getContactName();

    void setContactName(String contactName);

    /**
     * Backed by the multi-valued property contactEmail in BusinessServiceArtifactImpl.
     */
    List<String> getContactEmailGroup();

}
