package service.simplify.api.uploader.tools;

/**
 * Simple interface for looking up information about the default HTTP proxy for
 * HTTP and HTTPS requests.
 */
public interface HttpProxyDetector {

	/**
	 * Returns the HTTPS proxy address or null if no proxy is set.
	 *
	 * @return the HTTPS proxy address or null if no proxy is set.
	 */
	public String getSecureProxyAddress();

	/**
	 * Returns the HTTPS proxy port, or 0 if no proxy is set.
	 *
	 * @return the HTTPS proxy port, or 0 if no proxy is set.
	 */
	public int getSecureProxyPort();

	/**
	 * Returns the HTTP proxy address or null if no proxy is set.
	 *
	 * @return the HTTP proxy address or null if no proxy is set.
	 */
	public String getProxyAddress();

	/**
	 * Returns the HTTP proxy port, or 0 if no proxy is set.
	 *
	 * @return the HTTP proxy port, or 0 if no proxy is set.
	 */
	public int getProxyPort();
}
