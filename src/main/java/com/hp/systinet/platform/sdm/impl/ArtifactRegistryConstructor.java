/*
 * Builds an ArtifactRegistry from the artifact declarations in the SDM configuration document.
 * Each artifact bean becomes an ArtifactDescriptorImpl with its annotations, model id, flags,
 * included property groups and declared properties. A PropertyUsageMap shared by the whole build
 * records which artifacts carry each property name. Once every artifact is registered,
 * post-processing runs in three steps: it links each artifact to its parent and copies the
 * parent's groups, properties and inheritable annotations down; it fills the source and target
 * artifact lists of relationship properties from the usage map; and it computes each artifact's
 * direct and all children. The property registry, SDM holder and property group registry must be
 * set before building.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.platform.sdm.internal.SdmGoofer;
import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.reflection.artifact.impl.ArtifactDescriptorImpl;
import com.hp.systinet.platform.sdm.reflection.artifact.impl.ArtifactDescriptorModelAwareImpl;
import com.hp.systinet.platform.sdm.reflection.impl.ArtifactRegistryImpl;
import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyDescriptorImpl;
import com.hp.systinet.platform.sdm.reflection.properties.impl.PropertyDescriptorModelAware;
import com.hp.systinet.platform.sdm.xmlbeans.ArtifactsDocumentBean;
import com.hp.systinet.platform.sdm.xmlbeans.SdmConfigurationDocumentBean;
import com.hp.systinet.platform.sdm.xmlbeans.TArtifactBean;
import com.hp.systinet.platform.sdm.xmlbeans.TArtifactPropertiesBean;
import com.hp.systinet.platform.sdm.xmlbeans.TArtifactPropertyDeclarationBean;
import com.hp.systinet.platform.util.SdmConfigUtil;
import com.hp.systinet.platform.xmlbeans.common.TAnnotationBean;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.PropertyGroupRegistry;
import com.hp.systinet.repository.sdm.PropertyRegistry;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyGroupDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyKind;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.structures.SdmHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * xmlbeans-POJO constructor for ArtifactRegistry.
 */
public class ArtifactRegistryConstructor {
    /**
     * Used when property declarations are processed and when relationship properties get their
     * source and target artifacts.
     */
    private PropertyRegistry propertyRegistry;
    private SdmHolder sdmHolder;
    private PropertyGroupRegistry propertyGroupRegistry;

    public void setPropertyRegistry(PropertyRegistry propertyRegistry) {
        this.propertyRegistry = propertyRegistry;
    }

    public void setSdmHolder(SdmHolder sdmHolder) {
        this.sdmHolder = sdmHolder;
    }

    public void setPropertyGroupRegistry(PropertyGroupRegistry propertyGroupRegistry) {
        this.propertyGroupRegistry = propertyGroupRegistry;
    }

    /**
     * Records, per property name, which artifacts and property groups carry that property; it is
     * filled while properties are attached and read when relationship properties are finalized.
     */
    static class PropertyUsageMap {
        private Map<String, PropertyUsageEntry> map = new HashMap<String, PropertyUsageEntry>();

        public void addPropertyUsageEntry(String propertyName, ArtifactDescriptor artifactDescriptor) {
            PropertyUsageEntry entry = map.get(propertyName);
            if (entry == null) {
                entry = new PropertyUsageEntry(propertyName);
                map.put(propertyName, entry);
            }
            entry.addArtifact(artifactDescriptor);
        }

        public void addPropertyUsageEntry(String propertyName, PropertyGroupDescriptor propertyGroupDescriptor) {
            PropertyUsageEntry entry = map.get(propertyName);
            if (entry == null) {
                entry = new PropertyUsageEntry(propertyName);
                map.put(propertyName, entry);
            }
            entry.addPropertyGroup(propertyGroupDescriptor);
        }

        public PropertyUsageEntry getPropertyUsageEntry(String propertyName) {
            return map.get(propertyName);
        }
    }

    /**
     * Usage of one property name; each list keeps insertion order and holds at most one descriptor
     * per SDM name.
     */
    static class PropertyUsageEntry {
        private String propertyName;
        private List<ArtifactDescriptor> artifacts = new LinkedList<ArtifactDescriptor>();
        private List<PropertyGroupDescriptor> propertyGroups = new LinkedList<PropertyGroupDescriptor>();

        public PropertyUsageEntry(String propertyName) {
            this.propertyName = propertyName;
        }

