package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

/** ApiProvider: the locator resolves an API; only stored results are served from the cache. */
public class ApiProviderTest {
    interface CachedApi {}
    interface UncachedApi {}
    interface NoLocatorApi {}

    static class Locator implements ServiceLocator {
        final AtomicInteger calls = new AtomicInteger();

        @Override
        @SuppressWarnings("unchecked")
        public <T> T resolve(Class<T> service) {
            calls.incrementAndGet();
            return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (p, m, a) -> null);
        }
    }

    @Test
    public void storedResultIsServedFromCacheUntilSkipped() {
        Locator locator = new Locator();
        CachedApi first = ApiProvider.fetch(CachedApi.class, locator, false, true);
        // cached: the locator is not asked again, not even when none is given
        assertSame(first, ApiProvider.fetch(CachedApi.class, null, false, false));
        assertEquals(1, locator.calls.get());
        // skipCache resolves again
        assertNotSame(first, ApiProvider.fetch(CachedApi.class, locator, true, false));
        assertEquals(2, locator.calls.get());
    }

    @Test
    public void resultsNotStoredAreResolvedEachTime() {
        Locator locator = new Locator();
        assertNotSame(ApiProvider.fetch(UncachedApi.class, locator, false, false),
                ApiProvider.fetch(UncachedApi.class, locator, false, false));
        assertEquals(2, locator.calls.get());
    }

    @Test(expected = RuntimeException.class)
    public void noLocatorAndNothingCachedThrows() {
        ApiProvider.fetch(NoLocatorApi.class, null, false, false);
    }
}
