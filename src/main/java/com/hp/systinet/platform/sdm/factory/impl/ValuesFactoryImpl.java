/*
 * Wraps plain Java values and lists in SDM property value types, and creates UUIDs and artifact
 * data holders. asSinglePropertyValue scans the PropertyTypeRegistry for a primitive-wrapper type
 * whose class fits the value, and caches the match per class in class2PtyType. The multi-value
 * methods build MultiplePropertyValueImpl reflectively through its declared constructors, which
 * are looked up once and kept in fields. The registry must be set before plain values are
 * converted.
 */
package com.hp.systinet.platform.sdm.factory.impl;

import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.reflection.properties.impl.MultiplePropertyValueImpl;
import com.hp.systinet.platform.sdm.structures.impl.ArtifactDataImpl;
import com.hp.systinet.repository.sdm.PropertyTypeRegistry;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.PropertyKind;
import com.hp.systinet.repository.sdm.desc.PropertyTypeDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.structures.ArtifactData;
import com.hp.systinet.repository.util.PropertiesUtil;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * {@link ValuesFactory} implementation
 * 
 */
public class ValuesFactoryImpl implements ValuesFactory {

  private PropertyTypeRegistry propertyTypeRegistry = null;

  /**
   * Each constructor is looked up on first use and kept. setAccessible lets it be called even when
   * it is not public.
   */
  private Constructor<?> multiplePropertyValueImplArglessConstructor = null;
  private Constructor<?> multiplePropertyValueImplTwoArgConstructor = null;
  /**
   * Maps a value's runtime class to the type descriptor that accepted it. synchronizedMap makes
   * each get and put synchronized on its own.
   */
  Map<Class<?>, PropertyTypeDescriptor> class2PtyType = Collections
          .synchronizedMap(new HashMap<Class<?>, PropertyTypeDescriptor>());
  
  /**
   * A value that is already a SinglePropertyValue is returned unchanged. A null value throws
   * NullPointerException at getClass.
   */
  public SinglePropertyValue asSinglePropertyValue(Object value) {
    if (value instanceof SinglePropertyValue) {
       return (SinglePropertyValue) value;
    } else {
      // simple value
      // get type from registry
      PropertyTypeDescriptor propertyTypeDescriptor = class2PtyType.get(value.getClass());
      SinglePropertyValue retVal = null;
      if (propertyTypeDescriptor == null) {
         // On a cache miss, the first PRIMITIVE_WRAPPER descriptor whose class is assignable from
         // the value's class wins. When several match, the registry's order decides.
         List<PropertyTypeDescriptor> propertyTypeDescriptors = getPropertyTypeRegistry().enumeratePropertyTypeDescriptors();
        
        for (PropertyTypeDescriptor ptyTypeDescriptor : propertyTypeDescriptors) {
          if (ptyTypeDescriptor.getPropertyKind() == PropertyKind.PRIMITIVE_WRAPPER
              && ptyTypeDescriptor.getSimplePropertyClass().isAssignableFrom(value.getClass())) {
            retVal = ptyTypeDescriptor.newValue();
            // Only successful matches are cached, so an unmatched class rescans the registry on
            // every call before failing.
            class2PtyType.put(value.getClass(), ptyTypeDescriptor);
            break;
          }
        }
      } else {
        retVal = propertyTypeDescriptor.newValue(); 
      }
      // A fresh value from the descriptor is filled with the raw object. With no match, an
      // SdmException names both the class and the value.
      if (retVal != null) {
        // class is configured properly
        retVal.setValue(value);
        return retVal;
      } else {
        throw new SdmException(new L10nModel("propertyTypeRegistry_instance_not_configured_properly").arg(value
                .getClass()).arg(value));
      }
    }
  }

  @SuppressWarnings("unchecked")
  public MultiplePropertyValue asMultiPropertyValue(List< ? extends SinglePropertyValue> singleValueList) {
    Validate.notNull(singleValueList);
    MultiplePropertyValue retVal = null;
    // A list that already implements MultiplePropertyValue is returned as it is. Any other list is
    // copied into a new MultiplePropertyValueImpl.
    if (!MultiplePropertyValue.class.isAssignableFrom(singleValueList.getClass())) {
      MultiplePropertyValueImpl retValImpl = null;
      
      Class<?> singlePropertyClass = null;
      // The element class is taken from the first non-null element; for example, [null, s1, s2]
      // uses s1's class. An empty or all-null list falls back to the argless constructor.
      for (SinglePropertyValue value : singleValueList) {
        if (value != null) {
          singlePropertyClass = value.getClass();
          break;
        }
      }

      if (singlePropertyClass != null) {
        retValImpl = newMultiPropertyValue(singlePropertyClass);
      } else {
        retValImpl = newMultiPropertyValue();
      }
      // The argless constructor receives no factory, so the factory is set here for both
      // construction paths.
      retValImpl.setValuesFactory(this);
      // All elements are added in list order, nulls included.
      for (SinglePropertyValue value : singleValueList) {
        retValImpl.add(value);
      }
      retVal = retValImpl;
    } else {
      retVal = (MultiplePropertyValue)singleValueList;
    } 
    return retVal;
  }

