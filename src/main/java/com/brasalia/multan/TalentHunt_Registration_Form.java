/*
 * Runs a student registration form for a talent test: it fills spinners, derives dependent fields,
 * fetches a roll number, posts the form, then sends a text message and opens a slip screen.
 * onCreate binds the views and starts two background fetches whose JSON lists fill the campus and
 * class spinners. Picking a class swaps the group list and fills the previous-class field, and
 * leaving the occupation field posts gender, class, group and campus to get the next roll number.
 * Submitting validates and posts every field, and only a "Data Inserted" reply starts the message
 * task, whose completion opens the slip activity and clears the form.
 */
package com.brasalia.multan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.onurciner.toastox.ToastOX;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each AsyncTask subclass below copies form values in its field initializers. Those run when the
 * task is constructed on the UI thread, so edits made after a task is created do not reach that
 * task.
 */
public class TalentHunt_Registration_Form extends AppCompatActivity {
    RadioGroup rd_talent_group;
    /**
     * spinner_countrycode supplies the prefix joined to every phone number posted and to the
     * number the message is sent to; the other two country-code spinners show the same adapter.
     */
    private Spinner Spinner_city,spinner_class,spiner_fcountry, spinner_group, spinner_countrycode,spinner_countrycodefater, spinner_campus, spinner_boards;

    ArrayList lst_boards,  lst_city, lstgrup_matric, lstfsc, lst_ics, lst_group_science, lst_class;
    ArrayAdapter adapter_city,adapter_8th , adapter_matric, adapter_fsc, adapter_ics, adapter_class, adapter_group, adapter_countrycode, adapter_boards, adapter_campus;
    EditText et_cnic, et_stname, et_stphoneno, et_previousclass, etobtain, et_totalmaks, et_scholl_college, et_fathername,
            et_occupation, et_qualification, et_fathee_phneno, et_f_phone, et_rollno, et_dateofbirth;

    RadioButton rdomale, rdofemale;
    /**
     * gender holds "Male", "Female" or stays empty. The group listener and submittalent set it,
     * and the roll-number task, the registration task and the slip bundle read it.
     */
    String gender = "", campussetrng;
    /**
     * With a single entry, every country-code spinner can only show and return "92".
     */
    String[] contry = {"92" };
    String[] campus = {"Select your Campus", "DG Khan Campus", "Multan Campus"};

