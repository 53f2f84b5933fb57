// Stand-in for Google Play's purchase screen, opened through the stand-in billing service's BUY_INTENT:
// no purchase can be made here, so it ends at once as cancelled by the user.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BuyFlowStandIn extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", BillingServiceStandIn.RESULT_USER_CANCELED));
        finish();
    }
}
