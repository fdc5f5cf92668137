/*
 * Handles the Yes and No commands of the confirmation alert built in PaymentManager.buy. Yes sends
 * the product's text message and, if that succeeds, grants the product and shows a thank-you
 * alert; No returns to the game loop.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class PurchaseConfirmListener implements CommandListener {
    private final String productId;
    private final PaymentManager owner;

    PurchaseConfirmListener(PaymentManager owner, String pid) {
        this.owner = owner;
        this.productId = pid;
    }

    public final void commandAction(Command c, Displayable s) {
        // Commands are matched by their label text, so these strings must match the labels created
        // in buy. If Yes is chosen and the send fails, the display is left unchanged.
        if (c.getLabel().equals("Yes")) {
            int idx = PaymentManager.productIndex(owner, productId);
            if (PaymentManager.sendSms(GameCanvas2.productCodes[idx], GameCanvas2.productRefs[idx], GameCanvas2.productPrices[idx])) {
                GameCanvas2.getInstance().purchase(productId);
                Alert alt = new Alert("Information");
                alt.setString("Thanks to buy the game/coins. If you have any questions, please contact us at support@"
                        + PaymentManager.getMidlet(owner).getAppProperty("MIDlet-Vendor"));
                alt.setTimeout(10000);
                PaymentManager.getMidlet(owner).display.setCurrent(alt, Defender.gameLoop);
                GameCanvas2.getInstance();
            }
        }
        if (c.getLabel().equals("No")) {
            PaymentManager.getMidlet(owner).display.setCurrent(Defender.gameLoop);
        }
    }
}
