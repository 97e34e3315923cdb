/*
 * Shows the logged-in user's balances, one row per casino. GetUserBalance runs for the stored
 * user, and setResult turns each element of the JSON array it returns into a row in the content
 * layout. Which fields in a row are visible follows the loaded API config. A tag object holding
 * the name, the username and one casinoN key per row is then sent both to the API and to
 * OneSignal. A task error shows its message and closes the screen, logging out on RMA003; a JSON
 * parsing error shows a network-problem toast and closes the screen.
 */
package com.fendaro.palmsbet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.login.GetUserBalance;
import com.fendaro.palmsbet.communication.pojo.PalmsBetObject;
import com.onesignal.OneSignal;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (IsNetworkConnected(this)) {
            // The anonymous subclass hooks into both the result and the error path of the balance
            // request for the stored user.
            GetUserBalance getUserBalance = new GetUserBalance(Utils.getUser(this)) {
                @Override
                protected void onPostExecute(JSONArray jsonArray) {
                    super.onPostExecute(jsonArray);
                    // A null array leaves the screen open with no rows.
                    if (jsonArray != null) {
                        try {
                            // Any JSONException while building rows lands in the catch below. That
                            // includes an empty array (element 0 is read first) and a row without
                            // active_lottery_tickets_by_campaign. Rows already added stay until
                            // finish closes the screen.
                            UserProfileActivity.this.setResult(jsonArray);
                        } catch (JSONException e) {
                            Toast.makeText(UserProfileActivity.this, getString(R.string.network_problem) + ". " + getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }
                }

                @Override
                public void onError(String message, String code) {
                    super.onError(message, code);

                    // The toast and any logout are posted to the UI thread, while finish below
                    // runs right away, so the screen closes for every error code.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("RMA003")) { // Code 003 means the user is logged out and there has to be a redirection to the login
                                Utils.logout(UserProfileActivity.this);
                            }
                            Toast.makeText(UserProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    finish();
                }
            };
            getUserBalance.execute();
        } else {
            displayConnectivityDialog(this, getString(R.string.network_problem), getString(R.string.try_again_later));
        }
    }

    /**
     * A missing key or a JSON null gives "0". Numeric fields then show 0, and parseDouble("0")
     * formats as "0.00" followed by the currency.
     */
    private String getStringOrZero(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.isNull(key)) {
            return "0";
        }
        return jsonObject.getString(key);
    }

    /**
     * Uses the same missing-or-null test but returns null, so the caller can keep its own default.
     */
    private String getStringOrNull(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.getString(key);
    }

    private void setResult(JSONArray result) throws JSONException {
        List<String> casinoNames = new ArrayList<>();

        // The name comes only from the first row. A missing first or last name stays "".
        JSONObject accountDetails = result.getJSONObject(0);
        String accountHolderFirstName = "";
        String accountHolderLastName = "";
        if (accountDetails.has("player_first_name")) {
            accountHolderFirstName = accountDetails.getString("player_first_name");
        }
        if (accountDetails.has("player_last_name")) {
            accountHolderLastName = accountDetails.getString("player_last_name");
        }

        // The tag name is the first name followed directly by the last name.
        StringBuilder name = new StringBuilder();
        if (accountHolderFirstName != null) {
            name.append(accountHolderFirstName);
        }
        if (accountHolderLastName != null) {
            name.append(accountHolderLastName);
        }

        // Collects the name, the username and one casinoN key per row, and is sent once all rows
        // are built.
        JSONObject tagResult = new JSONObject();
        tagResult.put("name", name.toString());
        tagResult.put("username", Utils.getUserName(this));

        for (int i = 0; i < result.length(); i++) {
            LinearLayout linearLayout = findViewById(R.id.content);
            JSONObject jsonObject = result.getJSONObject(i);
            View view = View.inflate(UserProfileActivity.this, R.layout.user_profile_casino, null);

            String casinoName = getStringOrZero(jsonObject, "casino_name");
            casinoNames.add(casinoName);
            // This suffix is used when currency_code_iso4217 is missing or null. Otherwise the
            // code itself follows the amount: credit_money "12.5" with code "EUR" shows "12.50
            // EUR". "%.2f" formats with the default locale.
            String currencyCode = "лв";
            if (getStringOrNull(jsonObject, "currency_code_iso4217") != null) {
                currencyCode = getStringOrNull(jsonObject, "currency_code_iso4217");
            }
            ((TextView) view.findViewById(R.id.casino_name)).setText(casinoName);
            ((TextView) view.findViewById(R.id.status_level)).setText(getStringOrZero(jsonObject, "status_level"));
            ((TextView) view.findViewById(R.id.credit_money)).setText(String.format("%.2f " + currencyCode, Double.parseDouble(getStringOrZero(jsonObject, "credit_money"))));
            ((TextView) view.findViewById(R.id.noncashable_credit_money)).setText(String.format("%.2f " + currencyCode, Double.parseDouble(getStringOrZero(jsonObject, "noncashable_credit_money"))));
            ((TextView) view.findViewById(R.id.promo_points)).setText(getStringOrZero(jsonObject, "promo_points"));
            ((TextView) view.findViewById(R.id.bonus_points)).setText(getStringOrZero(jsonObject, "bonus_points"));
            ((TextView) view.findViewById(R.id.tier_points)).setText(getStringOrZero(jsonObject, "tier_points"));
            ((TextView) view.findViewById(R.id.draw_points)).setText(getStringOrZero(jsonObject, "draw_points"));
            ((TextView) view.findViewById(R.id.active_non_redeemed_vouchers)).setText(getStringOrZero(jsonObject, "active_non_redeemed_vouchers"));
            ((TextView) view.findViewById(R.id.free_bet_amount)).setText(String.format("%.2f " + currencyCode, Double.parseDouble(getStringOrZero(jsonObject, "free_bet"))));

            // Apply the visibilities from the config once it is loaded.
            if (ApiCommunicator.getInstance().getPalmsBetObject() != null) {
                // Visibilities are applied only once the config has been loaded. Until then every
                // field keeps the visibility set in the layout.
                Log.w("TESTAPI", "********** Setting up visible components");
                PalmsBetObject po = ApiCommunicator.getInstance().getPalmsBetObject();
                view.findViewById(R.id.status_level).setVisibility(po.getConfig().isEnableProfileStatusLevel() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.credit_money).setVisibility(po.getConfig().isEnableProfileCreditMoney() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.noncashable_credit_money).setVisibility(po.getConfig().isEnableProfileNoncashableCreditMoney() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.promo_points).setVisibility(po.getConfig().isEnableProfilePromoPoints() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.bonus_points).setVisibility(po.getConfig().isEnableProfileBonusPoints() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.tier_points).setVisibility(po.getConfig().isEnableProfileTierPoints() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.draw_points).setVisibility(po.getConfig().isEnableProfileDrawPoints() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.active_non_redeemed_vouchers).setVisibility(po.getConfig().isEnableProfileActiveNonRedeemedVouchers() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.active_lottery_tickets_by_campaign).setVisibility(po.getConfig().isEnableProfileActiveLotteryTickets() ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.free_bet_amount).setVisibility(po.getConfig().isEnableProfileFreeBet() ? View.VISIBLE : View.GONE);
            }

            // If this key is missing, getJSONArray throws and the rest of setResult is skipped,
            // including the tag sending.
            JSONArray active_lottery_tickets_by_campaign_array = jsonObject.getJSONArray("active_lottery_tickets_by_campaign");

            // Sums active_tickets_count over all campaigns: counts 2 and 3 show "5".
            int activeLotteryTicketCount = 0;
            for (int j = 0; j < active_lottery_tickets_by_campaign_array.length(); j++) {
                activeLotteryTicketCount += active_lottery_tickets_by_campaign_array.getJSONObject(j).getInt("active_tickets_count");
            }

            // Keys are numbered from 1 and always hold "1", so three rows give casino1, casino2
            // and casino3.
            tagResult.put("casino" + (i + 1), "1");

            ((TextView) view.findViewById(R.id.active_lottery_tickets_by_campaign)).setText(String.valueOf(activeLotteryTicketCount));

            linearLayout.addView(view);
        }
        try {
            // Both calls get the same JSON string. If sendTags throws
            // UnsupportedEncodingException, the exception is printed and OneSignal.sendTags is
            // skipped, since it sits in the same try.
            ApiCommunicator.getInstance().sendTags(null, tagResult.toString(), UserProfileActivity.this);
            OneSignal.sendTags(tagResult.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the splash and terms screens, dismissing the offline dialog leaves this screen open
     * with no rows.
     */
    @Override
    protected void handleConnectivityErrorDismissal() {
    }
}
