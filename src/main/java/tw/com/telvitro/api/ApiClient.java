/*
 * Sends requests to the app's server and returns each response body as a string. Each request
 * method puts its arguments into a Map, asks RequestFactory.createRequest for a SyncRequest of the
 * matching kind, and hands it to execute, which posts it as a UTF-8 form and reads the reply.
 * Methods that need an account first read the identity from TelviTroApplication and return ""
 * without any network call when it is empty. The client and post fields keep the latest request so
 * that cancel can abort it. execute returns "" for a null request, a non-200 status or an
 * exception during the exchange.
 */
package tw.com.telvitro.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.sync2.SyncRequest;
import tw.com.telvitro.codec.Base64;

public final class ApiClient {

	/**
	 * Applied in execute to the connect wait, the socket read wait and the wait for a pooled
	 * connection, so a stalled server can hold a call for up to 30 seconds in each phase.
	 */
	public static final int TIMEOUT_MS = 30000;

	/**
	 * Set by execute to the client and post of the latest request and never cleared, so cancel
	 * aborts whichever post was started last.
	 */
	private HttpClient client = null;
	private HttpPost post = null;

	/**
	 * Lets login and register send every field, turning a null into "" instead of putting a null
	 * value in the map.
	 */
	private static String emptyIfNull(String str) {
		return (str == null) ? "" : str;
	}

	/**
	 * Sends identity and version as a REQUEST_UPDATE request and returns "" without a call when
	 * identity is empty. getIdentity must not return null, because its length is read directly.
	 */
	private String queryVersion(int version) {
		String identity = TelviTroApplication.getInstance().getIdentity();
															
		String resultStr = "";
		if (identity.length() > 0) {
			Map params = new HashMap();
			params.put("identity", identity);
			params.put("version", version);

			resultStr = execute(RequestFactory.createRequest(
					RequestFactory.REQUEST_UPDATE, params));
		}
		return resultStr;
	}

	/**
	 * Sends identity, created, limit and sc as a REQUEST_UPDATE request, with limit boxed as an
	 * Integer. An empty identity returns "" and sends nothing.
	 */
	public String listCodes(String created, int limit, String sc) {
		String identity = TelviTroApplication.getInstance().getIdentity();

		String resultStr = "";
		if (identity.length() > 0) {
			Map params = new HashMap();
			params.put("identity", identity);
			params.put("created", created);
			params.put("limit", limit);
			params.put("sc", sc);

			resultStr = execute(RequestFactory.createRequest(
					RequestFactory.REQUEST_UPDATE, params));
		}
		
		return resultStr;
	}

