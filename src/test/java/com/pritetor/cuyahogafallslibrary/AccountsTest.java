/*
 * Robolectric tests that drive the account screens against the WebServices test server: validation
 * and storage, listing, replacing and removing accounts, the digital card, and the four item
 * lists. Answers are posted to the main looper from a background thread, so the tests poll with
 * waitFor instead of asserting straight after a click.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pritetor.ctaccountsmanager.CTPatronAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import webservices.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends TestSupport {
    static final String ADA = "21234000111111", BEN = "21234000222222", CY = "21234000333333";

    @Test
    public void accountSetupStoresValidatedAccountAndExplainsFailures() throws Exception {
        AccountMenuActivity menu = open(AccountMenuActivity.class, new Intent());
        click(menu, "Add Account");
        AccountSetupActivity setup = follow(menu, AccountSetupActivity.class);
        click(setup, "Validate");
        // Asserted with no waitFor, so the empty-barcode check must show its dialog without a web
        // request.
        assertEquals("No Barcode Provided", dialogTitle());

        setup.txtBarcode.setText(ADA);
        setup.txtPassword.setText("9999");
        click(setup, "Validate");
        // A wrong password should come back as 401, which validateCredentials routes to
        // validationFailed, and nothing may be stored.
        waitFor(() -> dialogTitle().equals("Invalid Information"));
        assertEquals(0, accounts().numberOfAccounts());

        // With the services stopped no answer arrives, so CTWebRequest reports -1 and
        // validateCredentials reaches didFailWithError. The dialog is therefore Error rather than
        // Invalid Information. The finally block restarts the services even if waitFor fails.
        WebServices.stop();
        try {
            click(setup, "Validate");
            waitFor(() -> dialogTitle().equals("Error"));
        } finally {
            WebServices.start();
        }

        setup.txtPassword.setText("1111");
        click(setup, "Validate");
        waitFor(() -> dialogTitle().equals("Success"));
        // Barcode and password come from the typed values, which validateCredentials copies onto
        // the parsed account. The other fields come from the services' JSON.
        CTPatronAccount stored = accounts().getAllStoredAccounts().get(0);
        assertEquals(ADA + " 1111 Ada Reader 2027-05-31 3",
                String.join(" ", stored.barcode, stored.password, stored.name, stored.expirationDate, stored.homeLibrary));
    }

    @Test
    public void accountListingShowsAddsRemovesAndOpensAccounts() {
        store(ADA, "Ada Reader", BEN, "Ben Borrower");
        AccountMenuActivity menu = open(AccountMenuActivity.class, new Intent());
        click(menu, "Accounts");
        Intent listingIntent = shadowOf(menu).getNextStartedActivity();
        ActivityController<CTAccountListingActivity> controller = Robolectric.buildActivity(CTAccountListingActivity.class, listingIntent).setup();
        CTAccountListingActivity listing = controller.get();
        ListView listView = listing.listView;
        assertEquals(2, listView.getAdapter().getCount());

        click(listing, "Add Account");
        assertEquals(CTAccountSetupActivity.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
        store(CY, "Cy Patron");
        // The test expects pausing and resuming to make the listing pick up CY, stored while the
        // listing was in the background, as a third row.
        controller.pause().resume();
        listView = listing.listView;
        assertEquals("Cy Patron", ((TextView) listView.getAdapter().getView(2, null, listView).findViewById(R.id.patronName)).getText());

        // Removing row 1 (BEN) leaves ADA and CY, so CY moves up to index 1 in both the adapter
        // and patronAccounts.
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.btnRemove).performClick();
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals(CY, listing.patronAccounts.get(1).barcode);
        // Removing the new row 1 (CY) leaves only ADA in storage.
        listView.getAdapter().getView(1, null, listView).findViewById(R.id.btnRemove).performClick();
        assertEquals(1, accounts().numberOfAccounts());
        assertEquals(ADA, accounts().getAllStoredAccounts().get(0).barcode);

        // Tapping row 0 opens the item choice screen for ADA, labelled with the name, a dash and
        // the barcode.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        CTAccountItemsChoiceActivity choice = follow(listing, CTAccountItemsChoiceActivity.class);
        assertEquals("Ada Reader - " + ADA, choice.lblPatronName.getText().toString());
    }

    @Test
    public void anAccountAddedAgainReplacesItsStoredEntry() {
        // The test expects the second ADA to replace the first in its place, as addAccount does
        // for a matching barcode, leaving two entries.
        store(ADA, "Ada Reader", BEN, "Ben Borrower", ADA, "Ada R. Reader");
        List<CTPatronAccount> stored = accounts().getAllStoredAccounts();
        assertEquals(2, stored.size());
        assertEquals("Ada R. Reader", stored.get(0).name);
    }

    @Test
    public void digitalLibraryCardForNoOneOrSeveralAccounts() throws Exception {
        AccountMenuActivity menu = open(AccountMenuActivity.class, new Intent());
        click(menu, "Digital Library Card");
        assertEquals("No Accounts Configured", dialogTitle());
        assertNull(shadowOf(menu).getNextStartedActivity());

        store(ADA, "Ada Reader");
        click(menu, "Digital Library Card");
        assertCard(follow(menu, CTDigitalLibraryCardActivity.class), "Ada Reader", ADA);

        // With two accounts a chooser appears; item 1 is BEN, the second account stored.
        store(BEN, "Ben Borrower");
        click(menu, "Digital Library Card");
        assertEquals("Pick an account", dialogTitle());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertCard(follow(menu, CTDigitalLibraryCardActivity.class), "Ben Borrower", BEN);
    }

    /**
     * Decodes the barcode image back to text with ZXing, so the bitmap must be scannable, not
     * merely present.
     */
    static void assertCard(CTDigitalLibraryCardActivity card, String name, String barcode) throws Exception {
        assertEquals(name, ((TextView) card.findViewById(R.id.lblPatronName)).getText().toString());
        assertEquals(barcode, ((TextView) card.findViewById(R.id.lblBarcode)).getText().toString());
        Bitmap image = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imgBarcode)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        assertEquals(barcode, new MultiFormatReader().decode(scanned).getText());
    }

    @Test
    public void accountItemListsShowThePatronsItems() throws Exception {
        store(ADA, "Ada Reader");
        AccountMenuActivity menu = open(AccountMenuActivity.class, new Intent());

        List<View> checkouts = rows(menu, "My Checkouts", 2);
        assertTrue(text(checkouts.get(0), R.id.lblStatus).startsWith("Due "));
        // The first checkout row has a colour background. The second has none, so it is checked
        // for null instead of going through background().
        assertEquals(0xFFFFB2B2, background(checkouts.get(0)));
        assertNull(checkouts.get(1).findViewById(R.id.mainLayout).getBackground());

        List<View> holds = rows(menu, "My Holds", 3);
        assertEquals("Dragon Days", text(holds.get(0), R.id.lblTitle));
        assertEquals(0xFFC6FFA1, background(holds.get(0)));
        assertEquals(0xFFCFDEFF, background(holds.get(1)));

        assertEquals("$24.99", text(rows(menu, "My Bills", 2).get(1), R.id.lblStatus));
        assertEquals("Checked Out: 2026-10-02", text(rows(menu, "My Reading History", 2).get(0), R.id.lblStatus));

        // A made-up account that the services should refuse. Any non-200 answer reaches
        // didFailWithError, which shows the Error dialog.
        CTAccountItemsChoiceActivity choice = open(CTAccountItemsChoiceActivity.class,
                new Intent().putExtra("CHOSENACCOUNT", "{\"name\":\"Ada Reader\",\"barcode\":\"" + ADA + "\",\"password\":\"0000\"}"));
        click(choice, "Holds");
        follow(choice, CTManageAccountItemsActivity.class);
        waitFor(() -> dialogTitle().equals("Error"));
    }

    static List<View> rows(AccountMenuActivity menu, String button, int count) throws Exception {
        click(menu, button);
        CTManageAccountItemsActivity items = follow(menu, CTManageAccountItemsActivity.class);
        // The title matches the button text only because the enum titles equal the menu labels.
        assertEquals(button, items.lblTopTitle.getText().toString());
        // The adapter is set only in didReceiveItems, so a non-null adapter means the list answer
        // has arrived.
        waitFor(() -> items.listView.getAdapter() != null);
        assertEquals(count, items.listView.getAdapter().getCount());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) rows.add(items.listView.getAdapter().getView(i, null, items.listView));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int background(View row) {
        // Works only for rows whose background is a ColorDrawable; a row without a background
        // would throw here.
        return ((ColorDrawable) row.findViewById(R.id.mainLayout).getBackground()).getColor();
    }
}
