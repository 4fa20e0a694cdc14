package com.hp.systinet.platform.sdm.generated.artifacts.impl;

import com.hp.systinet.platform.sdm.generated.propertygroups.ContactGroup;
import com.hp.systinet.platform.sdm.impl.ArtifactBaseImpl;

import java.util.List;

/**
 * Stands for generated code: the implementation class the naming strategy names for the public
 * artifact "businessServiceArtifact" of the sample SDM configuration (/sdm/sdmConfig.xml).
 */
public class BusinessServiceArtifactImpl extends ArtifactBaseImpl implements ContactGroup {

    public BusinessServiceArtifactImpl() {
        // The naming strategy capitalizes this SDM name and adds Impl: businessServiceArtifact
        // gives BusinessServiceArtifactImpl.
        super("businessServiceArtifact");
    }

    public String getContactName() {
        return getStringProperty("contactName");
    }

    public void setContactName(String contactName) {
        setStringProperty("contactName", contactName);
    }

    public List<String> getContactEmailGroup() {
        // Reads the multi-valued property "contactEmail"; the "Group" in the method name is not
        // part of the property name.
        return getMultiStringProperty("contactEmail");
    }

}
