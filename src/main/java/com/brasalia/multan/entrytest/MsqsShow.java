/*
 * Runs a timed multiple-choice quiz screen. It checks with the server whether the logged-in
 * student has already attempted the quiz, downloads the questions and shows them one at a time
 * with four options rendered as math, then records each answer both through the local SQLite
 * helper and on the server. Control starts in onCreate, which picks either the demo URL or the
 * attempt check; the check's result either ends the screen or triggers getallmcqs, whose task
 * fills the shared arrayList and shows question zero. The index mcq and the displayed number
 * quescount move together under the submit and back buttons, while selectedoption is written by
 * the radio listeners and read by submit. Submitting the last question or reaching the end of the
 * countdown finishes the screen and opens Student_Result_Show with the same extras.
 */
package com.brasalia.multan.entrytest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialog;
import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialogListener;
import com.nishant.math.MathView;
import com.brasalia.multan.Dbhelper.SqliteHelper;
import com.brasalia.multan.R;
import com.brasalia.multan.model.Mcqs_GetterSetter;
import com.squareup.picasso.Picasso;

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

public class MsqsShow extends AppCompatActivity {

    io.github.kexanie.library.MathView txt_question,txt_opa,txt_opb,txt_opc,txt_opd;
    String id;
    /**
     * mcq is the zero-based index of the shown question in arrayList; quescount is the one-based
     * number printed beside it. After the first load they are mcq 0 and quescount 1, and every
     * later step changes both by one.
     */
    int mcq=0,quescount=0;
    /**
     * Filled by backgroundmcqs, which also returns this same list object, so every handler reads
     * the current question from here by mcq.
     */
    ArrayList<Mcqs_GetterSetter> arrayList;
    /**
     * selectedoption holds one of option_a to option_d, or is empty when nothing is chosen.
     * option_status becomes "1" when selectedoption equals the question's correct value, otherwise
     * "0".
     */
    String  selectedoption="",correctoption="",option_status="0";
    RadioButton rdo_opa,rdo_opb,rdo_opc,rdo_opd;
    RadioGroup rdpgroup,rdogroup;
    ImageView img_question;
    ProgressBar progressBar;
    TextView txt_questioncount;
    Button btn_back,btn_submit;
    ProgressDialog progressDialog;
    SqliteHelper sqliteHelper;
    Bundle bundle;
    String tex = "This come from string. You can insert inline formula:"
            + "\\(ax^2 + bx + c = 0\\) " + "or displayed formula: "
            + "$$\\sum_{i=0}^n i^2 = \\frac{(n^2+n)(2n+1)}{6}$$";
/**
 * Quiz length taken from the "time" extra and passed to the countdown; it stays 0 for a demo quiz,
 * because it is parsed only on the non-demo path.
 */
int time=0;
MathView mathView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays, so
        // the questions cannot be captured from the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mcqshow);
        progressDialog=new ProgressDialog(this);
        sqliteHelper =new SqliteHelper(this);
        bundle=getIntent().getExtras();
        arrayList=new ArrayList<>();
        progressBar=findViewById(R.id.p_bar);
        txt_question=findViewById(R.id.txt_question);
        txt_questioncount=findViewById(R.id.txt_questioncount);
        rdpgroup=findViewById(R.id.rdo_group);
        txt_opa=findViewById(R.id.txt_opa);
        txt_opb=findViewById(R.id.txt_opb);
        txt_opc=findViewById(R.id.txt_opc);
        txt_opd=findViewById(R.id.txt_opd);
        rdo_opa=findViewById(R.id.rdo_opa);
        rdo_opb=findViewById(R.id.rdo_opb);
        rdo_opc=findViewById(R.id.rdo_opc);
        rdo_opd=findViewById(R.id.rdo_opd);
        rdpgroup=findViewById(R.id.rdo_group);
        img_question=findViewById(R.id.img_question);
        btn_submit=findViewById(R.id.btn_submit);
        btn_back=findViewById(R.id.btn_back);
        // These MathViews are WebViews, and their formulas are rendered by script; setEngine(1) is
        // applied before every setText further down.
        txt_question.getSettings().setJavaScriptEnabled(true);
        txt_opa.getSettings().setJavaScriptEnabled(true);