        public void addArtifact(ArtifactDescriptor artifact) {
            // Linear scan: an artifact whose SDM name is already listed is ignored, so attaching
            // the same property through groups and inheritance records the artifact once.
            for (ArtifactDescriptor artifactDescriptor : artifacts) if (artifactDescriptor.getSdmName().equals(artifact.getSdmName())) return;
            artifacts.add(artifact);
        }

        public void addPropertyGroup(PropertyGroupDescriptor propertyGroupDescriptor) {
            for (PropertyGroupDescriptor existingGroup : propertyGroups) {
                if (existingGroup.getSdmName().equals(propertyGroupDescriptor.getSdmName())) {
                    return;
                }
            }
            propertyGroups.add(propertyGroupDescriptor);
        }

        public String getPropertyName() {
            return propertyName;
        }

        public List<ArtifactDescriptor> getArtifacts() {
            // Read-only view of the live list, so callers that need a snapshot must copy it.
            return Collections.unmodifiableList(artifacts);
        }

        public List<PropertyGroupDescriptor> getPropertyGroups() {
            return Collections.unmodifiableList(propertyGroups);
        }
    }

    public ArtifactRegistry constructFullArtifactRegistry() {
        // Parses the configuration node held by sdmHolder and builds the registry from its
        // artifacts element.
        return getArtifactRegistry(SdmConfigUtil.getSdmConfigurationDocumentBean(sdmHolder.getSdmConfigNode()));
    }

    private ArtifactDescriptorImpl initArtifactDescriptor(TArtifactBean artifactDescriptorBean) {
        // Builds the bare descriptor with its name, annotations, model id and abstract and
        // deprecated flags; properties and parent links are added later.
        ArtifactDescriptorImpl artifactDescriptor = new ArtifactDescriptorImpl();
        artifactDescriptor.setName(artifactDescriptorBean.getName());

        // pre-process annotations so we can use them immediately
        if (artifactDescriptorBean.isSetAnnotations()) {
            processAnnotations(artifactDescriptorBean.getAnnotations().getAnnotationArray(), artifactDescriptor);
        }

        //postprocess things like deprecated and isAbstract
        Map<String, String> annotations = artifactDescriptor.getAnnotations();
        // Annotations must already be added for this lookup. The match is case-sensitive, so
        // "true" or "1" gives model id sys, while "TRUE" or a missing annotation gives public.
        String systemArtifact = annotations.get("sdm.artifact.system");
        if (systemArtifact != null && (systemArtifact.equals("true") || systemArtifact.equals("1"))) {
            artifactDescriptor.setModelId("sys");
        } else {
            artifactDescriptor.setModelId("public");
        }
        // Unset flags leave the descriptor's defaults in place.
        if (artifactDescriptorBean.isSetIsAbstract()) {
            artifactDescriptor.setAbstract(artifactDescriptorBean.getIsAbstract());
        }

        if (artifactDescriptorBean.isSetDeprecated()) {
            artifactDescriptor.setDeprecated(artifactDescriptorBean.getDeprecated());
        }

        return artifactDescriptor;
    }

