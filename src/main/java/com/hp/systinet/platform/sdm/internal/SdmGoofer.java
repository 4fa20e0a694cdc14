/*
 * Static helpers that reach internal state of SDM artifacts and relations from behind their public
 * interfaces. Artifact helpers cast the given ArtifactBase to AbstractArtifactBase or
 * ArtifactBaseImpl to read or write bookkeeping fields such as ids, revisions, data format, slice
 * time and the deletion flag, so another implementation fails with a ClassCastException. Relation
 * setters reach AbstractRelation through reflection: getRelationMethod finds and caches declared
 * methods by name, and safeInvokeRelationMethod invokes them and wraps reflection failures in
 * RuntimeException. The method cache is a static map shared by all threads and guarded by
 * synchronizing on it.
 */
package com.hp.systinet.platform.sdm.internal;

import com.hp.systinet.platform.sdm.ReadonlyPropertiesSetter;
import com.hp.systinet.platform.sdm.impl.AbstractArtifactBase;
import com.hp.systinet.platform.sdm.impl.ArtifactBaseImpl;
import com.hp.systinet.platform.sdm.reflection.artifact.impl.ArtifactDescriptorImpl;
import com.hp.systinet.platform.sdm.reflection.artifact.impl.ArtifactDescriptorModelAwareImpl;
import com.hp.systinet.platform.sdm.relation.impl.ReadonlyRelationPropertiesSetter;
import com.hp.systinet.repository.command.BaseCommand;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.desc.ArtifactDescriptor;
import com.hp.systinet.repository.sdm.properties.PropertyValue;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.Uuid;
import com.hp.systinet.repository.sdm.properties.support.AbstractRelation;
import com.hp.systinet.repository.sdm.propertytypes.Category;
import com.hp.systinet.repository.structures.CategoryTrees;
import com.hp.systinet.repository.util.PropertiesUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Provide shortur and safer API to access differrent uglify APIs of SDM.
 * Exposes the functionality in a contraliable way
 */
public class SdmGoofer {

    private static Class<AbstractRelation> ABSTRACT_RELATION_CLASS =  AbstractRelation.class;
    /**
     * Cache from method name to the accessible Method found on AbstractRelation. It is keyed by
     * name only, filled lazily by getRelationMethod and never cleared.
     */
    private static Map<String,Method> abstractRelation_Methods = new HashMap<String,Method>();

    /**
     * Each setter resolves its AbstractRelation method on every call, served from the cache after
     * the first, and invokes it on the captured relation. The relation must therefore be an
     * AbstractRelation subclass, or every call throws.
     */
    public static ReadonlyRelationPropertiesSetter asReadonlyRelationPropertiesSetter(final Relation relation) {
        return new ReadonlyRelationPropertiesSetter() {

            @Override
            public void setIncoming(boolean incoming) {
                safeInvokeRelationMethod(relation, getRelationMethod("setIncoming",1), incoming);
            }

            @Override
            public void setName(String name) {
                safeInvokeRelationMethod(relation, getRelationMethod("setName",1), name);
            }

            @Override
            public void setSourceId(Uuid sourceId) {
                safeInvokeRelationMethod(relation, getRelationMethod("setSourceId",1), sourceId);
            }

            @Override
            public void setSourceSdmName(String name) {
                safeInvokeRelationMethod(relation, getRelationMethod("setSourceSdmName",1), name);
            }

            @Override
            public void setSourceArtifact(ArtifactBase sourceArtifact) {
                // The source id comes from the artifact's _uuid property when that is initialized,
                // otherwise from its internal relation uuid, otherwise null. For example, an
                // unsaved artifact with no _uuid but an internal uuid U gives the relation the
                // source id U.
                Uuid uuid = null;
                Uuid internalUuidForRelations = ((ArtifactBaseImpl) sourceArtifact).get_internalUuidForRelations();

                if (sourceArtifact.isPropertyInitialized("_uuid"))
                    uuid = sourceArtifact.get_uuid();
                else {
                    if (internalUuidForRelations != null)
                        uuid = internalUuidForRelations;
                    else {
                        uuid = null;
                    }
                }

                // The source id is set before the artifact itself, and both go through the same
                // reflective path.
                setSourceId(uuid);
                safeInvokeRelationMethod(relation, getRelationMethod("setSourceArtifact",1),sourceArtifact);
            }

            @Override

            public void setTargetArtifact(ArtifactBase targetArtifact) {
                safeInvokeRelationMethod(relation, getRelationMethod("setTargetArtifact",1),targetArtifact);
            }
        };
    }

