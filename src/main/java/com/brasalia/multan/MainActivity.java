/*
 * Login screen: it checks that both fields are filled, posts them form-encoded to api/login under
 * the root_ip string, and reads the reply off the main thread. A JSON reply's id, email and major
 * are written to the PREF_FILE preferences under "Loginfo", "email" and "major" before Dashboard
 * opens and this screen finishes. Any other reply is toasted as it stands. The guest button opens
 * Dashboard at once with the "Guest" extra set to "Gst" and leaves this screen on the back stack.
 */
package com.brasalia.multan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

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
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen: a student logs in against the server, or enters the demo as a guest.
 */
public class MainActivity extends AppCompatActivity {
    EditText et_email, et_password;
    Button btn_login, btn_guest;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        btn_guest = findViewById(R.id.btn_guest);
        progressBar = findViewById(R.id.p_bar);
        // Hidden until a login request is under way.
        progressBar.setVisibility(View.GONE);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a form with both fields filled sends a request, and each click starts a
                // task of its own.
                if (isvalidate()) {
                    // Plain concatenation, so root_ip must end with a slash for the path to form.
                    new Backgroundlogin().execute(getString(R.string.root_ip) + "api/login");
                }
            }
        });
        btn_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Guest", "Gst");
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks both fields without stopping at the first, so both errors can show at once, and
     * clears a field's error once it is filled.
     */
    public boolean isvalidate() {
        boolean valid = true;
        if (et_email.getText().toString().isEmpty()) {
            et_email.setError("Please enter email");
            valid = false;
        } else {
            et_email.setError(null);
        }
        if (et_password.getText().toString().isEmpty()) {
            et_password.setError("Please enter password");
            valid = false;
        } else {
            et_password.setError(null);
        }
        return valid;
    }

    /**
     * Posts the pair; the result holds id, email and major of the student, or the server's one
     * line of refusal.
     */
    private class Backgroundlogin extends AsyncTask<String, Void, ArrayList<String>> {
        /**
         * Field initializers run when the task is created on the main thread, so the typed values
         * are captured there before doInBackground runs on a worker thread.
         */
        String email = et_email.getText().toString();
        String password = et_password.getText().toString();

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
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Form encoding escapes each part, so an email of "a b@c" is sent as
                // "email=a+b%40c".
                String data = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8") + "&"
                        + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // Opening the input stream completes the request; an error status or a failed
                // connection throws IOException, which ends in a null result.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String line;
                // readLine drops line breaks, so a reply spread over several lines is joined
                // without them.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                String response = stringBuffer.toString();
                ArrayList<String> student = new ArrayList<>();
                // Leading blanks are ignored when telling JSON from a plain-text refusal, but the
                // untrimmed reply is the one that gets shown.
                if (response.trim().startsWith("{")) {
                    // Only the first element of server_response is read; an empty array or a
                    // missing key throws JSONException, and the method returns null.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("server_response");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    student.add(jsonObject.getString("id"));
                    student.add(jsonObject.getString("email"));
                    student.add(jsonObject.getString("major"));
                } else {
                    // An empty reply also lands here, as one empty string, and shows an empty
                    // toast.
                    student.add(response);
                }
                return student;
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
            // The list size picks the case: null for a failed request, one entry for a refusal,
            // three for a student.
            if (strings == null) {
                ToastOX.ok(getApplicationContext(), "Login failed!!");
            } else if (strings.size() == 1) {
                ToastOX.ok(getApplicationContext(), strings.get(0));
            } else {
                SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.PREF_FILE), Context.MODE_PRIVATE).edit();
                editor.putString("Loginfo", strings.get(0));
                editor.putString("email", strings.get(1));
                editor.putString("major", strings.get(2));
                // commit writes synchronously, so the values are stored before Dashboard starts.
                editor.commit();
                startActivity(new Intent(getApplicationContext(), Dashboard.class));
                // Finishing removes the login screen from the back stack.
                finish();
            }
        }
    }
}
