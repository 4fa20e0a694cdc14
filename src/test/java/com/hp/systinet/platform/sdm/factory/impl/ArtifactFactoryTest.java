/*
 * Checks the artifact factories from the shared sample Spring context, and factories built by
 * reflection over the test's own SDM document: which classes they make, which model each one
 * takes, which artifacts they refuse and when the lazy wrapper gets its delegate. Every refusal
 * goes through one helper that expects an SdmException whose message names the refused subject.
 * The reflection-built factories borrow the context's values factory, so the sample context is
 * loaded even for them.
 */
package com.hp.systinet.platform.sdm.factory.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.platform.sdm.SampleContext;
import com.hp.systinet.platform.sdm.generated.artifacts.impl.BusinessServiceArtifactImpl;
import com.hp.systinet.platform.sdm.generated.artifacts.impl.DocumentArtifactImpl;
import com.hp.systinet.platform.sdm.generated.artifacts.sys.impl.SystemConfigurationArtifactImpl;
import com.hp.systinet.platform.sdm.impl.AbstractArtifactBase;
import com.hp.systinet.platform.sdm.impl.ArtifactFactoryConstructor;
import com.hp.systinet.platform.sdm.impl.ArtifactRegistryConstructorTest;
import com.hp.systinet.platform.sdm.naming.NamingStrategyImpl;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactFactory;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.sdm.ValuesFactory;
import com.hp.systinet.repository.sdm.exceptions.SdmException;

import java.lang.reflect.Method;

import org.junit.Test;

public class ArtifactFactoryTest {

    /**
     * Looks up a factory bean by name; the first lookup in the run loads the context and later
     * lookups reuse it.
     */
    private static ArtifactFactory bean(String name) {
        return SampleContext.bean(name, ArtifactFactory.class);
    }

    /**
     * Passes only if the call throws SdmException with the subject in its message. A call that
     * returns fails with "made" and the subject. Any other exception type is not caught, so it
     * escapes and fails the test.
     */
    private static void refused(Runnable call, String subject) {
        try {
            call.run();
            fail("made " + subject);
        } catch (SdmException e) {
            // The real message is the assertion text, so a failing check shows what the factory
            // actually said.
            assertTrue(e.getMessage(), e.getMessage().contains(subject));
        }
    }

    /** A factory over the test's own SDM configuration, made as the context makes its factories. */
    private static ArtifactFactory factory(String constructMethod) throws Exception {
        // The registry comes from the test's own document, not the context, so here an artifact
        // can be abstract or system-only even where the sample model treats it differently.
        ArtifactRegistry registry = ArtifactRegistryConstructorTest.build("/artifacts/factory.xml");
        ArtifactFactoryConstructor constructor = new ArtifactFactoryConstructor();
        constructor.setArtifactRegistry(registry);
        constructor.setValuesFactory(SampleContext.bean("valuesFactory", ValuesFactory.class));
        constructor.setNamingStrategy(new NamingStrategyImpl());
        // The construct method is found by name, with no parameters, and made accessible before it
        // is invoked. A wrong name throws NoSuchMethodException, which turns the test into an
        // error.
        Method method = ArtifactFactoryConstructor.class.getDeclaredMethod(constructMethod);
        method.setAccessible(true);
        ArtifactFactoryImpl factory = (ArtifactFactoryImpl) method.invoke(constructor);
        // The registry is set on the returned factory as well as on the constructor. The cast
        // above throws ClassCastException if the method returns some other factory type.
        factory.setArtifactRegistry(registry);
        return factory;
    }

    @Test
    public void factoriesMakeArtifacts() {
        // Making by SDM name gives the generated implementation class, whose descriptor carries
        // the same name. With no flag given, the new artifact's properties are already
        // initialized.
        ArtifactBase business = bean("artifactFactory").newArtifact("businessServiceArtifact");
        assertTrue(business instanceof BusinessServiceArtifactImpl);
        assertEquals("businessServiceArtifact",
                ((AbstractArtifactBase) business).getArtifactDescriptor().getSdmName());
        assertTrue(business.isPropertyInitialized("contactName"));

        DocumentArtifactImpl document = bean("publicArtifactFactory").newArtifact(DocumentArtifactImpl.class);
        assertTrue(document.isPropertyInitialized("name"));
        // A false second argument leaves properties uninitialized, whether the artifact is made by
        // class or by name.
        assertFalse(bean("artifactFactory").newArtifact(DocumentArtifactImpl.class, false).isPropertyInitialized("name"));
        assertFalse(bean("artifactFactory").newArtifact("documentArtifact", false).isPropertyInitialized("name"));

        ArtifactFactory sys = bean("systemArtifactFactory");
        assertTrue(sys.newArtifact("systemConfigurationArtifact") instanceof SystemConfigurationArtifactImpl);
        assertTrue(sys.newArtifact(SystemConfigurationArtifactImpl.class).isPropertyInitialized("configurationValue"));

        // a name registered once, with its interface, makes that interface's implementation
        ArtifactFactoryImpl plain = new ArtifactFactoryImpl();
        // A bare factory still needs a values factory and a registry before it can make anything.
        // Here both come from the context, and the name is registered with class names given as
        // strings.
        plain.setValuesFactory(SampleContext.bean("valuesFactory", ValuesFactory.class));
        plain.setArtifactRegistry(SampleContext.bean("artifactRegistry", ArtifactRegistry.class));
        plain.registerNonabstractArtifactClass("documentArtifact", ArtifactBase.class.getName(), DocumentArtifactImpl.class.getName());
        assertTrue(plain.newArtifact("documentArtifact", false) instanceof DocumentArtifactImpl);
    }

