/*
 * Describes a property type by name and kind. It can also hold a Java value class, a wrapped
 * simple class and, for composed kinds, sub-property descriptors keyed by their dot-joined field
 * path. Sub-properties are registered through addSubPropertyDescriptor and read back either by
 * path or as a list of key/descriptor pairs. That list is built lazily and cached until the next
 * addition. newValue instantiates the configured Java class reflectively, so it requires
 * setJavaClass to have been called. Equality and hashing depend on the name alone.
 */
package com.hp.systinet.platform.sdm.reflection.properties.impl;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.repository.sdm.desc.PropertyKind;
import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;
import com.hp.systinet.repository.sdm.desc.SubPropertyDescriptor;
import com.hp.systinet.platform.sdm.exceptions.InvalidPropertyClassException;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyTypeDescriptorImpl implements PropertyTypeDescriptor {

    private String name;

    private PropertyKind propertyKind;

    private Class<?> simplePropertyClass = null;

    private Class<?> javaClass = null;

    /**
     * Keys are field paths joined with "." by getSubPropertyKey; a descriptor whose path yields an
     * existing key replaces the earlier entry.
     */
    private Map<String, SubPropertyDescriptor> subPropertyName2Class = new HashMap<String, SubPropertyDescriptor>();

    /**
     * Unmodifiable snapshot of subPropertyName2Class built by getSubPropertyDescriptors; null
     * means it has to be rebuilt on the next call.
     */
    private List<Pair<String, SubPropertyDescriptor>> cachedList = null;

    public PropertyTypeDescriptorImpl() {
    }

    public PropertyTypeDescriptorImpl(String name, PropertyKind propertyKind) {
        this.name = name;
        this.propertyKind = propertyKind;
    }

    /**
     * Registers under the key built from the descriptor's own field path, so lookups must pass the
     * same path segments in the same order.
     */
    public void addSubPropertyDescriptor(SubPropertyDescriptor subPropertyDescriptor) {
        subPropertyName2Class.put(getSubPropertyKey(subPropertyDescriptor.getFieldPath()), subPropertyDescriptor);
        // Invalidate cache
        cachedList = null;
    }

    /**
     * Throws SdmException unless the kind is composed, and returns null when nothing is registered
     * for the path; for example, ("address", "city") looks up the key "address.city".
     */
    public SubPropertyDescriptor getSubPropertyDescriptor(String... subPropertyName) {
        checkComposed();

        return subPropertyName2Class.get(getSubPropertyKey(subPropertyName));
    }

    /**
     * Joins segments with "." and stops at the first null segment, so ("a", null, "c") yields "a",
     * while no segments or a leading null yield an empty key.
     */
    private String getSubPropertyKey(String... subPropertyName) {
        StringBuffer sb = new StringBuffer(32);
        boolean first = true;
        for (String string : subPropertyName) {
            if (string == null) {
                break;
            }
            if (!first) {
                sb.append(".");
            } else {
                first = false;
            }
            sb.append(string);
        }
        return sb.toString();
    }

    /**
     * Guard shared by both sub-property getters; it reads getPropertyKind, so the kind must have
     * been set before either getter is used.
     */
    private void checkComposed() {
        if (!getPropertyKind().isComposed()) {
            throw new SdmException(new L10nModel("nosubproperties"));
        }
    }

    public void setName(String localname) {
        this.name = localname;
    }

    public void setPropertyKind(PropertyKind propertyKind) {
        this.propertyKind = propertyKind;
    }

    public void setSimplePropertyClass(Class<?> simplePropertyClass) {
        this.simplePropertyClass = simplePropertyClass;
    }

    public void setJavaClass(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    public Class<?> getPropertyTypeClass() {
        return javaClass;
    }

    /**
     * Builds the pairs in the HashMap's iteration order, which is unspecified, and reuses the same
     * list until addSubPropertyDescriptor clears it. Callers receive an unmodifiable view and
     * cannot alter the cache.
     */
    public List<Pair<String, SubPropertyDescriptor>> getSubPropertyDescriptors() {
        checkComposed();

        if (null == cachedList) {
            Set<Map.Entry<String, SubPropertyDescriptor>> entrySet = this.subPropertyName2Class.entrySet();
            LinkedList<Pair<String, SubPropertyDescriptor>> retVal = new LinkedList<Pair<String, SubPropertyDescriptor>>();
            for (Map.Entry<String, SubPropertyDescriptor> entry : entrySet) {
                retVal.add(new Pair<String, SubPropertyDescriptor>(entry.getKey(), entry.getValue()));
            }
            cachedList = Collections.unmodifiableList(retVal);
        }

        return cachedList;
    }

    public String getName() {
        return this.name;
    }

    public PropertyKind getPropertyKind() {
        return this.propertyKind;
    }

    /**
     * Valid only for PRIMITIVE_WRAPPER kinds; any other kind throws SdmException whose message
     * argument is this descriptor's toString.
     */
    public Class<?> getSimplePropertyClass() {
        if (propertyKind != PropertyKind.PRIMITIVE_WRAPPER)
            throw new SdmException(new L10nModel("asking_for_simple_class_of_non_simple_property").arg(toString()));
        return this.simplePropertyClass;
    }

    /**
     * Calls the class's no-argument constructor and reports both reflective failures as
     * InvalidPropertyClassException. A class that does not implement SinglePropertyValue fails at
     * the cast with ClassCastException instead.
     */
    public SinglePropertyValue newValue() {
        try {
            return (SinglePropertyValue) this.javaClass.newInstance();
        } catch (InstantiationException e) {
            throw new InvalidPropertyClassException(this.javaClass, "class does not have public parameter-less constructor", e);
        } catch (IllegalAccessException e) {
            throw new InvalidPropertyClassException(this.javaClass, "class does not have public parameter-less constructor", e);
        }
    }

    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only the name, the one field equals compares.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    /**
     * Accepts any PropertyTypeDescriptor implementation and compares names only, so descriptors
     * with the same name but different kinds or classes are equal; two null names also compare
     * equal.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof PropertyTypeDescriptor))
            return false;
        final PropertyTypeDescriptor other = (PropertyTypeDescriptor) obj;
        if (name == null) {
            if (other.getName() != null)
                return false;
        } else if (!name.equals(other.getName()))
            return false;
        return true;
    }

    /**
     * The simple class is printed only for PRIMITIVE_WRAPPER kinds, the same condition
     * getSimplePropertyClass enforces.
     */
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        retValue = "PropertyTypeDescriptorImpl ( " + "localname = " + this.name + TAB + "propertyKind = " + this.propertyKind + TAB + "singlePropertyValueClass = " + this.javaClass + TAB
                + "subPropertyName2Class = " + this.subPropertyName2Class + TAB + ((this.propertyKind == PropertyKind.PRIMITIVE_WRAPPER) ? "simplePropertyClass = " + this.simplePropertyClass + TAB : "")
                + " )";

        return retValue;
    }

}
