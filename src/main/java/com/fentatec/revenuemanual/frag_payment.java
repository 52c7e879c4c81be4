/*
 * Subscription payment screen. It first loads the payable amount and the user's mail through
 * Bg_details. A 7-character coupon can be checked once through Bg_detailsapply, and an accepted
 * coupon rewrites amt with the discounted price and sets c_flag. The pay button prompts for
 * registration when no mail is known. It records a free subscription through Bg_directpay when a
 * coupon brought the price to 0. Otherwise it fetches a token through getToken and opens the
 * CFPaymentService checkout. The asynchronous callbacks and the click handlers share amt, cmail,
 * dp and c_flag, so the pay outcome depends on which replies have already arrived.
 */
package com.fentatec.revenuemanual;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatec.revenuemanual.ui.getToken;
import com.gocashfree.cashfreesdk.CFPaymentService;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class frag_payment extends Fragment {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    FragmentManager fm;
    SharedPreferences.Editor editor;

    /**
     * amt is the current payable amount as a string. It is set from the server reply, replaced by
     * the discounted value after a coupon, and sent to both payment paths.
     */
    String amt,phonenumber,coupon,code_db,details,details1,flag1,details2,orderId,token,cmail,percentage,pmsg;
    /**
     * dp is the discounted amount; it stays at its default of 0 until a coupon is accepted.
     */
    int dp;
    Button apply,payment;
    EditText code;
    JSONObject jsonObject;
    TextView amount,url;
    Bg_details bg_details;
    Bg_details_profileset bg_details_profile;
    Bg_detailsapply bg_detailsapply;
    Bg_directpay bg_directpay;
    FrameLayout frm;
    ProgressBar pbar;
    /**
     * c_flag is 0 until a coupon is accepted, then 1. It blocks a second coupon and, together with
     * dp, selects the free path.
     */
    int c_flag=0;
    int id= R.id.nav_gallery;
    SharedPreferences prefs;

    CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_payment, container, false);

        prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor=prefs.edit();
        // Read once here and later passed to the registration activity as the "num" extra.
        phonenumber=prefs.getString("num", "");
        amount=view.findViewById(R.id.amount);
        pbar=view.findViewById(R.id.acc_pbar);
        apply=view.findViewById(R.id.apply);
        code=view.findViewById(R.id.search);

        // Stays visible until the Bg_details callback hides it.
        pbar.setVisibility(View.VISIBLE);

        ((Navigation)getActivity()).setOnBackPressedListener(id);

        // If the reply fails to parse, amt and cmail stay null. A null cmail makes the pay button
        // show the registration prompt, and a null amt makes the coupon arithmetic throw inside
        // that callback's catch.
        bg_details =(Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                details=output;
                pbar.setVisibility(View.GONE);
                try {
                    jsonObject = new JSONObject(details);
                    amt=jsonObject.getString("amount");
                    cmail=jsonObject.getString("mail");
                    // The amount is shown with a rupee sign prefix, e.g. "₹500".
                    amount.setText("₹"+amt);

                } catch ( Exception e) {
                    jsonObject = null;
                    e.printStackTrace();

                }

            }

        }).execute(prefs.getString("num", ""));
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty input, then length exactly 7 (e.g. "ABC12" fails),
                // then the one-coupon limit. Malformed input therefore gets a field error even
                // after a coupon was applied.
                coupon=code.getText().toString();
                if(coupon.equals(""))
                {
                    code.setError("Valid code is required");
                }
                else if (coupon.length()!=7)
                {
                    code.setError("Invalid Code");
                }
                else if (c_flag==1){
                    Toast.makeText(getActivity(),"Coupon already applied once",Toast.LENGTH_LONG).show();
                }
                else {
                    // Sends the coupon text. The reply is either the plain text "failed" or JSON
                    // carrying code, discount_percentage and discount_flag.
                    bg_detailsapply =(Bg_detailsapply) new Bg_detailsapply(new Bg_detailsapply.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            details1=output;
                            // For "failed" the dialog is shown here. The JSON parse below then
                            // throws on that plain text, so the catch ends the callback.
                            if (details1.equals("failed")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("Sorry! Invalid Code")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int id) {
                                                dialog.cancel();

                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                            pbar.setVisibility(View.GONE);
                            try {
                                jsonObject = new JSONObject(details1);
                                code_db=jsonObject.getString("code");
                                percentage=jsonObject.getString("discount_percentage");
                                flag1=jsonObject.getString("discount_flag");
                                // A discount_flag of "1" rejects the code with an already-used
                                // dialog and leaves amt, dp and c_flag unchanged.
                                if(flag1.equals("1"))
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Sorry! Code is Already Used")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int id) {
                                                    dialog.cancel();

                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }else if (details1.equals("failed")){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Sorry! Invalid Code")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    code.setError("Invalid Code");

                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();

                                }
                                else  {
                                    // Green text and the backtext background mark the code as
                                    // accepted.
                                    code.setTextColor(Color.parseColor("#4CAF50"));



                                    code.setBackgroundResource(R.drawable.backtext);

                                    // Integer arithmetic truncates the discount: 500 at 20 gives
                                    // 500 - 10000/100 = 400, and 499 at 15 gives 499 - 7485/100 =
                                    // 499 - 74 = 425. At 100 the result is 0, which sends the pay
                                    // button to the free path.
                                    dp=Integer.parseInt(amt)-(Integer.parseInt(amt)*Integer.parseInt(percentage))/100;
                                    amount.setText("₹"+dp);
                                    // amt is overwritten so both payment paths charge the
                                    // discounted price. c_flag then stops a second discount from
                                    // compounding on it.
                                    amt=String.valueOf(dp);
                                    c_flag=1;

                                }


                            } catch ( Exception e) {
                                jsonObject = null;
                                e.printStackTrace();

                            }

                        }

                    }).execute(coupon);
                }
            }
        });
        Button btn = view.findViewById(R.id.button12);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cmail is null when the Bg_details reply has not arrived or did not parse, so
                // either case also leads to the registration prompt.
                if (cmail==null||cmail.equals(""))
                {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                    alertBuilder.setMessage("Please Complete Your Registration First!").setCancelable(false)
                            .setPositiveButton("Proceed", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Stores "pay"="payment" in the preferences before starting
                                    // register with the phone number.
                                    editor.putString("pay", "payment");
                                    editor.apply();
                                    Intent intent=new Intent(getActivity(),register.class);
                                    intent.putExtra("num",phonenumber);
                                    startActivity(intent);
                                }
                            })
                            .setTitle("Register to continue!").setIcon(R.drawable.edit_note)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Cancel starts a new Navigation activity instead of just
                                    // closing the dialog.
                                    Intent intent=new Intent(getActivity(),Navigation.class);
                                    startActivity(intent);
                                }
                            });
                    AlertDialog alert1 = alertBuilder.create();
                    alert1.show();
                }
                else {
                    // dp alone cannot pick this path because it is 0 by default. A coupon must
                    // have been accepted too, e.g. 100 percent off any amount.
                    if (c_flag == 1 && dp == 0) {
                        // Sends the stored number and amt (here "0"). Only the exact reply
                        // "success" shows the thank-you dialog; any other reply just hides the
                        // progress bar.
                        bg_directpay =(Bg_directpay) new Bg_directpay(new Bg_directpay.AsyncResponse() {
                            @Override
                            public void processFinish(String output) {
                                details2 = output;
                                if (details2.equals("success")) {
                                    // pmsg reaches fragment_home as its "msg" argument through
                                    // loadFragment.
                                    pmsg="ok";
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Please click on (download button) to download the essential files to enjoy the full benefits.").setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int id) {
                                                    loadFragment(new fragment_home(), "home");

                                                }

                                            }).setTitle("Thanks for the Subscription!").setIcon(R.drawable.alarm);
                                    AlertDialog alert11 = builder.create();
                                    alert11.show();
                                }

                                pbar.setVisibility(View.GONE);
                            }

                        }).execute(prefs.getString("num", ""), amt);

                    }
                    else {
                        // Each click creates a fresh random order id. The same id goes to getToken
                        // and into the checkout parameters.
                        orderId= UUID.randomUUID().toString();

                        new getToken(new getToken.AsyncResponse() {
                            @Override
                            public void processFinish(String output) {
                                // cftoken is read before status, so a reply without it lands in
                                // the catch and shows "Payment Failed" rather than reaching the
                                // status check.
                                try {
                                    jsonObject = new JSONObject(output);
                                    token = jsonObject.getString("cftoken");
                                    Map<String, String> params = new HashMap<>();


                                    params.put("appId", "YOUR_CASHFREE_APP_ID");
                                    params.put("orderId", orderId);
                                    // This is the discounted amount when a coupon was accepted,
                                    // otherwise the amount from Bg_details.
                                    params.put("orderAmount", amt);
                                    params.put("customerPhone", prefs.getString("num", ""));
                                    // The email comes from the "email" preference key, not from
                                    // cmail loaded from the server.
                                    params.put("customerEmail", prefs.getString("email", ""));
                                    // The coupon field text is sent as entered, even when it is
                                    // empty or was rejected.
                                    params.put("code", code.getText().toString());



                                    if (jsonObject.getString("status").equals("OK")) {
                                        Activity activity = getActivity();
                                        CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
                                        // Starts the SDK checkout on the hosting activity with the
                                        // fetched token in the "PROD" stage.
                                        cfPaymentService.doPayment(activity,params,token,"PROD");



                                    } else {
                                        Toast.makeText(getActivity(), "Payment Failed", Toast.LENGTH_SHORT).show();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "Payment Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).execute(orderId,amt);

                    }
                }
            }
        });
        return view;
    }

    /**
     * Assembles a checkout options object with currency INR, the given float amount and a prefill
     * holding a fixed email and the stored number. Any JSON error is reported in a toast.
     */
    public void startPayment(float amount) {
        final Activity activity = getActivity();

        try {
            JSONObject options = new JSONObject();

            options.put("name", "Razorpay Corp");
            options.put("description", "Demoing Charges");
            options.put("currency", "INR");
            options.put("amount", amount);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "test@razorpay.com");
            preFill.put("contact", prefs.getString("num", ""));

            options.put("prefill", preFill);

        } catch(Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Puts pmsg into the new fragment's "msg" argument before the transaction so the fragment can
     * read it on creation. It then pops one back-stack entry, hides the activity's nav_view and
     * replaces frfrag.
     */
    private void loadFragment(Fragment fragment,String tag) {

        Bundle args = new Bundle();
        args.putString("msg", pmsg);
        fragment.setArguments(args);

        fm=getFragmentManager();

        fm.popBackStack();
        getActivity().findViewById(R.id.nav_view).setVisibility(View.GONE);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace( R.id.frfrag,fragment, tag);
        transaction.commit();

    }

}