    /**
     * The runtime class is checked first because the methods were looked up on AbstractRelation,
     * and invoking them on another class would fail inside Method.invoke with a less descriptive
     * IllegalArgumentException. Exceptions thrown by the target method arrive wrapped in
     * InvocationTargetException and are rethrown as a RuntimeException naming the method.
     */
    private static Object safeInvokeRelationMethod(Relation relation, Method method, Object ... args) {
        if (!ABSTRACT_RELATION_CLASS.isAssignableFrom(relation.getClass()))
            throw new RuntimeException("unexpected relation class passed '"+relation.getClass()+"'");

        try {
            return method.invoke(relation, args);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("unable to invoke method "+method.getName(),e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("unable to invoke method "+method.getName(),e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("unable to invoke method "+method.getName(),e);
        }

    }

    /**
     * Searches only methods declared directly on AbstractRelation, not inherited ones, matching by
     * name and a single parameter; setAccessible lets non-public setters be called. When several
     * declared methods match, the last one in the returned array is kept. A name with no match
     * throws RuntimeException and is not cached, so the search repeats on the next call.
     */
    protected static Method getRelationMethod (String methodName, int paramCount) {
        // Holding the map's lock across lookup and insert keeps concurrent callers from reading it
        // mid-update.
        synchronized (abstractRelation_Methods) {
            Method _method = abstractRelation_Methods.get(methodName);
            if (_method == null) {
                Method[] methods = ABSTRACT_RELATION_CLASS.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.getName().equals(methodName)
                            && method.getParameterTypes().length == 1) {
                        _method = method;
                        _method.setAccessible(true);
                        abstractRelation_Methods.put(methodName, _method);
                    }
                }
                if (_method == null)
                    throw new RuntimeException("cannot find "+methodName+"() method on "+ABSTRACT_RELATION_CLASS);
            }
            return _method;
        }
    }

    public static Long getLocalId (ArtifactBase artifact) {
        return ((ArtifactBaseImpl)artifact).get_localId();
    }

    public static Long getPresentId (ArtifactBase artifact) {
        return ((ArtifactBaseImpl)artifact).get_presentId();
    }

    public static void setLocalId (ArtifactBase artifact, Long localId) {
        ((ArtifactBaseImpl)artifact).set_localId(localId);
    }

    public static void setPresentId (ArtifactBase artifact, Long presentId) {
        ((ArtifactBaseImpl)artifact).set_presentId(presentId);
    }

    public static ReadonlyPropertiesSetter asReadonlyPropertiesSetter(ArtifactBase artifact) {
        return (ReadonlyPropertiesSetter)artifact;
    }

    public static void setPropertyNoCheck(ArtifactBase artifact,String propertyName, PropertyValue ptyValue) {
        ((AbstractArtifactBase)artifact).setSystemProperty(propertyName, ptyValue);
    }

    public static void proxyMode(ArtifactBase artifact,boolean value) {
        ((ArtifactBaseImpl)artifact).set_proxyMode(value);
    }

    public static void setRevisionTimestamp(ArtifactBase artifact, Date timestamp) {
        ((ArtifactBaseImpl)artifact).set_revisionTimestamp(timestamp);
    }

    public static void setRevision(ArtifactBase artifact, Integer revision) {
        ((ArtifactBaseImpl)artifact).set_revision(revision);
    }

    public static void setLastDataRevision(ArtifactBase artifact, Integer lastDataRevision) {
        ((ArtifactBaseImpl)artifact).set_lastDataRevision(lastDataRevision);
    }

    public static void setDataFormat(ArtifactBase artifact, String dataFormat) {
        ((ArtifactBaseImpl)artifact).set_dataFormat(dataFormat);
    }

    public static String getDataFormat(ArtifactBase artifact) {
        return ((ArtifactBaseImpl)artifact).get_dataFormat();
    }

