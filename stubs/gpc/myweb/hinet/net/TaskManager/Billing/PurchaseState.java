// Stand-in for the market's in-app billing (not available here): the state of a purchase.
package gpc.myweb.hinet.net.TaskManager.Billing;

public enum PurchaseState {
	PURCHASED
}
