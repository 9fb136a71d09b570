/*
 * Registers the app against a company code typed by the user. Pressing validate starts a
 * background request to the server's login endpoint. The first object of the JSON reply replaces
 * the company stored in the local database, and the host, API path and company code are saved in
 * the "APIREST" preferences. After the user confirms success, the global API URL is set to host
 * plus API path and the screen closes. The flag `error` carries the outcome from the background
 * step to the UI step. If a company code is already stored when the activity starts, it leaves at
 * once.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.global._Global;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ot_configuracion extends Activity {
    EditText txtEmpresa =  null;
    ProgressDialog progressDialog;
    String lblURL = "";
    String validado = "";
    /**
     * Written only in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
     * doInBackground finishes, so the value set there is the one seen.
     */
    boolean error = false;
    String deviceID = "";
    String deviceName = "";

    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.ot_configuracion);
            txtEmpresa = (EditText) findViewById(R.id.txtEmpresa);

            deviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceName = Build.MANUFACTURER + " - " + Build.MODEL;

            // "Empresa" is written by ValidarAPI on success, so an empty default here means no
            // validation has ever succeeded.
            SharedPreferences settings = getSharedPreferences("APIREST", MODE_PRIVATE);
            String codEmpresa = settings.getString("Empresa", "");

            TextView txtVersion = (TextView)findViewById(R.id.txtVersion);
            txtVersion.setText("ver." + getResources().getString(R.string.app_revision));

            // Ya configurada: volver a la pantalla anterior
            if (!codEmpresa.equals("")) {
                super.onBackPressed();
            }

        }

        /**
         * The id check lets only the validate button start a request; with no network connection
         * the click does nothing and shows no message.
         */
        public void onValidarClick(View view) {
            validado = "";

            if(view.getId() == R.id.btnValidar)
            {
                if (_Global.isNetworkConnected(this)) {
                    // Stored in a field because doInBackground appends the query string to it
                    // later.
                    lblURL = getResources().getString(R.string.app_host) + "/apilogin.php";
                    // A fresh task is created per click because an AsyncTask instance can be
                    // executed only once.
                    new ValidarAPI().execute();
                }
            }
        }

        /* Parametros: Tipo parametro de entrada, Tipo parametro progreso, Tipo parametro retorno*/
        private class ValidarAPI extends AsyncTask<Void, Void, String> {
            Button btnValidar = (Button) findViewById(R.id.btnValidar);
            Button btnContinuar = (Button) findViewById(R.id.btnContinuar);

            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled by back or outside touches, which blocks repeated
                // clicks until onPostExecute closes it.
                progressDialog = ProgressDialog.show(ot_configuracion.this, getResources().getString(R.string.app_name),
                        "Validando con Servidor\nPor favor espere...", false);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... arg0) {
                HttpURLConnection urlConnection = null;
                OrdenTrabajoDbHelper db = null;

                try {
                    // URLEncoder uses form encoding, so a code typed as "AB C" is sent as
                    // codempresa=AB+C.
                    URL url = new URL(lblURL + "?url=validar&codempresa="
                            + URLEncoder.encode(txtEmpresa.getText().toString(), "UTF-8"));
                    urlConnection = (HttpURLConnection) url.openConnection();

                    // HttpURLConnection throws an IOException here for an error status, so a 4xx
                    // or 5xx reply lands in the catch block.
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader isReader = new InputStreamReader(in);
                    BufferedReader br = new BufferedReader(isReader);

                    String respuesta = "";
                    String lineaLeida = null;

                    // readLine drops line breaks, so the lines are joined without separators,
                    // which is harmless for JSON.
                    while ((lineaLeida = br.readLine()) != null) {
                        respuesta += lineaLeida;
                    }
                    in.close();

                    db = new OrdenTrabajoDbHelper(getApplicationContext());
                    // The reply must be a JSON array whose first element is an object; an empty
                    // array or any missing key throws and is handled as a failure.
                    JSONArray jsonArray = new JSONArray(respuesta);
                    JSONObject jObject = jsonArray.getJSONObject(0);

                    // The field lookups in the argument list below are evaluated after this call,
                    // so a missing key throws only after borrarEmpresa has already run.
                    db.borrarEmpresa();
                    db.agregarEmpresa(
                                    jObject.getInt("idEmpresa"),
                                    jObject.getString("rut"),
                                    jObject.getString("codigo"),
                                    jObject.getString("nombre"),
                                    jObject.getString("direccion"),
                                    jObject.getString("telefono"),
                                    jObject.getString("celular"),
                                    jObject.getString("email"),
                                    jObject.getString("basedatos"),
                                    1
                    );
                    db.close();

                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the success handler can read these keys immediately.
                    SharedPreferences settings = getSharedPreferences("APIREST", MODE_PRIVATE);
                    SharedPreferences.Editor edit = settings.edit();

                    edit.putString("HOST", getResources().getString(R.string.app_host));
                    edit.putString("API", jObject.getString("api"));
                    edit.putString("Empresa", jObject.getString("codigo"));
                    edit.apply();

                    // Reset on success so that a retry after an earlier failure reports correctly.
                    error = false;

                } catch (Exception e) {
                    // Malformed URLs, network errors, error statuses and JSON problems all end
                    // here and produce the error dialog.
                    error = true;
                    e.printStackTrace();
                } finally {
                    // The connection and the database are released on both success and failure.
                    if (urlConnection != null) urlConnection.disconnect();
                    if (db != null) db.close();
                }

                // The return value is not used; the outcome travels through the `error` field.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if(error)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ot_configuracion.this);
                    builder.setMessage("No se reconoce la API\nVuelva a intentar");
                    builder.setCancelable(true);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setIcon(R.mipmap.ic_error);
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ot_configuracion.this);
                    builder.setMessage("API Correcta");
                    builder.setCancelable(true);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setIcon(R.mipmap.ic_approve);
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();

                            // Settings para Setear URL
                            SharedPreferences settings = getSharedPreferences("APIREST", MODE_PRIVATE);
                            String lblHost = settings.getString("HOST", "");
                            String lblApi = settings.getString("API", "");

                            _Global.setUrlAPI(lblHost + lblApi);

                            // Closes the configuration screen only after the user acknowledges
                            // success; on failure the screen stays so the code can be retyped.
                            onBackPressed();
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                }

                // Runs in both branches, after the result dialog has been shown.
                progressDialog.cancel();
            }
        }

}
