/*
 * Runs the home screen: a navigation drawer, an optional native ad and a one-time purchase of the
 * item "book100" that turns ads off. The purchased flag lives in the "MyPref" file, while the
 * "ADSHOWN" string read by this and other screens lives in "MyPrefs1". onCreate reads ADSHOWN,
 * starts the billing connection, then rewrites ADSHOWN from the stored flag, so this run's ad
 * choice follows the previous run. Purchases confirmed by billing callbacks go through
 * handlePurchases, which saves the flag and calls recreate so onCreate runs again with it.
 */
package nordemex.Book;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nordemex.TheBodyKeepstheScore.R;

public class MainActivity extends AppCompatActivity implements   NavigationView.OnNavigationItemSelectedListener, com.android.billingclient.api.PurchasesUpdatedListener {
    Button purchaseButton;
    TextView purchaseStatus;
    Toolbar toolbar;
    String adStatus = "0";
    TemplateView adView;
    /**
     * Static handle to "MyPrefs1", replaced each time onCreate runs.
     */
    static SharedPreferences preferences;

    /**
     * Read as a field inside the callbacks, so they use whichever client purchase last built.
     */
    private com.android.billingclient.api.BillingClient billingClient;

    com.android.billingclient.api.AcknowledgePurchaseResponseListener acknowledgeListener = new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {

        @Override
        public void onAcknowledgePurchaseResponse(@NonNull com.android.billingclient.api.BillingResult billingResult) {

            // Response code 0 is OK in the billing library; only then is the flag saved and the
            // activity recreated, so onCreate hides the purchase button and writes ADSHOWN as
            // "INVISIBLE". Any other code is ignored.
            if (billingResult.getResponseCode() == 0) {
                savePurchaseState(true);
                Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Restart App after Purchased", Toast.LENGTH_SHORT).show();
                recreate();

            }
        }
    };


