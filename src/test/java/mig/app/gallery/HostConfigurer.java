package mig.app.gallery;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric host setting (registered in META-INF/services): the Apache HTTP client the app
 * uses comes whole from the HttpClient jar, as a device's legacy Apache library gives it. The
 * android-all jar holds a few old org.apache.http classes of its own (SSLSocketFactory among
 * them) that Robolectric would otherwise prefer, and that break HttpClient's https scheme.
 * The stand-in host server is one for the whole JVM, also when tests of other configurations
 * run in sandboxes of their own (it holds the ports).
 */
public class HostConfigurer extends AndroidConfigurer {

	public HostConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		super.configure(builder, interceptors);
		// The trailing dot makes this a package prefix, so subpackages also come from the
		// HttpClient jar.
		builder.doNotAcquirePackage("org.apache.http.");
		// Left to the host class loader, so every sandbox shares one server and its ports.
		builder.doNotAcquirePackage("mig.stubs.HostServer");
	}
}
