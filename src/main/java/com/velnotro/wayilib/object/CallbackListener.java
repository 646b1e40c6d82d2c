/*
 * Groups five listener interfaces. Each pairs a typed success callback with a failure callback
 * that always receives the base ResponseData. Only LoginResponseData extends ResponseData, so a
 * login success and a failure share the code and msg fields. The time, Facebook and customer
 * service success payloads are separate classes.
 */
package com.velnotro.wayilib.object;

import com.velnotro.wayilib.classdef.CustomerServiceResponseData;
import com.velnotro.wayilib.classdef.FacebookBusinessIdsData;
import com.velnotro.wayilib.classdef.LoginResponseData;
import com.velnotro.wayilib.classdef.ResponseData;
import com.velnotro.wayilib.classdef.TimeResponseData;

/** 伺服器回應的事件監聽 */
public class CallbackListener {
	public interface OnCallbackListener {
		void success(ResponseData responseData);

		void failure(ResponseData responseData);
	}

	public interface OnLoginListener {
		void success(LoginResponseData loginResponseData);

		void failure(ResponseData responseData);
	}

	public interface OnGetTimeListener {
		void success(TimeResponseData timeResponseData);

		void failure(ResponseData responseData);
	}

	public interface OnFacebookBusinessIdsListener {
		void success(FacebookBusinessIdsData facebookBusinessIdsData);

		void failure(ResponseData responseData);
	}

	public interface OnCustomerServiceCenterListener {
		void success(CustomerServiceResponseData customerServiceResponseData);

		void failure(ResponseData responseData);
	}
}
