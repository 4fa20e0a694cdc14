/*
 * Creates artifact instances from registered names. The register methods fill lookup maps that
 * link artifact names to interface class names, and interface or implementation class names to
 * implementation class names. The newArtifact overloads use those maps to find, load and
 * instantiate the implementation. Each implementation class is loaded by name on first use, and
 * the resolved Class is kept in the map's Pair. Every new artifact is wired to this factory, its
 * values factory and its artifact registry, so those setters must run before artifacts are
 * created. Copies are made by cloning the source artifact.
 */
package com.hp.systinet.platform.sdm.factory.impl;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.platform.sdm.generated.artifacts.impl.ArtifactImplConstructorAccessor;
import com.hp.systinet.platform.sdm.generated.artifacts.sys.impl.SystemArtifactImplConstructorAccessor;
import com.hp.systinet.platform.sdm.impl.AbstractArtifactBase;
import com.hp.systinet.platform.sdm.impl.ArtifactBaseImpl;
import com.hp.systinet.platform.sdm.l10n.L10nModel;
import com.hp.systinet.platform.sdm.naming.ArtifactModel;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.exceptions.SdmException;
import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.structures.ArtifactPartSelector;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The default {@link ArtifactFactory} implementation.
 * 
 */
public class ArtifactFactoryImpl implements ArtifactFactory {
  // only regular artifacts are recorded(abstract artifacts cannot be
  // instantiated)
  // keys are artifact names, values are names of interface classes
  // + reference to the resolved class
  private Map<String, Pair<String, Class<?>>> regularArtifactNames2ClassNameClass = new HashMap<String, Pair<String, Class<?>>>();
  // links interface class names to implementation class of interfaces representing regular artifacts 
  // keys are names of classes of interfaces, values are names of classes of
  // implemenations + reference to the instance of the class of the implemenatation
  private Map<String, Pair<String, Class<?>>> interfaceClassName2ImplementationClassName = new HashMap<String, Pair<String, Class<?>>>();
  // list of interfaces of abstract domain classes
  private Set<String> abstractArtifactClassNames = new HashSet<String>();
  // list of artifact names of abstract artifacts
  private Set<String> abstractArtifactNames = new HashSet<String>();
  // set of all non abstract artifact classes
  private Set<String> nonAbstractArtifactClassNames = new HashSet<String>();
  private String modelId;
  private ValuesFactory valuesFactory;
  private ArtifactRegistry artifactRegistry;

  public void setValuesFactory(ValuesFactory valuesFactory) {
    this.valuesFactory = valuesFactory;
  }

  public void setArtifactRegistry(ArtifactRegistry artifactRegistry) {
    this.artifactRegistry = artifactRegistry;
  }

  public void setModelId(String modelId) {
    this.modelId = modelId;
  }

  public String getModelId() {
    return modelId;
  }

  public ValuesFactory getValuesFactory() {
    return valuesFactory;
  }

  public ArtifactRegistry getArtifactRegistry() {
    return artifactRegistry;
  }

  /**
   * {@inheritDoc}
   */
  public <T extends ArtifactBase> T newArtifact(Class<T> artifactClass) {
    // Defaults allPartsValid to true, so every property listed by the new artifact's descriptor is
    // explicitly set to null.
    return newArtifact(artifactClass, true);
  }

  /**
   * {@inheritDoc}
   */
  public <T extends ArtifactBase> T newArtifact(Class<T> artifactClass, boolean allPartsValid) {
    Validate.notNull(artifactClass);

    // Abstract interfaces are checked before the lookup so they get their own error. Registration
    // never puts them into the implementation map, so the lookup alone would report them as not
    // found.
    if (abstractArtifactClassNames.contains(artifactClass.getName())) {
      throw new SdmException(new L10nModel("artifact_abstract_cannot_be_instantiated").arg(artifactClass));
    }

    // Keys include both interface and implementation class names, so passing either class reaches
    // the same implementation.
    Pair<String, Class<?>> implClassNameClass = interfaceClassName2ImplementationClassName.get(artifactClass.getName());
    if (implClassNameClass == null) {
      throw new SdmException(new L10nModel("artifact_impl_class_not_found").arg(artifactClass));
    }

    // The unchecked cast relies on registration having paired artifactClass with an implementation
    // of it.
    return (T)instantiateArtifact(implClassNameClass, allPartsValid);
  }

