/*
 * Looks up a talent-hunt admission slip either by CNIC or by roll number and opens the print
 * screen with the result. The entry typed in one text field is checked only for length and then
 * posted, form-encoded, to a URL held in a string resource by one of two AsyncTasks. Each task
 * flattens the JSON reply into a list of strings off the UI thread. Back on the UI thread it maps
 * the campus name to a test schedule through the shared fields and passes everything to
 * Talent_hunt_pri in a Bundle.
 */
package com.brasalia.multan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.onurciner.toastox.ToastOX;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalentHuntZeroTest extends AppCompatActivity {
    EditText et_cnic;
    RadioButton rdo_cnic, rdo_rollno;
    ProgressBar progressBar;
    /**
     * Shared by both lookup tasks. Each lookup empties them first, so a campus that matches no
     * branch leaves its schedule blank.
     */
    String test_date = null, test_time = null, test_center = null, test_address = null, campus_name = null;
    Button btntalent_hunt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_hunt_zero_test);
        btntalent_hunt = findViewById(R.id.btntalent_hunt);
        et_cnic = findViewById(R.id.et_search_cnic);
        rdo_cnic = findViewById(R.id.rdo_cnic);
        rdo_rollno = findViewById(R.id.rdo_rollno);
        progressBar = findViewById(R.id.p_bar);
        // Stays hidden until a lookup starts; each task's onPreExecute shows it and its
        // onPostExecute hides it again, whatever the outcome.
        progressBar.setVisibility(View.GONE);
        btntalent_hunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration form and carries nothing over from this screen.
                startActivity(new Intent(getApplicationContext(), TalentHunt_Registration_Form.class));
            }
        });
    }

    /**
     * Picks the lookup from the checked radio button; if neither is checked nothing happens. Only
     * the text's length is checked, never its characters, so any 15-character entry passes as a
     * CNIC and any 4-character entry as a roll number.
     */
    public void getSlipdata(View v){
        String convt_cnic = et_cnic.getText().toString();
        if (rdo_cnic.isChecked()){
            if (convt_cnic.length()==15){
                // The endpoint URL comes from a string resource and reaches doInBackground as
                // strings[0].
                new Backgroundslipget().execute(getString(R.string.getRollNoslp));
            }else {
                ToastOX.ok(getApplicationContext(),"Please enter valid cnic length!!");
            }
        }else if (rdo_rollno.isChecked()){
            if (convt_cnic.length()==4){
                new BackgrouRollNoslipdata().execute(getString(R.string.getRollNoslp_rollno));
            }else {
                ToastOX.ok(getApplicationContext(),"Please enter valid RollNo length!!");
            }
        }
    }

    /**
     * CNIC lookup: posts the CNIC and yields a flat list of eight strings per record, a single
     * "Invalid" entry when the reply is not a JSON object, or null when any caught exception
     * occurs.
     */
    private class Backgroundslipget extends AsyncTask<String,Void, ArrayList<String>> {
        /**
         * Initialised when the task is constructed on the UI thread, so edits made to the field
         * after the click do not change the value that gets posted.
         */
        String cnic = et_cnic.getText().toString();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            try {

                URL url = new URL(strings[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // The body is form-encoded, e.g. a CNIC of 12345 gives "cnic=12345&dummy=dummy";
                // the second pair is a constant.
                String data = URLEncoder.encode("cnic","UTF-8")+"="+URLEncoder.encode(cnic,"UTF-8")+"&"
                        + URLEncoder.encode("dummy","UTF-8")+"="+URLEncoder.encode("dummy","UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // For an HTTP error status getInputStream throws an IOException, which the catches
                // below turn into a null result.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                // readLine strips the line breaks, so a multi-line JSON reply is joined into one
                // string, which the parser still accepts.
                while ((line = bufferedReader.readLine()) != null){
                    stringBuffer.append(line);
                }
                String response = stringBuffer.toString();
                bufferedReader.close();
                httpURLConnection.disconnect();
                ArrayList<String> finalslp = new ArrayList<>();

                // Any reply that does not start with "{" after trimming, such as a plain-text
                // message or an empty body, becomes the one-entry "Invalid" marker.
                if (response.trim().startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("rollnoslip_response");

                    // Each record adds exactly eight values in a fixed order (0 Gender through 7
                    // CampusName), and onPostExecute reads them by those indexes. A record missing
                    // any key throws JSONException, so the list never ends part-way through a
                    // record.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject slpdata = jsonArray.getJSONObject(i);

                        finalslp.add(slpdata.getString("Gender"));
                        finalslp.add(slpdata.getString("RollNo"));
                        finalslp.add(slpdata.getString("StudentName"));
                        finalslp.add(slpdata.getString("FatherName"));
                        finalslp.add(slpdata.getString("Class"));
                        finalslp.add(slpdata.getString("ClassGroup"));
                        finalslp.add(slpdata.getString("Scholl_Col"));
                        finalslp.add(slpdata.getString("CampusName"));

                    }
                } else {
                    finalslp.add("Invalid");
                }
                return finalslp;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a caught exception; onPostExecute reads null as "Data Not
            // Fetch!".
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            progressBar.setVisibility(View.GONE);
            // Three outcomes: null means the request or parse failed; size 0 means an empty array;
            // size 1 means the "Invalid" marker, shown as a not-found toast. Any other size holds
            // at least one full record.
            if (strings != null) {
                if (strings.size() > 0) {
                    if (strings.size() == 1) {
                        ToastOX.ok(getApplicationContext(), "CNIC NOT EXIST!!");
                    } else {

                        // Only the first record is used: with two records the list has 16 entries,
                        // and indexes 0 to 7 come from the first one.
                        campus_name = strings.get(7);
                        // Resets the shared schedule fields so that values left by an earlier
                        // lookup can't carry over to a campus that matches no branch below.
                        test_date = test_time = test_center = test_address = "";

                        // Matching is exact and case-sensitive, so a campus spelled differently by
                        // the server falls through every branch.
                        if (campus_name.equals("Multan Campus")){
                            test_date = "09-02-2020";
                            test_time = "9:30 AM";
                            test_center = "NORTHWIND INSTITUTE CENTRAL CAMPUS";
                            test_address = "12 EXAMPLE ROAD SAMPLE TOWN\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                        }else if (campus_name.equals("Kott Addu")){
                            test_date = "26-01-2020";
                            test_time = "9:30 AM";
                            test_center = "NORTHWIND INSTITUTE Main Example Road";
                            test_address= "NORTHWIND INSTITUTE Sample Branch\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                        }else if (campus_name.equals("Vehari")){
                            test_date = "23-02-2020";
                            test_time = "9:30 AM";
                            test_center = "NAWAB MARQUEE";
                            test_address = "NAWAB MARQUEE MAIN BUREWALA ROAD VEHARI\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                        }else if (campus_name.equals("Khanewal")){
                            test_date = "01-03-2020";
                            test_time = "9:30 AM";
                            test_center = "FORT EVENT HALL";
                            test_address = "FORT EVENT HALL NIAZI CHOCK KHANEWAL\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                        }else if (campus_name.equals("MuzaffarGarh")){
                            test_date = "08-03-2020";
                            test_time = "9:30 AM";
                            test_center = "ROYAL PALACE MARQUEE";
                            test_address = "ROYAL PALACE MARQUEE CANAL ROAD MUZAFFARGARH\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                        }else if (campus_name.equals("Taunsa")){
                            test_date = "15-03-2020";
                            test_time = "9:30 AM";
                            test_center = "ZAMAN MARQUEE";
                            test_address = "ZAMAN MARQUEE MAIN INDUS HIGHWAY NEAR ZAMAN PETROLEUM TAUNSA SHAREEF\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                        }

                        // These keys must match the ones Talent_hunt_pri reads in onCreate; a
                        // renamed key there would show an empty view.
                        Bundle bundle = new Bundle();
                        bundle.putString("Gender",strings.get(0));
                        bundle.putString("RollNo",strings.get(1));
                        bundle.putString("Name",strings.get(2));
                        bundle.putString("FatherName",strings.get(3));
                        bundle.putString("Class",strings.get(4));
                        bundle.putString("Group",strings.get(5));
                        bundle.putString("Institute",strings.get(6));
                        // Joined with a space, e.g. "09-02-2020 9:30 AM".
                        bundle.putString("TestDatetime",test_date + " "+test_time);
                        // Center and address sit on separate lines; for an unmatched campus both
                        // are "" and the value is just "\n", while TestDatetime becomes a single
                        // space.
                        bundle.putString("TestAdCenter",test_center+"\n"+test_address);
                        Intent intent = new Intent(getApplicationContext(), Talent_hunt_pri.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    ToastOX.ok(getApplicationContext(), "Data not fetch!!");
                }
            } else ToastOX.ok(getApplicationContext(), "Data Not Fetch!");
        }
    }

   /**
    * Roll-number lookup: the same steps as Backgroundslipget, but it posts the entry under
    * "RollNo", reads the array "server_response" and shows its own not-found message.
    */
   private class BackgrouRollNoslipdata extends AsyncTask<String,Void, ArrayList<String>> {
       /**
        * Captured at construction on the UI thread, like the CNIC task's field.
        */
       String rollno = et_cnic.getText().toString();
       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           progressBar.setVisibility(View.VISIBLE);
       }

       @Override
       protected ArrayList<String> doInBackground(String... strings) {
           try {

               URL url = new URL(strings[0]);
               HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
               httpURLConnection.setRequestMethod("POST");
               httpURLConnection.setDoOutput(true);
               OutputStream outputStream = httpURLConnection.getOutputStream();
               BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
               // E.g. roll number 1234 gives "RollNo=1234&dummy=dummy".
               String data = URLEncoder.encode("RollNo","UTF-8")+"="+URLEncoder.encode(rollno,"UTF-8")+"&"
                       + URLEncoder.encode("dummy","UTF-8")+"="+URLEncoder.encode("dummy","UTF-8");

               bufferedWriter.write(data);
               bufferedWriter.flush();
               bufferedWriter.close();
               outputStream.close();
               InputStream inputStream = httpURLConnection.getInputStream();
               BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
               StringBuffer stringBuffer = new StringBuffer();
               String line = "";
               while ((line = bufferedReader.readLine()) != null){
                   stringBuffer.append(line);
               }
               String response = stringBuffer.toString();
               bufferedReader.close();
               httpURLConnection.disconnect();
               ArrayList<String> finalslp = new ArrayList<>();

               if (response.trim().startsWith("{")) {
                   JSONObject jsonObject = new JSONObject(response);

                   // The reply's array key differs from the CNIC endpoint's, so the two parsers
                   // are not interchangeable.
                   JSONArray jsonArray = jsonObject.getJSONArray("server_response");

                   for (int i = 0; i < jsonArray.length(); i++) {
                       JSONObject slpdata = jsonArray.getJSONObject(i);

                       finalslp.add(slpdata.getString("Gender"));
                       finalslp.add(slpdata.getString("RollNo"));
                       finalslp.add(slpdata.getString("StudentName"));
                       finalslp.add(slpdata.getString("FatherName"));
                       finalslp.add(slpdata.getString("Class"));
                       finalslp.add(slpdata.getString("ClassGroup"));
                       finalslp.add(slpdata.getString("Scholl_Col"));
                       finalslp.add(slpdata.getString("CampusName"));
                   }
               } else {
                   finalslp.add("Invalid");
               }
               return finalslp;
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
       protected void onPostExecute(ArrayList<String> strings) {
           super.onPostExecute(strings);
           progressBar.setVisibility(View.GONE);
           if (strings != null) {
               if (strings.size() > 0) {
                   if (strings.size() == 1) {
                       ToastOX.ok(getApplicationContext(), "RollNo NOT EXIST!!");
                   } else {
                       // Same index layout as the CNIC task: position 7 of the first record is its
                       // campus.
                       campus_name = strings.get(7);
                       test_date = test_time = test_center = test_address = "";

                       if (campus_name.equals("Multan Campus")){
                           test_date = "09-02-2020";
                           test_time = "9:30 AM";
                           test_center = "NORTHWIND INSTITUTE CENTRAL CAMPUS";
                           test_address = "12 EXAMPLE ROAD SAMPLE TOWN\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                       }else if (campus_name.equals("Kott Addu")){
                           test_date = "26-01-2020";
                           test_time = "9:30 AM";
                           test_center = "NORTHWIND INSTITUTE Main Example Road";
                           test_address= "NORTHWIND INSTITUTE Sample Branch\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                       }else if (campus_name.equals("Vehari")){
                           test_date = "23-02-2020";
                           test_time = "9:30 AM";
                           test_center = "NAWAB MARQUEE";
                           test_address = "NAWAB MARQUEE MAIN BUREWALA ROAD VEHARI\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                       }else if (campus_name.equals("Khanewal")){
                           test_date = "01-03-2020";
                           test_time = "9:30 AM";
                           test_center = "FORT EVENT HALL";
                           test_address = "FORT EVENT HALL NIAZI CHOCK KHANEWAL\nFOR DETAILS CALL AT 0300-5550100,0300-5550101";
                       }else if (campus_name.equals("MuzaffarGarh")){
                           test_date = "08-03-2020";
                           test_time = "9:30 AM";
                           test_center = "ROYAL PALACE MARQUEE";
                           // On this path the last two campuses carry no second address line, so
                           // their TestAdCenter is only center and address.
                           test_address = "ROYAL PALACE MARQUEE CANAL ROAD MUZAFFARGARH";
                       }else if (campus_name.equals("Taunsa")){
                           test_date = "15-03-2020";
                           test_time = "9:30 AM";
                           test_center = "ZAMAN MARQUEE";
                           test_address = "ZAMAN MARQUEE MAIN INDUS HIGHWAY NEAR ZAMAN PETROLEUM TAUNSA SHAREEF";
                       }

                       // Built with the same keys as the CNIC path, so Talent_hunt_pri can't tell
                       // which lookup produced the slip.
                       Bundle bundle = new Bundle();
                       bundle.putString("Gender",strings.get(0));
                       bundle.putString("RollNo",strings.get(1));
                       bundle.putString("Name",strings.get(2));
                       bundle.putString("FatherName",strings.get(3));
                       bundle.putString("Class",strings.get(4));
                       bundle.putString("Group",strings.get(5));
                       bundle.putString("Institute",strings.get(6));
                       bundle.putString("TestDatetime",test_date + " "+test_time);
                       bundle.putString("TestAdCenter",test_center+"\n"+test_address);
                       Intent intent = new Intent(getApplicationContext(), Talent_hunt_pri.class);
                       intent.putExtras(bundle);
                       startActivity(intent);
                   }
               } else {
                   ToastOX.ok(getApplicationContext(), "Data not Fetch!!");
               }
           } else ToastOX.ok(getApplicationContext(), "Data Not Fetch!");
       }
   }
}
