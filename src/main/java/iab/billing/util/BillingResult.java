package iab.billing.util;

/**
 * Outcome of one billing step: the billing service's response code (0 is OK, 1 user canceled,
 * 7 item already owned, ...) or one of the helper's own negative codes, and a message for logs.
 */
public class BillingResult {
    /**
     * Created only inside this package, so code outside reads results but never builds them.
     */
    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    /**
     * Only RESPONSE_OK is success; the helper's negative codes count as failures.
     */
    public boolean isSuccess() {
        return response == BillingHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
