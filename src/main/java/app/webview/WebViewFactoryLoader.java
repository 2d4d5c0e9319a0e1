/*
 * Builds the single WebViewProviderFactory when the class is first initialized. It tries a
 * reflective proxy over the boundary interface wrapped in an adapter, and falls back to a Counter
 * when a needed class cannot be found.
 */
package app.webview;

import app.cache.WebViewFactoryAdapter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import app.proxy.ProxyFactory;
import util.Counter;

public final class WebViewFactoryLoader {

    public static final WebViewProviderFactory factory;

    static {
        WebViewProviderFactory created;
        try {
            InvocationHandler handler = Counter.fetchProviderFactoryHandler();
            created = new WebViewFactoryAdapter(8, (WebViewProviderFactoryBoundaryInterface) ProxyFactory.newProxy(WebViewProviderFactoryBoundaryInterface.class, handler));
        } catch (IllegalAccessException e) {
            // The remaining reflection failures are rethrown unchecked, so class initialization
            // fails with ExceptionInInitializerError and factory is never set.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            // No provider factory implementation available; use the fallback factory
            created = new Counter();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        factory = created;
    }
}