  public ArtifactBase newArtifact(String artifactName) {
    return newArtifact(artifactName, true);
  }

  /**
   * Looks up the name map, whose pair holds the interface class name, and then the implementation
   * that the interface is linked to, as the Class overload does.
   */
  public ArtifactBase newArtifact(String artifactName, boolean allPartsValid) {
    Validate.notNull(artifactName);

    if (abstractArtifactNames.contains(artifactName)) {
      throw new SdmException(new L10nModel("artifact_abstract_cannot_be_instantiated").arg(artifactName));
    }

    // Only the interface class name in this pair is used. The second lookup then yields the
    // implementation pair that instantiateArtifact resolves and caches.
    Pair<String, Class<?>> implClassNameClass = regularArtifactNames2ClassNameClass.get(artifactName);
    if (implClassNameClass == null) {
      throw new SdmException(new L10nModel("artifact_impl_not_found").arg(artifactName));
    }
    implClassNameClass = interfaceClassName2ImplementationClassName.get(implClassNameClass.getFirst());

    return instantiateArtifact(implClassNameClass, allPartsValid);
  }

  /**
   * Resolves the implementation Class once and stores it in the shared Pair, so later calls for
   * the same artifact skip Class.forName. It then builds the instance through one of two
   * constructor accessors, chosen by package.
   */
  private ArtifactBase instantiateArtifact(Pair<String, Class<?>> classNameClass, boolean allPartsValid) {
    Validate.notNull(classNameClass);
    Validate.notNull(classNameClass.getFirst());

    try {

      Class<?> implClass = classNameClass.getSecond();
      if (implClass == null) {
        implClass = Class.forName(classNameClass.getFirst());
        classNameClass.setSecond(implClass);
      }

      AbstractArtifactBase artifact = null;

      // Implementations whose class name starts with the system model's implementation package go
      // through the system accessor; all others go through the regular one.
      if (classNameClass.getFirst().startsWith(ArtifactModel.SYSTEM.getImplementationPackage())) {
        artifact = (AbstractArtifactBase)SystemArtifactImplConstructorAccessor.instantiateArtifact(implClass);
      } else {
        artifact = (AbstractArtifactBase)ArtifactImplConstructorAccessor.instantiateArtifact(implClass);
      }
      // Each instance gets this factory's collaborators, so all artifacts created here share one
      // values factory and registry.
      artifact.set_valuesFactory(getValuesFactory());
      artifact.set_artifactFactory(this);
      artifact.set_artifactRegistry(getArtifactRegistry());

      // With allPartsValid, each property from the artifact's descriptor is set to null through
      // setSystemProperty. Otherwise properties are left as the constructor made them.
      if (allPartsValid) {
		ArtifactDescriptor artifactDescriptor = artifact.getArtifactDescriptor();
		List<PropertyDescriptor> pties = artifactDescriptor.enumerateProperties();
		for (PropertyDescriptor propertyDescriptor : pties) {
	      ((ArtifactBaseImpl) artifact).setSystemProperty(propertyDescriptor
	              .getSdmName(), null);
		}
      }
      return artifact;
    } catch (InstantiationException e) {
      // Instantiation, access and class-loading failures are all rethrown as SdmException naming
      // the implementation class, with the original exception kept as cause.
      throw new SdmException(
              new L10nModel("artifact_cannot_be_instantiated").arg(
                      classNameClass.getFirst()).arg(classNameClass.getFirst()), e);
    } catch (IllegalAccessException e) {
      throw new SdmException(
              new L10nModel("artifact_cannot_be_instantiated").arg(
                      classNameClass.getFirst()).arg(classNameClass.getFirst()), e);
    } catch (ClassNotFoundException e) {
      throw new SdmException(
              new L10nModel("artifact_cannot_be_instantiated").arg(
                      classNameClass.getFirst()).arg(classNameClass.getFirst()), e);
    }
  }

