package com.hp.systinet.repository.sdm.desc;

/**
 * Kind of a property type, decided by the type's value class.
 */
public enum PropertyKind {
    /** One plain value such as a string, number, date or boolean. */
    PRIMITIVE_WRAPPER(false),
    /** A relation to another artifact. */
    RELATIONSHIP(false),
    /** A taxonomy category, made of sub-properties. */
    CATEGORY(true),
    /** Any other value, made of sub-properties. */
    GENERAL(true);

    /**
     * Only CATEGORY and GENERAL are composed; the field lookups of PropertyTypeDescriptor throw
     * SdmException for the kinds where this is false.
     */
    private final boolean composed;

    private PropertyKind(boolean composed) {
        this.composed = composed;
    }

    /**
     * Tells whether values of this kind are made of sub-properties described by field paths.
     */
    public boolean isComposed() {
        return composed;
    }
}
