/*
 * Lists the quizzes of one subject and opens a quiz only once its start date has been reached.
 * onCreate takes the subject id from the intent extras, and getquizes starts Backgroundtaskquiz on
 * the get_quizzes_by_subject endpoint. The task parses each quiz's name, description, id, total
 * time and start date into an LstSubject. onPostExecute attaches a Customeadapter when the list is
 * non-empty. A row click compares the quiz's start date with today's date field by field. When the
 * start is allowed, it starts MsqsShow with the quiz id and its total time added to the extras
 * bundle.
 */
package com.brasalia.multan.entrytest;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brasalia.multan.R;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizesShow extends AppCompatActivity {
    /**
     * Holds the extras of the launching intent. The row click adds id and time to this same
     * object, so whatever extras arrived here travel on to MsqsShow.
     */
    Bundle bundle;
    String id;
    ListView lst_quizes;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizes);
        bundle=getIntent().getExtras();
        progressBar=findViewById(R.id.p_bar_quizes);
        lst_quizes=findViewById(R.id.lst_quizes);
        if (bundle!=null)
        {
            // The subject id becomes the last path segment of the quiz request built in getquizes.
            id=bundle.getString("id");
        }
        getquizes();
    }
    private void getquizes() {
        // Any exception while starting the task is dropped, and the screen then shows no quizzes.
        try {
            new Backgroundtaskquiz().execute(getString(R.string.root_ip)+"api/get_quizzes_by_subject/" +id);
        } catch (Exception e) {

        }
    }

    /**
     * Fetches and parses the quiz list off the main thread, returning null on any failure or
     * non-JSON reply.
     */
    private class Backgroundtaskquiz  extends AsyncTask<String, Void, ArrayList<LstSubject>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<LstSubject> doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlconnection = (HttpURLConnection) url.openConnection();
                urlconnection.setRequestMethod("POST");
                urlconnection.setDoOutput(true);
                InputStream input = urlconnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                String response = stringBuffer.toString();
                bufferedReader.close();
                urlconnection.disconnect();
                ArrayList<LstSubject>arrayList=new ArrayList<>();
                if (response.trim().startsWith("{"))
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        LstSubject listsudjects=new LstSubject();
                        // Besides the name and description, each quiz keeps total_time, which is
                        // later sent as the time extra. It also keeps start_date, a unix time in
                        // seconds that is read back when the row is tapped. A missing key throws
                        // JSONException and discards the whole list.
                        listsudjects.setChaptername(jsonObject1.getString("quiz_name"));
                        listsudjects.setChapterdescriotion(jsonObject1.getString("quiz_description"));
                        listsudjects.setId(jsonObject1.getString("id"));
                        listsudjects.setTimedue(jsonObject1.getString("total_time"));
                        listsudjects.setStarttime(jsonObject1.getString("start_date"));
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
            return null;
        }
        @Override
        protected void onPostExecute(ArrayList<LstSubject> arrayList) {
            super.onPostExecute(arrayList);
            progressBar.setVisibility(View.GONE);
            // Any exception while attaching the adapter is ignored, which leaves the list empty.
            try{
                if (arrayList!=null)
                {

                    if (arrayList.size()>0)
                    {
                        lst_quizes.setAdapter(new Customeadapter(arrayList));
                    }
                }
            }
            catch (Exception e)
            {

            }

        }
    }

    /**
     * A BaseAdapter over the fetched quizzes. Each row shows a name and description, and its click
     * handler gates opening the quiz on the start date.
     */
    private class Customeadapter extends BaseAdapter {
        ArrayList<LstSubject>arrayList;

        public Customeadapter(ArrayList<LstSubject> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater= getLayoutInflater();
            convertView= inflater.inflate(R.layout.rowlayout_chapters,null);
            TextView txt_chaptername=convertView.findViewById(R.id.txt_chaptername);
            TextView txt_chapterdescription=convertView.findViewById(R.id.txt_chapterdescription);
            LinearLayout linear_chapter=convertView.findViewById(R.id.linear_chapter);
            final String chaptername=arrayList.get(position).getChaptername();
            String chapterdescriotion=arrayList.get(position).getChapterdescriotion();
            final String id=arrayList.get(position).getId();
            // timedue is captured here so the click can forward the quiz's total_time unchanged as
            // the time extra.
            final String timedue=arrayList.get(position).getTimedue();
            txt_chaptername.setText(chaptername);
            txt_chapterdescription.setText(chapterdescriotion);
            linear_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A start_date that is not a number makes Long.valueOf throw. That exception,
                    // like any other in this block, is swallowed, and the tap then does nothing.
                    try{
                        // The quiz may only be opened once its start date (unix seconds) has been reached
                        Long timestamp = Long.valueOf(arrayList.get(position).getStarttime());
                        // The start time is scaled from seconds to milliseconds, then split into
                        // day, month and year in the device's default time zone. For example,
                        // 86400 becomes 86400000 ms.
                        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                        cal.setTimeInMillis(timestamp * 1000);
                        String startdate = DateFormat.format("dd-MM-yyyy", cal).toString();
                        String startday = DateFormat.format("dd", cal).toString();
                        int day = Integer.valueOf(startday);
                        String startmonth= DateFormat.format("MM", cal).toString();
                        int month=Integer.valueOf(startmonth);
                        String startyear= DateFormat.format("yyyy", cal).toString();
                        int year=Integer.valueOf(startyear);
                        // Today's fields come from new Date() and are formatted with the same
                        // patterns and time zone as the start date, so the numbers can be compared
                        // directly.
                        final Date c = new Date();
                        String currentdate = DateFormat.format("dd", c).toString();
                        int datec=Integer.valueOf(currentdate);
                        String currentmonth= DateFormat.format("MM", c).toString();
                        int montc=Integer.valueOf(currentmonth);
                        String currentyears= DateFormat.format("yyyy", c).toString();
                        int yearc=Integer.valueOf(currentyears);

                        // Checks are made in this order. A later current year opens the quiz. The
                        // same year and month opens it when today's day is equal or greater, and
                        // otherwise shows a toast. The same year with a later current month opens
                        // it. For example, a start day of 10 and a current day of 5 in the same
                        // month shows the toast. In every other case the tap does nothing.
                        if (yearc==year)
                        {
                            // Months are compared here as two-digit strings and below as integers.
                            // Both come from the same MM pattern, so the two forms agree.
                            if (currentmonth.equals(startmonth))
                            {
                                if (datec==day||datec>day)
                                {
                                    // Opening passes the quiz id, plus its total_time under the
                                    // key time; the demo subject screen puts the fixed text demo
                                    // there instead.
                                    Intent intent_main=new Intent(getApplicationContext(), MsqsShow.class);
                                    bundle.putString("id",id);
                                    bundle.putString("time",timedue);
                                    intent_main.putExtras(bundle);
                                    startActivity(intent_main);
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(),"You can not Start a Test before "+startdate,Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                if(montc>month)
                                {
                                    Intent intent_main=new Intent(getApplicationContext(), MsqsShow.class);
                                    bundle.putString("id",id);
                                    bundle.putString("time",timedue);
                                    intent_main.putExtras(bundle);
                                    startActivity(intent_main);
                                }
                            }
                        }
                        else
                        {
                            if (yearc>year)
                            {
                                Intent intent_main=new Intent(getApplicationContext(), MsqsShow.class);
                                bundle.putString("id",id);
                                bundle.putString("time",timedue);
                                intent_main.putExtras(bundle);
                                startActivity(intent_main);
                            }
                        }


                    }
                    catch (Exception e)
                    {

                    }

                }
            });
            return convertView;
        }
    }
}
