package com.hp.systinet.repository.structures;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Selects the properties of an artifact by name, or all of them.
 */
public class ArtifactPartSelector {

    /**
     * Selects every property the descriptor defines.
     */
    public static final ArtifactPartSelector ALL_PROPERTIES = new ArtifactPartSelector();

    /**
     * Selected names; null selects all properties.
     */
    private final Set<String> names;

    private ArtifactPartSelector() {
        // Null stands for all properties; merge and evaluatePropertiesNames both test for it.
        this.names = null;
    }

    /**
     * Selects the named properties; names the descriptor does not define are ignored when
     * evaluated.
     */
    public ArtifactPartSelector(List<String> names) {
        Validate.notNull(names);
        // The set drops duplicate names, and its copy keeps later changes to the caller's list
        // out.
        this.names = new LinkedHashSet<String>(names);
    }

    /**
     * Returns a new list of the selected names that the descriptor defines, in the descriptor's
     * property order.
     */
    public List<String> evaluatePropertiesNames(ArtifactDescriptor artifactDescriptor) {
        Validate.notNull(artifactDescriptor);
        List<String> result = new ArrayList<String>();
        for (PropertyDescriptor propertyDescriptor : artifactDescriptor.enumerateProperties()) {
            String propertyName = propertyDescriptor.getSdmName();
            // Results follow the descriptor's order, not the order the names were given in.
            if (names == null || names.contains(propertyName)) {
                result.add(propertyName);
            }
        }
        return result;
    }

    /**
     * Returns a selector of the properties that this or the other selector selects.
     */
    public ArtifactPartSelector merge(ArtifactPartSelector other) {
        Validate.notNull(other);
        if (names == null || other.names == null) {
            // A union with all properties is all properties, so the shared constant is returned.
            return ALL_PROPERTIES;
        }
        // Names in both selectors are kept once by the constructor's set; e.g. [a, b] merged with
        // [b, c] selects a, b and c.
        List<String> union = new ArrayList<String>(names);
        union.addAll(other.names);
        return new ArtifactPartSelector(union);
    }
}
