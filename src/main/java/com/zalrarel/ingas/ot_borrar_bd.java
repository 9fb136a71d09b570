/*
 * Wipes the app's local data behind a key. onCreate shows the company name and version from the
 * stored API preferences. It also sets the global API URL and reads the stored login company code
 * and user. onIngresarClick compares the typed key with the app_claveborrar resource. On a match
 * it clears both preference files and deletes the local database, closing the screen only when the
 * deletion reports success.
 */
package com.zalrarel.ingas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.global._Global;

public class ot_borrar_bd extends AppCompatActivity {

    String host = "";
    String api = "";

    /**
     * Static, so these values are shared by every instance and are overwritten on each onCreate.
     */
    static String empresacodigo = "";
    static String rutusuario = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_borrar_bd);
        // We need to keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SharedPreferences config = getSharedPreferences("APIREST", Context.MODE_PRIVATE);
        host = config.getString("HOST" ,"");
        api = config.getString("API" ,"");

        String empresa = config.getString("Empresa" ,"");

        // The URL is a plain concatenation of host and path, so it is "" when neither is stored.
        _Global.setUrlAPI(host + api);

        TextView mTitulo = findViewById(R.id.txtEmpresa);
        TextView mVersion = findViewById(R.id.txtVersion);

        // Double quotes are stripped from the stored company name before it is shown.
        empresa = empresa.replace("\"", "");

        mTitulo.setText(empresa);
        mVersion.setText("ver." + getResources().getString(R.string.app_revision));

        //Obtener empresacodigo
        SharedPreferences settings = getSharedPreferences("prefName", MODE_PRIVATE);
        empresacodigo = settings.getString("login_empresacodigo", "");
        rutusuario = settings.getString("login_usuario", "");

    }

    public void onIngresarClick(View v){

        final EditText pw = (EditText) findViewById(R.id.txtClave);
        final String clave  = pw.getText().toString();

        // An empty key shows an error and returns before any comparison.
        if(clave.length() == 0){

            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("Debe ingresar Clave");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setIcon(R.mipmap.ic_error);
            message.setCancelable(true);
            message.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = message.create();
            alert.show();

            return;
        }

        // Exact, case-sensitive match against the string resource.
        if(clave.equals(getResources().getString(R.string.app_claveborrar))) {

            //Borrar dato en las Preferences
            SharedPreferences preferences = getSharedPreferences("prefName", MODE_PRIVATE);
            // Both preference files are cleared before the database is deleted, so they stay
            // cleared even when the deletion fails.
            preferences.edit().clear().apply();

            SharedPreferences settings = getSharedPreferences("APIREST", MODE_PRIVATE);
            settings.edit().clear().apply();

            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            boolean result = db.DeleteDatabase();

            if(result == true) {
                Toast.makeText(this, "BD Eliminada Exitosamente", Toast.LENGTH_LONG).show();
                // Only a successful deletion closes the screen; on failure it stays open for
                // another try.
                super.onBackPressed();
            } else {
                Toast.makeText(this, "Error al Eliminar BD", Toast.LENGTH_LONG).show();
            }
        }else{

            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("Clave Incorrecta");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setIcon(R.mipmap.ic_error);
            message.setCancelable(true);
            message.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = message.create();
            alert.show();
        }

    }

    /**
     * Calls the overridable onBackPressed, unlike the success path above, which calls the
     * superclass method directly.
     */
    public void onSalirClick(View v) {
        onBackPressed();
    }

}
