/*
 * For each proxied call, looks up the called method's declaring type by name in the target's own
 * class loader. It then invokes the method with the same name and parameter types on the target,
 * so the target's type may come from a different loader.
 */
package app.proxy;

import app.cache.ProxyTarget;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Delegates all calls to another object by using reflection.
public final class ReflectiveInvocationHandler implements InvocationHandler
{
    public final Object target;

    public ReflectiveInvocationHandler(final ProxyTarget target) {
        this.target = target;
    }

    @Override
    public final Object invoke(final Object o, final Method method, final Object[] array) throws Throwable {
        final Object target = this.target;
        final ClassLoader classLoader = target.getClass().getClassLoader();
        try {
            return Class.forName(method.getDeclaringClass().getName(), true, classLoader).getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(target, array);
        }
        catch (InvocationTargetException ex) {
            // Rethrows the target's own exception so callers see it unwrapped.
            throw ex.getTargetException();
        }
        catch (ReflectiveOperationException cause) {
            // Failures in the lookup or the access, such as the type or the method being absent
            // from the target's loader, are wrapped together with the method.
            throw new RuntimeException("Reflection failed for method " + method, cause);
        }
    }
}
