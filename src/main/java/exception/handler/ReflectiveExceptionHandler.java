/*
 * Lets coroutine failures reach a platform pre-handler on Android API 26 and 27 only, as a
 * CoroutineExceptionHandler context element. On the first exception in that version range,
 * findPreHandler looks up Thread's getUncaughtExceptionPreHandler by reflection and caches the
 * result in _preHandler. handleException then invokes that method and passes the exception to the
 * returned handler for the current thread. On other versions, or when the lookup finds nothing,
 * the exception is dropped. Any failure inside the handling is rethrown unchanged through
 * sneakyThrow.
 */
package exception.handler;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ReflectiveExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this object until the lookup has run, then the method found or null.
    private volatile Object _preHandler = this;

    public ReflectiveExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    /**
     * Returns the cached lookup result, doing the reflective lookup only while the sentinel is
     * still stored.
     */
    public final Method findPreHandler() {
        Object current = this._preHandler;
        // Any value other than this object means the lookup has already run.
        if (current != this) {
            if (current == null) {
                return null;
            }
            return (Method) current;
        }
        Method declared = null;
        try {
            Method candidate = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            // The method is invoked with a null receiver below, so only a public static
            // declaration is accepted.
            if (Modifier.isPublic(candidate.getModifiers()) && Modifier.isStatic(candidate.getModifiers())) {
                declared = candidate;
            }
        } catch (Throwable unused) {
        }
        // A null result is cached too, so a failed lookup is not repeated.
        this._preHandler = declared;
        return declared;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        try {
            Method preHandler;
            // The pre-handler is consulted only from O (26) up to, but not including, P (28).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P && (preHandler = findPreHandler()) != null) {
                Object result = preHandler.invoke(null, new Object[0]);
                // A null or non-handler result skips delivery without error.
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the throwable itself, checked or not, without a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
