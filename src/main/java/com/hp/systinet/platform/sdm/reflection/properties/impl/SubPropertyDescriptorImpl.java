/*
 * Describes one sub-property of a composed property type: its Java field class, its path of field
 * names, whether it holds multiple values and whether it is a leaf. Each descriptor links back to
 * its owning type descriptor and, when nested, to its parent sub-property, so parents can be
 * followed toward the top level. The path array is stored and returned as given.
 */
package com.hp.systinet.platform.sdm.reflection.properties.impl;

import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;
import com.hp.systinet.repository.sdm.desc.SubPropertyDescriptor;

public class SubPropertyDescriptorImpl implements SubPropertyDescriptor {

    private Class<?> fieldClass;

    private String[] fieldPath;

    private boolean multiple;

    private boolean isLeaf;

    private SubPropertyDescriptor parentSubPropertyDescriptor;

    private PropertyTypeDescriptor parentPropertyTypeDescriptor;

    public SubPropertyDescriptorImpl(Class<?> fieldClass, String[] fieldPath, boolean multiple, boolean isLeaf, SubPropertyDescriptor parentSubPropertyDescriptor, PropertyTypeDescriptor parentPropertyTypeDescriptor) {
        this.fieldClass = fieldClass;
        this.fieldPath = fieldPath;
        this.multiple = multiple;
        this.isLeaf = isLeaf;
        this.parentSubPropertyDescriptor = parentSubPropertyDescriptor;
        this.parentPropertyTypeDescriptor = parentPropertyTypeDescriptor;
    }

    /**
     * For top-level sub-properties: the parent sub-property starts as null and can be set later
     * through setParentSubPropertyDescriptor.
     */
    public SubPropertyDescriptorImpl(Class<?> fieldClass, String[] fieldPath, boolean multiple, boolean isLeaf, PropertyTypeDescriptor parentPropertyTypeDescriptor) {
        this.fieldClass = fieldClass;
        this.fieldPath = fieldPath;
        this.multiple = multiple;
        this.isLeaf = isLeaf;
        this.parentSubPropertyDescriptor = null;
        this.parentPropertyTypeDescriptor = parentPropertyTypeDescriptor;
    }

    /**
     * This is the only link that can change after construction; every other field is fixed by the
     * constructors.
     */
    public void setParentSubPropertyDescriptor(SubPropertyDescriptor parentSubPropertyDescriptor) {
        this.parentSubPropertyDescriptor = parentSubPropertyDescriptor;
    }

    public PropertyTypeDescriptor getParentPropertyTypeDescriptor() {
        return parentPropertyTypeDescriptor;
    }

    public Class<?> getFieldClass() {
        return fieldClass;
    }

    public String[] getFieldPath() {
        return fieldPath;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public SubPropertyDescriptor getParentSubPropertyDescriptor() {
        return this.parentSubPropertyDescriptor;
    }

    /**
     * Appends each path segment followed by ", ", so the path {"address", "city"} gives
     * "fieldPath: address, city, fieldClass: ..., multiple: ...". A null path throws
     * NullPointerException here.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("fieldPath: ");
        for (String field : fieldPath) {
            sb.append(field + ", ");
        }

        sb.append("fieldClass: ").append(fieldClass).append(", multiple: ").append(multiple);

        return sb.toString();
    }
}
