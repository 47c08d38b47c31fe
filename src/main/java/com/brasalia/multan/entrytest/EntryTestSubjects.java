/*
 * Lists the subjects of the major saved in private preferences, and opens the quiz list for the
 * subject the user taps. getsubjects, called from onCreate, reads the major and shows it with a
 * matching header image. It then starts backgrroundtask on the get_subjects endpoint under the
 * root_ip resource. The task parses the JSON reply in the background, hides the progress bar on
 * the main thread, and sets a Customeadapter on the ListView only when the list is non-empty. A
 * row click writes the subject id into the activity's own bundle and passes it to QuizesShow.
 */
package com.brasalia.multan.entrytest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oushangfeng.marqueelayout.MarqueeLayout;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryTestSubjects extends AppCompatActivity {
    ImageView img_majors;
    TextView txt_majors;
    ListView lst_subjects;
    ProgressBar progressBar;
    String majros,subject,subjectname;
    MarqueeLayout mMarqueeLayout,mMarqueeLayout1;
    ArrayList mSrcList;
    /**
     * Created empty in onCreate rather than taken from the intent. The only extra put into it here
     * is the id of the last tapped row.
     */
    Bundle bundle;
    ListView lst_enlish,lst_analytical,lst_physics,lst_chemistry,lst_bio,lst_math;
    LinearLayout linear_english,linear_math,linear_physics,linear_chemistry,linear_bio,linear_analytical;
   TextView txt_english,txt_math,txt_physics,txt_chemistry,txt_bio,tx_analyticalt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_show);
        bundle=new Bundle();
        lst_subjects=findViewById(R.id.lst_subjects);
        progressBar=findViewById(R.id.p_bar);
        txt_majors=findViewById(R.id.txt_majors);
      img_majors=findViewById(R.id.img_majors);
        // The views are looked up before this call because getsubjects sets the header image and
        // text at once, and the task's onPreExecute shows the progress bar.
        getsubjects();
    }

    public void getsubjects() {
        SharedPreferences sharedPref = this.getSharedPreferences(
                getString(R.string.PREF_FILE), Context.MODE_PRIVATE);
        // The major comes from private preferences, empty when the key was never stored.
        final String major = sharedPref.getString("major", "");
        // MDCAT and LMDCAT share one header image. Any major not matched here leaves the image as
        // the layout sets it.
        if (major.equals("MDCAT")||major.equals("LMDCAT"))
        {
            img_majors.setImageResource(R.drawable.mdcatr);
        }
        else
        {
            if (major.equals("NUMCAT"))
            {
              img_majors.setImageResource(R.drawable.numcatr);
            }
            else
            {
                if (major.equals("ECAT"))
                {
                  img_majors.setImageResource(R.drawable.ecatr);
                }
                else
                {
                    if (major.equals("FUNGAT"))
                    {
                       img_majors.setImageResource(R.drawable.fungsr);
                    }
                }
            }
        }

        txt_majors.setText(major);
        // The major is appended unchanged as the last path segment. For example, ECAT requests
        // root_ip followed by api/get_subjects/ECAT.
        new backgrroundtask().execute(getString(R.string.root_ip)+"api/get_subjects/" +major);
    }
    /**
     * Converts a unix time in seconds to milliseconds before formatting it as day, month and year.
     * For example, 86400 becomes 86400000 ms, one day after the epoch, in the default time zone.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        return DateFormat.format("dd-MM-yyyy", cal).toString();
    }
    /**
     * Does the same fetch as the demo subject screen: it sends a POST to the URL, reads the whole
     * body, and maps the server_response entries to LstSubject. It returns null on any failure or
     * non-JSON reply.
     */
    private class backgrroundtask extends AsyncTask<String, String, ArrayList<LstSubject>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown before the request and hidden in onPostExecute whatever
            // the result. A failed load therefore ends with an empty list and no spinner.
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
                // A reply that does not start with { is treated like a failure, and the empty list
                // is dropped.
                if (response.trim().startsWith("{"))
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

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
            return null;
        }
        @Override
        protected void onPostExecute(ArrayList<LstSubject> arrayList) {
            super.onPostExecute(arrayList);
            progressBar.setVisibility(View.GONE);
            if (arrayList!=null)
            {

                // An empty result sets no adapter, so the ListView keeps showing nothing.
                if (arrayList.size()>0)
                {
                    lst_subjects.setAdapter(new Customeadapter(arrayList));
                }
            }
        }
    }
    /**
     * A BaseAdapter over the fetched subjects. getItem returns null and getItemId returns 0, so
     * only getCount and getView carry data.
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
            // Each call inflates a new row from rowlayout_chapters and ignores the convertView
            // passed in.
            convertView= inflater.inflate(R.layout.rowlayout_chapters,null);

            TextView txt_chaptername=convertView.findViewById(R.id.txt_chaptername);
            TextView txt_chapterdescription=convertView.findViewById(R.id.txt_chapterdescription);
            LinearLayout linear_chapter=convertView.findViewById(R.id.linear_chapter);
            final String chaptername=arrayList.get(position).getChaptername();
            String chapterdescriotion=arrayList.get(position).getChapterdescriotion();
            final String id=arrayList.get(position).getId();
            txt_chaptername.setText(chaptername);
            txt_chapterdescription.setText(chapterdescriotion);

            // A tap stores the row's id in the activity bundle, overwriting the previous tap's id.
            // It then starts QuizesShow, which reads the value back under the key id.
            linear_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_main=new Intent(getApplicationContext(), QuizesShow.class);
                    bundle.putString("id",id);
                    intent_main.putExtras(bundle);
                    startActivity(intent_main);
                }
            });
            return convertView;
        }
    }
}
