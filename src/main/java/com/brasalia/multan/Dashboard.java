/*
 * Main menu screen that decides which panels can be tapped from the launching intent's extras,
 * then wires up navigation, ads, a sliding notice strip and an image marquee. With no extras, only
 * the entry test panel is enabled. With a "Guest" extra equal to "Gst", every panel is disabled
 * and a horizontal list of demo quizzes appears instead. The extras bundle is kept in a field so
 * that onBackPressed can make the same split: no extras offers a logout or exit dialog, while
 * guests simply leave. Logout runs backgroundlogout, which posts to the server, wipes the
 * preferences file and returns to MainActivity.
 */
package com.brasalia.multan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialog;
import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialogListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.oushangfeng.marqueelayout.MarqueeLayout;
import com.oushangfeng.marqueelayout.MarqueeLayoutAdapter;
import com.oushangfeng.marqueelayout.OnItemClickListener;
import com.simmorsal.recolor_project.ReColor;
import com.brasalia.multan.demomodel.SubjectsShow;
import com.brasalia.multan.entrytest.EntryTestSubjects;
import com.switcher.AutoSwitchView;
import com.switcher.base.BaseSwitchView;
import com.switcher.builder.ContinuousStrategyBuilder;
import com.switcher.builder.DirectionMode;