    /**
     * Builds and registers one descriptor per artifact bean in document order, then runs the
     * post-processing that needs every artifact registered; fails with sdmconfig_empty when the
     * document declares no artifacts.
     */
    protected ArtifactRegistry getArtifactRegistry(SdmConfigurationDocumentBean sdmConfig) {
        // Shared by all artifacts and by post-processing, so relationship properties can later
        // find every artifact that carries their inverse.
        PropertyUsageMap propertyUsageMap = new PropertyUsageMap();

        ArtifactsDocumentBean.Artifacts artifacts = sdmConfig.getSdmConfiguration().getArtifacts();

        TArtifactBean[] artifactDescriptors = artifacts.getArtifactArray();
        if (artifactDescriptors == null || artifactDescriptors.length == 0) {
            throw new SdmException(new L10nModel("sdmconfig_empty"));
        }

        ArtifactRegistryImpl artifactRegistry = new ArtifactRegistryImpl();

        for (int i = 0; i < artifactDescriptors.length; i++) {
            TArtifactBean artifactDescriptorBean = artifactDescriptors[i];

            ArtifactDescriptorImpl artifactDescriptor = initArtifactDescriptor(artifactDescriptorBean);

            if (artifactDescriptorBean.isSetProperties()) {
                TArtifactPropertiesBean properties = artifactDescriptorBean.getProperties();

                //first pull in property groups, so that possible multiple pull-ins can be avoided
                if (properties.isSetIncludePropertyGroups()) {
                    String[] propertyGroupNames = properties.getIncludePropertyGroups().getNameArray();
                    for (String propertyGroupName : propertyGroupNames) {
                        PropertyGroupDescriptor propertyGroupDescriptor = propertyGroupRegistry.getPropertyGroupDescriptor(propertyGroupName);
                        attachPropertyGroupToArtifactIfNotPresent(artifactDescriptor, propertyGroupDescriptor, propertyUsageMap);
                    }
                }

                TArtifactPropertyDeclarationBean[] propertyDeclarations = properties != null ? properties.getPropertyArray() : null;
                if (propertyDeclarations != null && propertyDeclarations.length > 0) {
                    for (TArtifactPropertyDeclarationBean artifactPropertyDeclarationBean : propertyDeclarations) {
                        // Included groups were attached first as non-intrinsic, so a declared
                        // property whose SDM name also comes from an included group, or that is
                        // declared twice, fails here with repeated_property_decl_found.
                        PropertyDescriptor propertyDescriptor = PropertyGroupRegistryConstructor.processPropertyDeclaration(artifactPropertyDeclarationBean, propertyRegistry);
                        attachPropertyToArtifactIfNotPresent(artifactDescriptor, propertyDescriptor, propertyUsageMap, true);
                    }
                }

            }

            // Registered before any parent is resolved, so an artifact may extend one declared
            // later in the document.
            artifactRegistry.registerArtifactDescriptor(artifactDescriptor);
        }

        postProcessArtifactRegistry(artifactRegistry, sdmConfig, propertyUsageMap);

        return artifactRegistry;
    }

    /**
     * A group already on the artifact is skipped along with its properties; otherwise each of its
     * properties is attached as non-intrinsic, so names already present from other groups are
     * silently kept as they are.
     */
    private void attachPropertyGroupToArtifactIfNotPresent(ArtifactDescriptorImpl artifactDescriptor, PropertyGroupDescriptor propertyGroupDescriptor, PropertyUsageMap propertyUsageMap) {
        final List<PropertyGroupDescriptor> groups = artifactDescriptor.enumeratePropertyGroups();

        if (groups.contains(propertyGroupDescriptor)) {
            return;
        } else {
            artifactDescriptor.addPropertyGroup(propertyGroupDescriptor);
        }

        final List<PropertyDescriptor> properties = propertyGroupDescriptor.enumerateProperties();
        for (PropertyDescriptor propertyDescriptor : properties) {
            attachPropertyToArtifactIfNotPresent(artifactDescriptor, propertyDescriptor, propertyUsageMap, false);
        }
    }

    /**
     * Matches by SDM name against properties already on the artifact. A repeat is an error only
     * for intrinsic (declared) properties; for group or inherited properties the first copy
     * attached wins.
     */
    private void attachPropertyToArtifactIfNotPresent(ArtifactDescriptorImpl artifactDescriptor, PropertyDescriptor propertyDescriptor, PropertyUsageMap propertyUsageMap, boolean intrinsic) {
        for (ListIterator<PropertyDescriptor> it = artifactDescriptor.enumerateProperties().listIterator(); it.hasNext();) {
            PropertyDescriptor desc = it.next();
            if (desc.getSdmName().equals(propertyDescriptor.getSdmName())) {
                if (intrinsic) {
                    throw new SdmException(new L10nModel("repeated_property_decl_found").arg(propertyDescriptor.getSdmName()).arg(artifactDescriptor.getArtifactSdmName()));
                } else {
                    return;
                }
            }
        }

        // Each artifact gets its own wrapper tagged with its model id, and the usage map records
        // the artifact under the wrapper's property name.
        PropertyDescriptorModelAware pdma = new PropertyDescriptorModelAware(propertyDescriptor, artifactDescriptor.getModelId());
        addPropertyUsageMapEntry(propertyUsageMap, pdma.getPropertyName(), artifactDescriptor);

        artifactDescriptor.addPropertyDescriptor(pdma, intrinsic);
    }