	/**
	 * The action string becomes the parameter name and url its value, e.g. postSingleField("x", u) sends
	 * x=u.
	 */
	public String postSingleField(String action, String url) {
		Map params = new HashMap();
		params.put(action, url);

		String str = execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_PAGE_PARSE, params));

		return str;
	}

	/**
	 * All three arguments must be non-null and non-empty. If any check fails, for example when
	 * rawdata is "", the method returns "" without building a request.
	 */
	public String submitBarcode(String acction, String codetype, String rawdata) {
		String resultStr = "";
		if (acction != null && acction.length() > 0 && codetype != null
				&& codetype.length() > 0 && rawdata != null
				&& rawdata.length() > 0) {
			Map params = new HashMap();
			params.put("action", acction);
			params.put("codetype", codetype);
			params.put("rawdata", rawdata);

			resultStr = execute(RequestFactory.createRequest(
					RequestFactory.REQUEST_PREVIEW, params));
		}
		return resultStr;
	}

	/**
	 * acctype decides which fields are required: "q" needs a non-empty id and pwd, "f" and "g"
	 * need a non-empty email, and any other value returns "" at once. acctype itself must be
	 * non-null, because equals is called on it. Once the check passes, all five fields are sent,
	 * with nulls as "", so the server always receives the same keys.
	 */
	public String login(String acctype, String email, String token, String id,
			String pwd) {

		if (acctype.equals("q")) {
			if (id == null || id.length() <= 0 || pwd == null
					|| pwd.length() <= 0)
				return "";
		} else if (acctype.equals("f") || acctype.equals("g"))
		{
			if (email == null || email.length() <= 0)
				return "";
		} else
			return "";

		Map params = new HashMap();
		params.put("acctype", emptyIfNull(acctype));
		params.put("email", emptyIfNull(email));
		params.put("id", emptyIfNull(id));
		params.put("pwd", emptyIfNull(pwd));
		params.put("token", emptyIfNull(token));

		String resultStr = execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_LOGIN, params));

		return resultStr;
	}

	/**
	 * Uses the same acctype checks as login and adds name to the form. For example, acctype "g"
	 * with an email set and id and pwd null sends id="" and pwd="".
	 */
	public String register(String acctype, String email, String token,
			String id, String pwd, String name) {
		if (acctype.equals("q")) {
			if (id == null || id.length() <= 0 || pwd == null
					|| pwd.length() <= 0)
				return "";
		} else if (acctype.equals("f") || acctype.equals("g"))
		{
			if (email == null || email.length() <= 0)
				return "";
		} else
			return "";

		Map params = new HashMap();
		params.put("acctype", emptyIfNull(acctype));
		params.put("email", emptyIfNull(email));
		params.put("id", emptyIfNull(id));
		params.put("pwd", emptyIfNull(pwd));
		params.put("token", emptyIfNull(token));
		params.put("name", emptyIfNull(name));

		String resultStr = execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_REGISTER, params));

		return resultStr;
	}

	/**
	 * Builds a new DefaultHttpClient for each call and shuts its connection manager down in
	 * finally, so no connection outlives the call. The request's pairs are form-encoded as UTF-8
	 * and posted to its URL with the app's User-Agent. A 200 reply is read line by line, with "\n"
	 * appended to each line, so a body "a\r\nb" comes back as "a\nb\n". Any other status aborts
	 * the post and returns "". Any exception is swallowed and also gives "".
	 */
	public String execute(SyncRequest syncRequest) {
		if (syncRequest == null)
			return "";

		final HttpClient httpClient = new DefaultHttpClient();
		client = httpClient;
		HttpParams params = client.getParams();
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		ConnManagerParams.setTimeout(params, TIMEOUT_MS);

		try {
			UrlEncodedFormEntity e = new UrlEncodedFormEntity(
					syncRequest.toPairs(), "UTF-8");
			HttpPost httpPost = new HttpPost(syncRequest.getUrl());
			post = httpPost;
			post.addHeader(e.getContentType());
			String user_agent = TelviTroApplication.getInstance().getUserAgent();
			post.addHeader("User-Agent", user_agent);
			post.setEntity(e);

			HttpResponse response;
			response = client.execute(post);
			StringBuilder builder = new StringBuilder();
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				InputStreamReader is = new InputStreamReader(content);
				try {
					BufferedReader br = new BufferedReader(is);
					String read = null;
					while ((read = br.readLine()) != null) {
						builder.append(read + "\n");
					}
				} finally {
					// Closing the reader releases the response stream even when readLine throws;
					// that exception still reaches the outer catch, which turns it into "".
					is.close();
				}
			} else {
				// Abort releases the connection without reading the body; builder stays empty, so
				// "" is returned.
				post.abort();
			}
			return builder.toString();
		} catch (Exception e) {
			;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return "";
	}

	/**
	 * Aborts the post stored by the latest execute. Before any execute both fields are null and
	 * the call does nothing. An abort during client.execute makes that call throw, which execute
	 * turns into "".
	 */
	public void cancel() {
		if (client != null && post != null)
			post.abort();
	}

	/**
	 * Sends action and upc with no identity check and no argument validation; null arguments go
	 * into the map as they are.
	 */
	public String lookupUpc(String action, String rawData) {
		Map params = new HashMap();
		params.put("action", action);
		params.put("upc", rawData);

		String resultStr = execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_SEARCH, params));

		return resultStr;
	}

	/**
	 * Returns a two-element JSON array: the key first, then the value passed through
	 * Base64.encodeString. addCode builds a record of the same shape inline.
	 */
	private static JSONArray buildPair(String key, String value) {
		JSONArray addOneRecord = new JSONArray();
		addOneRecord.put(key);
		addOneRecord.put(Base64.encodeString(value));
		return addOneRecord;
	}

	/**
	 * Copies the caller's map before adding identity, so the caller's map is left unchanged and
	 * any "identity" key it held is replaced. The request is sent as REQUEST_MODIFY; an empty
	 * identity returns "" and sends nothing.
	 */
	private String postWithIdentity(Map params) {
		String identity = TelviTroApplication.getInstance().getIdentity();
		if (identity.length() <= 0) return "";
		Map augmentedParams = new HashMap();
		augmentedParams.putAll(params);
		augmentedParams.put("identity", identity);
		return execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_MODIFY, augmentedParams));
	}

	/**
	 * Uses the same copy-and-add-identity steps as postWithIdentity, but sends the request as
	 * REQUEST_USER_DETAIL.
	 */
	private String postRedeem(Map params) {
		String identity = TelviTroApplication.getInstance().getIdentity();
		if (identity.length() <= 0) return "";
		Map augmentedParams = new HashMap();
		augmentedParams.putAll(params);
		augmentedParams.put("identity", identity);
		return execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_USER_DETAIL, augmentedParams));
	}

	/**
	 * This method and the next two send only the identity and differ only in request kind:
	 * REQUEST_USER_POINTS here, then REQUEST_CLEAN_USER_DETAIL and REQUEST_PROFILE.
	 */
	private String fetchSettings() {
		String identity = TelviTroApplication.getInstance().getIdentity();
		if (identity.length() <= 0) return "";
		Map params = new HashMap();
		params.put("identity", identity);
		return execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_USER_POINTS, params));
	}

	private String fetchInfo() {
		String identity = TelviTroApplication.getInstance().getIdentity();
		if (identity.length() <= 0) return "";
		Map params = new HashMap();
		params.put("identity", identity);
		return execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_CLEAN_USER_DETAIL, params));
	}

	private String fetchStatus() {
		String identity = TelviTroApplication.getInstance().getIdentity();
		if (identity.length() <= 0) return "";
		Map params = new HashMap();
		params.put("identity", identity);
		return execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_PROFILE, params));
	}

	/**
	 * Wraps one record in an outer array, so "add" holds [[barType, encoded rawResult]], an outer
	 * array with exactly one element. This method attaches no identity.
	 */
	public String addCode(String barType, String rawResult) {
		Map params = new HashMap();
		JSONArray arg = new JSONArray();
		JSONArray addOneRecord = new JSONArray();
		addOneRecord.put(barType);
		addOneRecord.put(Base64.encodeString(rawResult));
		arg.put(addOneRecord);
		params.put("add", arg);
		return execute(RequestFactory.createRequest(
				RequestFactory.REQUEST_UPLOAD_INVOICE, params));
	}

}