  public MultiplePropertyValue asMultiPropertyValue(SinglePropertyValue singlePropertyValue) {
    Validate.notNull(singlePropertyValue);
    // The element class is the given value's runtime class.
    MultiplePropertyValue retVal = newMultiPropertyValue(singlePropertyValue.getClass());
    retVal.add(singlePropertyValue);
    return retVal;
  }

  @Deprecated
  public MultiplePropertyValueImpl newMultiPropertyValue() {
    // Finds the declared constructor with no parameters once, makes it accessible, and reuses it
    // on later calls.
    if (multiplePropertyValueImplArglessConstructor == null) {
      Constructor<?>[] declaredConstructors = MultiplePropertyValueImpl.class.getDeclaredConstructors();
      for (Constructor<?> constructor : declaredConstructors) {
        if (constructor.getGenericParameterTypes().length == 0) {
          multiplePropertyValueImplArglessConstructor = constructor;
        }
      }
      multiplePropertyValueImplArglessConstructor.setAccessible(true);
    }

    // Every reflective failure is rethrown as RuntimeException with the original exception as
    // cause.
    try {
      return (MultiplePropertyValueImpl)multiplePropertyValueImplArglessConstructor.newInstance();
    } catch (IllegalArgumentException e) {
      throw new RuntimeException("cannot instantiate MultiplePropertyValueImpl", e);
    } catch (InstantiationException e) {
      throw new RuntimeException("cannot instantiate MultiplePropertyValueImpl", e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException("cannot instantiate MultiplePropertyValueImpl", e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException("cannot instantiate MultiplePropertyValueImpl", e);
    }
  }

  public MultiplePropertyValueImpl newMultiPropertyValue(Class<?> singlePropertyValueClass) {
    // Keeps a declared constructor with two parameters, which is invoked with the element class
    // and this factory. If several constructors take two parameters, the last one in
    // getDeclaredConstructors order is kept.
    if (multiplePropertyValueImplTwoArgConstructor == null) {
      Constructor<?>[] declaredConstructors = MultiplePropertyValueImpl.class.getDeclaredConstructors();
      for (Constructor<?> constructor : declaredConstructors) {
        if (constructor.getGenericParameterTypes().length == 2) {
          multiplePropertyValueImplTwoArgConstructor = constructor;
        }
      }
      multiplePropertyValueImplTwoArgConstructor.setAccessible(true);
    }

    try {
      return (MultiplePropertyValueImpl)multiplePropertyValueImplTwoArgConstructor.newInstance(
              new Object[]{singlePropertyValueClass, this});
    } catch (IllegalArgumentException e) {
      throw new RuntimeException("cannot instantiate MultiplePropertyValueImpl", e);
    } catch (InstantiationException e) {
      throw new RuntimeException("cannot instantiate MultiplePropertyValueImpl", e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException("cannot instantiate MultiplePropertyValueImpl", e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException("cannot instantiate MultiplePropertyValueImpl", e);
    }
  }

  public void setPropertyTypeRegistry(PropertyTypeRegistry propertyTypeRegistry) {
    this.propertyTypeRegistry = propertyTypeRegistry;
  }

  protected PropertyTypeRegistry getPropertyTypeRegistry() {
    return propertyTypeRegistry;
  }

  /**
   * {@inheritDoc}
   */
  public Uuid newUuid() {
    return PropertiesUtil.newUuid();
  }

  /**
   * {@inheritDoc}
   */
  public Uuid toUuid(String uuidStr) {
    return PropertiesUtil.toUuid(uuidStr);
  }

  /**
   * {@inheritDoc}
   */
  public ArtifactData newArtifactData(InputStream inputStream, String contentType) {
    ArtifactDataImpl artifactDataImpl = new ArtifactDataImpl();
    artifactDataImpl.setInputStream(inputStream);
    // A null content type is not passed on, so the data object keeps whatever content type it
    // holds after construction.
    if (contentType != null) {
      artifactDataImpl.setContentType(contentType);
    }
    return artifactDataImpl;
  }
}
