/*
 * Shows the account and subscription details of the user whose phone number is stored under "num"
 * in the shared preferences. onCreateView binds the views, hooks the edit button to the
 * register_edit activity and registers this screen's menu id with the hosting Navigation activity.
 * It then starts Bg_details with the stored number. Its callback parses the JSON reply and fills
 * the text views, so the screen stays blank until that reply arrives.
 */
package com.fentatec.revenuemanual;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

public class frag_accnt extends Fragment {

    /**
     * Same preference file name as the other fragments, so all of them read the same "num" key.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    FragmentManager fm;
    /**
     * Menu item id handed to the host activity's setOnBackPressedListener when the view is
     * created.
     */
    int id= R.id.nav_slideshow;

    Button subscribe,edit,message;
    TextView url,nameview,numview,mailview,subview,amtview,valview,expview;
    String name,num,mail,sub,amt,validity,expin,details;
    Bg_details bg_details;
    JSONObject jsonObject;
    ProgressBar pbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        final View view = inflater.inflate(R.layout.frag_accnt1, container, false);
        pbar=view.findViewById(R.id.acc_pbar);
        edit=view.findViewById(R.id.p_edit);
        nameview=view.findViewById(R.id.name);
        numview=view.findViewById(R.id.mob_view);
        mailview=view.findViewById(R.id.email_view);
        subview=view.findViewById(R.id.sub);
        amtview=view.findViewById(R.id.amt);
        valview=view.findViewById(R.id.valid);
        expview=view.findViewById(R.id.exp);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),register_edit.class);
                startActivity(intent);

            }
        });

        ((Navigation)getActivity()).setOnBackPressedListener(id);
        // The callback receives the raw server reply. All getString calls run before any setText,
        // so a non-JSON reply (such as an empty string) or a missing key sends control to the
        // catch and leaves every text view unchanged.
        bg_details =(Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                details=output;
                pbar.setVisibility(View.GONE);
                try {
                    jsonObject = new JSONObject(details);
                    name=jsonObject.getString("name");
                    num=jsonObject.getString("num");
                    mail=jsonObject.getString("mail");
                    sub=jsonObject.getString("subscribe");
                    amt=jsonObject.getString("amount");
                    validity=jsonObject.getString("sdate");
                    expin=jsonObject.getString("ex_date");
                    nameview.setText(name);
                    numview.setText(num);
                    mailview.setText(mail);

                    // Only the exact string "0" counts as unsubscribed. Any other value, such as
                    // "1", shows the amount and dates just as they were received.
                    if(sub.equals("0"))
                    {
                        subview.setText("Not yet Subscribed");
                        amtview.setText("Nil");
                        valview.setText("Nil");
                        expview.setText("Nil");

                    }
                    else
                    {
                        subview.setText("Subscribed");
                        amtview.setText(amt);
                        valview.setText(validity);
                        expview.setText(expin);
                    }
                } catch ( Exception e) {
                    // The progress bar has already been hidden above, so a failed parse still
                    // clears the spinner.
                    jsonObject = null;
                    e.printStackTrace();

                }

            }

        }).execute(prefs.getString("num", ""));

        return view;
    }


    /**
     * Pops the top back-stack entry, then replaces the contents of frfrag with the given fragment
     * under the given tag; commit schedules the change rather than running it at once.
     */
    private void loadFragment(Fragment fragment,String tag) {
        fm=getFragmentManager();

        fm.popBackStack();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frfrag,fragment, tag);
        transaction.commit();
    }
}