        SharedPreferences preferences=getSharedPreferences(getString(R.string.PREF_FILE), Context.MODE_PRIVATE);
        // The saved login value serves as the student id in the attempt-check URL, the save URL
        // and the SQLite rows; if nothing was saved it is null, and string concatenation then puts
        // the text null into those URLs.
        String st_id=preferences.getString("Loginfo",null);
        if (bundle!=null){

            id=bundle.getString("id");
            // A "time" extra of demo selects the demo endpoint and skips the attempt check. Any
            // other value must parse as an integer, or the empty catch drops the request and
            // nothing is loaded.
            boolean isDemo = bundle.getString("time").equals("demo");
            try {
            if (isDemo){
                new backgroundmcqs().execute(getString(R.string.root_ip)+"api/get_subject_demo_quiz/"+id);
            }else{
                time = Integer.parseInt(bundle.getString("time"));
                // For a real quiz the server is first asked whether this student has attempted
                // quiz id; backgroundtask.onPostExecute then decides whether the questions are
                // fetched.
                new backgroundtask().execute(getString(R.string.root_ip)+"api/check_quiz_attempt/"+st_id+"/"+id);

            }
            }catch (Exception e){}
       }
        CountdownView mCvCountdownView = findViewById(R.id.cv_countdownViewTest1);
        // The countdown starts at once with time and does not wait for the questions to load. When
        // it ends it does the same as submitting the last question: it finishes this screen and
        // opens the result screen with the original extras.
        mCvCountdownView.start(time);
        mCvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                finish();
                startActivity(new Intent(getApplicationContext(),Student_Result_Show.class).putExtras(bundle));
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mcq is decremented first, so the question redrawn below is the previous one.
                // Reaching index 0 hides Back, because there is no earlier question.
                mcq=mcq-1;
                // The radios are cleared so the choice for the question being left is not carried
                // over; the stored answer of the previous question is re-checked further down.
                rdo_opa.setChecked(false);
                rdo_opb.setChecked(false);
                rdo_opc.setChecked(false);
                rdo_opd.setChecked(false);
                if (mcq==0){
                    btn_back.setVisibility(View.GONE);
                    txt_question.setEngine(1);
                    txt_question.setText(arrayList.get(mcq).getQuestion());
                    txt_opa.setEngine(1);
                    txt_opb.setEngine(1);
                    txt_opc.setEngine(1);
                    txt_opd.setEngine(1);
                    txt_opa.setText(arrayList.get(mcq).getOPA());
                    txt_opb.setText(arrayList.get(mcq).getOPB());
                    txt_opc.setText(arrayList.get(mcq).getOPC());
                    txt_opd.setText(arrayList.get(mcq).getOPD());

                }else{
                    txt_question.setEngine(1);
                    txt_question.setText(arrayList.get(mcq).getQuestion());
                    txt_opa.setEngine(1);
                    txt_opb.setEngine(1);
                    txt_opc.setEngine(1);
                    txt_opd.setEngine(1);
                    txt_opa.setText(arrayList.get(mcq).getOPA());
                    txt_opb.setText(arrayList.get(mcq).getOPB());
                    txt_opc.setText(arrayList.get(mcq).getOPC());
                    txt_opd.setText(arrayList.get(mcq).getOPD());
                }
                quescount=quescount-1;
                txt_questioncount.setText(quescount+". ");

                // Looks up the answer that submit stored for this question id; column 0 holds the
                // option key. Checking the matching radio fires its listener, which restores
                // selectedoption as well. Example: a stored option_c checks rdo_opc and sets
                // selectedoption to option_c.
                String mcs_id=arrayList.get(mcq).getMcs_id();
                Cursor res= sqliteHelper.getalldata(mcs_id);
                if (res != null && res.getCount() > 0 && res.moveToFirst()) {
                    String option=""+res.getString(0);
                    if (option.equals("option_a")){
                        rdo_opa.setChecked(true);
                    }else  if (option.equals("option_b")){
                        rdo_opb.setChecked(true);
                    }else if (option.equals("option_c")){
                        rdo_opc.setChecked(true);
                    }else if (option.equals("option_d")){
                        rdo_opd.setChecked(true);
                    }
                    }
                res.close();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing the radios does not reset selectedoption, because each listener
                    // acts only when isChecked is true. The choice made for the current question
                    // therefore survives for the comparison below.
                    rdpgroup.clearCheck();
                    rdo_opa.setChecked(false);
                    rdo_opb.setChecked(false);
                    rdo_opc.setChecked(false);
                    rdo_opd.setChecked(false);
                    btn_back.setVisibility(View.VISIBLE);
                    correctoption=""+arrayList.get(mcq).getCorrectop();
                    // Plain string equality between the server's correct field and the option key.
                    // Example: correct option_b and selection option_b give status 1; an empty
                    // selection from a skipped question gives status 0 for any non-empty correct
                    // value.
                    if (correctoption.equals(selectedoption)){
                        option_status="1";
                    }else{
                        option_status="0";
                    }

