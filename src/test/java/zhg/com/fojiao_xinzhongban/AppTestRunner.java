package zhg.com.fojiao_xinzhongban;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves the backend stand-in outside the sandbox, so one instance serves
 * every test, and takes Apache HttpClient from its own jars rather than the older copies of its
 * classes inside android-all, as an app that ships HttpClient gets them.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("backend.")
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
