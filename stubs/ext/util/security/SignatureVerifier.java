package ext.util.security;

/**
 * Stand-in for the billing library's purchase signature check (no store here): no purchase is
 * ever verified.
 */
public class SignatureVerifier {
    public static boolean verifyPurchase(String productId, String base64PublicKey, String signedData, String signature) {
        return false;
    }
}
