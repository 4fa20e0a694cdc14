/*
 * Connects the public ArtifactTool contract to the AbstractArtifactBase implementation class. Most
 * methods cast the artifact and read an internal value from it. Switching between read-only and
 * read-write calls methods declared on AbstractArtifactBase through reflection. The two Method
 * handles are looked up together on first use by either switch, then kept in instance fields
 * shared by both directions. An artifact that is not an AbstractArtifactBase fails with a
 * ClassCastException or, for the switches, a RuntimeException.
 */
package com.hp.systinet.platform.sdm.util.impl;

import com.hp.systinet.lang.Pair;
import com.hp.systinet.platform.sdm.impl.AbstractArtifactBase;
import com.hp.systinet.repository.command.BaseCommand;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactTool;
import com.hp.systinet.repository.sdm.properties.Relation;
import com.hp.systinet.repository.sdm.properties.support.AbstractRelation;
import com.hp.systinet.repository.structures.OptimisticLock;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.apache.commons.lang.Validate;

public class ArtifactToolImpl implements ArtifactTool {
    
    private static Class<AbstractArtifactBase> ABSTRACT_ARTIFACT_CLASS = AbstractArtifactBase.class;
    
    private Method abstractArtifact_switchToReadonlyMethod;
    
    private Method abstractArtifact_switchToReadwriteMethod;

    public <T extends ArtifactBase> void switchArtifactToReadonly(T artifact) {
        // Validate.notNull throws IllegalArgumentException for a null artifact before any
        // reflective lookup happens.
        Validate.notNull(artifact);
        safeInvokeArtifactMethod(artifact, getSwitchToReadonlyMethod());
    }

    public RestProperties asRestProperties(ArtifactBase artifact) {
        return (RestProperties)artifact;
    }

    public String getTargetArtifactRestName(Relation relation) {
        return ((AbstractRelation) relation).getTargetRestName();
    }

    public OptimisticLock getOptimisticLock(final ArtifactBase artifactBase) {
        return new OptimisticLock() {
            // Reads the timestamp on every call, so the lock reports the artifact's current change
            // time, not the value when the lock was created.
            public Date getValue() {
                return artifactBase.get_changeTimestamp();
            }
        };
    }

    public <T extends ArtifactBase> void switchArtifactToReadwrite(T artifact) {
        Validate.notNull(artifact);
        safeInvokeArtifactMethod(artifact, getSwitchToReadwriteMethod());
    }

    protected Method getSwitchToReadonlyMethod() {
        // Either getter fills both fields, so after the first switch in one direction the other
        // direction needs no lookup.
        if (abstractArtifact_switchToReadonlyMethod == null) {
            fillSwitchToReadonlyReadwriteMethods();
        }
        return abstractArtifact_switchToReadonlyMethod;
    }

    protected Method getSwitchToReadwriteMethod() {
        if (abstractArtifact_switchToReadwriteMethod == null) {
            fillSwitchToReadonlyReadwriteMethods();
        }
        return abstractArtifact_switchToReadwriteMethod;
    }
    
    private void fillSwitchToReadonlyReadwriteMethods() {
        Pair<Method, Method> methods = getSwitchToReadonlyReadwriteMethods();
        abstractArtifact_switchToReadonlyMethod = methods.getFirst();
        abstractArtifact_switchToReadwriteMethod = methods.getSecond();
    }

    protected Pair<Method, Method> getSwitchToReadonlyReadwriteMethods() {
        Pair<Method, Method> result = new Pair<Method, Method>();
        try {
            // getDeclaredMethods returns only methods declared on AbstractArtifactBase itself, not
            // inherited ones, and setAccessible allows non-public ones to be invoked. If a name
            // occurs more than once, the last match in the array wins.
            Method[] declaredMethods = ABSTRACT_ARTIFACT_CLASS.getDeclaredMethods();
            for (Method method : declaredMethods) {
                if (method.getName().equals("switchToReadonly")) {
                    method.setAccessible(true);
                    result.setFirst(method);
                }
                if (method.getName().equals("switchToReadwrite")) {
                    method.setAccessible(true);
                    result.setSecond(method);
                }
            }
            // A missing method fails here, so a half-filled pair never reaches the cached fields.
            if (result.getFirst() == null || result.getSecond() == null) {
                throw new RuntimeException("cannot find switchToReadonly/switchToReadwrite method on " + AbstractArtifactBase.class + " class");
            }
            return result;
        } catch (SecurityException e) {
            throw new RuntimeException("cannot find switchToReadonly/switchToReadwrite method on " + AbstractArtifactBase.class + " class", e);
        }
    }

    private void safeInvokeArtifactMethod(ArtifactBase artifact, Method method) {
        // Checked up front so that an artifact of an unrelated class gets a clear message naming
        // its class.
        if (!ABSTRACT_ARTIFACT_CLASS.isAssignableFrom(artifact.getClass())) {
            throw new RuntimeException("unexpected artifact instance class passed: '" + artifact.getClass() + "'");
        }
        try {
            // The method is invoked with no arguments. An exception thrown inside it arrives
            // wrapped in InvocationTargetException and is wrapped again below.
            method.invoke(artifact, (Object[])null);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("unable to invoke switchToReadonly method", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("unable to invoke switchToReadonly method", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("unable to invoke switchToReadonly method", e);
        }
    }

    public BaseCommand.LifecycleView getLifecycleView(ArtifactBase artifact) {
        return ((AbstractArtifactBase)artifact).get_lifecycleView();
    }

    public Date getSliceTime(ArtifactBase artifact) {
        return ((AbstractArtifactBase)artifact).get_sliceTime();
    }

    public boolean hasArtifactData(ArtifactBase artifactBase) {
        Integer revision = ((AbstractArtifactBase) artifactBase).get_lastDataRevision();
        // Null and zero both mean no data. For example, a revision of null or 0 gives false, and 3
        // gives true.
        if (revision != null && !revision.equals(0)) {
            return true;
        }
        return false;
    }
}
