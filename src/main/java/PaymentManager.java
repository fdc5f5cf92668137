/*
 * Handles paid purchases of the products in GameCanvas2.productIds, either through the NPay in-app
 * payment library or by sending a text message. The constructor reads the platform, IMEI and MNC
 * system properties and normalises them. Only when both IMEI and MNC are known does it set up
 * NPayManager, request product data and start a RecordLoader. NPay callbacks fill the prices array
 * and grant completed purchases. buy starts a PurchaseThread when a cached price exists, and
 * otherwise uses the SMS path in a supported region, with an optional confirmation alert handled
 * by PurchaseConfirmListener.
 */
import com.nokia.payment.NPayException;
import com.nokia.payment.NPayListener;
import com.nokia.payment.NPayManager;
import com.nokia.payment.ProductData;
import com.nokia.payment.PurchaseData;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class PaymentManager implements NPayListener {
    private RecordStoreHandle recordStore = null;
    private NPayManager payManager;
    /**
     * Localised price text per product index, filled by productDataReceived; it stays null when
     * setup returns early, so cachedPrice then returns null.
     */
    private String[] prices = null;
    private Defender midlet;
    /**
     * platform, imei and mnc are static and are overwritten by each constructor call; sendSms and
     * the region checks read them, so they stay null until a PaymentManager has been built.
     */
    private static String platform;
    private static String imei;
    private static String mnc;
    /**
     * Created lazily on the first buy call.
     */
    private IapCounter limiter = null;

    public PaymentManager(Defender midlet) {
        this.midlet = midlet;

        try {
            platform = System.getProperty("microedition.platform");
            if (platform == null) {
                platform = "unknown";
            }
        } catch (Exception ex) {
            platform = "unknown";
        }

        try {
            imei = System.getProperty("com.nokia.mid.imei");
            if (imei == null) {
                imei = "unknown";
            }
        } catch (Exception ex) {
            imei = "unknown";
        }

        try {
            mnc = System.getProperty("com.nokia.mid.mnc");
            if (mnc == null) {
                mnc = "unknown";
            }
        } catch (Exception ex) {
            mnc = "unknown";
        }

        // Removes spaces from all three values, turns '/' into ';' in platform and drops the
        // "java_runtime_version=" text, so the values carry no spaces or '/' characters, which
        // sendSms uses to separate fields.
        platform = BinaryResource.replace(platform, " ", "");
        platform = BinaryResource.replace(platform, "/", ";");
        platform = BinaryResource.replace(platform, "java_runtime_version=", "");
        imei = BinaryResource.replace(imei, " ", "");
        mnc = BinaryResource.replace(mnc, " ", "");

        try {
            // Without both identifiers no NPay setup happens and prices stays null, so buy can
            // only take its SMS or alert branches.
            if (imei.equals("unknown") || mnc.equals("unknown")) {
                return;
            }

            this.prices = new String[7];

            try {
                this.payManager = new NPayManager(PaymentManager.this.midlet);
                this.payManager.setNPayListener(this);

                // When NPay is unavailable, only the setup launcher is started and product data is
                // never requested.
                if (!this.payManager.isNPayAvailable()) {
                    try {
                        this.payManager.launchNPaySetup();
                        return;
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                        return;
                    } catch (ConnectionNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            } catch (Exception ex) {
                return;
            }

            try {
                // Product data arrives later through productDataReceived; the record loader is
                // given a completion callback that does nothing.
                this.payManager.getProductData(GameCanvas2.productIds);

                this.recordStore = new RecordStoreHandle("IAP_DEFFENDER");
                new RecordLoader(this.recordStore, new NoOpRunnable(this)).start();
            } catch (NPayException ex) {
                ex.printStackTrace();
                return;
            }
        } catch (Exception iapEx) {
            return;
        }
    }

    public static boolean sendSms(String port, String productRef, String amount) {
        boolean res = true;
        String portPrefix = "sms://";
        String messageText;

        try {
            // message format and short code depend on the mobile network
            if (isCarrierB()) {
                port = "9029";
                messageText = "MW " + formatPrice(amount, false) + " " + "VMG" + " ACTIVE" + " " + "002" + "/" + "ovistore" + "/" + PaymentManager.platform + "/" + "FR028" + "/" + productRef + "/" + imei + "/" + mnc;
            } else if (isCarrierA()) {
                port = "9029";
                // This branch passes true, so the amount is sent in thousands and is at least 1;
                // the branch above sends the full amount.
                messageText = "MW VMG ACTIVE" + formatPrice(amount, true) + " " + "002" + "/" + "ovistore" + "/" + PaymentManager.platform + "/" + "FR028" + "/" + productRef + "/" + imei + "/" + mnc;
            } else {
                messageText = "GA7 002 ovistore " + PaymentManager.platform + " " + "FR028" + " " + productRef + " " + imei + " " + mnc;
            }

            MessageConnection conn = (MessageConnection) Connector.open(portPrefix + port);
            TextMessage msg
                = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(messageText);
            conn.send(msg);
            conn.close();
        } catch (SecurityException se) {
            res = false;
        } catch (Exception ex) {
            res = false;
        }

        return res;
    }

    /**
     * Returns true when a purchase thread starts or a message is sent successfully. It returns
     * false when an alert is shown instead or sendSms fails.
     */
    public final boolean buy(String productId, boolean showConfirm) {
        boolean isValidRegion = isSupportedRegion();
        boolean isLimitExceeded = false;

        if (this.limiter == null) {
            this.limiter = new IapCounter();
        }

        // The counter blocks the NPay path only in a supported region and only once getCount
        // exceeds 1. For example, a count of 2 makes isLimitExceeded true, and the call drops to
        // the SMS path below.
        if (priceOf(productId) != null && isValidRegion && this.limiter.getCount() > 1) {
            isLimitExceeded = true;
        }

        // The NPay path needs a price already cached by productDataReceived for this product.
        if (priceOf(productId) != null && !isLimitExceeded) {
            if (isValidRegion) {
                this.limiter.increment();
            }

            new PurchaseThread(this, productId).start();
            return true;
        }

        if (isValidRegion) {
            if (showConfirm) {
                Alert alt = new Alert("Confirmation", "Confirm buy the game/coins?", null, AlertType.CONFIRMATION);
                alt.addCommand(new Command("Yes", Command.OK, 1));
                alt.addCommand(new Command("No", Command.CANCEL, 1));
                alt.setCommandListener(new PurchaseConfirmListener(this, productId));
                // Shows the alert and then returns to Defender.gameLoop once it is dismissed.
                this.midlet.display.setCurrent(alt, Defender.gameLoop);
                return false;
            }

            int idx = indexOfProduct(productId);
            if (sendSms(GameCanvas2.productCodes[idx], GameCanvas2.productRefs[idx], GameCanvas2.productPrices[idx])) {
                // The product is granted as soon as sendSms returns true.
                GameCanvas2.getInstance().purchase(productId);
                Alert alt = new Alert("Information");
                alt.setString("Thanks to buy the game/coins. If you have any questions, please contact us at support@"
                        + this.midlet.getAppProperty("MIDlet-Vendor"));
                alt.setTimeout(10000);
                this.midlet.display.setCurrent(alt, Defender.gameLoop);
                GameCanvas2.getInstance();
                return true;
            }
        } else {
            // Outside a supported region only an information alert is shown, and the call returns
            // false.
            Alert alt = new Alert("Information");
            alt.setString("Thanks for playing. To buy the game/coins, you need to have NokiaInAppPayment library in your phone. Please download at "
                    + "https://p.d.ovi.com/p/d/ovistore_static/niap/NokiaInAppPaymentEnabler.jad");
            alt.setTimeout(10000);
            this.midlet.display.setCurrent(alt, Defender.gameLoop);
        }

        return false;
    }

    /**
     * products[i] fills prices[i], so the callback's order must match the productIds order passed
     * to getProductData. Invalid entries keep their previous value. The text is the grouped
     * localised amount, a space, then the currency.
     */
    public final void productDataReceived(ProductData[] products) {
        if (products == null) return;

        int len = products.length, i;
        for (i = 0; i < len; i++) {
            if (products[i].isValid()) {
                this.prices[i] = BinaryResource.groupDigits(products[i].getLocalizedPrice()) + " " + products[i].getCurrency();
            }
        }
    }

    /**
     * Only status 0 or 2 grants the product; other statuses are ignored.
     */
    public final void purchaseCompleted(PurchaseData pd) {
        try {
            int status = pd.getStatus();
            if (status == 0 || status == 2) {
                GameCanvas2.getInstance().purchase(pd.getProductId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for tiers outside 0 to 6, including -1 for an unknown product, and while prices
     * is null.
     */
    private String cachedPrice(int tier) {
        if (tier < 0 || tier >= 7) return null;
        if (this.prices == null) return null;
        return this.prices[tier];
    }

    private String priceOf(String productId) {
        return cachedPrice(indexOfProduct(productId));
    }

    /**
     * Falls back to the fixed productPrices table only in a supported region; elsewhere a missing
     * price stays null.
     */
    public final String getPrice(int tier) {
        String result = cachedPrice(tier);
        if (result == null && isSupportedRegion()) {
            result = GameCanvas2.productPrices[tier];
        }
        return result;
    }

    /**
     * Linear search over the first seven ids; returns -1 when none match.
     */
    private static int indexOfProduct(String productId) {
        int i = 0;
        for (; i < 7; i++) {
            if (productId.equals(GameCanvas2.productIds[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Strips "VND", spaces, dots and commas before parsing: "15.000 VND" becomes 15000, or 15 when
     * stripThousands is set, and "500" becomes 0 and is raised to 1. Leftover non-digits throw
     * NumberFormatException, which sendSms catches.
     */
    private static String formatPrice(String raw, boolean stripThousands) {
        int value = Integer.parseInt(BinaryResource.replace(BinaryResource.replace(BinaryResource.replace(BinaryResource.replace(raw, "VND", ""), " ", ""), ".", ""), ",", ""));
        if (stripThousands) {
            value /= 1000;
            if (value <= 0) {
                value = 1;
            }
        }
        return "" + value;
    }

    /**
     * True when mnc starts with "452", or when both identifiers are unknown (&& binds tighter than
     * ||). An mnc shorter than three characters throws inside the try and gives false.
     */
    private static boolean isSupportedRegion() {
        try {
            if (mnc.substring(0, 3).equals("452") || imei.equals("unknown") && mnc.equals("unknown")) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Needs at least five characters in mnc; a shorter value throws in substring and gives false,
     * as in isCarrierB.
     */
    private static boolean isCarrierA() {
        try {
            if (!mnc.equals("unknown") && mnc.substring(0, 5).equals("45201")) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    private static boolean isCarrierB() {
        try {
            if (!mnc.equals("unknown") && mnc.substring(0, 5).equals("45204")) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * These static helpers give PurchaseConfirmListener access to private members; productIndex
     * ignores mgr.
     */
    static int productIndex(PaymentManager mgr, String productId) {
        return indexOfProduct(productId);
    }

    static Defender getMidlet(PaymentManager mgr) {
        return mgr.midlet;
    }

    static NPayManager getPayManager(PaymentManager mgr) {
        return mgr.payManager;
    }
}
