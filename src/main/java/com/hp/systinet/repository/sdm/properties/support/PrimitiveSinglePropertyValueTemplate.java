package com.hp.systinet.repository.sdm.properties.support;

import java.util.Date;

import org.apache.commons.lang.Validate;

/**
 * Base of the value types that hold one plain value of class T (a String, an Integer, ...). The
 * typed accessor for T reads and writes that value; the other typed getters answer null and the
 * other typed setters throw UnsupportedOperationException.
 *
 * @param <T> class of the plain value
 */
public abstract class PrimitiveSinglePropertyValueTemplate<T> extends AbstractSinglePropertyValue {

    private static final long serialVersionUID = 6071390541123573318L;

    /**
     * Final and never null; getValueAs and setValueAs compare it by identity.
     */
    private final Class<T> declaredValueClass;

    private T value;

    protected PrimitiveSinglePropertyValueTemplate(Class<T> declaredValueClass) {
        Validate.notNull(declaredValueClass);
        this.declaredValueClass = declaredValueClass;
    }

    protected PrimitiveSinglePropertyValueTemplate(Class<T> declaredValueClass, T value) {
        this(declaredValueClass);
        // Stored without the class check of setValue; only the generic type constrains it.
        this.value = value;
    }

    /**
     * Returns the class of the plain value this type holds.
     */
    public Class<T> getDeclaredValueClass() {
        return declaredValueClass;
    }

    @Override
    public T getValue() {
        return value;
    }

    /**
     * Accepts null or an instance of the declared value class.
     */
    @Override
    public void setValue(Object valObject) {
        checkWritable();
        // Null is accepted; setValue(5) on a StringProperty fails here with
        // IllegalArgumentException.
        Validate.isTrue(valObject == null || declaredValueClass.isInstance(valObject), "value of "
                + declaredValueClass.getName() + " expected, got " + valObject);
        value = declaredValueClass.cast(valObject);
    }

    /**
     * Returns the value when this type holds values of the given class, otherwise null.
     */
    private <V> V getValueAs(Class<V> valueClass) {
        // The class must be the same, not merely assignable, so a type declared with any other
        // class answers null to every typed getter.
        return declaredValueClass == valueClass ? valueClass.cast(value) : null;
    }

    /**
     * Sets the value when this type holds values of the given class, otherwise refuses.
     */
    private void setValueAs(Class<?> valueClass, Object newValue) {
        if (declaredValueClass != valueClass) {
            // refuse() always throws, so setValue is reached only for the declared class.
            refuse();
        }
        setValue(newValue);
    }

    @Override
    public String getStringValue() {
        return getValueAs(String.class);
    }

    @Override
    public void setStringValue(String value) {
        setValueAs(String.class, value);
    }

    @Override
    public Integer getIntegerValue() {
        return getValueAs(Integer.class);
    }

    @Override
    public void setIntegerValue(Integer value) {
        setValueAs(Integer.class, value);
    }

    @Override
    public Double getDoubleValue() {
        return getValueAs(Double.class);
    }

    @Override
    public void setDoubleValue(Double value) {
        setValueAs(Double.class, value);
    }

    @Override
    public Date getDateValue() {
        return getValueAs(Date.class);
    }

    @Override
    public void setDateValue(Date value) {
        setValueAs(Date.class, value);
    }

    @Override
    public Boolean getBooleanValue() {
        return getValueAs(Boolean.class);
    }

    @Override
    public void setBooleanValue(Boolean value) {
        setValueAs(Boolean.class, value);
    }

    /**
     * Returns a copy of a mutable plain value for clone(); immutable values are returned as they
     * are.
     */
    protected T cloneValue(T original) {
        return original;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PrimitiveSinglePropertyValueTemplate<T> clone() {
        PrimitiveSinglePropertyValueTemplate<T> copy = (PrimitiveSinglePropertyValueTemplate<T>) super.clone();
        // Null skips cloneValue, so overrides never receive null.
        copy.value = value == null ? null : cloneValue(value);
        return copy;
    }

    @Override
    public String toString() {
        // Only the value's text, e.g. "42" rather than "IntegerProperty[42]"; an empty value
        // prints "null".
        return String.valueOf(value);
    }

    @Override
    protected Object[] contents() {
        // Two values of the same class that both hold null are equal.
        return new Object[] {value};
    }
}
