/*
 * Shows a finished quiz's results from rows held in the local SQLite helper and reports the score
 * to the server. onCreate binds the views, then getalldata reads every row into arrayList and
 * counts correct and incorrect answers into corect and notcorrect. Only afterwards does
 * makequizattempt put those two counts into a POST URL sent by backgroundtaskmakequiz.
 * Customadapter shows one numbered circle per row in a horizontal list, and tapping a circle fills
 * the shared question, option, image and checkbox views with that row. row_index, shared by the
 * adapter and the activity, marks which circle is highlighted.
 */
package com.brasalia.multan.entrytest;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.intrusoft.scatter.ChartData;
import com.intrusoft.scatter.PieChart;
import com.brasalia.multan.Dbhelper.SqliteHelper;
import com.brasalia.multan.R;
import com.brasalia.multan.model.ShowResultGetterSetter;
import com.squareup.picasso.Picasso;

import io.github.kexanie.library.MathView;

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

public class Student_Result_Show extends AppCompatActivity {
    String id;
    Bundle bundle;
    RecyclerView recycler_results;
    TextView txt_corrnot,txt_correct,txt_notcorrect;
    MathView txt_question,txt_optionA,txt_optionB,txt_optionC,txt_optionD;
    ArrayList<ShowResultGetterSetter> arrayList;
    SqliteHelper sqliteHelper;
    CheckBox chk_corectChoiceA,chk_correctchoiceB,chk_corectchoiceC,chk_cirrectchoiceD;
    CheckBox chk_mychoiA,chk_mychiceb,chk_mychoiceC,chk_mychoceD;
    ProgressDialog progressDialog;
    /**
     * Tallies filled by getalldata; they must be set before makequizattempt reads them into the
     * URL.
     */
    int corect=0;
    int notcorrect=0;
    /**
     * Adapter position of the tapped circle; -1 means none is selected, so every circle starts
     * with the plain background.
     */
    int row_index=-1;

    ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE treats the window as secure, which blocks screenshots and showing it on
        // non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        setContentView(R.layout.activity_student__result__show);
        progressDialog=new ProgressDialog(this);
        sqliteHelper=new SqliteHelper(this);
        // bundle is null when the activity starts without extras; makequizattempt then sends
        // nothing.
        bundle=getIntent().getExtras();

        recycler_results=findViewById(R.id.recycler_result);
        arrayList=new ArrayList<>();

        txt_corrnot=findViewById(R.id.txt_corrnot);
        txt_question=findViewById(R.id.txt_question_detail);
        txt_optionA=findViewById(R.id.txt_optionA);
        txt_optionB=findViewById(R.id.txt_optionB);
        txt_optionC=findViewById(R.id.txt_optionC);
        txt_optionD=findViewById(R.id.txt_optionD);
        txt_correct=findViewById(R.id.txt_correct);
        txt_notcorrect=findViewById(R.id.txt_notcorrect);

        chk_mychoiA=findViewById(R.id.chk_mychoicea);
        chk_mychiceb=findViewById(R.id.chk_mychoiceB);
        chk_mychoiceC=findViewById(R.id.chk_mychoiceC);
        chk_mychoceD=findViewById(R.id.chk_mychoiceD);

        chk_corectChoiceA=findViewById(R.id.chk_correctchoiseA);
        chk_correctchoiceB=findViewById(R.id.chk_correctchoiseB);
        chk_corectchoiceC=findViewById(R.id.chk_correctchoiseC);
        chk_cirrectchoiceD=findViewById(R.id.chk_correctchoiseD);

        imageView=findViewById(R.id.img_questionresult);


        // Horizontal and not reversed, so circles run left to right in row order.
        recycler_results.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        recycler_results.setHasFixedSize(true);

