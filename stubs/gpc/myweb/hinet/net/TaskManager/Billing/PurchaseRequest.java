// Stand-in for the market's in-app billing (not available here): one purchase request.
package gpc.myweb.hinet.net.TaskManager.Billing;

public class PurchaseRequest {
	public final String productId;

	public PurchaseRequest(String productId) {
		this.productId = productId;
	}
}
