package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.lang.PairReadonly;
import com.hp.systinet.repository.sdm.exceptions.PropertyReadonlyException;
import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holder for properties.
 */
public class PropertiesHolder {
    /**
     * map of string value and property object values object.
     */
    private Map<String, PropertyValue> propertiesHolder;


    /**
     * flag indicating this properties object is readonly or readwrite instance
     */
    boolean readonly;


    public PropertiesHolder(){
        propertiesHolder = new HashMap<String, PropertyValue>();
        readonly = false;
    }


    /**
     * Get property.
     *
     * @param propertyName name of property
     * @return property instance
     */
    public PropertyValue get(String propertyName) {
        // Missing and explicitly null properties both give null; contains tells them apart.
        return wrapPropertyValue(propertyName, propertiesHolder.get(propertyName));
    }


    /**
     * Set property.
     *
     * @param propertyName name of property to be used
     * @param value        property instance to be associated
     */
    public void set(String propertyName, PropertyValue value) {
        // Only this setter honours the readonly flag; the map from toMap is the live internal one
        // and can still be changed.
        if (readonly) {
            throw new PropertyReadonlyException(propertyName);
        }
        propertiesHolder.put(propertyName, value);
    }


    /**
     * get set of properties as list of pairs
     *
     * @return list of string-propertyname pairs
     */
    public List<Pair<String, PropertyValue>> entrySet() {
        Set<Map.Entry<String, PropertyValue>> entrySet = propertiesHolder.entrySet();
        List<Pair<String, PropertyValue>> retVal = new ArrayList<Pair<String, PropertyValue>>(entrySet.size());
        for (Map.Entry<String, PropertyValue> entry : entrySet) {
            String propertyName = entry.getKey();
            PropertyValue propertyValue = entry.getValue();
            // Pairs are readonly and values wrapped when the holder is readonly, so entrySet gives
            // no write path into this holder.
            retVal.add(new PairReadonly<String, PropertyValue>(propertyName, wrapPropertyValue(propertyName, propertyValue)));
        }
        return retVal;
    }


    /**
     * check existence of specified property
     *
     * @param propertyName property name
     * @return true if this holder has property with the specified name
     */
    public boolean contains(String propertyName) {
        return propertiesHolder.containsKey(propertyName);
    }


    /**
     * Switch this instance to readonly mode.
     */
    public void switchToReadonly() {
        readonly = true;
    }


    /**
     * Switch this instance to readwrite (i.e. readonly explicitly disabled)
     */
    public void switchToReadWrite() {
        readonly = false;
    }

    public boolean isReadonly() {
        return readonly;
    }


    /**
     * Convert internal data structures to map of properties.
     *
     * @return map of strings and property object instances
     */
    public Map<String, PropertyValue> toMap() {
        // Returns the internal map itself, unwrapped even when readonly.
        return propertiesHolder;
    }


    /**
     * Wrap a property value into readonly wrapper or return a parameter
     * property value if this holder is not readonly. Return null for
     * explicitly null property.
     *
     * @param propertyName name of property
     * @param propertyValue property value to be wrapped
     * @return wrapped property value or null if a property value is null
     */
    private final PropertyValue wrapPropertyValue(String propertyName, PropertyValue propertyValue) {
        if (propertyValue != null) {
            if (readonly) {
                // A new readonly wrapper on every read; the stored value stays writable
                // internally.
                return PropertiesUtil.makeReadonlyProperty(propertyValue);
            } else {
                return propertyValue;
            }

        } else {
            /*
             for readonly instances we do not implicitly return readonly wrapper
             */
            return null;
        }
    }


}
