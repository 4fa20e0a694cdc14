package com.hp.systinet.platform.sdm.naming;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Names a class after its SDM name with the first letter upper-cased: artifact interfaces in the
 * model's interface package, their implementations with the suffix "Impl" in the model's
 * implementation package, and property groups in {@link #PROPERTY_GROUP_PACKAGE}.
 */
public class NamingStrategyImpl implements NamingStrategy {

    /** The package of the property group classes. */
    public static final String PROPERTY_GROUP_PACKAGE = "com.hp.systinet.platform.sdm.generated.propertygroups";

    private static final String IMPLEMENTATION_SUFFIX = "Impl";

    public String getInterfaceClassNameForArtifact(String artifactSdmName, ArtifactModel artifactModel) {
        // A null or empty name throws IllegalArgumentException, and so does a null model.
        Validate.notEmpty(artifactSdmName);
        Validate.notNull(artifactModel);
        // Only the first letter changes: documentArtifact in a model becomes <interface
        // package>.DocumentArtifact.
        return artifactModel.getInterfacePackage() + "." + StringUtils.capitalize(artifactSdmName);
    }

    public String getImplementationClassNameForArtifact(String artifactSdmName, ArtifactModel artifactModel) {
        Validate.notEmpty(artifactSdmName);
        Validate.notNull(artifactModel);
        // Same name plus Impl in the implementation package: businessServiceArtifact gives
        // ...impl.BusinessServiceArtifactImpl.
        return artifactModel.getImplementationPackage() + "." + StringUtils.capitalize(artifactSdmName)
                + IMPLEMENTATION_SUFFIX;
    }

    public String getClassNameForPropertyGroup(String propertyGroupSdmName) {
        Validate.notEmpty(propertyGroupSdmName);
        // Property groups take no model. contactGroup gives PROPERTY_GROUP_PACKAGE +
        // ".ContactGroup".
        return PROPERTY_GROUP_PACKAGE + "." + StringUtils.capitalize(propertyGroupSdmName);
    }
}
