/*
 * Robolectric tests for MainActivity. They cover launch with and without the stored purchase flag,
 * each navigation-drawer item, and the day and night theme switch. They also cover back with the
 * drawer open, the Start reading button, the toolbar menu, a purchase with no store, and
 * handlePurchases fed hand-built Purchase objects. Drawer picks go through pick, which opens the
 * drawer, fires the item, lets the close finish and returns the started intent.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** "MyPref" holds the purchase flag. */
    private static SharedPreferences purchasePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Defaults to false, so a fresh install counts as not purchased.
     */
    private static boolean purchased() {
        return purchasePrefs().getBoolean("purchase", false);
    }

    private static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.purchase_status)).getText().toString();
    }

    @Test
    public void launchWithNothingBoughtShowsPurchaseButtonAndAd() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // With no purchase flag the status shows notpurchase, the buy button is visible and
        // ADSHOWN is stored as "VISIBLE".
        assertEquals(activity.getString(R.string.notpurchase), status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchase_button).getVisibility());
        TemplateView ad = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Child 0 is the headline TextView that TemplateView adds in its constructor.
        assertTrue(((TextView) ad.getChildAt(0)).getText().toString().startsWith("Test ad"));
        assertEquals("VISIBLE", Ui.prefs().getString("ADSHOWN", null));
    }

    @Test
    public void launchAfterPurchaseThanksAndHidesAds() {
        // commit writes synchronously, so the flag is stored before the activity is built.
        purchasePrefs().edit().putBoolean("purchase", true).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getString(R.string.purchase), status(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.purchase_button).getVisibility());
        // getCreatedFromResId tells which drawable resource the image came from; a bought app
        // shows the thankyou picture.
        assertEquals(R.drawable.thankyou, shadowOf(((ImageView) activity.findViewById(R.id.supportimage))
                .getDrawable()).getCreatedFromResId());
        // When the purchase hides the ad, ADSHOWN is stored as "INVISIBLE".
        assertEquals("INVISIBLE", Ui.prefs().getString("ADSHOWN", null));
    }

    /** The host draws no frames, so the drawer's slide is moved on frame by frame here. */
    private static void settle(DrawerLayout drawer) {
        // Three rounds of idling plus computeScroll carry the drawer's close to its end, as the
        // isDrawerOpen checks after settle rely on.
        for (int frame = 0; frame < 3; frame++) {
            Ui.idle();
            drawer.computeScroll();
        }
    }

    private static Intent pick(MainActivity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation (false), so the drawer counts as open at once.
        drawer.openDrawer(8388611, false);
        Ui.idle();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Fires the item as if tapped, with no flags.
        navigation.getMenu().performIdentifierAction(item, 0);
        settle(drawer);
        // Each pick must also close the drawer.
        assertFalse(drawer.isDrawerOpen(8388611));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String store = activity.getString(R.string.appurl) + activity.getPackageName();

        // review opens vediobook, while summary and num open digital_1 and quotes with
        // creatorName1 "100" and "500".
        assertEquals(vediobook.class.getName(), pick(activity, R.id.review).getComponent().getClassName());
        Intent summary = pick(activity, R.id.summary);
        assertEquals(digital_1.class.getName(), summary.getComponent().getClassName());
        assertEquals("100", summary.getStringExtra("creatorName1"));
        Intent quotes = pick(activity, R.id.num);
        assertEquals(nordemex.Book.quotes.class.getName(), quotes.getComponent().getClassName());
        assertEquals("500", quotes.getStringExtra("creatorName1"));
        assertEquals(feedback.class.getName(), pick(activity, R.id.feedback).getComponent().getClassName());
        // otherapps leads to the developer page and rate to this package's store page, both as web
        // intents.
        assertTrue(pick(activity, R.id.otherapps).getDataString().startsWith("https://play.google.com/store/apps/developer"));
        assertEquals(store, pick(activity, R.id.rate).getDataString());
        Intent share = pick(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        // theme opens the theme screen and finishes home, so it comes last.
        assertEquals(theme.class.getName(), pick(activity, R.id.theme).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayAndNightStoreTheThemeAndReopenHome() {
        MainActivity night = Robolectric.setupActivity(MainActivity.class);
        // night reopens MainActivity with themenumber "3" and finishes the old one; day stores
        // "0".
        assertEquals(MainActivity.class.getName(), pick(night, R.id.night).getComponent().getClassName());
        assertEquals("3", Ui.prefs().getString("themenumber", null));
        assertTrue(night.isFinishing());

        MainActivity day = Robolectric.setupActivity(MainActivity.class);
        assertEquals(MainActivity.class.getName(), pick(day, R.id.day).getComponent().getClassName());
        assertEquals("0", Ui.prefs().getString("themenumber", null));
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(8388611, false);
        Ui.idle();

        // With the drawer open, back closes it and leaves the activity running.
        activity.onBackPressed();
        settle(drawer);

        assertFalse(drawer.isDrawerOpen(8388611));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startReadingOpensTheBookMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Start reading opens the gridlayout book menu.
        Ui.tap(activity, "Start reading");
        assertEquals(gridlayout.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuHoldsShareAndExit() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Ui.idle();
        // The toolbar menu is read after an idle; action_settings is titled Exit, and the share
        // item must report that it handled the click.
        assertEquals("Exit", toolbar.getMenu().findItem(R.id.action_settings).getTitle().toString());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
    }

    @Test
    public void purchaseWithoutStoreEndsInError() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Remove ads in the test host ends in a toast starting with Error, and the purchase flag
        // stays false.
        Ui.tap(activity, "Remove ads");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertFalse(purchased());
    }

    /**
     * Purchase JSON for product book100, already acknowledged; each use appends a purchaseState
     * value and the closing brace.
     */
    private static final String BOOK100 = "{\"productId\":\"book100\",\"purchaseToken\":\"token\",\"acknowledged\":true,\"purchaseState\":";

    @Test
    public void handlePurchasesRules() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // A purchaseState of 4 in the JSON leads to the pending toast.
        activity.handlePurchases(Collections.singletonList(new Purchase(BOOK100 + "4}", "c2lnbmF0dXJl")));
        assertEquals("Purchase is Pending. Please complete Transaction", ShadowToast.getTextOfLatestToast());

        // the shipped key is empty, so no signature verifies
        activity.handlePurchases(Collections.singletonList(new Purchase(BOOK100 + "0}", "c2lnbmF0dXJl")));
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(purchased());

        // A bought state is set up first so the next case can be seen to undo it.
        purchasePrefs().edit().putBoolean("purchase", true).commit();
        activity.findViewById(R.id.purchase_button).setVisibility(View.GONE);
        // the library reports 0 (unspecified) for a state it does not know
        activity.handlePurchases(Collections.<Purchase>singletonList(new Purchase(BOOK100 + "0}", "") {
            @Override
            public int getPurchaseState() {
                return 0;
            }
        }));
        // An unknown state toasts, clears the flag and brings back the notpurchase text and the
        // visible buy button.
        assertEquals("Purchase Status Unknown", ShadowToast.getTextOfLatestToast());
        assertFalse(purchased());
        assertEquals(activity.getString(R.string.notpurchase), status(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchase_button).getVisibility());
    }
}