    /**
     * Always sets the extension data format to ".txt".
     */
    public static void setExtensionDataFormat(ArtifactBase artifact) {
        ((ArtifactBaseImpl)artifact).set_extensionDataFormat(".txt");
    }

    public static void setDeleted(ArtifactBase artifact, boolean deleted) {
        ((ArtifactBaseImpl)artifact).set_deleted(deleted);
    }

    /**
     * Copies path, REST name, collection, cached and binary flags, origin URL, domain id, last
     * data revision, lowercase owner and revision timestamp from source to target. Ids, revision
     * number, data format and deletion flag are not copied.
     */
    public static void copyServiceProperties(ArtifactBase source, ArtifactBase target, boolean copyData) {
        AbstractArtifactBase _source = (AbstractArtifactBase)source;
        AbstractArtifactBase _target = (AbstractArtifactBase)target;
        _target.set_path(_source.get_path());
        _target.set_restName(_source.get_restName());
        _target.set_inCollection(_source.get_inCollection());

        _target.set_cached(_source.is_cached());
        _target.set_binary(_source.is_binary());
        _target.set_originUrl(_source.get_originUrl());
        _target.set_domainId(_source.get_domainId());
        _target.set_lastDataRevision(_source.get_lastDataRevision());

        _target.set_ownerLowerCase(_source.get_ownerLowerCase());

        _target.set_revisionTimestamp(_source.get_revisionTimestamp());

    }

    /**
     * Unwraps a model-aware descriptor to its delegate so callers get the underlying
     * ArtifactDescriptorImpl; any other descriptor is cast directly and must already be an
     * ArtifactDescriptorImpl.
     */
    public static ArtifactDescriptorImpl getArtifactDescriptorImpl(ArtifactDescriptor ad) {
        if (ad instanceof ArtifactDescriptorModelAwareImpl) {
            return  (ArtifactDescriptorImpl) ((ArtifactDescriptorModelAwareImpl)ad).getDelegate();
        } else {
            return (ArtifactDescriptorImpl)ad;
        }
    }

    /**
     * Casts the result of PropertiesUtil.makeReadonlyProperty back to the argument's type; this
     * unchecked cast is not verified at runtime here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends PropertyValue> T makeReadonlyProperty (T property) {
        return (T)PropertiesUtil.makeReadonlyProperty(property);
    }

    public static Boolean is_lastRevision(ArtifactBase artifact) {
        return ((ArtifactBaseImpl)artifact).is_lastRevision();
    }

    /**
     * Sets the slice time on the artifact and then on each relation returned by getRelations, so
     * the artifact and its relations share one time. Every relation must be an AbstractRelation
     * for the cast to succeed.
     */
    public static void set_sliceTime(ArtifactBase artifact, Date _sliceTime) {
        ((ArtifactBaseImpl)artifact).set_sliceTime(_sliceTime);
        for (Relation rel : artifact.getRelations()) {
            ((AbstractRelation)rel).setSliceTime(_sliceTime);
        }
    }

    public static void set_sliceTimeToRelation(Relation relation, Date _sliceTime) {
        ((AbstractRelation)relation).setSliceTime(_sliceTime);
    }

    /**
     * Resolves getCategoryLocalId(Category) reflectively as a public method on the runtime class
     * of categoryTrees, so that class must expose this exact signature. Lookup, access and
     * invocation failures are each wrapped in a RuntimeException.
     */
    public static Long getCategoryLocalId(CategoryTrees categoryTrees, Category cat) {
        Class<?> cls = categoryTrees.getClass();
        Method met = null;
        Long ret = null;
        try {
            met = cls.getMethod("getCategoryLocalId", Category.class);
            ret = (Long)met.invoke(categoryTrees,cat);
        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException(nsme);
        } catch (IllegalAccessException iae) {
            throw new RuntimeException(iae);
        } catch (InvocationTargetException ite) {
            throw new RuntimeException(ite);
        }
        return ret;
    }


    /**
     * Requires an AbstractArtifactBase; any other ArtifactBase fails the cast.
     */
    public static BaseCommand.LifecycleView getLifecycleView(ArtifactBase artifact) {
        return ((AbstractArtifactBase)artifact).get_lifecycleView();
    }
}