  /**
   * Registers type in domain class lookup maps.
   */
  public void registerAbstractArtifactClass(String artifactName, String artifactInterfaceClassName) {
    // Abstract types go only into the two rejection sets, and nothing enters the lookup maps.
    // newArtifact rejects them by either artifact name or interface class name. Registering a type
    // twice changes nothing, because sets ignore duplicates.
    Validate.notNull(artifactName);
    Validate.notNull(artifactInterfaceClassName);

    abstractArtifactNames.add(artifactName);
    abstractArtifactClassNames.add(artifactInterfaceClassName);
  }

  /**
   * Registers type in domain class lookup maps.
   */
  public void registerNonabstractArtifactClass(String artifactName, String artifactInterfaceClassName,
          String artifactImplClassName) {
    Validate.notNull(artifactName);
    Validate.notNull(artifactInterfaceClassName);
    Validate.notNull(artifactImplClassName);

    // Builds two hops: artifact name to interface name, and interface name to implementation name.
    // It also maps the implementation name to itself, so newArtifact(Class) accepts the
    // implementation class too. For example, registering (a, I, Impl) lets newArtifact("a"),
    // newArtifact(I.class) and newArtifact(Impl.class) all reach Impl. Registering the same names
    // again replaces the pairs and drops any cached Class.
    nonAbstractArtifactClassNames.add(artifactImplClassName);
    regularArtifactNames2ClassNameClass.put(artifactName,
            new Pair<String, Class<?>>(
                    artifactInterfaceClassName, null));
    interfaceClassName2ImplementationClassName.put(
            artifactInterfaceClassName, new Pair<String, Class<?>>(
                    artifactImplClassName, null));
    interfaceClassName2ImplementationClassName.put(
            artifactImplClassName, new Pair<String, Class<?>>(
                    artifactImplClassName, null));
  }

  public <T extends ArtifactBase> T copyArtifact(T artifact, ArtifactPartSelector partsToCopy, boolean asNew) {
    // The cast assumes the artifact extends AbstractArtifactBase. asNew is passed straight to
    // clone, with the last flag fixed to false.
    return (T)((AbstractArtifactBase)artifact).clone(partsToCopy, asNew, false);
  }

  public <T extends ArtifactBase> T copyArtifactProperties(T artifact, ArtifactPartSelector partsToCopy) {
    // First clones the artifact as new, then copies selected system properties on top of that
    // clone.
    ArtifactBase retVal = ((AbstractArtifactBase)artifact).clone(partsToCopy, true, false);
    // The selector is evaluated against the artifactBase descriptor, so only properties defined
    // there are considered.
    ArtifactDescriptor artDesc = artifactRegistry.getArtifactDescriptor("artifactBase");
    List<String> propNames = partsToCopy.evaluatePropertiesNames(artDesc);
    for (PropertyDescriptor pd : artDesc.enumerateProperties()) {
      String propertyName = pd.getSdmName();
      // A property is copied only when it is a system property, named by the selector and
      // initialized on the source. Each value is cloned so the copy holds its own instance, and a
      // null value stays null.
      if (pd.isSystemProperty() && propNames.contains(propertyName) && artifact.isPropertyInitialized(propertyName)) {
        PropertyValue propVal = artifact.getProperty(propertyName);
        ((AbstractArtifactBase)retVal).setSystemProperty(
                propertyName, propVal == null ? null : propVal.clone());
      }
    }
    return (T)retVal;

  }

}