        // Order matters: getalldata fills corect and notcorrect, which makequizattempt builds into
        // the request URL; swapping the calls would send 0 and 0.
        getalldata();
        makequizattempt();
    }

    /**
     * Reads the stored Loginfo value, which is null if it was never saved, and starts the upload
     * only when extras exist, using the "id" extra. With 7 correct and 3 incorrect, the path ends
     * in make_quiz_attempt/<Loginfo>/<id>/7/3. Any exception while building the request is shown
     * as a toast instead of crashing.
     */
    private void makequizattempt() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.PREF_FILE), MODE_PRIVATE);
            String info_id = sharedPreferences.getString("Loginfo", null);
            if (bundle!=null){
                id=bundle.getString("id");
                new backgroundtaskmakequiz().execute(getString(R.string.root_ip) + "api/make_quiz_attempt/" + info_id + "/" + id + "/"+corect+"/"+notcorrect);
            }
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),""+e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * isdeleted runs here when leaving by Back and again in onDestroy, so one exit may call it
     * twice, on top of the call in getalldata.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sqliteHelper.isdeleted();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sqliteHelper.isdeleted();
    }

    /**
     * Builds one ShowResultGetterSetter per cursor row, reading columns 0 to 12 by position, so
     * the helper's query must keep that column order. Arrayindexes gets the 1-based row count as a
     * string: the first row is "1" and the third is "3". The adapter turns this label back into a
     * list index.
     */
    private void getalldata() {
        Cursor cursor = sqliteHelper.getalldata();
        int x=0;
        if (cursor!=null && cursor.getCount()>0){
            while (cursor.moveToNext()){
               x++;
                ShowResultGetterSetter gettsetters=new ShowResultGetterSetter();
                gettsetters.setArrayindexes(""+x);
                gettsetters.setQuiz_id(cursor.getString(0));
                gettsetters.setStd_id(cursor.getString(1));
                gettsetters.setMcq_id(cursor.getString(2));
                gettsetters.setOpa(cursor.getString(3));
                gettsetters.setOpb(cursor.getString(4));
                gettsetters.setOpc(cursor.getString(5));
                gettsetters.setOpd(cursor.getString(6));
                gettsetters.setSelectop(cursor.getString(7));
                gettsetters.setTrueoption(cursor.getString(8));
                gettsetters.setOpstatus(cursor.getString(9));
                gettsetters.setQuestion(cursor.getString(10));
                gettsetters.setImg_url(cursor.getString(11));
                gettsetters.setImg_verify(cursor.getString(12));
                // Status "0" counts as incorrect, an empty status counts as neither, and any other
                // value counts as correct. For example, statuses "1", "0" and "" give corect 1 and
                // notcorrect 1.
                String option_status =cursor.getString(9);
                if (option_status.equals("0")){
                    notcorrect++;
                }else if (!option_status.equals("")){
                    corect++;
                }
                arrayList.add(gettsetters);
            }
            // The chart, adapter and counts are set only when at least one row was read; with no
            // rows, both counts stay 0 and are not written to the screen.
            if (arrayList!=null && arrayList.size()>0){
                PieChart pieChart=findViewById(R.id.pie_chart);
                List<ChartData> chartData = new ArrayList<>();
                // The chart gets four fixed slices that sum to 100, not values taken from the
                // results.
                chartData.add(new ChartData("First", 35f));
                chartData.add(new ChartData("Second", 25f));
                chartData.add(new ChartData("Third", 30f));
                chartData.add(new ChartData("Fourth", 10f));

                pieChart.setChartData(chartData);

              recycler_results.setAdapter(new Customadapter(arrayList));
                txt_correct.setText(""+corect);
                txt_notcorrect.setText(""+notcorrect);
                // isdeleted is called only after every row has been copied into arrayList, and the
                // adapter reads only that list.
                sqliteHelper.isdeleted();
            }
        }
        cursor.close();
    }
    /**
     * Adapter over the in-memory list of results. On a tap it writes to the activity's detail
     * views and to row_index.
     */
    private class Customadapter extends RecyclerView.Adapter<Customadapter.ViewHolder> {
        ArrayList<ShowResultGetterSetter> arrayList;
        public Customadapter(ArrayList<ShowResultGetterSetter> arrayList) {
            this.arrayList=arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.layout_results,parent,false);
            return new   ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txt_number.setText(arrayList.get(position).getArrayindexes());
            // x turns the 1-based label back into an index. Because labels were assigned 1, 2, 3
            // in list order, x equals position; for example, label "4" at position 3 gives 3.
            final int x=Integer.valueOf(arrayList.get(position).getArrayindexes())-1;
          final String option_status = arrayList.get(x).getOpstatus();

            // The listener captures x and option_status from this bind, and every rebind attaches
            // a fresh listener.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the tap and calling notifyDataSetChanged rebinds every circle, so
                    // the old circle loses its highlight and the new one gains it.
                    row_index=position;
                    notifyDataSetChanged();
                    // All eight checkboxes are cleared first because the branches below set at
                    // most one correct box and one chosen box. Without this, ticks from the
                    // previously shown question would remain.
                    chk_mychoceD.setChecked(false);
                    chk_mychoiceC.setChecked(false);
                    chk_mychiceb.setChecked(false);
                    chk_mychoiA.setChecked(false);
                    chk_corectchoiceC.setChecked(false);
                    chk_cirrectchoiceD.setChecked(false);
                    chk_correctchoiceB.setChecked(false);
                    chk_corectChoiceA.setChecked(false);
                    txt_question.setEngine(1);
                    txt_optionA.setEngine(1);
                    txt_optionB.setEngine(1);
                    txt_optionC.setEngine(1);
                    txt_optionD.setEngine(1);
                    // The image is hidden only when Img_verify is the literal text "null"; Picasso
                    // still loads Img_url in either case.
                    if (!arrayList.get(x).getImg_verify().equals("null")){
                        imageView.setVisibility(View.VISIBLE);
                    }else {
                        imageView.setVisibility(View.GONE);
                    }
                    Picasso.with(getApplicationContext())
                            .load(arrayList.get(x)
                                    .getImg_url())
                            .into(imageView);

                    txt_question.setText(""+arrayList.get(x).getQuestion());
                    txt_optionA.setText(""+arrayList.get(x).getOpa());
                    txt_optionB.setText(""+arrayList.get(x).getOpb());
                    txt_optionC.setText(""+arrayList.get(x).getOpc());
                    txt_optionD.setText(""+arrayList.get(x).getOpd());



                    // As in the tally, "0" shows Incorrect, an empty status shows neither and any
                    // other status shows Correct.
                    if (option_status.equals("0")){
                        txt_corrnot.setText("Incorrect");
                        txt_corrnot.setTextColor(Color.RED);

                    }else if (!option_status.equals("")){
                        txt_corrnot.setText("Correct");
                        txt_corrnot.setTextColor(Color.BLUE);
                    }else {
                        txt_corrnot.setText("");
                    }
                    // trueoption and Selectoption hold values such as "option_b". Any other value,
                    // including an empty string, leaves that group unticked. When both name the
                    // same letter, that letter's correct box and chosen box are both ticked.
                    final String trueoption = arrayList.get(x).getTrueoption();
                     if (trueoption .equals("option_a")){
                         chk_corectChoiceA.setChecked(true);
                     }else if (trueoption.equals("option_b")){
                         chk_correctchoiceB.setChecked(true);
                     }else if (trueoption.equals("option_c")){
                         chk_corectchoiceC.setChecked(true);
                     }else if (trueoption.equals("option_d")){
                         chk_cirrectchoiceD.setChecked(true);
                     }
                     final String Selectoption = arrayList.get(x).getSelectop();
                     if (Selectoption .equals("option_a")){
                         chk_mychoiA.setChecked(true);
                     }else if (Selectoption.equals("option_b")){
                         chk_mychiceb.setChecked(true);
                     }else if (Selectoption.equals("option_c")){
                         chk_mychoiceC.setChecked(true);
                     }else if (Selectoption.equals("option_d")){
                         chk_mychoceD.setChecked(true);
                     }
                }
            });

            // The selected circle's background shows its status using the same three cases as the
            // tally; every other circle gets the plain oval.
            if (row_index==position){
                if (option_status.equals("0")){
                    holder.txt_number.setBackgroundResource(R.drawable.oval_recyvlernew);
                }else if (!option_status.equals("")){
                    holder.txt_number.setBackgroundResource(R.drawable.oval_cor);
                }else {
                    holder.txt_number.setBackgroundResource(R.drawable.oval_recyler);
                }

                holder.txt_number.setTextColor(Color.WHITE);

            }
            else
            {
                holder.txt_number.setBackgroundResource(R.drawable.oval_recyler);
                holder.txt_number.setTextColor(Color.WHITE);
            }

        }


        @Override
        public int getItemCount() {
            return arrayList.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_number;
            LinearLayout linearLayout;
            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout=itemView.findViewById(R.id.linear_recylceler);
                txt_number=itemView.findViewById(R.id.txt_recyler);

            }
        }

    }

    /**
     * Sends the score as a POST whose data sits entirely in the URL path. Nothing is written to
     * the request body, and the reply is only checked for null.
     */
    private class backgroundtaskmakequiz extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
        @Override
        protected String doInBackground(String... strings) {

            HttpURLConnection connection;
            URL url;

            String response = null;

            try {
                url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // getInputStream sends the request. An HTTP error status makes it throw an
                // IOException, which leaves the response null.
                InputStream inputStream = connection.getInputStream();


                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String lin;


                // readLine drops line breaks, so a multi-line reply is joined into one string.
                while ((lin = bufferedReader.readLine()) != null) {

                    stringBuffer.append(lin);

                }
                response = stringBuffer.toString();
                bufferedReader.close();
                connection.disconnect();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This is null if the URL, the method or any I/O failed; onPostExecute then tells the
            // user.
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed whether or not the request succeeded.
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(getApplicationContext(), "Result Not Saved!", Toast.LENGTH_LONG).show();
            }
        }
    }


}
