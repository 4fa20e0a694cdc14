/*
 * Implements a repository artifact whose typed properties live in a PropertiesHolder and are
 * checked against an ArtifactDescriptor, which is loaded lazily from the ArtifactRegistry by the
 * artifact's SDM name. Typed setters check the name and cardinality, create a fresh value through
 * initProperty and store it through setProperty, which refuses system properties;
 * setSystemProperty and setSystemMultipleProperty skip that refusal. Getters go through
 * getProperty, which throws for uninitialized properties and stamps relationship values with their
 * property name and with this artifact as source or target. The registry must be set before any
 * property access. The clone methods copy selected properties, and optionally the plain system
 * fields, into a fresh artifact obtained from the ArtifactFactory.
 */
package com.hp.systinet.platform.sdm.impl;

import com.hp.systinet.lang.ExecutableParametrized;
import com.hp.systinet.lang.Filter;
import com.hp.systinet.lang.Pair;
import com.hp.systinet.platform.sdm.ReadonlyPropertiesSetter;
import com.hp.systinet.platform.sdm.internal.SdmGoofer;
import com.hp.systinet.platform.sdm.reflection.properties.impl.MultiplePropertyValueImpl;
import com.hp.systinet.platform.sdm.reflection.properties.impl.NullSinglePropertyValue;
import com.hp.systinet.platform.sdm.relation.impl.ReadonlyRelationPropertiesSetter;
import com.hp.systinet.repository.command.BaseCommand;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.ArtifactTool;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.desc.Cardinality;
import com.hp.systinet.repository.sdm.desc.PropertyDescriptor;
import com.hp.systinet.repository.sdm.exceptions.ArtifactPartNotInitializedException;
import com.hp.systinet.repository.sdm.exceptions.InvalidPropertyCardinalityException;
import com.hp.systinet.repository.sdm.exceptions.InvalidPropertyException;
import com.hp.systinet.repository.sdm.exceptions.PropertyReadonlyException;
import com.hp.systinet.repository.sdm.properties.MultiplePropertyValue;
import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.SinglePropertyValue;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.sdm.propertytypes.DocumentRelationship;
import com.hp.systinet.repository.sdm.propertytypes.NameUrlPair;
import com.hp.systinet.repository.sdm.propertytypes.NameValuePair;
import com.hp.systinet.repository.sdm.propertytypes.StringProperty;
import com.hp.systinet.repository.structures.ArtifactPartSelector;
import com.hp.systinet.repository.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Keeps three kinds of state: the property holder, plain system fields with their own accessors,
 * and collaborators (registry, values factory, artifact factory) that are injected after
 * construction.
 */
