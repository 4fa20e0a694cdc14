package com.hp.systinet.repository.sdm.properties.support;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.repository.sdm.exceptions.PropertyReadonlyException;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;

import java.util.Arrays;
import java.util.Date;

/**
 * Base of the single value types. The typed accessors answer null and the typed setters throw
 * UnsupportedOperationException, as for a value that holds no such plain value; subclasses
 * override those they serve. A value can be switched to read-only once, after which every setter
 * of its own content throws PropertyReadonlyException.
 */
public abstract class AbstractSinglePropertyValue implements SinglePropertyValue {

    /**
     * readonly is not one of contents(), so a read-only value still equals a writable value with
     * the same parts.
     */
    private static final long serialVersionUID = -2528004432930587911L;

    private boolean readonly = false;

    /**
     * Makes this value refuse every later change of its content; there is no way back.
     */
    public void switchToReadonly() {
        readonly = true;
    }

    public final boolean isReadonly() {
        return readonly;
    }

    /**
     * Returns a read-only copy of this value.
     */
    public AbstractSinglePropertyValue readonlyCopy() {
        // clone() resets the flag, so the copy starts writable; the overridable switchToReadonly
        // then also freezes parts such as a category list's categories.
        AbstractSinglePropertyValue copy = clone();
        copy.switchToReadonly();
        return copy;
    }

    /**
     * Throws PropertyReadonlyException when this value is read-only; setters call it first.
     */
    protected final void checkWritable() {
        if (readonly) {
            throw new PropertyReadonlyException();
        }
    }

    /**
     * Refuses a setter this value type does not serve.
     */
    protected final void refuse() {
        // The writability check comes first, so a read-only value reports
        // PropertyReadonlyException even for a setter its type does not serve.
        checkWritable();
        throw new UnsupportedOperationException();
    }

    public Object getValue() {
        return null;
    }

    public void setValue(Object valObject) {
        refuse();
    }

    public String getStringValue() {
        return null;
    }

    public void setStringValue(String value) {
        refuse();
    }

    public Integer getIntegerValue() {
        return null;
    }

    public void setIntegerValue(Integer value) {
        refuse();
    }

    public Double getDoubleValue() {
        return null;
    }

    public void setDoubleValue(Double value) {
        refuse();
    }

    public Date getDateValue() {
        return null;
    }

    public void setDateValue(Date value) {
        refuse();
    }

    public Boolean getBooleanValue() {
        return null;
    }

    public void setBooleanValue(Boolean value) {
        refuse();
    }

    public Pair<Uuid, Integer> getRelationship() {
        return null;
    }

    public void setRelationship(Uuid targetId) {
        refuse();
    }

    public void setRelationshipExact(Uuid targetId, Integer targetRevision) {
        refuse();
    }

    /**
     * Field-by-field copy that can be changed even when this value is read-only; subclasses
     * holding mutable parts copy those too.
     */
    @Override
    public AbstractSinglePropertyValue clone() {
        try {
            AbstractSinglePropertyValue copy = (AbstractSinglePropertyValue) super.clone();
            // super.clone copies the flag, so it is cleared here to keep every clone writable.
            copy.readonly = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            // A class that is not Cloneable fails here with an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parts this value is equal by: it equals a value of the same class with equal parts.
     */
    protected abstract Object[] contents();

    @Override
    public boolean equals(Object obj) {
        // Classes must match exactly, so a CategoryBag never equals an IdentifierBag holding the
        // same categories.
        return this == obj || obj != null && obj.getClass() == getClass()
                && Arrays.equals(contents(), ((AbstractSinglePropertyValue) obj).contents());
    }

    @Override
    public int hashCode() {
        // Built from the same parts as equals; changing a part changes the hash code.
        return Arrays.hashCode(contents());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + Arrays.toString(contents());
    }
}
