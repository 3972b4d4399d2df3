// Stand-in for the market's in-app billing (not available here): holds the registered observer.
package gpc.myweb.hinet.net.TaskManager.Billing;

public class BillingManager {
	static PurchaseObserver observer;

	public static void register(PurchaseObserver o) {
		observer = o;
	}

	public static void unregister() {
		observer = null;
	}
}
