// Stand-in for the billing service behind the YSDK recharge and the agent's order confirmation.
// As shipped it answers unpaid; only test code may install another answer.
package standin.server;

public final class Billing {
    public interface Answer {
        boolean paid(String orderId, String openId, int amount);
    }

    public static volatile Answer answer = (orderId, openId, amount) -> false;

    private Billing() {
    }
}