    /**
     * Uses the "MyPref" file, which is separate from "MyPrefs1" used for ADSHOWN and the theme.
     */
    private SharedPreferences.Editor getPrefsEditor() {

        return getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getPrefs() {

        return getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Looks up the single in-app item "book100" and, when it is found, opens the Play purchase
     * screen with the first result; the outcome comes back through onPurchasesUpdated.
     */
    private void launchPurchaseFlow() {
        List<String> skuList = new ArrayList<>();
        skuList.add("book100");
        com.android.billingclient.api.SkuDetailsParams.Builder params = com.android.billingclient.api.SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new com.android.billingclient.api.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull com.android.billingclient.api.BillingResult billingResult,
                          List<SkuDetails> skuDetailsList) {

                if (billingResult.getResponseCode() == 0) {

                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        com.android.billingclient.api.BillingFlowParams flowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        billingClient.launchBillingFlow(MainActivity.this, flowParams);

                    } else {

                        Toast.makeText(getApplicationContext(), "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * commit writes synchronously, so the flag is on disk before recreate runs onCreate and reads
     * it through isPurchased.
     */
    private void savePurchaseState(boolean state) {

        getPrefsEditor().
                putBoolean("purchase", state).commit();
    }

    private void shareApp() {
        String myappName = getResources().getString(R.string.app_name);
        // The store link is the appurl string with the package name appended, the same form the
        // rate menu item opens.
        String shareBody = "*" + myappName + "* \n by \n*"
                + getResources().getString(R.string.name_titile) + "*\n\n"
                + getResources().getString(R.string.book_titile) + "\n\n"
                + getResources().getString(R.string.download) + "\n"
                + getResources().getString(R.string.appurl)
                + getPackageName();

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "AndroidSolved");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Checks the purchase JSON against its signature using the key from the base64 string
     * resource; an IOException from Security.verifyPurchase counts as not verified.
     */
    private boolean verifySignature(String signedData, String signature) {
        try {
            String base64Key = getResources().getString(R.string.base64);
            System.out.println("base64:" + base64Key);

            return Security.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }


    public boolean isPurchased() {

        return getPrefs().getBoolean("purchase", false);
    }

    /**
     * Sorts each purchase by its first SKU and its state, where the billing library uses 1 for
     * purchased, 2 for pending and 0 for unspecified. Each purchase must carry at least one SKU or
     * get(0) throws.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            //if item is purchased
            if ("book100".equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == 1) {
                // A failed check shows an error and returns, so purchases later in the list are
                // not handled.
                if (verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {

                    // An unacknowledged purchase is acknowledged first and granted in
                    // acknowledgeListener; an already acknowledged one is granted right here.
                    if (!purchase.isAcknowledged()) {
                        // Acknowledge purchase and grant the item to the user
                        com.android.billingclient.api.AcknowledgePurchaseParams acknowledgePurchaseParams =
                                com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);

                    } else {
                        // This check stops a recreate loop: after recreate, the billing query in
                        // onCreate finds the same acknowledged purchase again, but the flag is
                        // already true.
                        if (!isPurchased()) {

                            savePurchaseState(true);
                            Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                            Toast.makeText(getApplicationContext(), "Restart App after Purchased", Toast.LENGTH_SHORT).show();
                            recreate();

                        }
                    }

                } else {
                    // Invalid purchase: show error to user
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            //if purchase is pending
            else if ("book100".equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == 2) {
                Toast.makeText(getApplicationContext(),
                        "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();

            }
            //if purchase is refunded or unknown
            else if ("book100".equals(purchase.getSkus().get(0))
                    && purchase.getPurchaseState() == 0) {
                // Clears the flag and shows the purchase button again without recreating the
                // screen.
                savePurchaseState(false);
                purchaseStatus.setText(R.string.notpurchase);
                purchaseButton.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }


        }


    }

    /**
     * Called by the billing client after a purchase flow; the codes handled are 0 for OK, 7 for
     * item already owned and 1 for user canceled.
     */
    @Override
    public void onPurchasesUpdated(@NonNull com.android.billingclient.api.BillingResult billingResult,
                                   List<Purchase> purchases) {
        //if item successfully Purchased
        if (billingResult.getResponseCode() == 0 && purchases != null) {

            handlePurchases(purchases);
        }
        //if Item Already purchased
        else if (billingResult.getResponseCode() == 7) {
            // For an owned item, the owned purchases are queried and run through the same handling
            // as a new purchase.
            List<Purchase> alreadyPurchases = billingClient.queryPurchases("inapp").getPurchasesList();
            if (alreadyPurchases != null) {
                handlePurchases(alreadyPurchases);
            }
        }
        //if Purchase canceled
        else if (billingResult.getResponseCode() == 1) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        }
        // Handle any other error
        else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }





    @Override

    public boolean onNavigationItemSelected(MenuItem item) {

        Intent intent;
        int id = item.getItemId();
        // This check is separate from the else-if chain below, so the review item also runs
        // through that chain, where no branch matches it.
        if (id == R.id.review) {
            Intent start = new Intent(MainActivity.this, vediobook.class);
            startActivity(start);
        }
        if (id == R.id.summary) {
            intent = new Intent(MainActivity.this, digital_1.class);
            intent.putExtra("creatorName1", "100");
            startActivity(intent);
        } else if (id == R.id.num) {
            intent = new Intent(MainActivity.this, quotes.class);
            intent.putExtra("creatorName1", "500");
            startActivity(intent);
        } else if (id == R.id.feedback) {
            intent = new Intent(MainActivity.this, feedback.class);
            startActivity(intent);
        } else if (id == R.id.day) {
            // Stores theme "0" in "MyPrefs1", applies it through Utils.changeToTheme and finishes
            // this screen; the night item does the same with "3".
            SharedPreferences sp = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("themenumber", "0");
            editor.apply();
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Utils.changeToTheme(MainActivity.this, 0);
            finish();

        } else if (id == R.id.night) {
            SharedPreferences sp = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("themenumber", "3");
            editor.apply();
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Utils.changeToTheme(MainActivity.this, 3);
            finish();

        } else if (id == R.id.theme) {

            // This screen finishes before the theme screen is started.
            finish();

            intent = new Intent(MainActivity.this, theme.class);
            startActivity(intent);
        } else if (id == R.id.otherapps) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
            startActivity(intent);
        } else if (id == R.id.rate) {
            // Opens the app's own store page, built from the appurl string plus the package name.
            String online_url = getResources().getString(R.string.appurl) + getPackageName();
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(online_url));
            startActivity(intent);

        } else if (id == R.id.share) {
            shareApp();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed after every choice.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        System.out.println("my  add   onBackPressed () ");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Utils.applyTheme(MainActivity.this, getApplicationContext());
        setContentView(R.layout.activity_main);
        /*Toolbar*/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // ADSHOWN is read here before it is rewritten further down; on a first install it is "0",
        // so ads load.
        preferences = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        adStatus = preferences.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);
        // Hidden up front and made visible again only when a native ad loads.
        adView.setVisibility(View.GONE);
        // Only "INVISIBLE" skips the ad load.
        if (adStatus.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adStatus);
        } else {
            System.out.println("item has not been purchased:" + adStatus);
            MobileAds.initialize(this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.nativeAd))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            adView.setVisibility(View.VISIBLE);

                            TemplateStyle styles = new TemplateStyle.Builder().withBackgroundColor((ColorDrawable) null).build();

                            adView.setStyles(styles);

                            adView.setNativeAd(unifiedNativeAd);

                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());



        }

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer, and syncState sets its
        // icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ImageView thankyou = findViewById(R.id.supportimage);
        SharedPreferences sp = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        purchaseStatus = findViewById(R.id.purchase_status);
        purchaseButton = findViewById(R.id.purchase_button);
        // With pending purchases enabled, state 2 purchases can reach handlePurchases; this
        // activity receives purchase updates as the listener.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // The connection completes asynchronously, so the isPurchased check below uses the stored
        // flag, not the result of this query.
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull com.android.billingclient.api.BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    List<Purchase> purchases = billingClient.queryPurchases("inapp").getPurchasesList();
                    if (purchases != null && purchases.size() > 0) {
                        handlePurchases(purchases);
                    } else {
                        // No owned purchase found saves false without recreating, so the ads and
                        // the button change on a later onCreate.
                        savePurchaseState(false);

                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Copies the stored purchase flag into ADSHOWN in "MyPrefs1" for this and other screens.
        if (isPurchased()) {
            purchaseButton.setVisibility(View.GONE);
            purchaseStatus.setText(R.string.purchase);
            thankyou.setImageResource(R.drawable.thankyou);
            editor.putString("ADSHOWN", "INVISIBLE");//hide ads
            editor.apply();
            System.out.println("ADSHOWN INVISIBLE ");
        } else {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseStatus.setText(R.string.notpurchase);
            thankyou.setImageResource(R.drawable.r2);
            editor.putString("ADSHOWN", "VISIBLE");//show ads
            editor.apply();
            System.out.println("ADSHOWN VISIBLE ");
            // Each onCreate without a purchase creates a new manager, which registers itself with
            // the process lifecycle and the application.
            new AppOpenManager(this);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection opened in onCreate or in purchase.
        if (billingClient != null) {
            billingClient.endConnection();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item exits the app by moving the task to the back and killing its own
        // process.
        if (id == R.id.action_settings) {
            this.moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        if (id == R.id.share) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler for the purchase button; when the client is not ready, a new client is built
     * and the purchase screen opens once it connects, or an error toast is shown.
     */
    public void purchase(View v) {
        if (billingClient.isReady()) {
            launchPurchaseFlow();

        } else {
            //if billing client was disconnected, We retry to connect same.
            billingClient = com.android.billingclient.api.BillingClient.newBuilder(MainActivity.this)
                    .enablePendingPurchases()
                    .setListener(MainActivity.this)
                    .build();
            billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull com.android.billingclient.api.BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        // The billing client is ready.
                        launchPurchaseFlow();

                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });

        }

    }

    /**
     * Click handler that opens the gridlayout screen.
     */
    public void start(View v) {
        Intent book = new Intent(MainActivity.this, gridlayout.class);
        startActivity(book);
    }




}
