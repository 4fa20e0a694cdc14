/*
 * Starts a Spring context from the classpath file sdm/sdmContext.xml and takes the registry
 * resolver and values factory from it. It builds sample artifacts through the "public" and "sys"
 * artifact factories, fills their properties and links the service to the document by a relation.
 * It then copies the service, makes the document read-only and prints each step, and finally reads
 * the hierarchy, collection naming and registry beans. Every step uses the one context, which
 * try-with-resources closes when main ends.
 */
package com.hp.systinet.platform.sdm.example;

import com.hp.systinet.platform.sdm.impl.ArtifactBaseImpl;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactTool;
import com.hp.systinet.repository.sdm.CollectionNamingStrategy;
import com.hp.systinet.repository.sdm.LogicalHierarchy;
import com.hp.systinet.repository.sdm.RegistryResolver;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.Arrays;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the Spring context over the sample configuration and uses the library through it.
 */
public class SdmExample {

    public static void main(String[] args) {
        // Closing the context on exit releases its beans even when a later step throws.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("sdm/sdmContext.xml")) {
            RegistryResolver resolver = context.getBean(RegistryResolver.class);
            ValuesFactory valuesFactory = context.getBean(ValuesFactory.class);
            ArtifactFactory publicFactory = resolver.getArtifactFactory("public");

            // The cast reaches the generic property accessors of the base class and holds only
            // while the factory returns ArtifactBaseImpl subclasses; the artifact type is chosen
            // by its SDM name, not by a class.
            ArtifactBaseImpl service = (ArtifactBaseImpl) publicFactory.newArtifact("businessServiceArtifact");
            service.set_uuid(valuesFactory.newUuid());
            service.setName("Order service");
            service.setProperty("criticality", new Category("urn:sdm:taxonomy:criticality", "High", "high"));
            ArtifactBaseImpl document = (ArtifactBaseImpl) publicFactory.newArtifact("documentArtifact");
            document.set_uuid(valuesFactory.newUuid());
            document.setName("Order service WSDL");
            document.setIntegerProperty("pageCount", 12);
            document.setMultiStringProperty("tags", Arrays.asList("wsdl", "orders"));
            // The relation stores the document's uuid, so it must be read after the uuid was
            // assigned to the document above.
            service.addRelationProperty("provides", document.get_uuid());
            System.out.println("public artifact:  " + service.getName() + " (" + service.get_artifactSdmName()
                    + "), criticality " + ((Category) service.getProperty("criticality")).getVal());
            System.out.println("document:         " + document.getName() + ", " + document.getIntegerProperty("pageCount")
                    + " pages, tags " + document.getMultiStringProperty("tags"));
            for (Relation relation : service.getRelations()) {
                System.out.println("relation:         " + relation.getName() + " to " + relation.getTargetId());
            }

            // Artifacts of the system model come from the factory looked up with model id "sys".
            ArtifactBaseImpl config = (ArtifactBaseImpl) resolver.getArtifactFactory("sys").newArtifact("systemConfigurationArtifact");
            config.setStringProperty("configurationValue", "enabled");
            System.out.println("system artifact:  " + config.get_artifactSdmName() + " = " + config.getStringProperty("configurationValue"));

            // The printed flag tells whether the copy has its _uuid initialized alongside the
            // properties and the relation.
            ArtifactBaseImpl copy = (ArtifactBaseImpl) publicFactory.copyArtifact(service, ArtifactPartSelector.ALL_PROPERTIES, true);
            System.out.println("copy:             " + copy.getName() + ", " + copy.getRelations().size()
                    + " relation, uuid copied: " + copy.isPropertyInitialized("_uuid"));

            // Read-only is switched through a context bean, after the document was filled and
            // linked; the write below expects an SdmException in return.
            context.getBean(ArtifactTool.class).switchArtifactToReadonly(document);
            try {
                document.setName("Renamed");
            } catch (SdmException e) {
                System.out.println("read-only write:  refused (" + e.getMessage() + ")");
            }

            LogicalHierarchy hierarchy = context.getBean(LogicalHierarchy.class);
            System.out.println("hierarchy node:   " + hierarchy.getMapper().getLogicalHierarchyNode("businessServiceArtifact")
                    .getPrimaryCategory().getName());
            System.out.println("collection:       " + context.getBean(CollectionNamingStrategy.class)
                    .getCollectionName("businessServiceArtifact"));
            // Each registry is looked up by model id, and its artifact type count is the size of
            // its descriptor list.
            System.out.println("registries:       " + resolver.getArtifactRegistry("sys").getModelId() + " has "
                    + resolver.getArtifactRegistry("sys").enumerateArtifactDescriptors().size() + " artifact types, "
                    + resolver.getArtifactRegistry("public").getModelId() + " has "
                    + resolver.getArtifactRegistry("public").enumerateArtifactDescriptors().size());
        }
    }

}