public abstract class AbstractArtifactBase implements ArtifactBase, ReadonlyPropertiesSetter,
        ArtifactTool.RestProperties, Introspectable {
    private Long _localId;
    private Long _presentId;
    private Integer _optimisticLock;
    /**
     * The constructor always overwrites this default with a validated, non-null name.
     */
    private String _artifactSdmName = "artifactBase";
    /**
     * Cached descriptor; null means getArtifactDescriptor will fetch it again from the registry.
     * Subclasses reading the field directly must call getArtifactDescriptor first, since the field
     * is null until then and after every rename.
     */
    protected ArtifactDescriptor _artifactDescriptor = null;
    private ArtifactRegistry artifactRegistry;
    private ValuesFactory valuesFactory;
    private ArtifactFactory artifactFactory;
    private BaseCommand.LifecycleView _lifecycleView;
    private Uuid _lifecycleRootUuid;
    private Date _changeTimestamp;
    /**
     * A time of Long.MAX_VALUE milliseconds marks a revision with no end. The field stays null
     * only until set_revisionTimestampTo is first called.
     */
    private Date _revisionTimestampTo;
    /**
     * Read through is_cached, which reports false while this is still null.
     */
    private Boolean _cached;
    private String _originUrl;
    private Boolean _binary;
    /*
     * segmentedDescription - segmented description contains segments of original
     * description
     */
    private List<String> segmentedDescriptionGroup;
    /**
     * Copied only by a clone that is not made as new.
     */
    protected Uuid _internalUuidForRelations;
    private String _ownerLowerCase;
    private Date _sliceTime = null;
    /**
     * Starts at 0, not null, so callers of the getter see a number before any revision is
     * assigned.
     */
    private Integer _lastDataRevision = 0;
    private String _path;
    private String _restName;
    private Long _inCollection;
    private String _extensionDataFormat;
    private String _dataFormat;
    /**
     * These two maps are only handed to the introspector in inspect; clone does not copy them.
     */
    private Map<Long, String> _outgoingRelationship = new HashMap<Long, String>();
    private Map<Long, String> _incomingRelationship = new HashMap<Long, String>();
    /**
     * Proxies registered by subclasses under string keys; inspect exposes them, and clone leaves
     * them out of the copy.
     */
    private Map<String, Object> _proxies = new HashMap<String, Object>();
    private boolean _proxyMode = false;

    /**
     * A property counts as initialized once its name is present here, even when the stored value
     * is null; the read-only flag also lives in this holder.
     */
    private PropertiesHolder _properties = new PropertiesHolder();

    /**
     * Going through the setter, rather than assigning the field, also clears any cached
     * descriptor.
     */
    public AbstractArtifactBase(String artifactSdmName) {
        Validate.notNull(artifactSdmName);
        set_artifactSdmName(artifactSdmName);
    }

    /**
     * Switches only when the current mode differs, so repeated calls do nothing more.
     */
    protected final void switchToReadonly() {
        if (!isReadonly()) {
            _properties.switchToReadonly();
        }
    }

    protected final void switchToReadwrite() {
        if (isReadonly()) {
            _properties.switchToReadWrite();
        }
    }

    /**
     * Read-only mode decides whether a missing multi-valued property is created and stored or
     * returned as a detached read-only empty value.
     */
    protected final boolean isReadonly() {
        return _properties.isReadonly();
    }

    /**
     * Each collaborator setter rejects null through commons-lang Validate, which throws
     * IllegalArgumentException.
     */
    public void set_artifactFactory(ArtifactFactory artifactFactory) {
        Validate.notNull(artifactFactory);
        this.artifactFactory = artifactFactory;
    }

    public ArtifactFactory get_artifactFactory() {
        return this.artifactFactory;
    }

    public void set_artifactRegistry(ArtifactRegistry artifactRegistry) {
        Validate.notNull(artifactRegistry);
        this.artifactRegistry = artifactRegistry;
    }

    public ArtifactRegistry get_artifactRegistry() {
        return this.artifactRegistry;
    }

    public void set_valuesFactory(ValuesFactory valuesFactory) {
        Validate.notNull(valuesFactory);
        this.valuesFactory = valuesFactory;
    }

    public ValuesFactory get_valuesFactory() {
        return this.valuesFactory;
    }

    /**
     * A second registration under the same key replaces the first proxy.
     */
    protected final void registerProxy(String key, Object proxy) {
        _proxies.put(key, proxy);
    }

    protected final Object getRegisteredProxy(String key) {
        return _proxies.get(key);
    }

    protected final boolean is_proxyMode() {
        return false;
    }

    public void set_proxyMode(boolean proxyMode) {
        _proxyMode = proxyMode;
    }

    /**
     * Every accessor relies on this check before casting; a name the descriptor does not know
     * throws InvalidPropertyException.
     */
    protected final void assertDefined(String propertyName) {
        if (getPropertyDescriptor(propertyName) == null)
            throw new InvalidPropertyException(propertyName);
    }

    public final void assertDefinedWithCardinality(String propertyName, boolean single) {
        assertDefined(propertyName);
        PropertyDescriptor propertyDescriptor = getPropertyDescriptor(propertyName);
        Cardinality cardinality = propertyDescriptor.getPropertyCardinality();
        // The flag says whether a single value is expected. For example, single=true on a multiple
        // property gives true == true and throws; single=false on a single property gives false ==
        // false and throws; the two matching pairs pass.
        if (cardinality.isMultiple() == single) {
            throw new InvalidPropertyCardinalityException(propertyName, cardinality);
        }
    }

    protected final void assertDefinedWithCardinalitySingle(String propertyName) {
        assertDefinedWithCardinality(propertyName, true);
    }

    protected final void assertDefinedWithCardinalityMultiple(String propertyName) {
        assertDefinedWithCardinality(propertyName, false);
    }

    /**
     * Always stores a brand-new empty value, replacing any earlier one, so typed setters drop
     * previous content. The value is returned after it is stored, so callers fill it in place.
     * Because it writes through setProperty, a system property makes it throw
     * PropertyReadonlyException.
     */
    public final PropertyValue initProperty(String propertyName) {
        PropertyDescriptor pd = getPropertyDescriptor(propertyName);
        PropertyValue pty = pd.getPropertyCardinality().isMultiple() ? pd.newMultiValue() : pd.newSingleValue();
        setProperty(propertyName, pty);
        return pty;
    }

    protected final SinglePropertyValue get_singlePropertyNullsafe(String propertyName) {
        assertDefinedWithCardinalitySingle(propertyName);
        SinglePropertyValue singlePropertyValue = (SinglePropertyValue) getProperty(propertyName);
        // The shared NullSinglePropertyValue lets typed getters chain without null checks.
        // getProperty still throws for an uninitialized property, so only an initialized property
        // holding null gets this substitute.
        return singlePropertyValue != null ? singlePropertyValue : NullSinglePropertyValue.INSTANCE;
    }

    private final MultiplePropertyValue get_multiplePropertyNullsafe(String propertyName) {
        assertDefinedWithCardinalityMultiple(propertyName);
        MultiplePropertyValue mptyVal = (MultiplePropertyValue) getProperty(propertyName);
        // An initialized property holding null is replaced so that callers always get a list-like
        // value.
        if (mptyVal == null) {
            PropertyDescriptor pd = getPropertyDescriptor(propertyName);
            // On a read-only artifact or a system property, the empty value is made read-only and
            // is not stored, so the holder stays unchanged. Otherwise initProperty stores the
            // empty value, so reading a writable property leaves it initialized with an empty
            // list.
            if (isReadonly() || pd.isSystemProperty()) {
                mptyVal = (MultiplePropertyValue) PropertiesUtil.makeReadonlyProperty(pd.newMultiValue());
            } else {
                mptyVal = (MultiplePropertyValue) initProperty(propertyName);
            }
        } else {
            // Values built elsewhere may lack a values factory; the artifact's factory is filled
            // in only when none is set, so an existing one is kept.
            if (mptyVal instanceof MultiplePropertyValueImpl) {
                if (((MultiplePropertyValueImpl) mptyVal).getValuesFactory() == null) {
                    ((MultiplePropertyValueImpl) mptyVal).setValuesFactory(get_valuesFactory());
                }
            }
        }
        return mptyVal;
    }

    public final MultiplePropertyValue getMultiProperty(String propertyName) {
        return get_multiplePropertyNullsafe(propertyName);
    }

    public PropertyDescriptor getPropertyDescriptor(String propertyName) {
        // Depends on getArtifactDescriptor, so the registry must already be set.
        ArtifactDescriptor ad = getArtifactDescriptor();
        return ad.getPropertyDescriptor(propertyName);
    }

    public ArtifactDescriptor getArtifactDescriptor() {
        // Loaded on first use and cached until set_artifactSdmName clears it.
        if (_artifactDescriptor == null)
            _artifactDescriptor = get_artifactRegistry().getArtifactDescriptor(_artifactSdmName); // load lazily
        return _artifactDescriptor;
    }

    public PropertyValue getProperty(String propertyName) throws InvalidPropertyException,
            ArtifactPartNotInitializedException {
        // Presence in the holder, not a non-null value, decides initialization; an undefined name
        // fails earlier, in isPropertyInitialized, with InvalidPropertyException.
        if (!isPropertyInitialized(propertyName))
            throw new ArtifactPartNotInitializedException(propertyName);
        PropertyValue propertyValue = _properties.get(propertyName);
        if (propertyValue != null) {
            PropertyDescriptor propertyDescriptor = getPropertyDescriptor(propertyName);
            // Relationship values are stamped on every read, so they always name this artifact as
            // their endpoint even after being moved between artifacts.
            if (propertyDescriptor.isRelationship()) {
                initializeRelationProperties(propertyName, propertyValue, propertyDescriptor);
            }
        }
        return propertyValue;
    }

    /**
     * Returns the relations held by initialized relationship properties.
     *
     * @return all relations
     */
    @SuppressWarnings({ "unchecked" })
    public List<Relation> getRelations() {
        // Collects relations from the holder's entries, skipping null values, non-relationship
        // properties and uninitialized names.
        List<Relation> relations = new ArrayList<Relation>();
        for (Pair<String, PropertyValue> propertyNameValue : _properties.entrySet()) {
            String propertyName = propertyNameValue.getFirst();
            PropertyValue propertyValue = propertyNameValue.getSecond();
            if (propertyValue != null) {
                PropertyDescriptor propertyDescriptor = getPropertyDescriptor(propertyName);
                if (propertyDescriptor.isRelationship()) {
                    if (isPropertyInitialized(propertyName)) {
                        initializeRelationProperties(propertyName, propertyValue, propertyDescriptor);
                        // A multiple relationship value is itself a list of relations and is added
                        // whole; a single one is added as one relation.
                        if (propertyDescriptor.getPropertyCardinality().isMultiple()) {
                            relations.addAll((List<Relation>) propertyValue);
                        }
                        else {
                            if (propertyValue != null) {
                                relations.add((Relation) propertyValue);
                            }
                        }
                    }
                }
            }
        }
        return relations;
    }

    private void initializeRelationProperties(String propertyName, PropertyValue propertyValue,
            PropertyDescriptor propertyDescriptor) {
        // Dispatches on cardinality so that every relation, single or inside a list, goes through
        // decorateRelationProperties.
        if (propertyDescriptor.getPropertyCardinality().isMultiple()) {
            initializeRelationProperties(propertyName, (MultiplePropertyValue) propertyValue);
        } else {
            decorateRelationProperties(propertyName, (SinglePropertyValue) propertyValue);
        }
    }

    private void initializeRelationProperties(String propertyName, MultiplePropertyValue<?> relationships) {
        for (SinglePropertyValue singlePropertyValue : relationships) {
            decorateRelationProperties(propertyName, singlePropertyValue);
        }
    }

    private void decorateRelationProperties(String propertyName, SinglePropertyValue prop) {
        // Assumes every value of a relationship property implements Relation; any other type fails
        // with ClassCastException.
        Relation relation = (Relation) prop;
        ReadonlyRelationPropertiesSetter readonlyRelationPropertiesSetter = SdmGoofer
                .asReadonlyRelationPropertiesSetter(relation);
        readonlyRelationPropertiesSetter.setName(propertyName);
        PropertyDescriptor propertyDescriptor = getPropertyDescriptor(propertyName);
        // For an incoming relationship this artifact is the target, for an outgoing one the
        // source; the other end is left as the relation already holds it.
        if (propertyDescriptor.isIncomingRelationship()) {
            readonlyRelationPropertiesSetter.setTargetArtifact(this);
        } else {
            readonlyRelationPropertiesSetter.setSourceArtifact(this);
        }
    }

    public boolean isPropertyInitialized(String propertyName) throws InvalidPropertyException {
        // Undefined names throw here instead of reporting false.
        assertDefined(propertyName);
        return _properties.contains(propertyName);
    }

    public void setProperty(String propertyName, PropertyValue propertyValue) throws InvalidPropertyException {
        assertDefined(propertyName);
        // Public writes may not touch system properties; internal code that must set them calls
        // setSystemProperty directly.
        if (getArtifactDescriptor().getPropertyDescriptor(propertyName).isSystemProperty()) {
            throw new PropertyReadonlyException(propertyName);
        }
        setSystemProperty(propertyName, propertyValue);
    }

    public void setSystemProperty(String propertyName, PropertyValue propertyValue) throws InvalidPropertyException {
        if (propertyValue != null) {
            // The cardinality check follows the runtime type of the value: a SinglePropertyValue
            // must go to a single property and anything else to a multiple one. A null value skips
            // the check, since null clears either kind.
            assertDefinedWithCardinality(propertyName, (propertyValue instanceof SinglePropertyValue));
        } else {
            assertDefined(propertyName);
        }
        // Storing null still records the name, so the property then counts as initialized with no
        // value.
        _properties.set(propertyName, propertyValue);
    }

    public void setIntegerProperty(String propertyName, Integer propertyValue) {
        assertDefinedWithCardinalitySingle(propertyName);
        // A non-null value fills a freshly created single value; null stores an explicit null
        // through setProperty, which also rejects system properties.
        if (propertyValue != null) {
            SinglePropertyValue sPty = (SinglePropertyValue) initProperty(propertyName);
            sPty.setIntegerValue(propertyValue);
        } else {
            setProperty(propertyName, null);
        }
    }

    public void foreachProperty(Filter<PropertyDescriptor> propDescFilter,
            ExecutableParametrized<Void, SinglePropertyValue> action) {
        ArtifactDescriptor ad = this.getArtifactDescriptor();
        List<PropertyDescriptor> propDescs = ad.enumerateProperties();
        for (PropertyDescriptor propDesc : propDescs) {
            // A null filter accepts every descriptor. Properties are visited in the descriptor's
            // enumeration order, and uninitialized ones are skipped rather than raising an
            // exception.
            if (propDescFilter == null || propDescFilter.accept(propDesc)) {
                String propertyName = propDesc.getSdmName();
                if (this.isPropertyInitialized(propertyName)) {
                    PropertyValue propVal = this.getProperty(propertyName);
                    // Each element of a multiple property is passed to the action separately, with
                    // null elements skipped, so the action only ever sees single values. Reading
                    // through getProperty also stamps relationship values before the action runs.
                    if (propVal instanceof MultiplePropertyValue) {
                        MultiplePropertyValue<?> mVal = (MultiplePropertyValue<?>) propVal;
                        for (SinglePropertyValue sPropVal : mVal) {
                            if (sPropVal != null) {
                                action.execute(sPropVal);
                            }
                        }
                    } else { // single
                        if (propVal != null) {
                            action.execute((SinglePropertyValue) propVal);
                        }
                    }
                }
            }
        }
    }

    public void setDoubleProperty(String propertyName, Double propertyValue) {
        assertDefinedWithCardinalitySingle(propertyName);
        if (propertyValue != null) {
            SinglePropertyValue sPty = (SinglePropertyValue) initProperty(propertyName);
            sPty.setDoubleValue(propertyValue);
        } else {
            setProperty(propertyName, null);
        }
    }

    public void setStringProperty(String propertyName, String propertyValue) {
        assertDefinedWithCardinalitySingle(propertyName);
        if (propertyValue != null) {
            SinglePropertyValue sPty = (SinglePropertyValue) initProperty(propertyName);
            sPty.setStringValue(propertyValue);
        } else {
            setProperty(propertyName, null);
        }
    }

    public void setRelationProperty(String propertyName, Uuid id) {
        // A null id clears the property; otherwise a new DocumentRelationship replaces the old
        // value.
        if (id == null) {
            setProperty(propertyName, null);
        } else {
            DocumentRelationship rel = (DocumentRelationship) initProperty(propertyName);
            // An incoming relation stores the id as its target and is marked incoming through the
            // read-only setter; an outgoing one records the id through setRelationship instead.
            if (getPropertyDescriptor(propertyName).isIncomingRelationship()) {
                ReadonlyRelationPropertiesSetter rrps = SdmGoofer.asReadonlyRelationPropertiesSetter(rel);
                rel.setTargetId(id);
                rrps.setIncoming(true);
            } else {
                rel.setRelationship(id);
            }
        }
    }

    public MultiplePropertyValue addProperty(String propertyName, SinglePropertyValue propertyValue) {
        MultiplePropertyValue retVal = null;

        // The existing list is extended only when the property is initialized and non-null; in
        // that case getMultiProperty also checks that the property is multiple.
        if (isPropertyInitialized(propertyName) && getProperty(propertyName) != null) {
            retVal = getMultiProperty(propertyName);
            retVal.add(propertyValue);
        } else {
            // Otherwise a new one-element list from the values factory replaces the stored value.
            // This path goes through setMultipleProperty, so it rejects system properties and
            // checks cardinality.
            retVal = valuesFactory.asMultiPropertyValue(propertyValue);
            setMultipleProperty(propertyName, retVal);
        }
        return retVal;
    }

    public List<Relation> addRelationProperty(String propertyName, Relation relation) {
        return addProperty(propertyName, relation);
    }

    public List<Relation> addRelationProperty(String propertyName, Uuid targetUuid) {
        // The new relation carries only the target uuid; its name and source are stamped later,
        // when the property is read.
        return addProperty(propertyName, new DocumentRelationship(targetUuid));
    }

    public List<Category> addCategoryProperty(String propertyName, Category propertyValue) {
        return addProperty(propertyName, propertyValue);
    }

    public List<String> addStringProperty(String propertyName, String propertyValue) {
        addProperty(propertyName, new StringProperty(propertyValue));
        // Reads the property again so the caller gets its string values instead of the raw value
        // list.
        return get_multiplePropertyNullsafe(propertyName).getStringValues();
    }

    public List<NameUrlPair> addNameUrlPairProperty(String propertyName, NameUrlPair propertyValue) {
        return addProperty(propertyName, propertyValue);
    }

    public List<NameValuePair> addNameValuePairProperty(String propertyName, NameValuePair propertyValue) {
        return addProperty(propertyName, propertyValue);
    }

    public void setRelationProperty(String propertyName, Uuid id, Integer revision) {
        if (id == null) {
            setProperty(propertyName, null);
        } else {
            DocumentRelationship rel = (DocumentRelationship) initProperty(propertyName);
            // Same as the revision-less variant, but also pins the related artifact's revision:
            // through setTargetRevision when incoming, through setRelationshipExact when outgoing.
            if (getPropertyDescriptor(propertyName).isIncomingRelationship()) {
                ReadonlyRelationPropertiesSetter rrps = SdmGoofer.asReadonlyRelationPropertiesSetter(rel);
                rel.setTargetId(id);
                rel.setTargetRevision(revision);
                rrps.setIncoming(true);
            } else {
                rel.setRelationshipExact(id, revision);
            }
        }
    }

    public void setDateProperty(String propertyName, Date propertyValue) {
        assertDefinedWithCardinalitySingle(propertyName);
        if (propertyValue != null) {
            SinglePropertyValue sPty = (SinglePropertyValue) initProperty(propertyName);
            sPty.setDateValue(propertyValue);
        } else {
            setProperty(propertyName, null);
        }
    }

    public void setBooleanProperty(String propertyName, Boolean propertyValue) {
        assertDefinedWithCardinalitySingle(propertyName);
        if (propertyValue != null) {
            SinglePropertyValue sPty = (SinglePropertyValue) initProperty(propertyName);
            sPty.setBooleanValue(propertyValue);
        } else {
            setProperty(propertyName, null);
        }
    }

    public void setMultiIntegerProperty(String propertyName, List<Integer> propertyValue) {
        // Each multi setter follows one pattern: check that the property is multiple, clear it on
        // null, and otherwise fill a freshly created value, so earlier elements are discarded
        // rather than merged.
        assertDefinedWithCardinalityMultiple(propertyName);
        if (propertyValue == null) {
            setProperty(propertyName, null);
        } else {
            MultiplePropertyValue mPty = (MultiplePropertyValue) initProperty(propertyName);
            mPty.setIntegerValues(propertyValue);
        }
    }

    public void setMultiDoubleProperty(String propertyName, List<Double> propertyValue) {
        assertDefinedWithCardinalityMultiple(propertyName);
        if (propertyValue == null) {
            setProperty(propertyName, null);
        } else {
            MultiplePropertyValue mPty = (MultiplePropertyValue) initProperty(propertyName);
            mPty.setDoubleValues(propertyValue);
        }
    }

    public void setMultiStringProperty(String propertyName, List<String> propertyValue) {
        assertDefinedWithCardinalityMultiple(propertyName);
        if (propertyValue == null) {
            setProperty(propertyName, null);
        } else {
            MultiplePropertyValue mPty = (MultiplePropertyValue) initProperty(propertyName);
            mPty.setStringValues(propertyValue);
        }
    }

    public void setMultiRelationExactProperty(String propertyName, List<Pair<Uuid, Integer>> propertyValue) {
        assertDefinedWithCardinalityMultiple(propertyName);
        if (propertyValue == null) {
            setProperty(propertyName, null);
        } else {
            MultiplePropertyValue mPty = (MultiplePropertyValue) initProperty(propertyName);
            mPty.setRelationshipsExact(propertyValue);
        }
    }

    public void setMultiRelationProperty(String propertyName, List<Uuid> propertyValue) {
        assertDefinedWithCardinalityMultiple(propertyName);
        if (propertyValue == null) {
            setProperty(propertyName, null);
        } else {
            MultiplePropertyValue mPty = (MultiplePropertyValue) initProperty(propertyName);
            mPty.setRelationships(propertyValue);
        }
    }

    public void setMultiDateProperty(String propertyName, List<Date> propertyValue) {
        assertDefinedWithCardinalityMultiple(propertyName);
        if (propertyValue == null) {
            setProperty(propertyName, null);
        } else {
            MultiplePropertyValue mPty = (MultiplePropertyValue) initProperty(propertyName);
            mPty.setDateValues(propertyValue);
        }
    }

    public void setMultiBooleanProperty(String propertyName, List<Boolean> propertyValue) {
        assertDefinedWithCardinalityMultiple(propertyName);
        if (propertyValue == null) {
            setProperty(propertyName, null);
        } else {
            MultiplePropertyValue mPty = (MultiplePropertyValue) initProperty(propertyName);
            mPty.setBooleanValues(propertyValue);
        }
    }

    public Integer getIntegerProperty(String propertyName) {
        // Typed single getters return null both for a stored null and for a value that holds
        // nothing of the requested type, whatever NullSinglePropertyValue yields; uninitialized
        // properties still throw.
        return get_singlePropertyNullsafe(propertyName).getIntegerValue();
    }

    public Double getDoubleProperty(String propertyName) throws InvalidPropertyException,
            ArtifactPartNotInitializedException, InvalidPropertyCardinalityException {
        return get_singlePropertyNullsafe(propertyName).getDoubleValue();
    }

    public String getStringProperty(String propertyName) {
        return get_singlePropertyNullsafe(propertyName).getStringValue();
    }

    public Date getDateProperty(String propertyName) {
        return get_singlePropertyNullsafe(propertyName).getDateValue();
    }

    public Boolean getBooleanProperty(String propertyName) {
        return get_singlePropertyNullsafe(propertyName).getBooleanValue();
    }

    public List<Integer> getMultiIntegerProperty(String propertyName) {
        // Multi getters never return null for an initialized property, because the null-safe
        // helper substitutes an empty value.
        return get_multiplePropertyNullsafe(propertyName).getIntegerValues();
    }

    public List<Double> getMultiDoubleProperty(String propertyName) {
        return get_multiplePropertyNullsafe(propertyName).getDoubleValues();
    }

    public List<String> getMultiStringProperty(String propertyName) {
        return get_multiplePropertyNullsafe(propertyName).getStringValues();
    }

    public List<Date> getMultiDateProperty(String propertyName) {
        return get_multiplePropertyNullsafe(propertyName).getDateValues();
    }

    public List<Boolean> getMultiBooleanProperty(String propertyName) {
        return get_multiplePropertyNullsafe(propertyName).getBooleanValues();
    }

    public List<Relation> getMultiRelationProperty(String propertyName) {
        // The multiple value is returned as the relation list itself, not as a projection of it.
        return get_multiplePropertyNullsafe(propertyName);
    }

    public Relation getRelationProperty(String propertyName) {
        // Unlike the multi variant this has no null substitute: a stored null is returned as null,
        // and a stored value is stamped with this artifact before it is returned.
        return (Relation) getProperty(propertyName);
    }

    public void setMultipleProperty(String propertyName, List<? extends SinglePropertyValue> propertyValue)
            throws InvalidPropertyException {
        assertDefinedWithCardinalityMultiple(propertyName);
        // The cardinality check runs before the system-property check, so a single property
        // reports a cardinality error even when it is also a system property.
        if (getArtifactDescriptor().getPropertyDescriptor(propertyName).isSystemProperty()) {
            throw new PropertyReadonlyException(propertyName);
        }
        setSystemMultipleProperty(propertyName, propertyValue);
    }

    public void setSystemMultipleProperty(String propertyName, List<? extends SinglePropertyValue> propertyValue)
            throws InvalidPropertyException {
        assertDefinedWithCardinalityMultiple(propertyName);
        if (propertyValue == null) {
            setSystemProperty(propertyName, null);
        } else {
            // The plain list is wrapped by the values factory so that the holder only ever stores
            // PropertyValue objects.
            setSystemProperty(propertyName, get_valuesFactory().asMultiPropertyValue(propertyValue));
        }
    }

    public void inspect(ArtifactIntrospector introspector) {
        // Visits the artifact itself first and then each holder in a fixed order; the properties
        // are passed as a map built from the holder.
        introspector.visit(this);
        introspector.visitPropertiesHolder(_properties.toMap());
        introspector.visitIncomingRelationshipHolder(_incomingRelationship);
        introspector.visitOutgoingRelationshipHolder(_outgoingRelationship);
        introspector.visitProxies(_proxies);
    }

    public Long get_localId() {
        return _localId;
    }

    public void set_localId(Long localId) {
        this._localId = localId;
    }

    public Date get_sliceTime() {
        return _sliceTime;
    }

    public void set_sliceTime(Date sliceTime) {
        this._sliceTime = sliceTime;
    }

    public String get_artifactSdmName() {
        return _artifactSdmName;
    }

    public void set_artifactSdmName(String sdmName) {
        this._artifactSdmName = sdmName;
        // A new name can mean a different type, so the cached descriptor is dropped and fetched
        // again on next use.
        this._artifactDescriptor = null; // reset the descriptor
    }

    public String get_path() {
        return _path;
    }

    public Integer get_lastDataRevision() {
        return _lastDataRevision;
    }

    public String get_restName() {
        return _restName;
    }

    public Long get_inCollection() {
        return _inCollection;
    }

    public void set_inCollection(Long collection) {
        this._inCollection = collection;
    }

    public String get_ownerLowerCase() {
        return _ownerLowerCase;
    }

    public void set_ownerLowerCase(String ownerLowerCase) {
        // Lower-cases here too, so direct calls store a lower-case value as well.
        this._ownerLowerCase = ownerLowerCase != null ? ownerLowerCase.toLowerCase() : null;
    }

    public void set_owner(String owner) {
        if (owner != null) {
            // Writes the system property directly, bypassing the read-only check, and then keeps
            // the lower-case copy of the owner in step with it.
            setSystemProperty("_owner", new StringProperty(owner));
        } else {
            setSystemProperty("_owner", null);
        }
        set_ownerLowerCase(owner != null ? owner.toLowerCase() : null);
    }

    public Long get_presentId() {
        return _presentId;
    }

    public void set_presentId(Long id) {
        this._presentId = id;
    }

    public void setIgnore(Object o) {
    }

    /**
     * A null value is stored as false.
     */
    public void set_cached(Boolean _cached) {
        if (_cached != null) {
            this._cached = _cached;
        } else {
            this._cached = false;
        }

    }

    public void set_lastDataRevision(Integer lastDataRevision) {
        this._lastDataRevision = lastDataRevision;
    }

    public void set_path(String _path) {
        this._path = _path;
    }

    public void set_restName(String _name) {
        this._restName = _name;
    }

    public void set_extensionDataFormat(String _extensionDataFormat) {
        this._extensionDataFormat = _extensionDataFormat;
    }

    public String get_extensionDataFormat() {
        return _extensionDataFormat;
    }

    public void set_dataFormat(String _dataFormat) {
        this._dataFormat = _dataFormat;
    }

    public String get_dataFormat() {
        return _dataFormat;
    }

    /**
     * Makes a new copy of this artifact without the properties whose names
     * start with an underscore.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Starts from every property name in the descriptor.
        ArtifactPartSelector ps = ArtifactPartSelector.ALL_PROPERTIES;
        LinkedList<String> lst = new LinkedList<String>(ps.evaluatePropertiesNames(getArtifactDescriptor()));
        Iterator<String> it = lst.iterator();
        while (it.hasNext()) {
            String propName = it.next();
            // Names starting with an underscore are removed. For example, a name list of _uuid,
            // name and description becomes name and description.
            if (propName.startsWith("_"))
                it.remove();
        }
        // The copy is made as new, and every property left unset on it is nullified.
        return clone(new ArtifactPartSelector(lst), true, true);
    }

    /**
     * Makes a copy of this artifact. Only selected properties are copied.
     *
     * @param selectedProperties
     *            - properties to be cloned, may be null
     * @param asNew
     *            - if true then system fields, system properties and incoming
     *            relationships are not copied; otherwise system properties are
     *            copied in addition to the selected ones
     * @param nullifyTheRest
     *            - if true then uninitialized properties will be nullified
     */
    public ArtifactBase clone(ArtifactPartSelector selectedProperties, boolean asNew, boolean nullifyTheRest) {
        // The method later reads the descriptor field directly, so it must be loaded here first.
        getArtifactDescriptor(); // loads the descriptor field read below
        // The factory builds an empty artifact of the same type; nullifyTheRest is passed through
        // to it.
        AbstractArtifactBase clonedArtifact = (AbstractArtifactBase) get_artifactFactory().newArtifact(
                _artifactSdmName, nullifyTheRest);
        // If the copy is not new - the system fields and properties are also copied
        if (!asNew) {
            // Only a copy that is not new takes over identity and bookkeeping fields. The
            // lifecycle view, lifecycle root, cached flag, proxies and relationship maps are not
            // copied.
            clonedArtifact._localId = _localId;
            clonedArtifact._presentId = _presentId;
            clonedArtifact._artifactSdmName = _artifactSdmName;
            clonedArtifact._artifactDescriptor = _artifactDescriptor;
            clonedArtifact._changeTimestamp = _changeTimestamp;
            clonedArtifact._revisionTimestampTo = _revisionTimestampTo;
            clonedArtifact._originUrl = _originUrl;
            clonedArtifact._binary = _binary;
            if (segmentedDescriptionGroup != null) {
                // The list is copied, so editing the clone's segments leaves the original's
                // unchanged.
                clonedArtifact.segmentedDescriptionGroup = new ArrayList<String>(segmentedDescriptionGroup);
            }
            clonedArtifact._ownerLowerCase = _ownerLowerCase;
            clonedArtifact._sliceTime = _sliceTime;
            clonedArtifact._lastDataRevision = _lastDataRevision;
            clonedArtifact._path = _path;
            clonedArtifact._restName = _restName;
            clonedArtifact._inCollection = _inCollection;
            clonedArtifact._extensionDataFormat = _extensionDataFormat;
            clonedArtifact._dataFormat = _dataFormat;
            clonedArtifact._optimisticLock = _optimisticLock;
            clonedArtifact._internalUuidForRelations = _internalUuidForRelations;

            List<String> systemProperties = new LinkedList<String>();
            // Reads the descriptor just assigned above; a copy that is not new shares the same
            // descriptor instance with the original.
            List<PropertyDescriptor> properties = clonedArtifact._artifactDescriptor.enumerateProperties();
            for (PropertyDescriptor propertyDescriptor : properties) {
                if (propertyDescriptor.isSystemProperty()) {
                    systemProperties.add(propertyDescriptor.getSdmName());
                }
            }
            ArtifactPartSelector systemPropertiesAPS = new ArtifactPartSelector(systemProperties);
            // Every system property name is added to the selection, so a copy that is not new
            // always carries them.
            if (selectedProperties == null) {
                selectedProperties = systemPropertiesAPS;
            } else {
                selectedProperties = selectedProperties.merge(systemPropertiesAPS);
            }
        }
        if (selectedProperties != null) {
            // Turns the selector into a set of names, so each stored property is checked for
            // selection by a set lookup.
            Set<String> clonedProperties = new HashSet<String>(
                    selectedProperties.evaluatePropertiesNames(_artifactDescriptor));
            // Only properties present in the original's holder are visited, so unset properties
            // are never copied, even when selected.
            for (Pair<String, PropertyValue> propertyPair : _properties.entrySet()) {
                String propertyName = propertyPair.getFirst();
                if (!clonedProperties.contains(propertyName)) {
                    continue;
                }
                PropertyDescriptor pDesc = _artifactDescriptor.getPropertyDescriptor(propertyName);
                boolean isRelationship = pDesc.isRelationship();
                // A new copy gets neither system properties nor incoming relationships
                if (asNew && (pDesc.isSystemProperty() || isRelationship && pDesc.isIncomingRelationship())) {
                    continue;
                }
                if (isPropertyInitialized(propertyName) && isRelationship) {
                    // Reading the property stamps the original's relations with their name and
                    // endpoint before they are cloned, so the clones carry these too.
                    getProperty(propertyName);
                }
                PropertyValue property = propertyPair.getSecond();
                // Each value is cloned rather than shared, so later edits on either artifact stay
                // apart; a stored null is copied as null.
                PropertyValue clonedProperty = property == null ? null : property.clone();
                clonedArtifact.setSystemProperty(propertyName, clonedProperty);
                // In a new copy, outgoing relations are then re-pointed at the clone as their
                // source.
                if (isPropertyInitialized(propertyName) && isRelationship && asNew) {
                    if (clonedProperty != null) {
                        setSourceArtifactInProperty(clonedProperty, clonedArtifact);
                    }
                }
            }
        }
        if (nullifyTheRest) {
            // Each property of the clone's descriptor that is still unset is stored as null, which
            // marks it initialized.
            for (PropertyDescriptor pd : clonedArtifact.getArtifactDescriptor().enumerateProperties()) {
                // initialize each uninitialized property as null
                String propertyName = pd.getSdmName();
                if (clonedArtifact.isPropertyInitialized(propertyName)) {
                    continue;
                }
                // Goes through setSystemProperty, so system properties are nullified too without a
                // read-only error.
                clonedArtifact.setSystemProperty(propertyName, null);
            }
        }

        return clonedArtifact;
    }

    private void setSourceArtifactInProperty(PropertyValue propertyValue, ArtifactBase sourceArtifact) {
        // Each value is cast to DocumentRelationship, so only relations of that type can be
        // re-pointed here.
        if (propertyValue instanceof SinglePropertyValue) {
            SdmGoofer.asReadonlyRelationPropertiesSetter((DocumentRelationship) propertyValue).setSourceArtifact(
                    sourceArtifact);
        } else if (propertyValue instanceof MultiplePropertyValue) {
            for (SinglePropertyValue singlePropVal : (MultiplePropertyValue<?>) propertyValue) {
                SdmGoofer.asReadonlyRelationPropertiesSetter((DocumentRelationship) singlePropVal)
                        .setSourceArtifact(sourceArtifact);
            }
        }
    }

    @Override
    public String toString() {
        String uuid = null;
        // The uuid is read only when initialized, because getProperty would throw otherwise.
        if (isPropertyInitialized("_uuid"))
            uuid = get_uuid() != null ? get_uuid().toString() : "null";
        else
            uuid = "<NOT INITIALIZED>";
        // Uses the identity hash, so two artifacts with the same uuid still print differently, for
        // example name@123(uuid = <NOT INITIALIZED>).
        return get_artifactSdmName() + "@" + System.identityHashCode(this) + "(uuid = " + uuid + ")";
    }

    public Boolean is_lastRevision() {
        if (_revisionTimestampTo != null) {
            // An end of Long.MAX_VALUE means the revision is still current. The result is null
            // only before set_revisionTimestampTo has been called, whereas the getter already
            // reports that state as open-ended.
            if (_revisionTimestampTo.getTime() == Long.MAX_VALUE) {
                return true;
            } else {
                return false;
            }
        }
        return null;
    }

    public BaseCommand.LifecycleView get_lifecycleView() {
        return _lifecycleView;
    }

    public void set_lifecycleView(BaseCommand.LifecycleView lifecycleView) {
        _lifecycleView = lifecycleView;
    }

    public Uuid get_lifecycleRootUuid() {
        return _lifecycleRootUuid;
    }

    public void set_lifecycleRootUuid(Uuid rootUuid) {
        _lifecycleRootUuid = rootUuid;
    }

    public Date get_changeTimestamp() {
        return _changeTimestamp;
    }

    public void set_changeTimestamp(Date timestamp) {
        _changeTimestamp = timestamp;
    }

    public String get_originUrl() {
        return _originUrl;
    }

    public void set_originUrl(String url) {
        _originUrl = url;
    }

    public Boolean is_binary() {
        return _binary;
    }

    public void set_binary(Boolean _binary) {
        this._binary = _binary;
    }

    public Boolean is_cached() {
        if (_cached == null) {
            return Boolean.FALSE;
        }
        return _cached;
    }

    public List<String> getSegmentedDescriptionGroup() {
        return segmentedDescriptionGroup;
    }

    public void setSegmentedDescriptionGroup(List<String> segmentedDescription) {
        this.segmentedDescriptionGroup = segmentedDescription;
    }

    public Uuid get_internalUuidForRelations() {
        return _internalUuidForRelations;
    }

    public String get_modelId() {
        // The model id comes from the descriptor, so it changes when the SDM name does.
        return getArtifactDescriptor().getModelId();
    }

    public void set_modelId(String name) {
    }

    public Integer get_optimisticLock() {
        return _optimisticLock;
    }

    public void set_optimisticLock(Integer lock) {
        this._optimisticLock = lock;
    }

    public Date get_revisionTimestampTo() {
        // Never returns null: an unset end is reported as Long.MAX_VALUE, the same value the
        // setter stores for null.
        if (_revisionTimestampTo == null) {
            return new Date(Long.MAX_VALUE);
        }
        return _revisionTimestampTo;
    }

    public void set_revisionTimestampTo(Date timestampTo) {
        if (timestampTo == null) {
            _revisionTimestampTo = new Date(Long.MAX_VALUE);
        } else {
            _revisionTimestampTo = timestampTo;
        }
    }
}
