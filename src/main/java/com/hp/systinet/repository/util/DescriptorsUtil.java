package com.hp.systinet.repository.util;

import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Compares collections of descriptors by their SDM names.
 */
public final class DescriptorsUtil {

    private DescriptorsUtil() {
    }

    /**
     * True when both collections hold the same set of property SDM names, whatever their order
     * and repetitions.
     */
    public static boolean samePropertyDescriptorNames(Collection<? extends PropertyDescriptor> first,
            Collection<? extends PropertyDescriptor> second) {
        // Validate.notNull throws IllegalArgumentException for a null collection. An empty
        // collection is allowed, and two empty collections compare equal.
        Validate.notNull(first);
        Validate.notNull(second);
        // The comparison is by sets, so order and repeats are lost. For example, [a, a, b] matches
        // [b, a]. A descriptor with a null SDM name counts as one more distinct name.
        return propertyNames(first).equals(propertyNames(second));
    }

    /**
     * True when both collections hold the same set of artifact SDM names, whatever their order
     * and repetitions.
     */
    public static boolean sameArtifactDescriptorNames(Collection<? extends ArtifactDescriptor> first,
            Collection<? extends ArtifactDescriptor> second) {
        Validate.notNull(first);
        Validate.notNull(second);
        return artifactNames(first).equals(artifactNames(second));
    }

    /**
     * The HashSet collapses repeated names. This is why repetitions do not affect the result.
     */
    private static Set<String> propertyNames(Collection<? extends PropertyDescriptor> descriptors) {
        Set<String> names = new HashSet<String>();
        for (PropertyDescriptor descriptor : descriptors) {
            names.add(descriptor.getSdmName());
        }
        return names;
    }

    private static Set<String> artifactNames(Collection<? extends ArtifactDescriptor> descriptors) {
        Set<String> names = new HashSet<String>();
        for (ArtifactDescriptor descriptor : descriptors) {
            names.add(descriptor.getSdmName());
        }
        return names;
    }
}
