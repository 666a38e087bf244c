package com.pritetor.ctaccountsmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pritetor.ctutilities.CTWebRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores patron accounts (SharedPreferences, as Gson JSON) and asks the library's web services
 * about them. Results reach the listeners on the main thread.
 */
public class CTAccountManager {

    public interface CTAccountValidationListener {
        void onAccountValidated(CTPatronAccount account);

        void validationFailed();

        void onAccountInvalidated(CTPatronAccount account);

        void didFailWithError(String errorMessage, int errorResponse);
    }

    public interface CTAccountItemsListener {
        void didReceiveItems(List<Object> items);

        void didFailWithError(String errorMessage, int errorResponse);
    }

    public CTAccountValidationListener validationListener;

    private final SharedPreferences preferences;
    private final String servicesUrl;
    private final Gson gson = new Gson();
    // The one list that getAllStoredAccounts hands out, so a removal shows in the caller's list.
    private final List<CTPatronAccount> accounts = new ArrayList<>();

    public CTAccountManager(Context context, String apiVersion, String libraryCode) {
        preferences = context.getSharedPreferences("CTAccountManager", Context.MODE_PRIVATE);
        servicesUrl = CTWebRequest.servicesUrl(apiVersion, libraryCode);
    }

    public List<CTPatronAccount> getAllStoredAccounts() {
        accounts.clear();
        accounts.addAll(Arrays.asList(gson.fromJson(preferences.getString("accounts", "[]"), CTPatronAccount[].class)));
        return accounts;
    }

    public int numberOfAccounts() {
        return getAllStoredAccounts().size();
    }

    /**
     * A stored account with the same barcode is replaced in its place.
     */
    public void addAccount(CTPatronAccount account) {
        int index = indexOfStoredBarcode(account.barcode);
        if (index >= 0) accounts.set(index, account);
        else accounts.add(account);
        save();
    }

    public void removeAccountWithBarcode(String barcode) {
        int index = indexOfStoredBarcode(barcode);
        if (index < 0) return;
        accounts.remove(index);
        save();
    }

    /**
     * Reads the stored accounts into the list and gives the position of the barcode's account, or -1.
     */
    private int indexOfStoredBarcode(String barcode) {
        List<CTPatronAccount> stored = getAllStoredAccounts();
        for (int i = 0; i < stored.size(); i++) {
            if (stored.get(i).barcode.equals(barcode)) return i;
        }
        return -1;
    }

    private void save() {
        preferences.edit().putString("accounts", gson.toJson(accounts)).apply();
    }

    /**
     * 200 gives the account, 401 wrong credentials; anything else, or no answer, is an error.
     */
    public void validateCredentials(final String barcode, final String password) {
        CTWebRequest.send(servicesUrl + "patron/validate", CTWebRequest.form("barcode", barcode, "password", password),
                new CTWebRequest.CTWebRequestCallback() {
                    @Override
                    public void onResult(int status, String body) {
                        if (status == 200) {
                            CTPatronAccount account = gson.fromJson(body, CTPatronAccount.class);
                            account.barcode = barcode;
                            account.password = password;
                            validationListener.onAccountValidated(account);
                        } else if (status == 401) {
                            validationListener.validationFailed();
                        } else {
                            validationListener.didFailWithError("The account could not be validated.", status);
                        }
                    }
                });
    }

    /**
     * Asks for one of the account's lists (checkouts, holds, bills, history), each item read as
     * itemClass.
     */
    public void requestItems(CTPatronAccount account, String list, final Class<?> itemClass, final CTAccountItemsListener listener) {
        CTWebRequest.send(servicesUrl + "patron/" + list + "?" + CTWebRequest.form("barcode", account.barcode, "password", account.password),
                null, new CTWebRequest.CTWebRequestCallback() {
                    @Override
                    public void onResult(int status, String body) {
                        if (status != 200) {
                            listener.didFailWithError("The account's items could not be read.", status);
                            return;
                        }
                        List<Object> items = new ArrayList<>();
                        for (JsonElement item : JsonParser.parseString(body).getAsJsonArray()) {
                            items.add(gson.fromJson(item, itemClass));
                        }
                        listener.didReceiveItems(items);
                    }
                });
    }
}
