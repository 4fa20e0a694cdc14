/*
 * Looks up the serializer that handles a given SDM property type name.
 */
package com.hp.systinet.platform.serialization;

public interface PropertyTypeDeSerializerRegistry {

    PropertyTypeDeSerializer getPropertyTypeDeSerializer(String propertyTypeName);
}
