// Stand-in for the outside payment provider (billing): it answers unpaid, unless a test's own
// call to setPaid says otherwise.
package payprovider;

public class PayProvider {

	private static volatile boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** payType 1: bank card, 0: online wallet (R.array.buy_array) */
	public static boolean pay(double price, int payType) {
		return paid;
	}
}
