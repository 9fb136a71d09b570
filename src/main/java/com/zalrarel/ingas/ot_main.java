/*
 * Login screen for the app. onCreate loads the server settings from the "APIREST" preferences into
 * _Global and opens ot_configuracion when no company is set. It also pre-fills the saved user and
 * warns when storage is low. onIngresarClick checks the entered company, user and password against
 * the values saved in "prefName". A match opens ot_configuracion_equipos directly. Otherwise, when
 * a network is available, Retrievedata asks the login endpoint, stores the returned user in the
 * database and the credentials in preferences, and then opens the same screen. onActivityResult
 * reloads the settings whenever a screen started with request code 1 returns.
 */
package com.zalrarel.ingas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.global._Global;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ot_main extends AppCompatActivity
{
    /**
     * These hold the entered company code, user and password. Retrievedata reads them on its
     * background thread.
     */
    String empresacodigo;
    String usuario;
    String clave;
    ProgressDialog progressDialog;
    int[] idEmpresas;
    int idEmpresa;
    ArrayList<String> empresasLista;
    EditText txtEmpresa;
    /**
     * Written by Retrievedata.doInBackground and read in onPostExecute to decide whether to show
     * the denial dialog.
     */
    boolean error = false;
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate. It is sent as the deviceid query
     * parameter and stored with the user record.
     */
    String deviceID = "";

    String pantalla = "Login APP";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.ot_main);

            deviceID = Settings.Secure.getString( this.getContentResolver(), Settings.Secure.ANDROID_ID);

            SharedPreferences config = getSharedPreferences("APIREST", MODE_PRIVATE);
            String host = config.getString("HOST","");
            String empresa = config.getString("Empresa", "");
            String api = config.getString("API", "");

            // With no company configured, the settings screen opens, but the rest of onCreate
            // still runs with the empty values. onActivityResult fills them in later.
            if (empresa.equals(""))
            {

                Intent i = new Intent(ot_main.this, ot_configuracion.class);
                startActivityForResult(i, 1);
            }

            TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
            txtVersion.setText("v. 3.0  - " + getResources().getString(R.string.app_revision));

            // "prefName" holds the last credentials saved after a successful server login, and
            // they pre-fill the user field.
            SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
            String rutusuario = settings.getString("login_usuario", "");
            String claveusuario = settings.getString("login_clave", "");
            _Global.setRutUsuario(rutusuario);

            txtEmpresa = (EditText) findViewById(R.id.txtEmpresa);
            txtEmpresa.setText(empresa, TextView.BufferType.NORMAL);

            EditText txtUsuario = (EditText) findViewById(R.id.txtUsuario);
            txtUsuario.setText(rutusuario, TextView.BufferType.NORMAL);

            // Host and path are joined with no separator added, so HOST must already end where
            // "apilogin.php" or the API name can follow.
            _Global.setUrlAPI(host + api);
            _Global.setUrlAPILogin(host + "apilogin.php");
            _Global.setHostAPI(host);
            _Global.setCodigoEmpresa(txtEmpresa.getText().toString());

            long availableSpaceExternalInMB = _Global.getAvailableSpaceExternalInMB();
            long availableSpaceInternalInMB = _Global.getAvailableSpaceInternalInMB();

            // Internal storage is checked first, so the external warning appears only when
            // internal space is at least 200 MB. At most one warning is shown.
            if (availableSpaceInternalInMB < 200)
            {
                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("Espacio en disco insuficiente en su tarjeta INTERNA\nFavor libere al menos 200MB\nSugerencia borrar OTs históricas");
                message.setCancelable(true);
                message.setIcon(R.mipmap.ic_error);
                message.setTitle(getResources().getString(R.string.app_name));
                message.setNeutralButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = message.create();
                alert.show();
            }
            else if (availableSpaceExternalInMB < 200)
            {
                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("Espacio en disco insuficiente en su tarjeta EXTERNA\nFavor libere al menos 200MB\nSugerencia borrar OTs históricas");
                message.setCancelable(true);
                message.setIcon(R.mipmap.ic_error);
                message.setTitle(getResources().getString(R.string.app_name));
                message.setNeutralButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = message.create();
                alert.show();
            }
        }
        catch (Exception ignored)
        {
        }
    }



    /**
     * Reads the credentials saved by the last server login and compares them with what was typed.
     */
    public void onIngresarClick(View v)
    {
        SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
        String login_empresaid = settings.getString("login_empresaid", "0");
        String login_empresacodigo = settings.getString("login_empresacodigo", "0");
        String login_usuario = settings.getString("login_usuario", "");
        String login_clave = settings.getString("login_clave", "");

        EditText em = (EditText) findViewById(R.id.txtEmpresa);
        empresacodigo = em.getText().toString();
        EditText us = (EditText) findViewById(R.id.txtUsuario);
        usuario = us.getText().toString();
        EditText pw = (EditText) findViewById(R.id.txtClave);
        clave = pw.getText().toString();
        // All three fields are required, and the method stops after the warning if any is empty.
        if (empresacodigo.length() == 0 || usuario.length() == 0 || clave.length() == 0)
        {
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("Debe ingresar Código Empresa, Usuario y Clave");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setIcon(R.mipmap.ic_error);
            message.setCancelable(true);
            message.setNeutralButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            AlertDialog alert = message.create();
            alert.show();

            return;
        }

        // Local path: the entered user, password and company code must all equal the saved ones,
        // and the saved company id must equal idEmpresa as text. When they match, no server call
        // is made.
        if (login_usuario.equals(usuario) && login_clave.equals(clave) && login_empresaid.equals(String.valueOf(idEmpresa)) && login_empresacodigo.equals(empresacodigo))
        {
            _Global.setIdEmpresa(idEmpresa);
            _Global.setCodigoEmpresa(txtEmpresa.getText().toString());

            Intent i = new Intent(this, ot_configuracion_equipos.class);
            startActivity(i);
        }
        else
        {
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("Usuario nuevo\nSe validará con el servidor");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setCancelable(true);
            message.setIcon(R.mipmap.ic_info);
            // Only when connected does "OK" start the server check. Offline, "OK" just closes the
            // dialog and no login happens.
            if (_Global.isNetworkConnected(this))
            {
                message.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Retrievedata retrieve = new Retrievedata();
                        retrieve.execute();
                    }
                });
            }
            else
            {
                message.setPositiveButton("OK", null);
            }

            AlertDialog alert = message.create();
            alert.show();

        }

    }

    /**
     * Performs the server login off the UI thread and reports failure in onPostExecute.
     */
    private class Retrievedata extends AsyncTask<Void, Void, String>
    {
        protected void onPreExecute()
        {
        }

        protected String doInBackground(Void... params)
        {
            boolean pasa = false;

            // pasa becomes true both after the response is read and in the catch block, so the
            // loop body runs exactly once.
            while (!pasa)
            {

                HttpURLConnection urlConnection = null;

                try
                {
                    // Company, user and password are URL-encoded as UTF-8, while deviceID is
                    // appended as is.
                    URL url = new URL(_Global.getUrlAPILogin() + "?url=login"
                            + "&codempresa=" + URLEncoder.encode(empresacodigo, "UTF-8")
                            + "&rut=" + URLEncoder.encode(usuario, "UTF-8")
                            + "&pwd=" + URLEncoder.encode(clave, "UTF-8")
                            + "&deviceid=" + deviceID
                    );
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader isReader = new InputStreamReader(in);
                    //Creating a BufferedReader object
                    BufferedReader br = new BufferedReader(isReader);
                    String line;
                    String responseText = "";

                    while ((line = br.readLine()) != null)
                    {
                        responseText += line;
                    }

                    pasa = true;

                    in.close();

                    // An empty or blank reply stores nothing and opens nothing. It also leaves
                    // error unchanged, so no dialog appears unless an earlier attempt failed.
                    if (!responseText.trim().isEmpty())
                    {

                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                        // The reply must be a JSON array whose first object has every key read
                        // below. A missing key or invalid JSON throws, is caught, sets error and
                        // leads to "Acceso denegado".
                        JSONArray jsonarray = new JSONArray(responseText);
                        JSONObject jObject = jsonarray.getJSONObject(0);

                        // borrarPersonal runs before agregarPersonal, and the returned "password"
                        // value is passed in two argument positions.
                        db.borrarPersonal();

                        db.agregarPersonal(
                                jObject.getInt("idUsuario"),
                                jObject.getString("nombre"),
                                jObject.getString("apellido"),
                                jObject.getString("rut"),
                                jObject.getString("email"),
                                jObject.getString("fono"),
                                jObject.getString("celular"),
                                jObject.getString("direccion"),
                                jObject.getInt("idComuna"),
                                jObject.getString("password"),
                                jObject.getString("username"),
                                jObject.getString("password"),
                                deviceID
                        );

                        db.close();

                        // Saving these values lets the next login with the same input take the
                        // local path in onIngresarClick.
                        SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("login_empresaid", String.valueOf(idEmpresa));
                        editor.putString("login_empresacodigo", String.valueOf(empresacodigo));
                        editor.putString("login_usuario", usuario);
                        editor.putString("login_clave", clave);
                        editor.apply();

                        _Global.setIdEmpresa(idEmpresa);
                        _Global.setCodigoEmpresa(empresacodigo);
                        Intent i = new Intent(ot_main.this, ot_configuracion_equipos.class);
                        startActivity(i);

                        // error is cleared only after a successful store and navigation.
                        error = false;
                    }

                }
                catch (Exception ex)
                {
                    pasa = true;
                    error = true;
                    ex.printStackTrace();
                }
                finally
                {
                    if (urlConnection != null)
                    {
                        urlConnection.disconnect();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground and shows the denial dialog only when error
         * is set.
         */
        protected void onPostExecute(String result)
        {

            if (error)
            {
                AlertDialog.Builder message = new AlertDialog.Builder(ot_main.this);
                message.setMessage("Acceso denegado");
                message.setCancelable(true);
                message.setIcon(R.mipmap.ic_error);
                message.setTitle(getResources().getString(R.string.app_name));
                message.setNeutralButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = message.create();
                alert.show();

            }

        }
    }


    public void onSalirClick(View v)
    {
        finish();
    }

    /**
     * After confirmation, ot_borrar_bd starts with request code 1, so its return also reloads the
     * settings in onActivityResult.
     */
    public void onBorrarBaseClick(View v)
    {

        AlertDialog.Builder message = new AlertDialog.Builder(this);
        message.setMessage("¿Esta seguro que desea eliminar BD?");
        message.setTitle(getResources().getString(R.string.app_name));
        message.setPositiveButton("SI", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent i = new Intent(ot_main.this, ot_borrar_bd.class);
                startActivityForResult(i, 1);
            }
        });
        message.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alert = message.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    { // Llama cuando regresa activity.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used for both the settings screen and the database-deletion screen. If
        // the company is still empty, the settings screen reopens each time until a company is
        // saved.
        if (requestCode == 1)
        {
            SharedPreferences config = getSharedPreferences("APIREST", MODE_PRIVATE);
            String host = config.getString("HOST","");
            String empresa = config.getString("Empresa", "");
            String api = config.getString("API", "");
            if (empresa.equals(""))
            {

                Intent i = new Intent(ot_main.this, ot_configuracion.class);
                startActivityForResult(i, 1);
            }
            else
            {
                // Only the login and API URLs are refreshed here. The host and company code in
                // _Global are left unchanged.
                txtEmpresa.setText(empresa);
                _Global.setUrlAPILogin(host + "apilogin.php");
                _Global.setUrlAPI(host + api);
            }
        }
    }
}
