/*
 * Robolectric runner that resets the static applicationContext field of com.facebook.g before each
 * test and turns on content-provider installation in the sandbox's test environment, turning it
 * off again after the test. Both changes happen before super.beforeTest, which sets up the
 * application, so they are in place when the test's Application is created.
 */
package com.facebook;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Starts each test as a new process of the app: the Facebook SDK stand-in starts uninitialised, and
 * the content providers of the manifest are created before the Application's onCreate, as on a
 * device (Robolectric leaves them out by default).
 */
public class AppStartRunner extends RobolectricTestRunner {
    private Object environment;

    public AppStartRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The class is loaded through the sandbox's class loader because that is the copy the test
        // code sees; a class from the runner's own loader would have a separate static field.
        Field context = sandbox.getRobolectricClassLoader().loadClass("com.facebook.g").getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(null, null);
        environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        installContentProviders(true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        try {
            // Checked reflection failures are wrapped because finallyAfterTest cannot throw them.
            installContentProviders(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.finallyAfterTest(method);
    }

    private void installContentProviders(boolean install) throws ReflectiveOperationException {
        // Looked up by name at run time on whatever class the environment object has.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, install);
    }
}
