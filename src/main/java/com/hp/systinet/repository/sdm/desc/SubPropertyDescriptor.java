package com.hp.systinet.repository.sdm.desc;

/**
 * One field, at a path, inside a composed property type.
 */
public interface SubPropertyDescriptor {

    /**
     * Returns the path of field names from the property type down to this field.
     */
    String[] getFieldPath();

    /**
     * Returns the class of the field's value.
     */
    Class<?> getFieldClass();

    /**
     * Tells whether the field holds several values.
     */
    boolean isMultiple();

    /**
     * Tells whether the field has no fields below it.
     */
    boolean isLeaf();

    /**
     * Returns the field this one sits in, or null at the top level.
     */
    SubPropertyDescriptor getParentSubPropertyDescriptor();

    /**
     * Returns the property type this field belongs to.
     */
    PropertyTypeDescriptor getParentPropertyTypeDescriptor();
}
