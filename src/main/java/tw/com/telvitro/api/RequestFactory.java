/*
 * Maps an integer request kind to the SyncRequest subclass that carries it and passes the caller's
 * parameter map to that class's constructor. ApiClient calls createRequest with one of the
 * REQUEST_* constants and hands the result to its execute method.
 */
package tw.com.telvitro.api;

import java.util.Map;

import tw.com.telvitro.sync2.CleanUserDetailRequest;
import tw.com.telvitro.sync2.SyncRequest;
import tw.com.telvitro.sync2.UploadInvoiceRequest;
import tw.com.telvitro.sync2.LoginRequest;
import tw.com.telvitro.sync2.ModifyRequest;
import tw.com.telvitro.sync2.PageParseRequest;
import tw.com.telvitro.sync2.PreviewRequest;
import tw.com.telvitro.sync2.ProfileRequest;
import tw.com.telvitro.sync2.RegisterRequest;
import tw.com.telvitro.sync2.SearchRequest;
import tw.com.telvitro.sync2.UpdateRequest;
import tw.com.telvitro.sync2.UserDetailRequest;
import tw.com.telvitro.sync2.UserPointsRequest;

public final class RequestFactory {

	/**
	 * The REQUEST_* values are the switch labels in createRequest and run from 0 to 11 with no
	 * gaps. A new kind needs both a constant here and a case below; without the case,
	 * createRequest returns null for it.
	 */
	public static final int REQUEST_PAGE_PARSE = 0, REQUEST_LOGIN = 1, REQUEST_PREVIEW = 2, REQUEST_REGISTER = 3, REQUEST_PROFILE = 4;
	public static final int REQUEST_UPDATE = 5, REQUEST_MODIFY = 6, REQUEST_SEARCH = 7, REQUEST_USER_DETAIL = 8, REQUEST_USER_POINTS = 9, REQUEST_CLEAN_USER_DETAIL = 10, REQUEST_UPLOAD_INVOICE = 11;
	public static final int CODE_101 = 101, CODE_102 = 102, CODE_103 = 103, CODE_104 = 104, CODE_105 = 105, CODE_106 = 106;
	public static final int CODE_107 = 107, CODE_108 = 108, CODE_109 = 109, CODE_110 = 110, CODE_111 = 111, CODE_112 = 112, CODE_113 = 113, CODE_114 = 114;
	public static final int CODE_115 = 115, CODE_116 = 116, CODE_117 = 117, CODE_118 = 118, CODE_119 = 119;

	/**
	 * Returns null for an action with no case, such as 12 or -1, and ApiClient.execute turns that
	 * null into "" without a network call. params is not copied here; the same map instance goes
	 * to the constructor.
	 */
	public static SyncRequest createRequest(int action, Map params) {

		SyncRequest syncRequest = null;

		switch (action) {

		case REQUEST_PAGE_PARSE:
			syncRequest = new PageParseRequest(params);
			break;

		case REQUEST_LOGIN:
			syncRequest = new LoginRequest(params);
			break;

		case REQUEST_PREVIEW:
			syncRequest = new PreviewRequest(params);
			break;

		case REQUEST_REGISTER:
			syncRequest = new RegisterRequest(params);
			break;

		case REQUEST_PROFILE:
			syncRequest = new ProfileRequest(params);
			break;
			
		case REQUEST_UPDATE:
			syncRequest = new UpdateRequest(params);
			break;
			
			
		case REQUEST_MODIFY:
			syncRequest = new ModifyRequest(params);
			break;
			
		case REQUEST_SEARCH:
			syncRequest = new SearchRequest(params);
			break;
			
		case REQUEST_USER_DETAIL:
			syncRequest = new UserDetailRequest(params);
			break;

		case REQUEST_USER_POINTS:
			syncRequest = new UserPointsRequest(params);
			break;

		case REQUEST_CLEAN_USER_DETAIL:
			syncRequest = new CleanUserDetailRequest(params);
			break;
		case REQUEST_UPLOAD_INVOICE:
			syncRequest = new UploadInvoiceRequest(params);
			break;

		}
		return syncRequest;
	}
}