import hari.bounceview.BounceView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Dashboard extends AppCompatActivity {


    LinearLayout linear_entry_preperation, linear_st_portal, linear_about, linear_academics, linear_newsupdate, lineartalent_hunt, linear_entrytest;
    ReColor reColor;
    TextView txt_demoquiz, txt_about;
    boolean isRootViewColorChanged = false;
    /**
     * Parallel with titles: index i of both arrays describes the same demo card, so both must keep
     * the same length (four entries here).
     */
    private int[] dmeoimages = {R.drawable.mdcatr, R.drawable.ecatr, R.drawable.fungsr, R.drawable.numcatr};
    String[] titles = {"LMDCAT", "ECAT", "FUNGAT", "NUMCAT"};
    RecyclerView recyclerView_demotest;
    RecyclerAdater recyclerAdater;
    /**
     * Extras of the launching intent, or null when none were passed; onCreate and onBackPressed
     * both test it to tell a signed-in user (null) from a guest.
     */
    Bundle bundle;
    String type = "";
    /**
     * One dialog shared across the activity; backgroundlogout shows it before the request and
     * dismisses it when the request ends.
     */
    ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;


    MarqueeLayout mMarqueeLayout1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Created up front because backgroundlogout reuses this instance rather than building its
        // own.
        progressDialog = new ProgressDialog(this);

        txt_demoquiz = findViewById(R.id.txt_Demoquiz);
        bundle = getIntent().getExtras();

        // The listener is empty, so nothing waits for initialization and the interstitial below is
        // requested straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Called right after the load request, so the ad appears only if it already reports loaded
        // at this moment; otherwise a debug line is logged and nothing tries again.
        loadadd();

        lineartalent_hunt = findViewById(R.id.linear_talent_hun);
        linear_about = findViewById(R.id.linear_about);
        linear_st_portal = findViewById(R.id.linear_st_portal);
        linear_entry_preperation = findViewById(R.id.linear_entry_test);
        linear_academics = findViewById(R.id.linear_academics);
        linear_newsupdate = findViewById(R.id.linear_newsupdate);

        recyclerView_demotest = findViewById(R.id.recyler_demotest);
        recyclerView_demotest.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // setHasFixedSize tells RecyclerView that changes to the items never change the size of
        // the list view itself.
        recyclerView_demotest.setHasFixedSize(true);

        // Any exception in this block is swallowed, for example a bundle without a "Guest" key,
        // where getString returns null before equals is called. The panels then keep the enabled
        // state and background the layout gives them, and the click listeners below are still
        // attached. A "Guest" value other than "Gst" also changes nothing here.
        try {
            // Signed-in path: the demo list is hidden, border_shadow marks the one enabled panel
            // and border_shadow2 marks the disabled ones.
            if (bundle == null) {
                txt_demoquiz.setVisibility(View.GONE);
                recyclerView_demotest.setVisibility(View.GONE);

                linear_about.setEnabled(false);
                linear_about.setBackgroundResource(R.drawable.border_shadow2);

                linear_st_portal.setEnabled(false);
                linear_st_portal.setBackgroundResource(R.drawable.border_shadow2);

                lineartalent_hunt.setEnabled(false);
                lineartalent_hunt.setBackgroundResource(R.drawable.border_shadow2);

                linear_entry_preperation.setEnabled(true);
                linear_entry_preperation.setBackgroundResource(R.drawable.border_shadow);

                linear_academics.setEnabled(false);
                linear_academics.setBackgroundResource(R.drawable.border_shadow2);

                linear_newsupdate.setEnabled(false);
                linear_newsupdate.setBackgroundResource(R.drawable.border_shadow2);
            } else {

                // Guest path: the demo list gets its adapter only here, so in every other case it
                // has no items.
                if (bundle.getString("Guest").equals("Gst")) {
                    txt_demoquiz.setVisibility(View.VISIBLE);
                    recyclerView_demotest.setVisibility(View.VISIBLE);
                    recyclerView_demotest.setAdapter(new RecyclerAdater(dmeoimages, titles));


                    linear_about.setEnabled(false);
                    linear_about.setBackgroundResource(R.drawable.border_shadow2);

                    linear_st_portal.setEnabled(false);
                    linear_st_portal.setBackgroundResource(R.drawable.border_shadow2);

                    lineartalent_hunt.setEnabled(false);
                    lineartalent_hunt.setBackgroundResource(R.drawable.border_shadow2);

                    linear_entry_preperation.setEnabled(false);
                    linear_entry_preperation.setBackgroundResource(R.drawable.border_shadow2);

                    linear_academics.setEnabled(false);
                    linear_academics.setBackgroundResource(R.drawable.border_shadow2);

                    linear_newsupdate.setEnabled(false);
                    linear_newsupdate.setBackgroundResource(R.drawable.border_shadow2);

                }


            }
        } catch (Exception ex) {

        }
        // Listeners are attached whatever the role; a disabled view does not deliver clicks, so
        // the enabled flags set above decide which of these handlers can run.
        lineartalent_hunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BounceView.addAnimTo(lineartalent_hunt);
                startActivity(new Intent(getApplicationContext(), TalentHuntZeroTest.class));
            }
        });
        // The about, portal, news and academics panels only animate when tapped and open nothing.
        linear_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BounceView.addAnimTo(linear_about);
            }
        });
        linear_st_portal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BounceView.addAnimTo(linear_st_portal);

            }
        });
        linear_entry_preperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BounceView.addAnimTo(linear_entry_preperation);
                Intent intoentryTest = new Intent(getApplicationContext(), EntryTestSubjects.class);
                startActivity(intoentryTest);
            }
        });
        linear_newsupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BounceView.addAnimTo(linear_newsupdate);

            }
        });
        linear_academics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BounceView.addAnimTo(linear_academics);

            }
        });


        // Notice strip: a continuous strategy of 10 * 1000 = 10000 ms per switch, sliding right to
        // left, with items supplied by PortraitAdapter.
        AutoSwitchView autoSwitchView4 = findViewById(R.id.auto_roll_4);
        autoSwitchView4.setAdapter(new PortraitAdapter());
        ContinuousStrategyBuilder continuousStrategyBuilder = new ContinuousStrategyBuilder();
        continuousStrategyBuilder.setDuration(10 * 1000).setMode(DirectionMode.right2Left);
        autoSwitchView4.setSwitchStrategy(continuousStrategyBuilder.build());

        mMarqueeLayout1 = findViewById(R.id.marquee_layout1);
        List<String> data1 = new ArrayList<>();

        // Both entries are the same URL, made of the myhosting string resource plus a fixed path,
        // so the marquee cycles one picture twice.
        data1.add(getString(R.string.myhosting) + "StarsAcadme/headerimages/first.jpg");
        data1.add(getString(R.string.myhosting) + "StarsAcadme/headerimages/first.jpg");

        MarqueeLayoutAdapter<String> adapter1 = new MarqueeLayoutAdapter<String>(data1) {
            @Override
            public void initView(View itemView, int position, String text) {
                // The whole item view is cast, so the root of item_simple_image must itself be an
                // ImageView or this throws ClassCastException.
                Glide.with(itemView.getContext()).load(text).into(((ImageView) itemView));
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_simple_image;
            }
        };
        // Clicks on the view with id iv inside each item only log the position.
        adapter1.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Log.e("TAG", "MainActivity-74行-onClick(): " + position);
            }
        }, R.id.iv);
        mMarqueeLayout1.setAdapter(adapter1);
        mMarqueeLayout1.start();
    }

    private void loadadd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Adapter for the guest demo quiz cards; tapping a card opens SubjectsShow and passes that
     * card's title under the "major" key.
     */
    public class RecyclerAdater extends RecyclerView.Adapter<RecyclerAdater.Imageviewholder> {
        int[] iamges;
        String[] titless;

        public RecyclerAdater(int[] iamges, String[] titless) {
            this.iamges = iamges;
            this.titless = titless;
        }

        @NonNull
        @Override
        public Imageviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View  views = LayoutInflater.from(parent.getContext()).inflate(R.layout.demotest_recyclerview, parent, false);
            return new Imageviewholder(views);
        }

        @Override
        public void onBindViewHolder(@NonNull Imageviewholder holder, int position) {

            // position indexes both arrays, so a count larger than either array throws
            // ArrayIndexOutOfBoundsException here.
            int Image = iamges[position];
            String title = titless[position];

            holder.txt_demo.setText(title);
            holder.img_demo.setImageResource(Image);
            holder.linear_demorecycler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new local Bundle that shadows the activity's field, so the activity's own
                    // extras stay untouched.
                    Bundle bundle=new Bundle();
                    bundle.putString("major", title);
                    Intent intent_demo = new Intent(getApplicationContext(), SubjectsShow.class);
                    intent_demo.putExtras(bundle);
                    startActivity(intent_demo);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the activity's dmeoimages rather than from the adapter's own
            // array, so any arrays passed in must be at least that long; with the four-entry
            // arrays used here, that gives 4 items.
            return dmeoimages.length;
        }

        public class Imageviewholder extends RecyclerView.ViewHolder {
            ImageView img_demo;
            TextView txt_demo;
            LinearLayout linear_demorecycler;

            public Imageviewholder(@NonNull View itemView) {
                super(itemView);
                img_demo = itemView.findViewById(R.id.img_recycler);
                txt_demo = itemView.findViewById(R.id.txt_recyler_demo);
                linear_demorecycler = itemView.findViewById(R.id.linear_demorecycler);
            }
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // Mirrors onCreate: a user with no extras gets a cancellable Logout or Exit dialog
            // instead of leaving directly.
            if (bundle == null) {
                new TTFancyGifDialog.Builder(this)
                        .setTitle("Confirmation Dialog")
                        .setMessage("If you want to Logout then click Logout button other wise clicked Exit Button!!")
                        .setPositiveBtnText("Logout")
                        .setPositiveBtnBackground("#22b573")
                        .setNegativeBtnText("Exit")
                        .setNegativeBtnBackground("#c1272d")
                        .setGifResource(R.drawable.gif1)
                        .isCancellable(true)
                        .OnPositiveClicked(new TTFancyGifDialogListener() {
                            @Override
                            public void OnClick() {
                                // If no email was ever stored, this is null, and both the toast
                                // and the URL then contain the text "null".
                                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.PREF_FILE), Context.MODE_PRIVATE);
                                String email = sharedPreferences.getString("email", null);

                                Toast.makeText(getApplicationContext(), "" + email, Toast.LENGTH_LONG).show();
                                new backgroundlogout().execute(getString(R.string.root_ip) + "api/logout/" + email);
                            }
                        })
                        .OnNegativeClicked(new TTFancyGifDialogListener() {
                            @Override
                            public void OnClick() {
                                // Exit closes only this activity and leaves the preferences as
                                // they are, so the stored session survives.
                                finish();
                            }
                        })
                        .build();

            } else {
                String name = bundle.getString("Guest");
                // Result unused; a missing "Guest" extra throws here and is swallowed below
                name.equals("Gst");
                // Guests leave without any dialog, and the preferences file is not touched.
                super.onBackPressed();
                finish();
            }
        } catch (Exception ex) {

        }


    }

    /**
     * Logout in three steps: onPreExecute on the UI thread shows the shared dialog, doInBackground
     * makes the network call off the main thread, and onPostExecute, back on the UI thread, clears
     * local state and navigates.
     */
    private class backgroundlogout extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only the first argument is read; execute is always called with a single URL.
            String url = strings[0];
            try {

                URL urlis = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) urlis.openConnection();
                // A POST with output enabled but no body written; getInputStream sends the request
                // and throws IOException when the server answers with an error status.
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                InputStream inputStream = urlConnection.getInputStream();


                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                String line;

                // Lines are joined without separators, so a body of several lines comes back as
                // one line.
                StringBuffer buffer = new StringBuffer();

                while ((line = bufferedReader.readLine())!=null)
                {
                    buffer.append(line);
                }
                bufferedReader.close();
                urlConnection.disconnect();
                return buffer.toString();

            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // null signals that the request failed; onPostExecute receives this value but never
            // checks it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            progressDialog.dismiss();
            // The result s is never inspected, so the local logout happens whether the server
            // answered or the request failed. commit writes the cleared file synchronously before
            // MainActivity starts, and finish removes the dashboard.
            SharedPreferences preferences = getSharedPreferences(getString(R.string.PREF_FILE), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }
    }

    /**
     * Supplies the notice items to the AutoSwitchView: makeView builds an empty card, and
     * updateItem fills it for a given position.
     */
    private class PortraitAdapter extends BaseSwitchView.AbsBaseAdapter {

        @Override
        public int getItemCount() {
            // One position for each notice that updateItem fills.
            return 2;
        }

        @Override
        public View makeView(Context context) {
            // Inflated with no parent, so the layout params declared on the item root are not
            // applied at this point.
            return LayoutInflater.from(context).inflate(R.layout.item_portrait, null, false);
        }

        @Override
        public void updateItem(View itemView, int position) {
            TextView item_name = itemView.findViewById(R.id.item_name);
            TextView item_desc = itemView.findViewById(R.id.item_desc);
            // Positions above 1 match no case and keep whatever text the reused view last showed.
            switch (position) {
                case 0:
                    item_name.setText("S.O.T");
                    item_desc.setText("UET COMBINED ENTRY TEST 2020 HAS BEEN POSPONED");

                    break;
                case 1:
                    item_name.setText("S.O.T");
                    item_desc.setText("ONLINE REGULAR MDCAT 2020 SESSION STARTING FROM 8TH JUNE");


                    break;
            }
        }


    }

}
