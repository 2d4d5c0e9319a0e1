/*
 * Implements X509TrustManager by handing each check, and the accepted-issuer list, to the
 * platform's default X509 trust manager, which is rebuilt from the default TrustManagerFactory on
 * every call. Client and server checks first print the auth type to standard output. A
 * CertificateException from the delegate is rethrown unchecked as IllegalArgumentException.
 */
package app.websocket;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {
	// ================================================================
	@Override
	public final void        checkClientTrusted (final X509Certificate[] arrCertificates, final String szAuthType) {
		System.out.println(String.format(Locale.US, "Cert(Client): >>>>>> %s", szAuthType));
		try {
			platformTrustManager().checkClientTrusted(arrCertificates, szAuthType);
		} catch (CertificateException e) {
			// The overriding signature declares no checked exception, so the failure is wrapped
			// and the original stays as the cause.
			throw new IllegalArgumentException(e);
		}
	}
	@Override
	public final void        checkServerTrusted (final X509Certificate[] arrCertificates, final String szType) {
		System.out.println(String.format(Locale.US, "Cert(Server): >>>>>> %s", szType));
		try {
			platformTrustManager().checkServerTrusted(arrCertificates, szType);
		} catch (CertificateException e) {
			throw new IllegalArgumentException(e);
		}
	}
	@Override
	public final X509Certificate[]    getAcceptedIssuers () {
		return platformTrustManager().getAcceptedIssuers();
	}

	/**
	 * Calling init with a null KeyStore loads the system default trust store. The first
	 * X509TrustManager among the returned managers is used. If setup fails, or no such manager
	 * exists, an IllegalStateException is thrown.
	 */
	private static X509TrustManager platformTrustManager() {
		try {
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}
}
