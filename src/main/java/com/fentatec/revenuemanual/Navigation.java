/*
 * Hosts the app's main screen: a bottom navigation bar and a side drawer both swap fragments into
 * the frfrag container through loadFragment, and the bottom bar stays visible only while the home
 * area is showing. The phone number saved under "num" in MyPrefsFile is read at start. It is sent
 * to Bg_details1 to learn the subscription status, which decides whether the drawer's nav_gallery
 * item is shown. After a successful payment result it is also sent to PaymentWorker. The check
 * flag, set through setOnBackPressedListener, decides whether Back returns to home or leaves the
 * activity.
 */
package com.fentatec.revenuemanual;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fentatec.autoimageslider.SliderView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONObject;

public class Navigation extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Same file name that Splash reads, so the "num" key written or cleared here is what Splash
     * checks on the next launch.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private TextView mTextMessage;
    BottomNavigationView navView;

    FrameLayout frfrag;
    FragmentManager fm;

    CardView chapter ;
    CardView author ;

    /**
     * Stored phone number, or the empty string when nothing has been saved yet.
     */
    String num;
    SharedPreferences prefs;

    /**
     * Each bottom-bar item replaces the container's fragment, and an unlisted id leaves the screen
     * unchanged. Because the listener returns false, the bar does not mark the selection itself,
     * which is why each case checks its item by hand.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    item.setChecked(true);
                    loadFragment(new fragment_home(), "home");
                    break;
                case R.id.navigation_dashboard:
                    item.setChecked(true);
                    loadFragment(new Fragment_chat(), "home");
                    break;

                case R.id.navigation_notifications:
                    item.setChecked(true);
                    loadFragment(new fragment_about(), "about");
                    break;
            }
            return false;
        }
    };

    /**
     * Filled with fixed labels by initImageBitmap and initRecents.
     */
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mNames1 = new ArrayList<>();
    private ArrayList<Integer> nImageUrls = new ArrayList<>();
    /**
     * Shown by DeviceChange; nothing in this class hides it again.
     */
    FrameLayout deviceLayout;

    Toolbar toolbar;
    Button verify;
    String details;
    JSONObject jsonObject;
    NavigationView navigationView;
    Bg_details1 bg_numcheck;
    /**
     * Subscription flag parsed from the Bg_details1 reply; it stays "" until that reply arrives,
     * or if the reply can't be parsed.
     */
    String sub="";
    SharedPreferences.Editor editor;


    SliderView sliderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        frfrag = findViewById(R.id.frfrag);

        navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Hidden first; the intent check below decides whether it comes back.
        navView.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Raised above sibling views so overlapping content from the fragment container cannot
        // cover it.
        toolbar.bringToFront();
        deviceLayout = findViewById(R.id.newdevice);
        verify = findViewById(R.id.verify);

        prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        num = prefs.getString("num", "");
        String name = prefs.getString("nameone","");
        String mail = prefs.getString("mailone","");


        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity();
            }
        });




        // Only warns; the screen still loads its fragments without a connection.
        if (!isNetworkConnected()) {
            Snackbar.make(getWindow().getDecorView(),"You seem to have no internet connection!",Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }


        // Only the presence of the "nm" extra matters, not its value. When it is present, the
        // activity opens straight on the payment fragment with the bottom bar hidden; any other
        // launch shows home.
        if(getIntent().hasExtra("nm")){
            loadFragment(new frag_payment(), "pay");
            navView.setVisibility(View.GONE);
        }else {
            navView.setVisibility(View.VISIBLE);
            loadFragment(new fragment_home(), "home");
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view1);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState must run after the listener is added so the toolbar icon matches the drawer's
        // current open or closed state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

       // Runs last, after navigationView is assigned, because the asynchronous callback uses it to
       // hide a menu item.
       hideItem();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
        } else {
            return;
        }
        if (extras == null) {
            return;
        }
        String result_message = extras.getString("txStatus");
        if ("SUCCESS".equals(result_message)) {

                String amount = extras.getString("orderAmount");
                // Sends the stored number and the "orderAmount" extra to PaymentWorker in the
                // background; amount is null when that extra is absent.
                new PaymentWorker(Navigation.this).execute(prefs.getString("num",""),amount);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please click on download icon to download the essential files to enjoy the full benefits.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setTitle("Thanks for the Subscription!")
                        .setIcon(R.drawable.alarm);

                AlertDialog alert11 = builder.create();
                alert11.show();
                // Home replaces whatever fragment was showing while the dialog is still up.
                loadFragment(new fragment_home(), "home");

        } else {
            Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public so code holding a reference to this activity can reveal the device-change layout.
     */
    public void DeviceChange(){
        deviceLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Hands the stored number to MainActivity, then finishes this activity so Back does not return
     * here.
     */
    private void openActivity() {

        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("phonenumber", prefs.getString("num", ""));

        intent.putExtra("code", "+91");
        startActivity(intent);
        finish();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that test must come
        // before isConnected.
        return connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnected();
    }

    /**
     * When true, Back reloads home instead of leaving; it changes only through
     * setOnBackPressedListener.
     */
    boolean check = false;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        if(check){
            try {
                navView.setVisibility(View.VISIBLE);
                loadFragment(new fragment_home(), "home");

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            super.onBackPressed();
        }

    }



    /**
     * Pops the top back-stack entry, then replaces the container's content under tag s so it can
     * be found later with findFragmentByTag. Transactions here are never added to the back stack,
     * so the pop only removes entries pushed elsewhere. commit is asynchronous, so the new
     * fragment attaches on a later main-thread pass.
     */
    private void loadFragment(Fragment fragment, String s) {
        fm = getFragmentManager();
        fm.popBackStack();
        // load fragment
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frfrag, fragment, s);
        transaction.commit();

    }

    // Hides the payment menu entry for users who are already subscribed
    private void hideItem()
    {
        // The callback parses the reply as JSON and hides nav_gallery only when "subscribe" is
        // exactly the string "1". A reply that isn't JSON or lacks the key sets jsonObject to null
        // and leaves the item visible.
        bg_numcheck = (Bg_details1) new Bg_details1(new Bg_details1.AsyncResponse(){

            @Override
            public void processFinish(String details){
                Navigation.this.details = details;

                try {
                    jsonObject = new JSONObject(details);
                    sub = jsonObject.getString("subscribe");
                    if (sub.equals("1"))
                    {
                        navigationView.getMenu().findItem(R.id.nav_gallery).setVisible(false);
                    }

                } catch (Exception e) {
                    jsonObject=null;
                    e.printStackTrace();
                }
            }
        }).execute(prefs.getString("num", ""));

    }

    /**
     * Appends twelve labels on every call, so calling it twice leaves 24 entries.
     */
    private void initImageBitmap() {
        mNames.add("first 1");
        mNames.add("first 2");
        mNames.add("first 3");
        mNames.add("first 4");
        mNames.add("first 5");
        mNames.add("first 6");
        mNames.add("first 7");
        mNames.add("first 8");
        mNames.add("first 9");
        mNames.add("first 10");
        mNames.add("first 11");
        mNames.add("first 12");

        initRecyclerView();
    }

    private void initRecents() {
        mNames1.add("Hello");
        mNames1.add("Hii");
        mNames1.add("How");
        mNames1.add("are");
        mNames1.add("you");
        mNames1.add("this");
        mNames1.add("is");
        mNames1.add("one");
        mNames1.add("type");
        mNames1.add("test");
        mNames1.add("android");
        mNames1.add("revenue");
    }

    private void initRecentsView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            navView.setVisibility(View.VISIBLE);
            loadFragment(new fragment_home(), "home");
        } else if (id == R.id.nav_gallery) {
            navView.setVisibility(View.GONE);
            loadFragment(new frag_payment(), "pay");
        } else if (id == R.id.nav_slideshow) {
            navView.setVisibility(View.GONE);
            loadFragment(new frag_accnt(), "accnt");
        }
        else if (id == R.id.nav_share) {
            navView.setVisibility(View.GONE);
            loadFragment(new invites(), "share");
        }
        else if (id == R.id.nav_help) {
            navView.setVisibility(View.GONE);
            loadFragment(new help(), "share");
        }

        else if (id == R.id.nav_logout) {

            navView.setVisibility(View.GONE);
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.clear();
            editor1.apply();
            Intent log = new Intent(Navigation.this,Splash.class);
            startActivity(log);

        }


        // The drawer closes for every id, including unmatched ones, and returning true marks the
        // tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Any id other than navigation_home makes the next Back load home instead of leaving; passing
     * navigation_home restores the normal Back behaviour.
     */
    public void setOnBackPressedListener(int menuid) {

        if(menuid != R.id.navigation_home) {

            check = true;
        }else {

            check = false;
        }
    }

}
