/*
 * Shows the demo subjects of one exam major as a horizontal list, and opens the demo question
 * screen for the subject the user taps. onCreate reads the major from the launching intent's
 * extras and picks a header GIF for it. It then starts backgroundtaskgetsubjects on a URL made by
 * appending the major to a string resource. The task downloads and parses the JSON off the main
 * thread. onPostExecute installs a SubCustomeadapter only when at least one subject came back. The
 * adapter reads the shared title field to choose each row's icon, and it reuses the activity's
 * bundle to pass the subject id on. A rewarded video ad is created and loaded in onCreate, and it
 * follows the activity's pause, resume and destroy calls.
 */
package com.brasalia.multan.demomodel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.brasalia.multan.R;
import com.brasalia.multan.entrytest.MsqsShow;
import com.brasalia.multan.model.LstSubject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SubjectsShow extends AppCompatActivity {
    private RewardedVideoAd rewardedAd;
    RecyclerView recyclerView;
    /**
     * Holds the extras of the launching intent. The adapter's click handler later adds id and time
     * to this same object and forwards it, so every extra that arrived here, such as major,
     * travels on as well.
     */
    Bundle bundle;
    /**
     * Holds the major taken from the extras, with FUNGAT stored as FUNG. Both the request URL and
     * the adapter's icon choice read this value.
     */
    String title;
    /**
     * Icon tables per major, indexed by adapter position, so row n shows the n-th drawable. mdcat
     * holds four entries, ecat five, fung six and numcat four, and each array's order has to match
     * the order of the rows the server returns.
     */
    int []mdcat={R.drawable.engdemo, R.drawable.phydemo, R.drawable.chemistrydemo, R.drawable.biodemo};
    int []ecat={R.drawable.engdemo, R.drawable.phydemo, R.drawable.chemistrydemo, R.drawable.mathdemo, R.drawable.computerdemo};
    int []fung={R.drawable.engdemo, R.drawable.phydemo, R.drawable.chemistrydemo, R.drawable.mathdemo,R.drawable.analyticaldemo, R.drawable.computerdemo};
    int []numcat={R.drawable.engdemo,R.drawable.phydemo,R.drawable.biodemo, R.drawable.chemistrydemo};
    GifImageView gifImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_show2);
        // The completion callback is empty, and nothing below waits for initialization before it
        // requests an ad.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The rewarded ad instance is created once here and then driven by onPause, onResume and
        // onDestroy.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        loadvideoadd();
        gifImageView=findViewById(R.id.gifImageView);
        recyclerView=findViewById(R.id.recyler_subjects);
        bundle=getIntent().getExtras();
        // A horizontal, non-reversed layout makes the subjects scroll sideways. setHasFixedSize
        // tells the RecyclerView that its own size does not depend on the adapter contents.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A header GIF is chosen only when extras exist. A major other than the four checked here
        // leaves the GIF as the layout sets it.
        if (bundle!=null)
        {
            title=bundle.getString("major");
            // FUNGAT is renamed before the URL is built, so both the request and the adapter use
            // FUNG. For example, the major FUNGAT requests the resource URL followed by FUNG.
            if (title.equals("FUNGAT"))
            {
                title="FUNG";
                gifImageView.setImageResource(R.drawable.fungdemo);
            }
            else
            {
                if (title.equals("ECAT"))
                {
                    gifImageView.setImageResource(R.drawable.ecatdemo);
                }
                else
                {
                    if (title.equals("NUMCAT"))
                    {
                        gifImageView.setImageResource(R.drawable.numcatdemo);
                    }
                    else
                    {
                        if (title.equals("LMDCAT"))
                        {
                            gifImageView.setImageResource(R.drawable.mdcatdemo);
                        }
                    }
                }
            }
        }
        // The request runs asynchronously, and the list stays empty until onPostExecute attaches
        // an adapter. For ECAT, the task receives the resource text with ECAT appended.
        new backgroundtaskgetsubjects().execute(getString(R.string.getdmeosubjects)+title);
    }
    /**
     * A load request is sent only while no ad is loaded yet.
     */
    private void loadvideoadd() {

        if (!rewardedAd.isLoaded()) {
           rewardedAd.loadAd(getString(R.string.rewarded),new AdRequest.Builder().build());
        }
    }

    /**
     * The ad follows the activity lifecycle: it is paused here before the superclass call, resumed
     * in onResume and released in onDestroy.
     */
    @Override
    protected void onPause() {
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        rewardedAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        rewardedAd.destroy(this);
        super.onDestroy();
    }
    /**
     * Fetches the subject list from the given URL on a background thread. It hands the parsed
     * list, or null, to onPostExecute on the main thread.
     */
    private class backgroundtaskgetsubjects extends AsyncTask<String, Void, ArrayList<LstSubject>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<LstSubject> doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlconnection = (HttpURLConnection) url.openConnection();
                // The request is sent as POST with output enabled, but no body is written here;
                // only the response body is used.
                urlconnection.setRequestMethod("POST");
                urlconnection.setDoOutput(true);
                InputStream input = urlconnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line = null;
                // readLine strips line breaks, so a multi-line reply is joined into one string
                // before parsing. The JSON parser does not need the line breaks.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                String response = stringBuffer.toString();
                bufferedReader.close();
                urlconnection.disconnect();
                ArrayList<LstSubject>arrayList=new ArrayList<>();
                // A reply is parsed only when its trimmed text starts with {. Any other reply
                // yields null, and the empty list built above is discarded.
                if (response.trim().startsWith("{"))
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects an object whose server_response array holds entries with
                    // subject_name, subject_description and id. A missing key makes getString
                    // throw JSONException, which is caught below and turns the whole result into
                    // null.
                    JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        // The chapter fields of LstSubject are reused here to hold the subject's
                        // name and description.
                        LstSubject listsudjects=new LstSubject();
                        listsudjects.setChaptername(jsonObject1.getString("subject_name"));
                        listsudjects.setChapterdescriotion(jsonObject1.getString("subject_description"));
                        listsudjects.setId(jsonObject1.getString("id"));
                        arrayList.add(listsudjects);
                    }
                    return arrayList;
                }
                else
                {
                    return null;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every caught failure is printed and then ends here. The caller therefore cannot tell
            // a network or parse error apart from a non-JSON reply.
            return null;
        }
        @Override
        protected void onPostExecute(ArrayList<LstSubject> arrayList) {
            super.onPostExecute(arrayList);
            // A null or empty list leaves the RecyclerView without an adapter, so nothing is shown
            // and no message appears.
            if (arrayList!=null)
            {
                if (arrayList.size()>0)
                {
                    recyclerView.setAdapter(new SubCustomeadapter(arrayList));
                }
            }
        }
    }
    /**
     * Binds each LstSubject to a demo_subjectrecycler card and starts MsqsShow for the card that
     * is tapped.
     */
    private class SubCustomeadapter extends RecyclerView.Adapter<SubCustomeadapter.ViewHolder> {
        ArrayList<LstSubject>arrayList;

        public SubCustomeadapter( ArrayList<LstSubject> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public SubCustomeadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
            View view=layoutInflater.inflate(R.layout.demo_subjectrecycler,parent,false);
            return new SubCustomeadapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SubCustomeadapter.ViewHolder holder, final int position) {
            final String chaptername=arrayList.get(position).getChaptername();
            String chapterdescriotion=arrayList.get(position).getChapterdescriotion();
            final String id=arrayList.get(position).getId();
            holder.txt_demosubjectname.setText(chaptername);
            holder.txt_demosubjectdescription.setText(chapterdescriotion);
            // The icon is picked from the current title and the row position. For ECAT, row 3
            // shows ecat[3], the mathdemo drawable. A title outside the four checked leaves the
            // image untouched.
            if (title.equals("LMDCAT"))
            {
                holder.img_subjects.setImageResource(mdcat[position]);
            }
            else
            {
                if (title.equals("ECAT"))
                {
                    holder.img_subjects.setImageResource(ecat[position]);
                }
                else
                {
                    if (title.equals("FUNG"))
                    {
                        holder.img_subjects.setImageResource(fung[position]);
                    }
                    else
                    {
                        if (title.equals("NUMCAT"))
                        {
                            holder.img_subjects.setImageResource(numcat[position]);
                        }
                    }
                }
            }



            // A tap puts the row's id and the text demo under time into the shared activity
            // bundle, then starts MsqsShow with those extras. Each tap overwrites the same keys,
            // so only the latest subject's id is sent.
            holder.linear_demorecycler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getApplicationContext(), MsqsShow.class);
                    bundle.putString("id",id);
                    bundle.putString("time","demo");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
        /**
         * Looks up the card's views once per holder, so binding a recycled holder does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_demosubjectname;
            TextView txt_demosubjectdescription;
            ImageView img_subjects;
            LinearLayout linear_demorecycler;
            public ViewHolder(View itemView) {
                super(itemView);

                txt_demosubjectname=itemView.findViewById(R.id.txt_demosubjectname);
                txt_demosubjectdescription=itemView.findViewById(R.id.txt_demosubjectdescription);
                img_subjects=itemView.findViewById(R.id.img_demosubjects);
                linear_demorecycler=itemView.findViewById(R.id.linear_demorecycler);
            }
        }
    }
}