    Button btnsubmit;
    private File file, save_directory;
    ProgressBar progressBar;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Backgroudsendsms fills these from the selected campus and reads them back in its
     * onPostExecute for the slip; they stay null until that task first runs.
     */
    String test_date=null,test_time=null,test_center=null,test_address=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_hunt_regis);
        btnsubmit = findViewById(R.id.btnsubmitdata);
        Spinner_city = findViewById(R.id.spinner_city);
        spinner_class = findViewById(R.id.spinner_class);
        spinner_group = findViewById(R.id.spinner_groups);
        rd_talent_group = findViewById(R.id.rdo_talent_group);
        spiner_fcountry = findViewById(R.id.spinner_countrycodefatherr);//country code
        spinner_countrycode = findViewById(R.id.spinner_countrycode);//country code
        spinner_countrycodefater = findViewById(R.id.spinner_countrycodefather);//country code
        spinner_campus = findViewById(R.id.spinner_campus);
        //========Edit text ============//
        et_previousclass = findViewById(R.id.et_preclass);
        et_rollno = findViewById(R.id.et_talent_rollno);
        et_stname = findViewById(R.id.et_complete_name);
        et_cnic = findViewById(R.id.et_talent_cnic);
        et_stphoneno = findViewById(R.id.etphoneno);

        etobtain = findViewById(R.id.et_obtain);
        et_totalmaks = findViewById(R.id.et_totalmarks);
        et_scholl_college = findViewById(R.id.et_talent_schoolname);
        et_f_phone = findViewById(R.id.et_fatherphonenoo);
        et_fathername = findViewById(R.id.etfathername);
        et_occupation = findViewById(R.id.et_occupation);
        et_fathee_phneno = findViewById(R.id.et_fatherphoneno);
        rdomale = findViewById(R.id.rdomale);
        rdofemale = findViewById(R.id.rdofemale);
        progressBar = findViewById(R.id.p_bar);
        // One adapter instance backs all three country-code spinners, so they always list the same
        // items.
        adapter_countrycode = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, contry);
        spinner_countrycode.setAdapter(adapter_countrycode);
        spinner_countrycodefater.setAdapter(adapter_countrycode);
        spiner_fcountry.setAdapter(adapter_countrycode);

        //========retrieve campus from database====//
        getcampusnames();

        //==group Select RadioButton Here===========//
        rd_talent_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,final int checkedId) {
            }
        });


        // Sets gender as soon as a real group is chosen, so the value is ready before the
        // roll-number request, which can run before submit.
        spinner_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected item's text rather than using position, because the group
                // list behind this spinner is swapped by the class listener.
                final String s1 = spinner_group.getSelectedItem().toString();
                if (!s1.equals("")) {
                    // Only real group names reach the gender check; the "Select Your Group"
                    // placeholder at index 0 of every group list falls through with no effect.
                    if (s1.equals("Science") || s1.equals("Biology") || s1.equals("") || s1.equals("Computer Science") || s1.equals("Electrical") || s1.equals("Medical") || s1.equals("Engineering") || s1.equals("Computer Science")) {
                        // This matters because BackgroudgetRollNo posts gender when the occupation
                        // field loses focus, which can happen before submittalent sets it.
                        if (rdomale.isChecked() || rdofemale.isChecked()){
                            if (rdofemale.isChecked()){
                                gender = "Female";
                            }
                            else if (rdomale.isChecked()) {
                                gender = "Male";
                            }
                        }//select gender
                        else {
                            // Reached when a group is picked with neither radio checked. gender
                            // keeps its previous value, which is empty on first use, so a
                            // roll-number request made now posts that value.
                            ToastOX.ok(getApplicationContext(), "Please select gender then we allocate to rollno!!");
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //boards listing from here
        lst_boards = new ArrayList();
        // Position 0 is a placeholder; the registration task posts the fixed text "No" for its
        // board field rather than a board taken from this list.
        lst_boards.add("Select your Board");
        lst_boards.add("BISE MULTAN BOARD");
        lst_boards.add("FEDERAL BOARD");
        lst_boards.add("BISE BAHAWALPUR BOARD");
        lst_boards.add("BISE DG KHAN BOARD");
        lst_boards.add("BISE LAHORE BOARD");
        lst_boards.add("BISE SAHIWAL BOARD");
        lst_boards.add("BISE GUJRANWALA BOARD");
        lst_boards.add("BISE FAISALABAD BOARD");
        lst_boards.add("BISE RAWALPINDI BOARD");
        lst_boards.add("BISE SARGODHA BOARD");
        lst_boards.add("PEC(PUNJAB EXAMINATION COMMISSION)");
        lst_boards.add("OTHERS");

        /*array city name listing*/
        lst_city = new ArrayList();
        // Position 0 is a placeholder; whatever the city spinner shows is posted as the City value
        // by the registration task.
        lst_city.add("Select");
        lst_city.add("Abdul Hakim");
        lst_city.add("Alipur");
        lst_city.add("Bahawal Nagar");
        lst_city.add("Bahawalpur");
        lst_city.add("Basti Malook");
        lst_city.add("Bakhar");
        lst_city.add("Burewala");
        lst_city.add("Chowk Azam");
        lst_city.add("Chowk Qureshi");
        lst_city.add("Chowk SarwarShaeed");
        lst_city.add("D.G.Khan");
        lst_city.add("Duniyapur");
        lst_city.add("Fateh Pur");
        lst_city.add("Fazil Pur");
        lst_city.add("Fort Abbas");
        lst_city.add("jahanian");
        lst_city.add("JalalpurPirWala");
        lst_city.add("Gujranwala");
        lst_city.add("Gujrat");
        lst_city.add("Qasba Gujrat");
        lst_city.add("Jampur");
        lst_city.add("Jatoi");
        lst_city.add("Jhang");
        lst_city.add("Kabirwala");
        lst_city.add("Kehror Pakka");
        lst_city.add("Khan Garh");
        lst_city.add("Khanewal");
        lst_city.add("Khanpur");
        lst_city.add("Kot Addu");
        lst_city.add("Kot Chutta");
        lst_city.add("Kot Mithon");
        lst_city.add("Qasba Larr");
        lst_city.add("Layyah");
        lst_city.add("Lodhran");
        lst_city.add("Mailsi");
        lst_city.add("Mehmood Kot");
        lst_city.add("Mian Channu");
        lst_city.add("MianWali");
        lst_city.add("Multan");
        lst_city.add("Muzaffar Garh");
        lst_city.add("Narowal");
        lst_city.add("Rahim Yar Khan");
        lst_city.add("Rajan Pur");
        lst_city.add("Rang Pur");
        lst_city.add("Rohilanwali");
        lst_city.add("Sahiwal");
        lst_city.add("Sakhi Sarwar");
        lst_city.add("Shar Sultan");
        lst_city.add("Shahjamal");
        lst_city.add("Shakargarh");
        lst_city.add("ShoarKot");
        lst_city.add("Shujabad");
        lst_city.add("Sinanwan");
        lst_city.add("Tulamba");
        lst_city.add("Taunsa");
        lst_city.add("Tiba Sultan Pur");
        lst_city.add("Vehari");
        lst_city.add("Chicha Watni");
        lst_city.add("PakPattan");
        lst_city.add("Others");


        // Both fetches show and hide the one shared progress bar. The bar can therefore vanish
        // when the first task finishes while the other is still running.
        getclassnames();


        // Each group list begins with "Select Your Group", which the group listener treats as no
        // choice.
        lst_group_science = new ArrayList();
        lst_group_science.add("Select Your Group");
        lst_group_science.add("Science");

        lstgrup_matric = new ArrayList();
        lstgrup_matric.add("Select Your Group");
        lstgrup_matric.add("Biology");
        lstgrup_matric.add("Computer Science");
        lstgrup_matric.add("Electrical");

        lstfsc = new ArrayList();
        lstfsc.add("Select Your Group");
        lstfsc.add("Medical");
        lstfsc.add("Engineering");

        lst_ics = new ArrayList();
        lst_ics.add("Select Your Group");
        lst_ics.add("Computer Science");

        // The city list is fixed in code, unlike the campus and class lists, which come from the
        // server.
        adapter_city = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, lst_city);
        Spinner_city.setAdapter(adapter_city);

        // Maps the chosen class to its group list and to the class before it. That previous class
        // is written into et_previousclass and later posted as Pre_Class.
        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Class names are compared as exact text. Names returned by the server must match
                // these spellings to get a group list and a previous class.
                final String s = spinner_class.getItemAtPosition(position).toString();
                if (s.equals("8th")) {
                    // For example, choosing "9th" loads Biology, Computer Science and Electrical
                    // into the group spinner and writes "8th" as the previous class.
                    adapter_8th = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, lst_group_science);
                    spinner_group.setAdapter(adapter_8th);
                    et_previousclass.setText("7th");
                } else if (s.equals("9th")) {
                    adapter_matric = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, lstgrup_matric);
                    spinner_group.setAdapter(adapter_matric);
                    et_previousclass.setText("8th");
                } else if (s.equals("10th")) {
                    adapter_matric = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, lstgrup_matric);
                    spinner_group.setAdapter(adapter_matric);
                    et_previousclass.setText("9th");
                } else if (s.equals("FSC First Year") || s.equals("FSC Second Year") || s.equals("FSC Improvers/Repeater")) {
                    adapter_fsc = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, lstfsc);
                    spinner_group.setAdapter(adapter_fsc);
                    if (s.equals("FSC First Year")) {
                        et_previousclass.setText("10th");
                    } else if (s.equals("FSC Second Year")) {
                        et_previousclass.setText("FSC First Year");
                    } else if (s.equals("FSC Improvers/Repeater")) {
                        et_previousclass.setText("FSC Second Year");
                    }
                } else if (s.equals("ICS First Year") || s.equals("ICS Second Year")) {
                    // Both ICS entries show the single Computer Science group; "ICS First Year"
                    // maps back to "10th", as FSC First Year does.
                    adapter_ics = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, lst_ics);
                    spinner_group.setAdapter(adapter_ics);
                    if (s.equals("ICS First Year")) {
                        et_previousclass.setText("10th");
                    } else if (s.equals("ICS Second Year")) {
                        et_previousclass.setText("ICS First Year");
                    }
                } else if (s.equals("Select Your Class")) {
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The roll number is requested when the user leaves the occupation field, by which point
        // class, group and gender are normally already chosen.
        et_occupation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This runs each time focus leaves the field, so repeated visits start repeated
                // requests. Whichever reply finishes last overwrites et_rollno.
                if (!hasFocus) {//focus is lost when another field is clicked
                    // The task reads class, group and campus when it is constructed, right here.
                    // Those choices must be made before leaving this field.
                    new BackgroudgetRollNo().execute(getString(R.string.getmaxRollNoTalentHunt));
                }
            }
        });


    }

    /**
     * Gives each run of letters a capital first letter and lower-case rest. Characters outside
     * a-z, such as spaces, digits and apostrophes, are copied through unchanged.
     */
    private String capitalize(final String line) {
        StringBuffer capitalizedString = new StringBuffer();

        // CASE_INSENSITIVE lets [a-z] match capitals too. Group 1 is the first letter of a word
        // and group 2 is the rest of that run.
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(line);

        while (matcher.find()) {
            // For example, "hELLo wORLD" becomes "Hello World", and "o'neil" becomes "O'Neil"
            // because the apostrophe splits the run.
            matcher.appendReplacement(capitalizedString, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }

        // appendTail copies whatever follows the last match, so trailing punctuation or digits are
        // kept; an input with no letters comes back unchanged.
        return matcher.appendTail(capitalizedString).toString();
    }

    private void getcampusnames() {
        // The URL comes from a string resource, and the reply fills spinner_campus asynchronously.
        new Backgroundcampusnames().execute(getString(R.string.get_campus_names));
    }

    private void getclassnames() {
        // The class spinner gets its adapter only when this task finishes, so the class listener
        // has nothing to react to until then.
        new Backgoruclassnames().execute(getString(R.string.get_class_names));
    }

    /**
     * Runs every check without stopping at the first failure, so all field errors and toasts
     * appear together. It returns true only when none of them fail.
     */
    public boolean isvalidate() {
        boolean valid = true;

        if (et_stname.getText().toString().isEmpty()) {
            et_stname.setError("Please insert name");
            valid = false;
        } else {
            et_stname.setError(null);
        }
        // Only the length is checked: any 15 characters pass, and their content is not inspected.
        if (et_cnic.getText().toString().isEmpty() || et_cnic.getText().length() != 15) {
            et_cnic.setError("Please enter valid CNIC");
            valid = false;
        } else {
            et_cnic.setError(null);
        }
        // Ten characters are expected because the country code is joined on separately. For
        // example, "92" plus ten digits posts twelve characters.
        if (et_stphoneno.getText().toString().isEmpty() || et_stphoneno.getText().length() != 10) {
            et_stphoneno.setError("Please enter valid length of phone no");
            valid = false;
        } else {
            et_stphoneno.setError(null);
        }
        // Both marks fields get the error when either one is empty. Their numeric comparison
        // happens later, in submittalent.
        if (etobtain.getText().toString().isEmpty() || et_totalmaks.getText().toString().isEmpty()) {
            etobtain.setError("Please fill");
            et_totalmaks.setError("Please fill");
            valid = false;
        } else {
            etobtain.setError(null);
            et_totalmaks.setError(null);
        }
        // Compares against the placeholder that Backgoruclassnames puts first. It expects the
        // spinner to hold items, since getSelectedItem returns null on an empty spinner.
        if (spinner_class.getSelectedItem().toString().equals("Select Your Class")) {
            Toast.makeText(getApplicationContext(), "Please select your class!!", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (et_scholl_college.getText().toString().isEmpty()) {
            et_scholl_college.setError("Please enter your school");
            valid = false;
        } else {
            et_scholl_college.setError(null);
        }

        if (et_fathername.getText().toString().isEmpty()) {
            et_fathername.setError("Please enter father name");
            valid = false;
        } else {
            et_fathername.setError(null);
        }

        if (et_fathee_phneno.getText().toString().isEmpty() || et_fathee_phneno.getText().length() != 10) {
            et_fathee_phneno.setError("Please enter valid father phoneno");
            valid = false;
        } else {
            et_fathee_phneno.setError(null);
        }

        if (!rdomale.isChecked() && !rdofemale.isChecked()) {
            Toast.makeText(getApplicationContext(), "please select your gender", Toast.LENGTH_SHORT).show();
            valid = false;
        }


        // Compares against the "Select" placeholder that Backgroundcampusnames puts at index 0.
        if (spinner_campus.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(getApplicationContext(), "please select your desired campus", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    /**
     * The View parameter fits the click-handler signature. Submission goes ahead only when
     * validation passes and the obtained marks do not exceed the total.
     */
    public void submittalent(View view) {
        if (isvalidate()) {
            // Integer.valueOf throws NumberFormatException on non-numeric text, so both fields
            // must hold integers. For example, 520 of 500 sets an error and posts nothing, while
            // 450 of 500 goes on.
            if (Integer.valueOf(etobtain.getText().toString()) > Integer.valueOf(et_totalmaks.getText().toString())) {
                etobtain.setError("Please enter valid numbers");
            } else {
                // Gender is set again here so the posted value matches the radios, even if the
                // group listener never ran with a radio checked.
                if (rdofemale.isChecked()) {
                    gender = "Female";
                } else if (rdomale.isChecked()) {
                    gender = "Male";
                }

                // The task reads et_rollno when it is built here, so the roll number must already
                // have been fetched for a real value to be posted.
                new BackgroundTalentHuntRegTask().execute(getString(R.string.Talent_Reg));
            }
        }
    }

    /**
     * Resets the text fields and both radios. The spinners, the gender field and the campus
     * spinner, which is disabled once a roll number arrives, are left as they are.
     */
    private void cleardata() {
        et_rollno.setText("");
        et_stname.setText("");
        et_cnic.setText("");
        rdofemale.setChecked(false);
        rdomale.setChecked(false);
        et_stphoneno.setText("");
        et_previousclass.setText("");
        etobtain.setText("");
        et_totalmaks.setText("");
        et_scholl_college.setText("");
        et_fathername.setText("");
        et_fathee_phneno.setText("");
        et_occupation.setText("");
        et_fathee_phneno.setText("");
        et_f_phone.setText("");
    }

    public String sendsms(String phone, String message) {
        return null;
    }

    /**
     * Sends the confirmation text to one phone number and then opens the slip screen. It is
     * started only by the registration task after the server accepts the form.
     */
    private class Backgroudsendsms extends AsyncTask<String, Void, String> {
        /**
         * These are captured when the task is constructed in the registration task's
         * onPostExecute, so they still hold the submitted values.
         */
        String st_name = et_stname.getText().toString();
        String roll_no = et_rollno.getText().toString();
        String campus_name = spinner_campus.getSelectedItem().toString();
        String phoneno;

        public Backgroudsendsms(String str) {
            this.phoneno = str;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Reset on every run, so a campus with no schedule below yields empty test details
                // rather than details from an earlier run.
                test_date = test_time = test_center = test_address = "";
                // Campus names are matched as exact text against the selected spinner item, whose
                // text comes from the server's campus list.
                if (campus_name.equals("Multan Campus")) {
                    test_date = "09-02-2020";
                    test_time = "9:30 AM";
                    test_center = "EXAMPLE ACADEMY MULTAN CAMPUS";
                    test_address = "1 EXAMPLE ROAD MULTAN\n" +
                            "FOR DETAILS CALL AT 0300-0000000,0300-0000001";
                } else if (campus_name.equals("Kott Addu")) {
                    test_date = "26-01-2020";
                    test_time = "9:30 AM";
                    test_center = "EXAMPLE COLLEGE Main Road Kot Addu";
                    test_address = "EXAMPLE COLLEGE Kot Addu\n" +
                            "FOR DETAILS CALL AT 0300-0000000,0300-0000001";
                } else if (campus_name.equals("Vehari")) {
                    test_date = "23-02-2020";
                    test_time = "9:30 AM";
                    test_center = "EXAMPLE HALL A";
                    test_address = "EXAMPLE HALL A MAIN ROAD VEHARI\n" +
                            "FOR DETAILS CALL AT 0300-0000000,0300-0000001";
                } else if (campus_name.equals("Khanewal")) {
                    test_date = "01-03-2020";
                    test_time = "9:30 AM";
                    test_center = "EXAMPLE HALL B";
                    test_address = "EXAMPLE HALL B MAIN ROAD KHANEWAL\n" +
                            "FOR DETAILS CALL AT 0300-0000000,0300-0000001";
                } else if (campus_name.equals("MuzaffarGarh")) {
                    test_date = "08-03-2020";
                    test_time = "9:30 AM";
                    test_center = "EXAMPLE HALL C";
                    test_address = "EXAMPLE HALL C MAIN ROAD MUZAFFARGARH\n" +
                            "FOR DETAILS CALL AT 0300-0000000,0300-0000001";
                } else if (campus_name.equals("Taunsa")) {
                    test_date = "15-03-2020";
                    test_time = "9:30 AM";
                    test_center = "EXAMPLE HALL D";
                    test_address = "EXAMPLE HALL D MAIN ROAD TAUNSA\n" +
                            "FOR DETAILS CALL AT 0300-0000000,0300-0000001";
                }
                // The test details chosen above are spliced into the message. For an unmatched
                // campus, the labels appear with nothing after them.
                String message = "Dear " + st_name + " " +
                        "\nYou are Successfully Registered" +
                        "\nfor EXAMPLE ZERO TEST 2020 " +
                        "\nUnder RollNo " + roll_no + ". " +
                        "\nTEST DATE:"+test_date+
                        "\nTEST TIME "+test_time+
                        "\nTEST CENTER:"+test_center+
                        "\nTo Get Your PDF Format Roll No Slip whatsapp us on http://wa.me/920000000000 " +
                        "\nAddress: "+test_address+
                        "\nhttps://web.facebook.com/exampleacademy/?_rdc=1&_rdr";
                // This builds a form-encoded body. Each value goes through URLEncoder, so the
                // spaces and newlines in the message survive the POST.
                String data = "id" + "=" + URLEncoder.encode("YOUR_SMS_ID", "UTF-8");
                data += "&" + "pass" + "=" + URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8");
                data += "&" + "msg" + "=" + URLEncoder.encode(message, "UTF-8");
                data += "&" + "lang" + "=" + URLEncoder.encode("English", "UTF-8");
                data += "&" + "to" + "=" + URLEncoder.encode(phoneno, "UTF-8");
                data += "&" + "mask" + "=" + URLEncoder.encode("ExampleAcad", "UTF-8");
                data += "&" + "type" + "=" + URLEncoder.encode("xml", "UTF-8");
                URL url = new URL(getString(R.string.sendsms));
                URLConnection conn = url.openConnection();
                // Enabling output on the connection makes it send the body written below as a
                // POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // Reading the input stream waits for the reply. Its lines are joined without
                // separators, and the result is returned without being inspected later.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                String sResult = "";
                while ((line = rd.readLine()) != null) {
                    sResult = sResult + line;
                }
                wr.close();
                rd.close();
                return sResult;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This is reached after any caught exception, which has already been printed.
            // onPostExecute then receives null.
            return null;
        }

        /**
         * Opens the slip screen whether the send returned text or null, because the result s is
         * not checked.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            // These keys are what Talent_hunt_pri receives. The values are read from the form now,
            // before cleardata empties it.
            bundle.putString("Gender", gender);
            bundle.putString("RollNo", et_rollno.getText().toString());
            bundle.putString("Name", et_stname.getText().toString());
            bundle.putString("Class", spinner_class.getSelectedItem().toString());
            bundle.putString("Institute", et_scholl_college.getText().toString());
            bundle.putString("Group", spinner_group.getSelectedItem().toString());
            bundle.putString("FatherName", et_fathername.getText().toString());
            // If no campus matched, these become " " and "\n", because the test fields were reset
            // to empty strings.
            bundle.putString("TestDatetime",test_date+" "+test_time);
            bundle.putString("TestAdCenter", test_center+"\n"+test_address);
            Intent pdfintent = new Intent(getApplicationContext(), Talent_hunt_pri.class);
            pdfintent.putExtras(bundle);
            startActivity(pdfintent);
            // Must come after the bundle is filled, since the bundle reads the same fields that
            // are cleared here.
            cleardata();
        }

    }

    /**
     * Asks the server for the next roll number for the chosen gender, class, group and campus. It
     * then writes the reply into et_rollno as a four-character value.
     */
    private class BackgroudgetRollNo extends AsyncTask<String, Void, String> {
        String Class_text = spinner_class.getSelectedItem().toString();
        /**
         * String concatenation turns a null group selection into the text "null" instead of
         * throwing.
         */
        String ClassGroup = "" + spinner_group.getSelectedItem();
        String campusName = spinner_campus.getSelectedItem().toString();
        String gender1 = "";

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // The outer gender field is posted, so the value is whatever the group listener or
                // an earlier submit last set.
                String data = URLEncoder.encode("Gender", "UTF-8") + "=" + URLEncoder.encode(gender, "UTF-8") + "&" + URLEncoder.encode("Class", "UTF-8") + "=" + URLEncoder.encode(Class_text, "UTF-8") + "&" + URLEncoder.encode("ClassGroup", "UTF-8") + "=" + URLEncoder.encode(ClassGroup, "UTF-8") + "&" + URLEncoder.encode("CampusName", "UTF-8") + "=" + URLEncoder.encode(campusName, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // getInputStream waits for the server reply, which is read whole into one string.
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
                conn.disconnect();
                return stringBuffer.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This is reached only after a caught exception, so onPostExecute shows the
            // not-fetched toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            if (s != null) {
                // The reply is written first, and the length checks below then read it back from
                // the field.
                et_rollno.setText(s + "");
                // pad the roll number to four digits, or drop the leading digit when longer
                if (et_rollno.getText().toString().length() > 4) {
                    // For example, a reply of "12345" becomes "2345". Only one character is
                    // dropped, so a six-character reply ends up five long.
                    StringBuilder stringBuilder = new StringBuilder(et_rollno.getText().toString());
                    stringBuilder.deleteCharAt(0);
                    et_rollno.setText(stringBuilder.toString());
                } else if (et_rollno.getText().toString().length() == 4) {
                    // A four-character reply such as "0412" is kept as it is.
                    et_rollno.setText(s + "");
                } else if (et_rollno.getText().toString().length() == 3) {
                    // For example, "125" becomes "0125", "37" in the next branch becomes "0037",
                    // and "7" becomes "0007". An empty reply matches no branch and stays empty.
                    et_rollno.setText("0" + s);
                } else if (et_rollno.getText().toString().length() == 2) {
                    et_rollno.setText("00" + s);
                } else if (et_rollno.getText().toString().length() == 1) {
                    et_rollno.setText("000" + s);
                }
                // Disabling the campus spinner keeps the campus posted at registration the same as
                // the one sent with this roll-number request.
                spinner_campus.setEnabled(false);

            } else {
                // s is null only when doInBackground caught an exception. Any reply text, even an
                // error message, goes down the other branch.
                ToastOX.ok(getApplicationContext(), "RollNo Not Fetch!!");
            }
        }
    }

    private class BackgroudRegistrationavailble extends AsyncTask<String, Void, String> {


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Posts every form field as one form-encoded request, then starts the text-message task only
     * when the server answers exactly "Data Inserted".
     */
    private class BackgroundTalentHuntRegTask extends AsyncTask<String, Void, String> {
        String res_source = "Mobile Side";
        String rollno = et_rollno.getText().toString();
        /**
         * The date is formatted month first; for example, month 3 and day 5 give "03-05" followed
         * by a dash and the four-digit year.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        Date date = new Date();
        String daily_Date = dateFormat.format(date);
        /**
         * Like the other fields, this snapshot is taken when submittalent constructs the task,
         * after validation has passed.
         */
        String CampusName = spinner_campus.getSelectedItem().toString();
        String st_name = et_stname.getText().toString();
        String cnic = et_cnic.getText().toString();
        String city = Spinner_city.getSelectedItem().toString();
        String st_phoneno = et_stphoneno.getText().toString();
        String spinner_clas = spinner_class.getSelectedItem().toString();
        String groups = spinner_group.getSelectedItem().toString();
        String lastexampass = et_previousclass.getText().toString();
        String obtains = etobtain.getText().toString();
        String maekstotal = et_totalmaks.getText().toString();
        String schollname_college = et_scholl_college.getText().toString();
        String fathername = et_fathername.getText().toString();
        String occupation = et_occupation.getText().toString();
        String fatherphoneno = et_fathee_phneno.getText().toString();
        String fatherphonenoo = et_f_phone.getText().toString();
        String countrycode = spinner_countrycode.getSelectedItem().toString();
        SharedPreferences sharedPreferences;
        String userid,username;

        /**
         * Reads the logged-in user's id and email from the app's private preferences file. Either
         * one is null if its key was never stored.
         */
        private BackgroundTalentHuntRegTask() {
            //==user info==//
            sharedPreferences = getSharedPreferences(getString(R.string.PREF_FILE), MODE_PRIVATE);
            userid = sharedPreferences.getString("Loginfo", null);
            username=sharedPreferences.getString("email",null);
        }


        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Board, date of birth, occupation and qualification are sent as the fixed strings
                // "No" or "Not". F_PhoneNo takes et_f_phone, Tea_Cell takes et_fathee_phneno, and
                // Tea_Name takes et_occupation, with each phone prefixed by the country code.
                String data = URLEncoder.encode("Reg_Source", "UTF-8") + "=" + URLEncoder.encode(res_source, "UTF-8")
                        + "&" + URLEncoder.encode("RollNo", "UTF-8") + "=" + URLEncoder.encode(rollno, "UTF-8")
                        + "&" + URLEncoder.encode("Daily_Date", "UTF-8") + "=" + URLEncoder.encode(daily_Date, "UTF-8")
                        + "&" + URLEncoder.encode("CampusName", "UTF-8") + "=" + URLEncoder.encode(CampusName, "UTF-8")
                        + "&" + URLEncoder.encode("StudentName", "UTF-8") + "=" + URLEncoder.encode(st_name, "UTF-8")
                        + "&" + URLEncoder.encode("St_Cnic", "UTF-8") + "=" + URLEncoder.encode(cnic, "UTF-8")
                        + "&" + URLEncoder.encode("City", "UTF-8") + "=" + URLEncoder.encode(city, "UTF-8")
                        + "&" + URLEncoder.encode("DateofBirth", "UTF-8") + "=" + URLEncoder.encode("Not", "UTF-8")
                        + "&" + URLEncoder.encode("Gender", "UTF-8") + "=" + URLEncoder.encode(gender, "UTF-8")
                        + "&" + URLEncoder.encode("St_PhoneNo", "UTF-8") + "=" + URLEncoder.encode(countrycode + st_phoneno, "UTF-8")
                        + "&" + URLEncoder.encode("Class", "UTF-8") + "=" + URLEncoder.encode(spinner_clas, "UTF-8")
                        + "&" + URLEncoder.encode("ClassGroup", "UTF-8") + "=" + URLEncoder.encode(groups, "UTF-8")
                        + "&" + URLEncoder.encode("Pre_Class", "UTF-8") + "=" + URLEncoder.encode(lastexampass, "UTF-8")
                        + "&" + URLEncoder.encode("Lobtain", "UTF-8") + "=" + URLEncoder.encode(obtains, "UTF-8")
                        + "&" + URLEncoder.encode("L_Total", "UTF-8") + "=" + URLEncoder.encode(maekstotal, "UTF-8")
                        + "&" + URLEncoder.encode("SelectBorad", "UTF-8") + "=" + URLEncoder.encode("No", "UTF-8")
                        + "&" + URLEncoder.encode("Scholl_Col", "UTF-8") + "=" + URLEncoder.encode(schollname_college, "UTF-8")
                        + "&" + URLEncoder.encode("FatherName", "UTF-8") + "=" + URLEncoder.encode(fathername, "UTF-8")
                        + "&" + URLEncoder.encode("F_Ocupation", "UTF-8") + "=" + URLEncoder.encode("Not", "UTF-8")
                        + "&" + URLEncoder.encode("F_Qualification", "UTF-8") + "=" + URLEncoder.encode("Not", "UTF-8")
                        + "&" + URLEncoder.encode("F_PhoneNo", "UTF-8") + "=" + URLEncoder.encode(countrycode + fatherphonenoo, "UTF-8")
                        + "&" + URLEncoder.encode("Tea_Cell", "UTF-8") + "=" + URLEncoder.encode(countrycode + fatherphoneno, "UTF-8")
                        + "&" + URLEncoder.encode("Tea_Name", "UTF-8") + "=" + URLEncoder.encode(occupation, "UTF-8")
                        + "&" + URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(userid, "UTF-8")
                        + "&" + URLEncoder.encode("user_name", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // The reply text is read whole and compared exactly in onPostExecute, so any extra
                // characters from the server would fail that comparison.
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
                conn.disconnect();
                return stringBuffer.toString();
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
            progressBar.setVisibility(View.GONE);
            // Calling equals on the literal keeps a null result on the else branch. Any other
            // reply is toasted, and a null result shows as the text "null".
            if ("Data Inserted".equals(s)) {
                // The message goes to et_fathee_phneno with the selected code, the same number
                // that was posted as Tea_Cell.
                String phoneno = spinner_countrycode.getSelectedItem().toString() + et_fathee_phneno.getText().toString();
                new Backgroudsendsms(phoneno).execute();
            } else {
                ToastOX.ok(getApplicationContext(), s + "");
            }

        }
    }

    /**
     * Fetches campus names as JSON and fills spinner_campus with a "Select" placeholder followed
     * by each name, in server order.
     */
    private class Backgroundcampusnames extends AsyncTask<String, Void, ArrayList<String>> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Sends a POST with no body. The reply is expected to be JSON with a
                // campusnames_response array of objects, each holding a campusnames string.
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                String stjson = stringBuffer.toString();
                bufferedReader.close();
                conn.disconnect();
                int counter;
                ArrayList<String> lst_campusnames = new ArrayList<>();
                // The placeholder always comes first, which matches the "Select" check in
                // isvalidate.
                lst_campusnames.add("Select");
                // A reply that does not start with "{", such as an error page, yields the two-item
                // list Select, Invalid instead of a parse attempt.
                if (stjson.trim().startsWith("{")) {
                    JSONObject jobj = new JSONObject(stjson);
                    JSONArray jsonArray = jobj.getJSONArray("campusnames_response");
                    for (counter = 0; counter < jsonArray.length(); counter++) {
                        JSONObject obj2 = jsonArray.getJSONObject(counter);
                        String campusnames = obj2.getString("campusnames");
                        lst_campusnames.add(campusnames);
                    }
                }
                else {
                    lst_campusnames.add("Invalid");
                }
                return lst_campusnames;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // null comes back on any caught exception, including a JSON reply missing the expected
            // keys.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> lst_campusnames) {
            super.onPostExecute(lst_campusnames);
            progressBar.setVisibility(View.GONE);
            if (lst_campusnames != null) {
                // The list always holds at least the placeholder, so any non-null result is set on
                // the spinner.
                if (lst_campusnames.size() > 0) {
                    /*Campus population on spinner here*/
                    adapter_campus = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, lst_campusnames);
                    spinner_campus.setAdapter(adapter_campus);
                } else {
                    ToastOX.ok(getApplicationContext(), "ClassNames not fetch!!");
                }

            } else {
                ToastOX.ok(getApplicationContext(), "ClassNames Not Fetch!");
            }
        }
    }

    //BackGround Class retrieve from database here===========
    private class Backgoruclassnames extends AsyncTask<String, Void, ArrayList<String>> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            try {
                // Uses the same request and parsing steps as the campus fetch, but reads
                // classnames_response and classnames, with "Select Your Class" first.
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                String stjson = stringBuffer.toString();
                bufferedReader.close();
                conn.disconnect();
                int counter;
                ArrayList<String> lst_classnames = new ArrayList<>();
                lst_classnames.add("Select Your Class");
                if (stjson.trim().startsWith("{")) {
                    JSONObject jobj = new JSONObject(stjson);
                    JSONArray jsonArray = jobj.getJSONArray("classnames_response");
                    for (counter = 0; counter < jsonArray.length(); counter++) {
                        JSONObject obj2 = jsonArray.getJSONObject(counter);
                        String classnames = obj2.getString("classnames");
                        lst_classnames.add(classnames);
                    }
                }
                else {
                    // A reply that is not JSON gives the list Select Your Class, Invalid. Choosing
                    // Invalid matches no branch in the class listener.
                    lst_classnames.add("Invalid");
                }
                return lst_classnames;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This is reached after a network or JSON exception, leaving the class spinner without
            // an adapter.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> lst_classnames) {
            super.onPostExecute(lst_classnames);
            progressBar.setVisibility(View.GONE);
            if (lst_classnames != null) {
                // Always true for a non-null list, because the placeholder is added before
                // parsing.
                if (lst_classnames.size() > 0) {
                    /*Class population on spinner here*/
                    adapter_class = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text_layout, R.id.txt_spinner_text, lst_classnames);
                    spinner_class.setAdapter(adapter_class);
                } else {
                    ToastOX.ok(getApplicationContext(), "ClassNames not fetch!!");
                }

            } else {
                ToastOX.ok(getApplicationContext(), "ClassNames Not Fetch!");
            }
        }
    }
}
