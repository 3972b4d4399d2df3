// Stand-in for the market's in-app billing (not available here): the market's answer to a request.
package gpc.myweb.hinet.net.TaskManager.Billing;

public enum ResponseCode {
	RESULT_OK, RESULT_BILLING_UNAVAILABLE, RESULT_ERROR
}