    /** Each of the public and system factories makes only the artifacts of its model. */
    @Test
    public void modelFilters() {
        ArtifactFactory pub = bean("publicArtifactFactory");
        ArtifactFactory sys = bean("systemArtifactFactory");
        // A name refusal is checked for the SDM name and a class refusal for the class name, in
        // both directions between the public and system factories.
        refused(() -> pub.newArtifact("systemConfigurationArtifact"), "systemConfigurationArtifact");
        refused(() -> pub.newArtifact(SystemConfigurationArtifactImpl.class), "SystemConfigurationArtifactImpl");
        refused(() -> sys.newArtifact("documentArtifact"), "documentArtifact");
        refused(() -> sys.newArtifact(DocumentArtifactImpl.class), "DocumentArtifactImpl");
        // The full factory has no model filter, so the class the other two factories split on is
        // made without an exception.
        bean("artifactFactory").newArtifact(SystemConfigurationArtifactImpl.class);
    }

    /** Abstract artifacts are refused by name and by class; an unknown name is refused. */
    @Test
    public void refusals() throws Exception {
        ArtifactFactory full = bean("artifactFactory");
        // An abstract name is refused with "is abstract" in the message. An unknown name only has
        // to appear in the message.
        refused(() -> full.newArtifact("serviceArtifact"), "serviceArtifact is abstract");
        refused(() -> full.newArtifact("noSuchArtifact"), "noSuchArtifact");

        // In the test document documentArtifact is abstract. It is refused by name, by class and
        // with the uninitialized flag, so the flag does not get past the abstract check.
        ArtifactFactory own = factory("constructFullArtifactFactory");
        refused(() -> own.newArtifact("documentArtifact"), "documentArtifact is abstract");
        refused(() -> own.newArtifact(DocumentArtifactImpl.class), "DocumentArtifactImpl is abstract");
        refused(() -> own.newArtifact(DocumentArtifactImpl.class, false), "DocumentArtifactImpl is abstract");

        // "1" marks a system artifact as "true" does
        factory("constructSystemArtifactFactory").newArtifact(SystemConfigurationArtifactImpl.class);
        // The test's own public factory refuses the system artifact just as the context's public
        // factory does.
        ArtifactFactory ownPublic = factory("constructPublicArtifactFactory");
        refused(() -> ownPublic.newArtifact("systemConfigurationArtifact"), "systemConfigurationArtifact");
    }

    /** The caller's lazy wrapper builds its factory on first use only. */
    @Test
    public void dynamicWrapper() {
        // A local subclass that counts provideFactory calls; getModelId reads through getDelegate.
        class LazyFactory extends ArtifactFactoryDynamicWrapper {
            int provided;

            @Override
            protected ArtifactFactory provideFactory() {
                provided++;
                return bean("publicArtifactFactory");
            }

            public String getModelId() {
                return getDelegate().getModelId();
            }
        }
        LazyFactory lazy = new LazyFactory();
        // Building the wrapper does not call provideFactory.
        assertEquals(0, lazy.provided);
        assertTrue(lazy.newArtifact("documentArtifact") instanceof DocumentArtifactImpl);
        assertFalse(lazy.newArtifact(DocumentArtifactImpl.class, false).isPropertyInitialized("name"));
        refused(() -> lazy.newArtifact("systemConfigurationArtifact"), "systemConfigurationArtifact");
        // Three calls, one of them refused, ran provideFactory once, so the first delegate is
        // kept.
        assertEquals(1, lazy.provided);
        // The model id comes from the kept public delegate. It is read after the count check, so
        // whether this call adds to the count is not asserted.
        assertEquals("public", lazy.getModelId());
    }
}
