/*
 * Downloads a URL's body as bytes with Apache HttpClient and retries on failure. fetch calls
 * execute up to retryCount times and sleeps retryDelay after each failed attempt. execute builds a
 * new client, sends a GET or a form-encoded POST, and reads the whole response body. Status 200
 * returns the body, and 404 returns null without a retry. Any other status or exception becomes an
 * exception that triggers the next attempt. getStatusCode reports the status of the latest
 * response.
 */
package cn.ixreren.android.client.net;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public final class HttpFetcher {

	/**
	 * The default fetch mode.
	 */
	public static final int HTTPFETCHER_NORMALMODE = 1;
	/**
	 * The fetch mode.
	 */
	private int mode = HTTPFETCHER_NORMALMODE;

	/**
	 * Attempts made by fetch: 5 after construction and 2 after resetRetry, while 0 means retry
	 * without limit.
	 */
	private int retryCount;
	private long retryDelay;

	private String url = null;
	private String method = null;
	private byte[] body = null;
	private boolean useTimeout = false;
	private boolean throwOnError = true;
	/**
	 * Length reported by the last response entity, which HttpClient gives as a negative value when
	 * unknown.
	 */
	private long contentLength = 0;

	/**
	 * 0 until a response arrives, then the latest response's status, kept across failed attempts.
	 */
	private int statusCode;

	public HttpFetcher(String urlStr) {
		this(urlStr, HttpGet.METHOD_NAME);
	}

	public HttpFetcher(String urlStr, String methodStr) {
		this.retryCount = 5;
		this.retryDelay = 1000;
		url = urlStr;
		method = methodStr;
		useTimeout = true;
		throwOnError = true;
	}

	/**
	 * Splits "a=1&b=2" into {a=1, b=2}. A repeated name keeps its last value, and the HashMap does
	 * not keep parameter order.
	 */
	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<String, String>();

		String[] tmp = null;
		String[] pairs = StringUtils.splitByString(query, "&");
		if (pairs != null) {
			for (String pair : pairs) {
				if (pair != null) {
					tmp = StringUtils.splitByString(pair, "=");
					map.put(tmp[0], tmp[1]);
					// Only the parameter name is logged; values may hold credentials.
					AppUtils.debugLog(tmp[0]);
				}
			}
		}

		return map;
	}

	private static byte[] readStream(InputStream is, int length) throws IOException {
		byte[] buffer = null;
		byte[] readByte;
		int result;
		if (is != null) {
			// An unknown or zero length falls back to a 1024-byte chunk, while a known length such
			// as 5000 sizes the chunk instead.
			if (length <= 0) {
				length = 1024;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			readByte = new byte[length];

			// Reads until end of stream, so the whole body is collected whatever the chunk size. A
			// null stream yields null.
			while ((result = is.read(readByte, 0, length)) != -1) {
				baos.write(readByte, 0, result);
			}

			baos.flush();
			buffer = baos.toByteArray();
		}

		return buffer;
	}

	private byte[] execute() throws Exception {
		InputStream is = null;
		byte[] buffer = null;
		DefaultHttpClient httpClient = null;
		if (url != null) {
			BasicHttpEntity entity = new BasicHttpEntity();

			try {
				// Each attempt waits 100 ms before connecting.
				Thread.sleep(100);
				String path = url;
				String query = null;
				// For POST the query string is sent as the form body.
				int index;
				if (method.equalsIgnoreCase(HttpPost.METHOD_NAME) && (index = url.indexOf("?")) != -1) {
					path = url.substring(0, index);
					query = url.substring(index + 1);
				}

				httpClient = new DefaultHttpClient();
				if (useTimeout) {
					// Applies only to opening the connection, not to reading the body.
					HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
				}

				if (query != null || body != null) {
					entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, URLEncodedUtils.CONTENT_TYPE));
				}

				// Mode 2 registers its own https scheme.
				if (mode == 2) {

					KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
					SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore, "nopassword");
					Scheme sch = new Scheme("https", socketFactory, 443);
					httpClient.getConnectionManager().getSchemeRegistry().register(sch);
				}

				HttpResponse response = null;
				if (method != null && url != null) {
					if (method.equalsIgnoreCase(HttpGet.METHOD_NAME)) {
						HttpGet httpGet = new HttpGet(path);
						response = httpClient.execute(httpGet);
					} else if (method.equalsIgnoreCase(HttpPost.METHOD_NAME)) {
						HttpPost httpPost = new HttpPost(path);
						Map<String, String> params = parseQuery(query);
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						if (params != null) {
							for (String s : params.keySet()) {
								list.add(new BasicNameValuePair(s, params.get(s)));
							}
						}
						httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
						response = httpClient.execute(httpPost);
					}
				}

				if (response != null) {
					statusCode = response.getStatusLine().getStatusCode();
					AppUtils.logInfo("wHttpState=" + statusCode + ", " + path);
					// 404 returns null with no exception, so fetch ends without retrying.
					switch (statusCode) {
					case HttpStatus.SC_OK:
						break;
					case HttpStatus.SC_NOT_FOUND:
						return buffer;
					default:
						throw new Exception("Http error. " + statusCode);
					}

					HttpEntity httpEntity = response.getEntity();

					if (httpEntity != null) {
						contentLength = httpEntity.getContentLength();
						is = httpEntity.getContent();
					}
				}

				// A missing response or entity leaves is null, so readStream returns null.
				buffer = readStream(is, (int) contentLength);

			} catch (Exception e) {
				e.printStackTrace();
				// The constructors set throwOnError to true, so failures are rethrown here and
				// fetch retries.
				if (throwOnError) {
					throw new Exception("Net error." + e.getMessage());
				}

				return null;
			} finally {
				if (is != null) {
					// Free the network resource.
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Each attempt has its own client: its connections go with it.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return buffer;
	}

	public final void resetRetry() {
		// After this, fetch makes at most 2 attempts, 1 s apart.
		retryCount = 2;
		retryDelay = 1000;
	}

	/**
	 * Do real net work, return the content of the url.
	 */
	public final byte[] fetch() {
		// With retryCount 5, execute is called up to five times. After each failure the loop
		// sleeps retryDelay, including after the last, and then null is returned.
		boolean runForever = (retryCount == 0);
		int leftCount = retryCount;
		byte[] result = null;
		while (runForever || leftCount > 0) {
			try {
				result = execute();
				// A body and a 404 null both end the loop.
				break;
			} catch (Exception e) {
				try {
					Thread.sleep(retryDelay);
				} catch (Exception e1) {
					e.printStackTrace();
				}
			}
			--leftCount;
		}

		return result;
	}

	public final int getStatusCode() {
		return this.statusCode;
	}
}
