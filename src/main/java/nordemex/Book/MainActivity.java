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
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nordemex.TheBodyKeepstheScore.R;

/**
 * Home screen: drawer navigation, native ad, and the one-time "book100" purchase that removes ads.
 */
public class MainActivity extends androidx.appcompat.app.e_2 implements   NavigationView.c_2, com.android.billingclient.api.h {
    Button purchaseButton;
    TextView purchaseStatus;
    Toolbar toolbar;
    String adStatus = "0";
    TemplateView adView;
    static SharedPreferences preferences;

    private com.android.billingclient.api.c_2 billingClient;

    /**
     * Response code 0 means acknowledged; only then is the purchase saved and the activity
     * recreated to apply it.
     */
    com.android.billingclient.api.b_2 acknowledgeListener = new com.android.billingclient.api.b_2() {

        @Override
        public void a(@NonNull com.android.billingclient.api.g billingResult) {

            if (billingResult.b() == 0) {
                savePurchaseState(true);
                Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "Restart App after Purchased", Toast.LENGTH_SHORT).show();
                recreate();

            }
        }
    };


    /**
     * "MyPref" holds the purchase flag; it is a different file from "MyPrefs1", which holds
     * ADSHOWN and the theme.
     */
    private SharedPreferences.Editor getPrefsEditor() {

        return getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getPrefs() {

        return getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private void launchPurchaseFlow() {
        List<String> skuList = new ArrayList<>();
        skuList.add("book100");
        com.android.billingclient.api.i.a_2 params = com.android.billingclient.api.i.c();
        params.b(skuList).c("inapp");
        billingClient.g(params.a(), new com.android.billingclient.api.j() {
            @Override
            public void a(@NonNull com.android.billingclient.api.g billingResult,
                          List<SkuDetails> skuDetailsList) {

                if (billingResult.b() == 0) {

                    // Only the first returned product is offered; an empty or null list means the
                    // id was not found.
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        com.android.billingclient.api.f_2 flowParams = com.android.billingclient.api.f_2.b()
                                .b(skuDetailsList.get(0))
                                .a();
                        billingClient.d(MainActivity.this, flowParams);

                    } else {

                        Toast.makeText(getApplicationContext(), "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), " Error " + billingResult.a(), Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    private void savePurchaseState(boolean state) {

        // commit() writes synchronously, so the flag is on disk before recreate() runs.
        getPrefsEditor().
                putBoolean("purchase", state).commit();
    }

    private void shareApp() {
        String myappName = getResources().getString(R.string.app_name);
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
     * Any IOException from verification counts as an invalid signature.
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
     * Only purchases whose first product id is "book100" are handled; state 1 is purchased, 2
     * pending, 0 unknown.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            //if item is purchased
            if ("book100".equals(purchase.e().get(0)) && purchase.b() == 1) {
                if (verifySignature(purchase.a(), purchase.d())) {

                    // An unacknowledged purchase is granted only in the acknowledge callback,
                    // after success.
                    if (!purchase.f()) {
                        // Acknowledge purchase and grant the item to the user
                        com.android.billingclient.api.a_2 acknowledgePurchaseParams =
                                com.android.billingclient.api.a_2.b()
                                        .b(purchase.c())
                                        .a();
                        billingClient.a(acknowledgePurchaseParams, acknowledgeListener);

                    } else {
                        // Guard prevents recreating endlessly, since onCreate checks purchases
                        // again after each recreate.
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
                    // An invalid signature stops the loop, so later purchases in the list are not
                    // handled.
                    return;
                }

            }
            //if purchase is pending
            else if ("book100".equals(purchase.e().get(0))
                    && purchase.b() == 2) {
                Toast.makeText(getApplicationContext(),
                        "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();

            }
            //if purchase is refunded or unknown
            else if ("book100".equals(purchase.e().get(0))
                    && purchase.b() == 0) {
                // Revokes the stored purchase; the ADSHOWN flag changes only on the next onCreate.
                savePurchaseState(false);
                purchaseStatus.setText(R.string.notpurchase);
                purchaseButton.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }


        }


    }

    @Override
    public void d(@NonNull com.android.billingclient.api.g billingResult,
                                   List<Purchase> purchases) {
        //if item successfully Purchased
        if (billingResult.b() == 0 && purchases != null) {

            handlePurchases(purchases);
        }
        //if Item Already purchased
        else if (billingResult.b() == 7) {
            List<Purchase> alreadyPurchases = billingClient.f("inapp").a();
            if (alreadyPurchases != null) {
                handlePurchases(alreadyPurchases);
            }
        }
        //if Purchase canceled
        else if (billingResult.b() == 1) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        }
        // Handle any other error
        else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.a(), Toast.LENGTH_SHORT).show();
        }
    }





    @Override

    public boolean e(MenuItem item) {

        Intent intent;
        int id = item.getItemId();
        // Not chained with else, so this check always runs and any match falls through to the
        // chain below.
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
            // Theme number is stored before changeTheme so the next applyTheme reads the new
            // value.
            SharedPreferences sp = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("themenumber", "0");
            editor.apply();
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Utils.changeTheme(MainActivity.this, 0);
            finish();

        } else if (id == R.id.night) {
            SharedPreferences sp = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("themenumber", "3");
            editor.apply();
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Utils.changeTheme(MainActivity.this, 3);
            finish();

        } else if (id == R.id.theme) {

            // The current screen is closed before the theme picker is opened.
            finish();

            intent = new Intent(MainActivity.this, theme.class);
            startActivity(intent);
        } else if (id == R.id.otherapps) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
            startActivity(intent);
        } else if (id == R.id.rate) {
            String online_url = getResources().getString(R.string.appurl) + getPackageName();
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(online_url));
            startActivity(intent);

        } else if (id == R.id.share) {
            shareApp();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // 8388611 is Gravity.START; the drawer is closed after every choice.
        drawer.d(8388611);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.C(8388611)) {
            drawer.d(8388611);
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
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        M(toolbar);

        preferences = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        adStatus = preferences.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);
        // Hidden up front; it shows only when a native ad actually arrives.
        adView.setVisibility(View.GONE);
        // ADSHOWN is read here before it is rewritten below, so a change in purchase state takes
        // effect on the next launch.
        if (adStatus.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adStatus);
        } else {
            System.out.println("item has not been purchased:" + adStatus);
            com.google.android.gms.ads.p.a(this,
                    new com.google.android.gms.ads.c0.c_2() {
                        @Override
                        public void a(com.google.android.gms.ads.c0.b_2 initializationStatus) {
                        }
                    });
            com.google.android.gms.ads.e_2.a_2 adLoader = new com.google.android.gms.ads.e_2.a_2(this, getString(R.string.nativeAd))
                    .c(new com.google.android.gms.ads.nativead.b_2.c_2() {
                        @Override
                        public void a(com.google.android.gms.ads.nativead.b_2 unifiedNativeAd) {
                            adView.setVisibility(View.VISIBLE);

                            TemplateStyle styles = new TemplateStyle.Builder().withBackground((ColorDrawable) null).build();

                            adView.setStyles(styles);

                            adView.setNativeAd(unifiedNativeAd);

                        }
                    })
                    .a();
            adLoader.a(new com.google.android.gms.ads.f_2.a_2().c());



        }

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        androidx.appcompat.app.b_2 toggle = new androidx.appcompat.app.b_2(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.a(toggle);
        toggle.i();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ImageView thankyou = (ImageView) findViewById(R.id.supportimage);
        SharedPreferences sp = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        purchaseStatus = (TextView) findViewById(R.id.purchase_status);
        purchaseButton = (Button) findViewById(R.id.purchase_button);
        billingClient = com.android.billingclient.api.c_2.e(this)
                .b()
                .c(this)
                .a();
        billingClient.h(new com.android.billingclient.api.e_2() {
            @Override
            public void a(@NonNull com.android.billingclient.api.g billingResult) {
                if (billingResult.b() == 0) {
                    // Purchases are read only after the connection is ready; none at all clears a
                    // stored purchase.
                    List<Purchase> purchases = billingClient.f("inapp").a();
                    if (purchases != null && purchases.size() > 0) {
                        handlePurchases(purchases);
                    } else {
                        savePurchaseState(false);

                    }
                }
            }

            @Override
            public void b() {

            }
        });
        // Uses the flag stored so far; the billing result above arrives later and may recreate the
        // activity.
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
            // Only registered when nothing is purchased, and a new manager is added on every
            // onCreate.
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
        if (billingClient != null) {
            billingClient.b();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            // The Settings item ends the whole process, not just this screen.
            this.moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        if (id == R.id.share) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void purchase(View v) {
        // Reconnects with a new client when the old one is not ready, then starts the purchase
        // once setup succeeds.
        if (billingClient.c()) {
            launchPurchaseFlow();

        } else {
            //if billing client was disconnected, We retry to connect same.
            billingClient = com.android.billingclient.api.c_2.e(MainActivity.this)
                    .b()
                    .c(MainActivity.this)
                    .a();
            billingClient.h(new com.android.billingclient.api.e_2() {
                @Override
                public void a(@NonNull com.android.billingclient.api.g billingResult) {
                    if (billingResult.b() == 0) {
                        // The billing client is ready.
                        launchPurchaseFlow();

                    } else {
                        Toast.makeText(getApplicationContext(), "Error " + billingResult.a(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void b() {
                }
            });

        }

    }

    public void start(View v) {
        Intent book = new Intent(MainActivity.this, gridlayout.class);
        startActivity(book);
    }




}