    /**
     * Adds the declared annotations to the artifact descriptor and records
     * which of them are inheritable or explicitly non-inheritable.
     */
    private void processAnnotations(TAnnotationBean[] annotations, ArtifactDescriptorImpl artifactDescriptor) {
        //add all annotations
        for (TAnnotationBean annotationBean : annotations) {
            String name = annotationBean.getName();
            artifactDescriptor.addAnnotation(name, annotationBean.getValue());

            if (annotationBean.isSetInheritable()) {
                // An annotation without the inheritable attribute goes into neither set, and
                // extendArtifact copies only those marked inheritable.
                boolean inheritable = annotationBean.getInheritable();
                if (inheritable) {
                    artifactDescriptor.addInheritableAnnotationName(name);
                }
                if (!inheritable) {
                    artifactDescriptor.addExplicitlyNonInheritableAnnotationName(name);
                }
            }
        }
    }

    private void addPropertyUsageMapEntry(
            PropertyUsageMap propertyUsageMap,
            String propertyName,
            ArtifactDescriptor artifactDescriptor) {
        propertyUsageMap.addPropertyUsageEntry(propertyName, artifactDescriptor);
    }

    private void postProcessArtifactRegistry(
            ArtifactRegistry artifactRegistry,
            SdmConfigurationDocumentBean sdmConfig,
            PropertyUsageMap propertyUsageMap) {
        // Order matters: inheriting properties adds usage entries that relationship finalization
        // reads, and children are computed from the parent links set here.
        setExtendedArtifactDescriptorsAndFinalizeAllPropertyGroupsAndProperties(artifactRegistry, sdmConfig,
                propertyUsageMap);
        finalizeRelationshipProperties(artifactRegistry, this.propertyGroupRegistry, propertyUsageMap);
        setArtifactsChildren(artifactRegistry);
    }

    /**
     * Quadratic over the registered artifacts. A direct child names this artifact as its parent,
     * while allChildren also takes every other artifact that is an instance of this artifact's SDM
     * type, excluding the artifact itself.
     */
    private void setArtifactsChildren(ArtifactRegistry artifactRegistry) {
        for (ArtifactDescriptor aDescriptor : artifactRegistry.enumerateArtifactDescriptors()) {

            Set<ArtifactDescriptor> directChildren = new HashSet<ArtifactDescriptor>();
            Set<ArtifactDescriptor> allChildren = new HashSet<ArtifactDescriptor>();

            for (ArtifactDescriptor potencialChild : artifactRegistry.enumerateArtifactDescriptors()) {

                if (aDescriptor.equals(potencialChild.getExtendedArtifactDescriptor())) {
                    directChildren.add(potencialChild);
                    allChildren.add(potencialChild);
                } else {
                    if (potencialChild.isInstanceOfArtifactSdmType(aDescriptor.getSdmName()) && !potencialChild.getSdmName().equals(aDescriptor.getSdmName())) {
                        allChildren.add(potencialChild);
                    }
                }
            }

            SdmGoofer.getArtifactDescriptorImpl(aDescriptor).setChildrenArtifacts(allChildren);
            SdmGoofer.getArtifactDescriptorImpl(aDescriptor).setDirectChildrenArtifacts(directChildren);
        }
    }

