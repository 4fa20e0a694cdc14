package com.hp.systinet.platform.sdm;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The library's Spring context over the sample configuration, loaded once for all tests.
 */
public final class SampleContext {

    private static ClassPathXmlApplicationContext context;

    private SampleContext() {
    }

    /**
     * The method is synchronized so parallel tests build the context only once. The context is
     * never closed and lives as long as the JVM.
     */
    public static synchronized <T> T bean(String name, Class<T> type) {
        if (context == null) {
            context = new ClassPathXmlApplicationContext("sdm/sdmContext.xml");
        }
        return context.getBean(name, type);
    }

}