                    String  mcs_id = arrayList.get(mcq).getMcs_id(),question = arrayList.get(mcq).getQuestion();
                    String option_a= ""+arrayList.get(mcq).getOPA();
                    String option_b= ""+arrayList.get(mcq).getOPB();
                    String option_c= ""+arrayList.get(mcq).getOPC();
                    String option_d= ""+arrayList.get(mcq).getOPD();
// The local row keeps the question, its options, the choice, the correct key, the status, and the
// image address built the same way as for Picasso. The server is contacted only when this insert
// reports true.
boolean insert = sqliteHelper.issavedata(id, st_id, mcs_id, option_a, option_b, option_c, option_d, selectedoption, correctoption, option_status,question,getString(R.string.img_url) + arrayList.get(mcq).getCreated_on() + "." + arrayList.get(mcq).getImg_url(),arrayList.get(mcq).getImg_url());
if(insert){
        // The selection is the last path segment, so an empty selection sends a URL ending in a
        // slash.
        new backgrousaveresult().execute(getString(R.string.root_ip) + "api/save_mcq_attempt/" + st_id + "/" + id + "/" + mcs_id + "/" + selectedoption);
    }

                    // Advances only after saving. When mcq reaches arrayList.size() the quiz is
                    // over, and the else branch ends the screen.
                    mcq++;
                    if(mcq < arrayList.size()){
                        txt_question.setEngine(1);
                        txt_question.setText(arrayList.get(mcq).getQuestion());
                        txt_opa.setEngine(1);
                        txt_opb.setEngine(1);
                        txt_opc.setEngine(1);
                        txt_opd.setEngine(1);
                        txt_opa.setText(arrayList.get(mcq).getOPA());
                        txt_opb.setText(arrayList.get(mcq).getOPB());
                        txt_opc.setText(arrayList.get(mcq).getOPC());
                        txt_opd.setText(arrayList.get(mcq).getOPD());
                        // The image view is shown only when the upload extension is not the
                        // literal text null. Picasso is still asked to load the built address in
                        // both cases.
                        if (!arrayList.get(mcq).getImg_url().equals("null")) {
                            img_question.setVisibility(View.VISIBLE);
                        }else{
                            img_question.setVisibility(View.GONE);
                        }
                        Picasso.with(getApplicationContext())
                                .load(getString(R.string.img_url) + arrayList.get(mcq).getCreated_on() + "." + arrayList.get(mcq).getImg_url())
                                .into(img_question);
                        // Reset so that skipping the next question does not score it with the
                        // previous choice; the stored-answer lookup below runs afterwards and may
                        // set it again.
                        selectedoption="";
                    }else{
                        Cursor res= sqliteHelper.getalldata();
                        StringBuffer buffer = new StringBuffer();
                        if(res!=null&& res.getCount() >0){
                            buffer.append("STID: ").append("MCQ_ID: ").append("Selected_Option: ").append("True_Option: "+"\n");
                            while (res.moveToNext()) {

                                buffer.append(res.getString(1)+" ");
                                buffer.append(res.getString(2)+" ");
                                buffer.append(res.getString(7)+" ");
                                buffer.append(res.getString(8)+"\n");
                            }
                        }
                        res.close();

                        // The screen finishes before the result screen starts, so the quiz is no
                        // longer on the back stack behind the results.
                        finish();
                        Intent intent = new Intent(getApplicationContext(),Student_Result_Show.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        selectedoption="";
                    }
                    quescount++;
                    txt_questioncount.setText(quescount +". ");


                    // After moving forward, a question answered earlier (reached again after Back)
                    // has its stored choice re-checked, using the same lookup that Back performs.
                    String mcqs_id=arrayList.get(mcq).getMcs_id();
                    Cursor res= sqliteHelper.getalldata(mcqs_id);
                    if (res != null && res.getCount() > 0 && res.moveToFirst()) {
                        String option=""+res.getString(0);
                        if (option.equals("option_a")){
                            rdo_opa.setChecked(true);
                        }else  if (option.equals("option_b")){
                            rdo_opb.setChecked(true);
                        }else if (option.equals("option_c")){
                            rdo_opc.setChecked(true);
                        }else if (option.equals("option_d")){
                            rdo_opd.setChecked(true);
                        }
                    }
                    res.close();

                }catch (Exception e){}

            }
        });
        // Each option listener records its key and unchecks the other three by hand, so one option
        // stays checked without relying on rdpgroup. The nested setChecked(false) calls re-enter
        // the other listeners, which do nothing because isChecked is false.
        rdo_opa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectedoption="option_a";
                    rdo_opb.setChecked(false);
                    rdo_opc.setChecked(false);
                    rdo_opd.setChecked(false);

                }

            }
        });

        rdo_opb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectedoption="option_b";

                    rdo_opa.setChecked(false);
                    rdo_opc.setChecked(false);
                    rdo_opd.setChecked(false);

                }

            }
        });

        rdo_opc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectedoption="option_c";
                    rdo_opb.setChecked(false);
                    rdo_opa.setChecked(false);
                    rdo_opd.setChecked(false);

                }

            }
        });
        rdo_opd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectedoption="option_d";
                    rdo_opb.setChecked(false);
                    rdo_opc.setChecked(false);
                    rdo_opa.setChecked(false);

                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared progress dialog is dismissed when the screen is destroyed or paused, so it
        // does not stay on a window that is going away while a task is still running.
        progressDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        progressDialog.dismiss();
    }

    /**
     * Shows the given text in a dialog. Delete calls sqliteHelper.isdeleted() and reports its
     * boolean result in a toast; Cancel only closes the dialog.
     */
    private void showalldata(String s) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Data Show");
        builder.setMessage(s);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                boolean isdeleted= sqliteHelper.isdeleted();
                if (isdeleted==true){
                    Toast.makeText(getApplicationContext(),"Data Deleted",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"Data not Deleted",Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        builder.show();
    }

    /**
     * Re-reads the quiz id from the extras and loads the full question set. backgroundtask calls
     * this when the attempt check does not report an earlier attempt.
     */
    private void getallmcqs() {
        if (bundle!=null){

            id=bundle.getString("id");
        }
        try {
            new backgroundmcqs().execute(getString(R.string.root_ip)+"api/get_quizz_mcqs/"+id);
        }catch (Exception e){}
    }


    /**
     * Downloads a quiz into the shared arrayList for both demo and full quizzes, with the progress
     * dialog shown for the length of the request.
     */
    private class backgroundmcqs extends AsyncTask<String,Void,ArrayList<Mcqs_GetterSetter>> {
        HttpURLConnection connection;
        private BufferedReader reader;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected  ArrayList<Mcqs_GetterSetter> doInBackground(String... params) {
            try {
                URL url=new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // The request is a POST with no body. The whole response is read line by line and
                // joined without separators.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                //Reader from connection
                InputStream stream = connection.getInputStream();
                reader=new BufferedReader(new InputStreamReader(stream,"UTF-8"));
                StringBuffer buffer=new StringBuffer();
                String line="";

                while ((line=reader.readLine()) != null){
                    buffer.append(line);
                }
                reader.close();
                connection.disconnect();
                String finaljson=buffer.toString();
                // The list is cleared before parsing, so each load replaces the earlier questions
                // instead of appending to them.
                arrayList.clear();
                // Only a body starting with { is parsed; any other text yields null. Every array
                // element must carry all ten keys, because getString throws on a missing key, and
                // the load then returns null.
                if(finaljson.trim().startsWith("{")) {
                    JSONObject parentobject = new JSONObject(finaljson);
                    JSONArray parentarray = parentobject.getJSONArray("server_response");
for(int i=0;i<parentarray.length();i++){
    JSONObject finalobject=parentarray.getJSONObject(i);
    Mcqs_GetterSetter gettetset=new Mcqs_GetterSetter();
    gettetset.setMcs_id(finalobject.getString("mcq_id"));
    gettetset.setQuestion(finalobject.getString("question"));
    gettetset.setOPA(finalobject.getString("option_a"));
    gettetset.setOPB(finalobject.getString("option_b"));
    gettetset.setOPC(finalobject.getString("option_c"));
    gettetset.setOPD(finalobject.getString("option_d"));
    gettetset.setCorrectop(finalobject.getString("correct"));
    gettetset.setImg_url(finalobject.getString("upload_ext"));
    gettetset.setVideo_url(finalobject.getString("video_url"));
    gettetset.setCreated_on(finalobject.getString("created_on"));
    arrayList.add(gettetset);


}
                    // Returning arrayList itself means onPostExecute's parameter and the field are
                    // the same list, which is why that method reads from both.
                    return arrayList;

                }else{
                    return  null;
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
            return null;
        }

        @Override
        protected void onPostExecute( ArrayList<Mcqs_GetterSetter> mcqs_getterSetters) {
            super.onPostExecute( mcqs_getterSetters);
            progressDialog.dismiss();
            try {


            // Only a non-empty result is displayed. Question 0 is shown with its options and
            // image, quescount goes from 0 to 1, and correctoption is primed from its correct
            // field.
            if (mcqs_getterSetters!=null){
                if (mcqs_getterSetters.size()>0){

                    txt_question.setEngine(1);
                    txt_question.setText(mcqs_getterSetters.get(0).getQuestion()+ "");
                    txt_opa.setEngine(1);
                    txt_opb.setEngine(1);
                    txt_opc.setEngine(1);
                    txt_opd.setEngine(1);
                    txt_opa.setText(arrayList.get(0).getOPA());
                    txt_opb.setText(arrayList.get(0).getOPB());
                    txt_opc.setText(arrayList.get(0).getOPC());
                    txt_opd.setText(arrayList.get(0).getOPD());
                    quescount++;
                    txt_questioncount.setText(quescount+". ");
                    correctoption=""+mcqs_getterSetters.get(0).getCorrectop();
                    Picasso.with(getApplicationContext())
                            .load(getString(R.string.img_url) + arrayList.get(0).getCreated_on() + "." + arrayList.get(0).getImg_url())
                            .into(img_question);
                }
            }
            // isdeleted() runs after every load attempt, including a null or empty one, and before
            // any answer is submitted on this screen.
            sqliteHelper.isdeleted();
            }catch (Exception e){
            }

        }
    }

    /**
     * Sends one answer to the server with GET. Its reply is returned but not examined;
     * onPostExecute only dismisses the progress dialog.
     */
    private class backgrousaveresult extends AsyncTask<String,Void,String> {
        HttpURLConnection connection;
        private BufferedReader reader;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url=new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);
                //Reader from connection
                InputStream stream = connection.getInputStream();
                reader=new BufferedReader(new InputStreamReader(stream,"UTF-8"));
                StringBuffer buffer=new StringBuffer();
                String line="";

                while ((line=reader.readLine()) != null){
                    buffer.append(line);
                }
                reader.close();
                connection.disconnect();
                return buffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

        }
    }

    /**
     * Asks the server whether this student already attempted the quiz and, depending on the exact
     * reply, either blocks the quiz or loads it.
     */
    private class backgroundtask extends AsyncTask<String,Void,String>{
        HttpURLConnection connection;
        private BufferedReader reader;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url=new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                //Reader from connection
                InputStream stream = connection.getInputStream();
                reader=new BufferedReader(new InputStreamReader(stream,"UTF-8"));
                StringBuffer buffer=new StringBuffer();
                String line="";

                while ((line=reader.readLine()) != null){
                    buffer.append(line);
                }
                reader.close();
                connection.disconnect();
                return buffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {


            // Only a reply of exactly Quiz Already Attempted blocks the quiz. Any other reply,
            // including null after a network error, falls through to getallmcqs. The progress
            // dialog is not dismissed here: backgroundmcqs shows it again and dismisses it after
            // loading.
            if ("Quiz Already Attempted".equals(s)){
                new TTFancyGifDialog.Builder(MsqsShow.this).
                        setTitle("Alert Dialog!!!").
                        setMessage("Quize Already Attempted").
                        setPositiveBtnText("Ok").
                        setPositiveBtnBackground("#22b573").
                        setGifResource(R.drawable.gif1)
                        .isCancellable(true)
                        .OnPositiveClicked(new TTFancyGifDialogListener() {
                            @Override
                            public void OnClick() {
                                // Pressing OK finishes the screen, so no questions are fetched for
                                // an attempted quiz.
                                finish();
                            }
                        })
                        .build();
            }else{
                getallmcqs();
            }
            }catch (Exception e){}
        }
    }
}