    /**
     * For each relationship property, the artifacts that carry its inverse become its sources if
     * it is incoming, or its targets if it is outgoing. Example: an outgoing property whose
     * inverse is carried by artifacts A and B gets targets [A, B].
     */
    private void finalizeRelationshipProperty(PropertyUsageMap propertyUsageMap, List<PropertyDescriptor> propertyDescriptors, Set<String> propertyTargetSetFlag, Set<String> propertySourceSetFlag) {
        for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            if (propertyDescriptor.getPropertyKind() == PropertyKind.RELATIONSHIP) {
                String inversePropertyName = propertyDescriptor.getInversePropertyDescriptor().getSdmName();

                PropertyUsageEntry propertyUsageEntry = propertyUsageMap.getPropertyUsageEntry(inversePropertyName);

                // When no artifact carries the inverse, nothing is set for this property.
                if (propertyUsageEntry != null) {
                    // Copied because the entry returns a read-only view of its live list.
                    ArrayList<ArtifactDescriptor> artifactsCopy = new ArrayList<ArtifactDescriptor>(propertyUsageEntry.getArtifacts());
                    String propertyName = propertyDescriptor.getSdmName();
                    if (propertyDescriptor.isIncomingRelationship()) {
                        // The flag sets let only the first occurrence of a property name set its
                        // list, since the same property is seen on many artifacts and groups.
                        if (propertySourceSetFlag.contains(propertyName)) continue;
                        ((PropertyDescriptorImpl) propertyRegistry.getPropertyDescriptor(propertyName)).setSourceArtifactDescriptors(artifactsCopy);
                        propertySourceSetFlag.add(propertyName);
                    } else {
                        if (propertyTargetSetFlag.contains(propertyName)) continue;
                        ((PropertyDescriptorImpl) propertyRegistry.getPropertyDescriptor(propertyName)).setTargetArtifactDescriptors(artifactsCopy);
                        propertyTargetSetFlag.add(propertyName);
                    }
                }
            }
        }
    }

    //sets proper targetArtifactDescriptors and sourceArtifactDescriptors for all relationship
    //properties as per the newly extended artifact model.
    private void finalizeRelationshipProperties(ArtifactRegistry artifactRegistry, PropertyGroupRegistry propertyGroupRegistry, PropertyUsageMap propertyUsageMap) {

        Set<String> propertyTargetSetFlag = new HashSet<String>();
        Set<String> propertySourceSetFlag = new HashSet<String>();

        for (ArtifactDescriptor aDescriptor : artifactRegistry.enumerateArtifactDescriptors()) {
            List<PropertyDescriptor> propertyDescriptors = aDescriptor.enumerateProperties();
            finalizeRelationshipProperty(propertyUsageMap, propertyDescriptors, propertyTargetSetFlag, propertySourceSetFlag);
        }

        // Property groups are scanned too, so relationship properties present in groups are also
        // considered.
        for (PropertyGroupDescriptor pgDescriptor : propertyGroupRegistry.enumeratePropertyGroupDescriptors()) {
            List<PropertyDescriptor> propertyDescriptors = pgDescriptor.enumerateProperties();
            finalizeRelationshipProperty(propertyUsageMap, propertyDescriptors, propertyTargetSetFlag, propertySourceSetFlag);
        }

        // Runs after both passes. The side not filled from usage is copied from the inverse: an
        // incoming property takes its inverse's targets, and an outgoing one takes its inverse's
        // sources.
        for (PropertyDescriptor propertyDescriptor : propertyRegistry.enumeratePropertyDescriptors()) {
            if (propertyDescriptor.getPropertyKind() == PropertyKind.RELATIONSHIP) {
                PropertyDescriptor inversePropertyDescriptor = propertyDescriptor.getInversePropertyDescriptor();

                if (propertyDescriptor.isIncomingRelationship()) {
                    ArrayList<ArtifactDescriptor> targetArtifacts = new ArrayList<ArtifactDescriptor>(inversePropertyDescriptor.getTargetArtifactDescriptors());
                    ((PropertyDescriptorImpl) propertyDescriptor).setTargetArtifactDescriptors(targetArtifacts);
                } else {
                    ArrayList<ArtifactDescriptor> sourceArtifacts = new ArrayList<ArtifactDescriptor>(inversePropertyDescriptor.getSourceArtifactDescriptors());
                    ((PropertyDescriptorImpl) propertyDescriptor).setSourceArtifactDescriptors(sourceArtifacts);
                }
            }
        }
    }


    /**
     * Sets the extended (parent) artifact descriptor of every artifact except artifactBase and
     * pulls in the property groups, properties and inheritable annotations of the parents.
     * Artifacts without an explicit parent extend artifactBase.
     */
    private void setExtendedArtifactDescriptorsAndFinalizeAllPropertyGroupsAndProperties(
            ArtifactRegistry artifactRegistry,
            SdmConfigurationDocumentBean sdmConfig,
            PropertyUsageMap propertyUsageMap) {
        TArtifactBean[] artifactDescriptors = sdmConfig.getSdmConfiguration().getArtifacts().getArtifactArray();

        // Done-set shared by the second pass, so each artifact is extended once even when it is
        // first reached through a child's recursion.
        Set<ArtifactDescriptor> derivedArtifacts = new LinkedHashSet<ArtifactDescriptor>();
        for (TArtifactBean artifactDescriptorBean : artifactDescriptors) {
            ArtifactDescriptor extendedArtifact = null;
            String artifactSdmName = artifactDescriptorBean.getName();
            ArtifactDescriptor extendingArtifact = artifactRegistry.getArtifactDescriptor(artifactSdmName);
            // artifactBase is the root and gets no parent.
            if (!"artifactBase".equals(artifactSdmName)) {
                if (artifactDescriptorBean.isSetExtendsArtifact()) {
                    extendedArtifact = artifactRegistry.getArtifactDescriptor(artifactDescriptorBean.getExtendsArtifact());
                } else {
                    // Without an extendsArtifact attribute the parent is artifactBase, wrapped
                    // with the child's model id. This branch never yields null, so the error below
                    // fires only for an unknown explicit parent name.
                    extendedArtifact = new ArtifactDescriptorModelAwareImpl(artifactRegistry.getArtifactDescriptor("artifactBase"), extendingArtifact.getModelId());
                }
                if (extendedArtifact == null) {
                    throw new SdmException(new L10nModel("super_artifact_not_found").arg(artifactDescriptorBean.getExtendsArtifact()));
                }

                // Every parent is linked before any is extended, so a child declared before its
                // parent still reaches the grandparent.
                SdmGoofer.getArtifactDescriptorImpl(extendingArtifact).setExtendedArtifactDescriptor(extendedArtifact);
            }
        }
        // Second pass: every parent link now exists, so extendArtifact can climb the whole chain.
        for (TArtifactBean artifactDescriptorBean : artifactDescriptors) {
            ArtifactDescriptor extendingArtifact = artifactRegistry.getArtifactDescriptor(artifactDescriptorBean.getName());
            ArtifactDescriptor extendedArtifact = extendingArtifact.getExtendedArtifactDescriptor();
            if (extendedArtifact != null) {
                extendArtifact(extendedArtifact, extendingArtifact, derivedArtifacts, propertyUsageMap);
            }
        }
    }

    /**
     * Extends the parent from its own parent first, so the parent already holds its inherited
     * groups, properties and annotations when they are copied down; then marks extendingArtifact
     * as done.
     */
    private void extendArtifact(ArtifactDescriptor parentArtifact, ArtifactDescriptor extendingArtifact, Set<ArtifactDescriptor> extendedArtifacts, PropertyUsageMap propertyUsageMap) {

        //check if artifact is not already extended
        if (extendedArtifacts.contains(extendingArtifact)) {
            return;
        }
        //extend grandParent if exists
        ArtifactDescriptor grandParentArtifactDescriptor = parentArtifact.getExtendedArtifactDescriptor();
        // Example: for C extends B extends artifactBase, extending C first extends B from
        // artifactBase, then copies B's now complete members into C.
        if (grandParentArtifactDescriptor != null && !extendedArtifacts.contains(parentArtifact)) {
            extendArtifact(grandParentArtifactDescriptor, parentArtifact, extendedArtifacts, propertyUsageMap);
        }

        ArtifactDescriptorImpl extendingImpl = SdmGoofer.getArtifactDescriptorImpl(extendingArtifact);
        if (extendingImpl != null) {
            extendingImpl.setExtendedArtifactDescriptor(parentArtifact);
            List<PropertyGroupDescriptor> propertyGroups = parentArtifact.enumeratePropertyGroups();
            for (PropertyGroupDescriptor propertyGroupDescriptor : propertyGroups) {
                attachPropertyGroupToArtifactIfNotPresent(extendingImpl, propertyGroupDescriptor, propertyUsageMap);
            }

            List<PropertyDescriptor> inheritedProperties = parentArtifact.enumerateProperties();
            for (PropertyDescriptor inheritedPropertyDescriptor : inheritedProperties) {
                attachPropertyToArtifactIfNotPresent(extendingImpl, inheritedPropertyDescriptor, propertyUsageMap, false);
            }

            // Only annotations the parent marks inheritable are passed down. A missing one is
            // copied with its value and marked inheritable so it travels further. One the child
            // already defines keeps the child's value and stays inheritable unless the child
            // marked it explicitly non-inheritable.
            Map<String, String> annotations = parentArtifact.getAnnotations();
            if (!annotations.isEmpty()) {
                ArtifactDescriptorImpl parentImpl = SdmGoofer.getArtifactDescriptorImpl(parentArtifact);
                for (Map.Entry<String, String> annotation : annotations.entrySet()) {
                    String name = annotation.getKey();

                    if (parentImpl.isInheritableAnnotationName(name)) {
                        if (!extendingImpl.getAnnotations().containsKey(name)) {
                            extendingImpl.addAnnotation(name, annotation.getValue());
                            extendingImpl.addInheritableAnnotationName(name);
                        } else {
                            if (!extendingImpl.isExplicitlyNonInheritableAnnotationName(name)) {
                                extendingImpl.addInheritableAnnotationName(name);
                            }
                        }
                    }

                }
            }
        }
        // Marked even when no ArtifactDescriptorImpl was found, so it is not visited again.
        extendedArtifacts.add(extendingArtifact);

    }
}
