/*
 * Sends an unsubscribe request over HTTP and turns the server's result code into a status that
 * callers read afterwards through getStatus. unsubscribe calls requestUnsubscribe, which signs the
 * session id with the phone or pad client SDK. It then serialises the params into a POST body and
 * sends it, trying up to three times until an HTTP 200 arrives. unsubscribe then parses the body
 * and maps its result code to a status. Both methods write the shared status field, so getStatus
 * reflects the latest call. A successful unsubscribe also records the subscription in
 * SubscriptionStore.
 */
package com.zentezo.vending.unsubscribe;

import android.content.Context;

import com.zentezo.vending.api.UnsubscribeInfo;
import com.zentezo.vending.api.UnsubscribeParams;
import com.zentezo.vending.api.UnsubscribeTask;
import com.zentezo.vending.net.BaseRequest;
import com.zentezo.vending.model.SubscriptionStore;
import com.zentezo.vending.model.SubscriptionInfo;
import com.zentezo.vending.util.Logger;
import com.zentezo.vending.util.NetworkConfig;
import com.ccit.wlan.MMClientSDK_ForPad;
import com.ccit.wlan.SignView;
import com.ccit.wlan.phone.MMClientSDK_ForPhone;

import java.io.UnsupportedEncodingException;

import mm.vending.OnPurchaseListener;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class UnsubscribeNetwork implements UnsubscribeTask {
	private Context context;
	private SubscriptionInfo info;
	private final String tag = "UnsubscribeNetwork";
	/**
	 * Overwritten by each outcome below. A result code that none of the branches in unsubscribe
	 * matches leaves the field unchanged while false is returned.
	 */
	private OnPurchaseListener.StatusCode status = OnPurchaseListener.StatusCode.UNSUB_SUCCEED;
	
	public UnsubscribeNetwork(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	public Boolean unsubscribe(UnsubscribeParams unsubParams, String notifyUrl) {
		Boolean ret = false;
		
		// Null means signing, serialisation or the network failed, and requestUnsubscribe has
		// already set the matching status.
		String resp = requestUnsubscribe(unsubParams);
		if (resp != null) {
			UnsubscribeResponse unsubResp = null;
			try {
				unsubResp = ResponseParser.parse(resp.getBytes(), "utf-8");
			}
			catch(Exception ex) {
				Logger.log(2, tag, "parse failed", ex);
				status = OnPurchaseListener.StatusCode.UNSUB_PARSE_FAIL;
				return false;
			}
			String code = unsubResp.getResultCode();
			// Logs the whole response body rather than just the code.
			Logger.log(0, tag, "unsubscribe code: " + resp);
		
			// Only code "0" returns true, and only then are the session id, product id and channel
			// saved to the subscription store.
			if("0".equals(code)) {
				ret = true;
				status = OnPurchaseListener.StatusCode.UNSUB_SUCCEED;
				(new SubscriptionStore(context)).save(unsubParams.getSid(), unsubParams.getProductId(), unsubParams.getChannel());
			} else  if("5".equals(code)) {
				ret = false;
				status = OnPurchaseListener.StatusCode.UNSUB_PAYCODE_ERROR;
			} else if("2".equals(code)) {
				ret = false;
				status = OnPurchaseListener.StatusCode.UNSUB_NOT_FOUND;
			} else if("11".equals(code)) {
				ret = false;
				status = OnPurchaseListener.StatusCode.UNSUB_NO_AUTHORIZATION;
			} else if("12".equals(code)) {
				ret = false;
				status = OnPurchaseListener.StatusCode.UNSUB_CSSP_BUSY;
			} else if("13".equals(code)) {
				ret = false;
				status = OnPurchaseListener.StatusCode.UNSUB_INTERNAL_ERROR;
			}else if("14".equals(code)) {
				ret = false;
				// Code 14 also releases the security certificate through the SDK that matches
				// isPhone. An exception from the release is printed and does not change the status
				// set below.
				try {
					if(unsubParams.isPhone()){
		        		// 释放证书
		        		MMClientSDK_ForPhone.DestorySecCert(null);
		        	}else{
		        		// 释放证书
		        		MMClientSDK_ForPad.DestorySecCert(null);
		        	}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				status = OnPurchaseListener.StatusCode.UNSUB_INVALID_USER;
			} else if("17".equals(code)) {
				ret = false;
				status = OnPurchaseListener.StatusCode.UNSUB_LICENSE_ERROR;
			} else if("19".equals(code)) {
				ret = false;
				status = OnPurchaseListener.StatusCode.UNSUB_NO_APP;
			} else if("18".equals(code)) {
				ret = false;
				status = OnPurchaseListener.StatusCode.UNSUB_NO_ABILITY;
			} 
		} else {
			// Status is not touched here, so it keeps the value requestUnsubscribe set.
			Logger.log(2, tag, "cannot read disOrder response.");
			ret = false;
		}
		return ret;
	}
	
	@Override
	public OnPurchaseListener.StatusCode getStatus(){
		return status;
	}

	@Override
	public String requestUnsubscribe(UnsubscribeParams params) {
		HttpClient httpClient = NetworkConfig.createHttpClient(context);
		
		// With no client the request is never attempted.
		if (null == httpClient) {
			status = OnPurchaseListener.StatusCode.UNSUB_NETWORK_FAIL;
			Logger.log(2, tag, "unsubscribe network failed." + "code=" + status);
			return null;
		}
		
		HttpPost post = new HttpPost(NetworkConfig.getUrl(context));
		Logger.log(0, tag, "url" + NetworkConfig.getUrl(context));
		String resp = null;
		boolean statusOk = false;
		HttpResponse response = null;
		// Up to three attempts, re-signing the session id each time. A non-200 response moves on
		// to the next attempt, while an exception thrown by execute returns null at once with no
		// retry.
		for (int i = 0; i < 3; i++) {
			if(params.isPhone()){
				// 对SessionID进行签名
				SignView sidSign;
				try {
					sidSign = MMClientSDK_ForPhone.SIDSign(params.getSid(), null);
					params.setSignView(sidSign);
					// A non-zero signing result records UNSUB_INVALID_SIDSIGN, but the request is
					// still sent. A later "0" code in unsubscribe then overwrites that status.
					if(sidSign.getResult() != 0)
					{
						status = OnPurchaseListener.StatusCode.UNSUB_INVALID_SIDSIGN;
					}
				} catch (Exception e) {
					// An exception from phone signing aborts the whole request with
					// AUTH_INVALID_SIGN.
					status = OnPurchaseListener.StatusCode.AUTH_INVALID_SIGN;
					return null;
				}
			}else{
				// 对SessionID进行签名
				SignView sidSign = MMClientSDK_ForPad.sidSign_PAD(params.getSid(), null, null, null);
				if(sidSign.getResult() != 0)
				{
					status = OnPurchaseListener.StatusCode.UNSUB_INVALID_SIDSIGN;
				}
				params.setSignView(sidSign);
			}
			String str = null;
			try {
				// toString builds the request body. A null body counts as failure, and the status
				// is then read from params, which must be a BaseRequest for that cast.
				str = params.toString();
				if(str == null){
					status = ((BaseRequest) params).getStatus();
					return null;
				}
			} catch (Exception e) {
				// This cast requires params to be an UnsubscribeRequest.
				status = ((UnsubscribeRequest) params).getStatus();
				Logger.log(2, tag, "failed to make unsub request。" + "code=" + status, e);
				return null;
			}  
			
			StringEntity entity = null;
			try {
				entity = new StringEntity(str);
			} catch (UnsupportedEncodingException e) {
				// An encoding failure while building the entity is reported as an SDK error, not a
				// network error.
				status = OnPurchaseListener.StatusCode.UNSUB_SDK_ERROR;
				Logger.log(2, tag, "failed to make unsub request entity。" + "code=" + status, e);
				return null;
			}
			Logger.log(0, tag, params.toString());
			post.setEntity(entity);
			
			try {
				long before = System.currentTimeMillis();
				response = httpClient.execute(post);
				long after = System.currentTimeMillis();
				Logger.log(0, tag, "Unsub Req/Resp Time: " + (after - before));
				int responseStatus = response.getStatusLine().getStatusCode();
				if (responseStatus == HttpStatus.SC_OK) {
					// The body is decoded as UTF-8, and break ends the retries on the first 200.
					resp = EntityUtils.toString(response.getEntity(), "utf-8");
					statusOk = true;
					break;
				}
			} catch (Exception e) {
				status = OnPurchaseListener.StatusCode.UNSUB_NETWORK_FAIL;
				Logger.log(2, tag, "unsub network failed." + "code=" + status, e);
				return null;
			}
		}
		
		// Reached without a body when all three attempts got non-200 responses, which is reported
		// as a network failure.
		if (!statusOk) {
			status = OnPurchaseListener.StatusCode.UNSUB_NETWORK_FAIL;
			Logger.log(2, tag, "http response status code is " + status);
			resp = null;
		}

		return resp;
	}

	@Override
	public UnsubscribeInfo getInfo() {
		return info;
	}

}
