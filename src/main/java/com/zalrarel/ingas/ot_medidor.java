/*
 * Lets the user create or edit one meter record of a work order, then opens the checks screen for
 * it. onCreate reads the order number and meter id from the intent and fills the floor,
 * meter-count and status spinners. When the id is above zero, CargarMedidor copies the stored
 * meter into the form. onAgregarClick parses and validates the form, overwrites the status with a
 * computed pass or fail, and derives up to three defect codes. It then refuses a duplicate meter,
 * saves the record and adds one check per new code before starting ot_prueba_checks, with
 * idMedidor and the codigoNorma fields carrying state from the save into the check step.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Medidor;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.PruebaCheck;

import java.util.ArrayList;
import java.util.List;

public class ot_medidor extends Activity{

    /**
     * Test type used by every check query and insert here and forwarded to ot_prueba_checks;
     * nothing in this class changes it.
     */
    int idTipoPrueba =1;
    ArrayList<String> listaEstado;
    /**
     * Zero means a new meter; onAgregarClick replaces it with the id of the inserted record so the
     * check step and the next screen target that record.
     */
    int idMedidor;
    int idOT;
    ArrayList<String> numerosPiso;
    ArrayList<String> numerosMedidores;
    ArrayList<String> numerosNichos;
    /**
     * Defect codes for the upper, lower and indirect values; onAgregarClick clears them at each
     * save and refills them by comparing required and measured values.
     */
    String codigoNorma1="";
    String codigoNorma2="";
    String codigoNorma3="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_medidor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        // Both extras default to 0 when missing, which for the meter id means the form opens empty
        // in add mode.
        this.idOT = myIntent.getIntExtra("idOT", 0);
        this.idMedidor = myIntent.getIntExtra("id", 0);

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: "+this.idOT +" / Shaft Medidores");

        //Llenar el spinner Numero de Piso
        this.numerosPiso = new ArrayList<String>();
        // The leading blank entry is the unselected state; onAgregarClick refuses to save while
        // the floor or meter-count spinner still shows it.
        this.numerosPiso.add("");
        // Floors are the strings 1 to 100; CargarMedidor restores a floor by matching
        // String.valueOf of the stored number against these entries.
        for (int i = 1; i <= 100; i++) {
            this.numerosPiso.add(String.valueOf(i));
        }

        //Llenar el spinner Numero de Medidores
        this.numerosMedidores = new ArrayList<String>();
        this.numerosMedidores.add("");
        for (int i = 1; i <= 50; i++) {
            this.numerosMedidores.add(String.valueOf(i));
        }


        // No blank entry here, so the status spinner starts on Cumple; its value is recomputed on
        // every successful save anyway.
        this.listaEstado = new ArrayList<String>();
        this.listaEstado.add("Cumple");
        this.listaEstado.add("No Cumple");

        Spinner spnPiso = (Spinner) findViewById(R.id.spnPiso);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, this.numerosPiso);
        spnPiso.setAdapter(adapter);

        Spinner spnMedidores = (Spinner) findViewById(R.id.spnMedidores);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, this.numerosMedidores);
        spnMedidores.setAdapter(adapter);

        Spinner spnCumple = (Spinner) findViewById(R.id.spnCumple);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, this.listaEstado);
        spnCumple.setAdapter(adapter);

        //Cargar medidor
        if (this.idMedidor > 0) {
            // Runs after the adapters are set because CargarMedidor positions the spinners through
            // them.
            this.CargarMedidor();
        }
    }

    /**
     * Reads the meter by id and writes each stored value into its field, numbers through
     * String.valueOf. A null result leaves the form as onCreate built it, and the helper is closed
     * whether or not the meter was found.
     */
    private void CargarMedidor() {

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        //Obtener medidor
        Medidor medidor = db.obtenerMedidor(this.idMedidor);

        if (medidor != null) {
            EditText txtMedidor = (EditText) findViewById(R.id.txtMedidor);
            EditText txtObservaciones = (EditText) findViewById(R.id.txtObservaciones);

            EditText txtVenInfReq = (EditText) findViewById(R.id.txtVenInfReq);
            EditText txtVenSupReq = (EditText) findViewById(R.id.txtVenSupReq);
            EditText txtVenIndReq = (EditText) findViewById(R.id.txtVenIndReq);

            EditText txtVenInfMed = (EditText) findViewById(R.id.txtVenInfMed);
            EditText txtVenSupMed = (EditText) findViewById(R.id.txtVenSupMed);
            EditText txtVenIndMed = (EditText) findViewById(R.id.txtVenIndMed);

            EditText txtVenInfMediciones = (EditText) findViewById(R.id.txtVenInfMediciones);
            EditText txtVenSupMediciones = (EditText) findViewById(R.id.txtVenSupMediciones);
            EditText txtVenIndMediciones = (EditText) findViewById(R.id.txtVenIndMediciones);


            Spinner spnMedidores = (Spinner) findViewById(R.id.spnMedidores);
            Spinner spnPiso = (Spinner) findViewById(R.id.spnPiso);
            Spinner spnCumple = (Spinner) findViewById(R.id.spnCumple);


            //Set value
            txtMedidor.setText(medidor.getMedidor());
            txtObservaciones.setText(medidor.getObservacion());

            txtVenInfReq.setText(String.valueOf(medidor.getVenInfReq()));
            txtVenSupReq.setText(String.valueOf(medidor.getVenSupReq()));
            txtVenIndReq.setText(String.valueOf(medidor.getVenIndReq()));

            txtVenInfMed.setText(String.valueOf(medidor.getVenInfMed()));
            txtVenSupMed.setText(String.valueOf(medidor.getVenSupMed()));
            txtVenIndMed.setText(String.valueOf(medidor.getVenIndMed()));

            txtVenInfMediciones.setText(String.valueOf(medidor.getVenInfMediciones()));
            txtVenSupMediciones.setText(String.valueOf(medidor.getVenSupMediciones()));
            txtVenIndMediciones.setText(String.valueOf(medidor.getVenIndMediciones()));

            //Medidores
            ArrayAdapter adapter = (ArrayAdapter) spnMedidores.getAdapter();
            // Selection is by string equality in the adapter: a stored count of 12 selects the
            // entry "12".
            spnMedidores.setSelection(adapter.getPosition(String.valueOf(medidor.getNumMedidores())));

            //Piso
            adapter = (ArrayAdapter) spnPiso.getAdapter();
            spnPiso.setSelection(adapter.getPosition(String.valueOf(medidor.getPiso())));

            //Estado
            adapter = (ArrayAdapter) spnCumple.getAdapter();
            // The stored status text must equal Cumple or No Cumple exactly to match an entry.
            spnCumple.setSelection(adapter.getPosition(medidor.getEstado()));

        }

        db.close();
    }

    /**
     * Click handler for the save button. The integer fields are parsed before validation because
     * the measurement-text rule needs the parsed measured values. The duplicate check and both
     * kinds of write run only when validation passes.
     */
    public void onAgregarClick(View v) {

        EditText txtMedidor = (EditText) findViewById(R.id.txtMedidor);
        EditText txtVenInfReq = (EditText) findViewById(R.id.txtVenInfReq);
        EditText txtVenSupReq = (EditText) findViewById(R.id.txtVenSupReq);
        EditText txtVenIndReq = (EditText) findViewById(R.id.txtVenIndReq);

        EditText txtVenInfMed = (EditText) findViewById(R.id.txtVenInfMed);
        EditText txtVenSupMed = (EditText) findViewById(R.id.txtVenSupMed);
        EditText txtVenIndMed = (EditText) findViewById(R.id.txtVenIndMed);

        EditText txtVenInfMediciones = (EditText) findViewById(R.id.txtVenInfMediciones);
        EditText txtVenSupMediciones = (EditText) findViewById(R.id.txtVenSupMediciones);
        EditText txtVenIndMediciones = (EditText) findViewById(R.id.txtVenIndMediciones);

        // Each value stays 0 when its text is empty or not an integer, since every
        // NumberFormatException is swallowed; text such as "abc" passes the emptiness check and is
        // saved as 0.
        int venInfReq=0, venSupReq=0, venIndReq=0;
        int venInfMed=0, venSupMed=0, venIndMed=0;

        try {
            venInfReq = Integer.parseInt(txtVenInfReq.getText().toString());
        }catch (NumberFormatException e){

        }
        try {
            venSupReq = Integer.parseInt(txtVenSupReq.getText().toString());
        }catch (NumberFormatException e){

        }
        try {
            venIndReq = Integer.parseInt(txtVenIndReq.getText().toString());
        }catch (NumberFormatException e){

        }
        try {
            venInfMed = Integer.parseInt(txtVenInfMed.getText().toString());
        }catch (NumberFormatException e){

        }
        try {
            venSupMed = Integer.parseInt(txtVenSupMed.getText().toString());
        }catch (NumberFormatException e){

        }
        try {
            venIndMed = Integer.parseInt(txtVenIndMed.getText().toString());
        }catch (NumberFormatException e){

        }

        // The measurement texts are stored as typed; they are required only where the matching
        // measured value is above zero.
        String venInfMediciones = txtVenInfMediciones.getText().toString();
        String venSupMediciones = txtVenSupMediciones.getText().toString();
        String venIndMediciones = txtVenIndMediciones.getText().toString();


        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        EditText txtObservaciones = (EditText) findViewById(R.id.txtObservaciones);
        Spinner spnMedidores = (Spinner) findViewById(R.id.spnMedidores);
        Spinner spnPiso = (Spinner) findViewById(R.id.spnPiso);
        Spinner spnCumple = (Spinner) findViewById(R.id.spnCumple);

        // Verificar requeridos
        if (spnPiso.getSelectedItem().toString().equals("")
                || spnMedidores.getSelectedItem().toString().equals("")
                || txtMedidor.getText() == null || txtMedidor.getText().toString().isEmpty()
                || txtVenInfReq.getText() == null || txtVenInfReq.getText().toString().isEmpty()
                || txtVenSupReq.getText() == null || txtVenSupReq.getText().toString().isEmpty()
                || txtVenIndReq.getText() == null || txtVenIndReq.getText().toString().isEmpty()
                || txtVenInfMed.getText() == null || txtVenInfMed.getText().toString().isEmpty()
                || txtVenSupMed.getText() == null || txtVenSupMed.getText().toString().isEmpty()
                || txtVenIndMed.getText() == null || txtVenIndMed.getText().toString().isEmpty()
                ||  (venSupMed > 0 && venSupMediciones.length() == 0)
                ||  (venInfMed > 0 && venInfMediciones.length() == 0)
                ||  (venIndMed > 0 && venIndMediciones.length() == 0)) {
            //Mostrar alerta
            final AlertDialog.Builder message = new AlertDialog.Builder(this);
            // Reached when a spinner shows its blank entry, any of the seven text fields is empty,
            // or a measured value is above zero without its measurement text. For example,
            // venSupMed 2 with an empty upper measurement text lands here; nothing is saved and
            // the form keeps its input.
            message.setMessage("Debe registrar todos los campos");
            message.setCancelable(true);
            message.setTitle(getResources().getString(R.string.app_name));
            message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            message.create().show();

        } else {

            //Determinar estado del medidor
            if (venSupReq <= venSupMed && venSupMed != 0 && venInfMed != 0 && venInfReq <= venInfMed && venIndReq <= venIndMed) {
                // Pass requires each measured value to reach its requirement, with upper and lower
                // measured values non-zero, while indirect may be 0 when its requirement is 0.
                // Example: required 2, 2, 0 and measured 2, 3, 0 give Cumple, but upper measured 0
                // gives No Cumple even if its requirement is 0. The computed status replaces the
                // user's pick, and that spinner text is what gets saved.
                spnCumple.setSelection(((ArrayAdapter) spnCumple.getAdapter()).getPosition("Cumple"));
            }
            else {
                spnCumple.setSelection(((ArrayAdapter) spnCumple.getAdapter()).getPosition("No Cumple"));
            }

            //Llenar los códigos de norma
            codigoNorma1="";
            // Cleared so codes from an earlier save in the same activity do not carry over.
            codigoNorma2="";
            codigoNorma3="";
            // Each position gets at most one code: one when the measured value is 0 while
            // something is required, another when it is non-zero but below the requirement, none
            // otherwise. Example: upper required 3 and measured 0 gives 1212, measured 2 gives
            // 1217, and measured 3 gives no code.
            if (venSupMed==0 && venSupReq > 0){
                codigoNorma1="1212";
            }else if (venSupMed < venSupReq){
                codigoNorma1="1217";
            }
            if (venInfMed == 0 && venInfReq > 0){
                codigoNorma2="1211";
            }else if (venInfMed < venInfReq){
                codigoNorma2="1213";
            }
            if (venIndMed == 0 && venIndReq > 0){
                codigoNorma3="1232";
            }else if (venIndMed < venIndReq){
                codigoNorma3="1238";
            }

            // The order row supplies its internal id, which the duplicate lookup, the insert and
            // the update use instead of idOT.
            OrdenTrabajo orden = db.obtenerOrden(this.idOT);

            // A non-null result from this lookup by current meter id, order id and typed name
            // counts as a duplicate and blocks the save.
            if (db.obtenerMedidor(idMedidor,orden.getIdOrdenTrabajo(),txtMedidor.getText().toString()) != null){

                final AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("El medidor ya existe en esta OT");
                message.setCancelable(true);
                message.setTitle(getResources().getString(R.string.app_name));
                message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                message.create().show();

            }else {

                boolean nuevo = true;
                // A zero id inserts under the id from obtenerMedidorUltimo with 0 as the last
                // argument; otherwise the same call runs with the existing id and the stored
                // getIdMedidorBD value.
                if (this.idMedidor == 0) {
                    //Agregar nuevo
                    db.agregarMedidor(db.obtenerMedidorUltimo(), orden.getIdOrdenTrabajo()
                            , txtMedidor.getText().toString()
                            , Integer.parseInt(spnMedidores.getSelectedItem().toString())
                            , Integer.parseInt(spnPiso.getSelectedItem().toString())
                            , venInfReq
                            , venSupReq
                            , venIndReq
                            , venInfMed
                            , venSupMed
                            , venIndMed
                            , txtVenInfMediciones.getText().toString()
                            , txtVenSupMediciones.getText().toString()
                            , txtVenIndMediciones.getText().toString()
                            , txtObservaciones.getText().toString()
                            , spnCumple.getSelectedItem().toString()
                            , this.codigoNorma1
                            , 0);

                    // The new id is recovered by reading the counter again and subtracting one,
                    // which matches the id given to the insert when the insert advanced it by one.
                    this.idMedidor = db.obtenerMedidorUltimo() - 1;

                } else {
                    //Actualizar
                    Medidor medidor = db.obtenerMedidor(this.idMedidor);
                    // Editing also goes through agregarMedidor. Only codigoNorma1 is stored on the
                    // record; codes 2 and 3 reach the database only as checks below.
                    db.agregarMedidor(this.idMedidor, orden.getIdOrdenTrabajo()
                            , txtMedidor.getText().toString()
                            , Integer.parseInt(spnMedidores.getSelectedItem().toString())
                            , Integer.parseInt(spnPiso.getSelectedItem().toString())
                            , venInfReq
                            , venSupReq
                            , venIndReq
                            , venInfMed
                            , venSupMed
                            , venIndMed
                            , txtVenInfMediciones.getText().toString()
                            , txtVenSupMediciones.getText().toString()
                            , txtVenIndMediciones.getText().toString()
                            , txtObservaciones.getText().toString()
                            , spnCumple.getSelectedItem().toString()
                            , this.codigoNorma1
                            , medidor.getIdMedidorBD());
                    // Sent to ot_prueba_checks as nuevo 0, marking an edit of an existing meter.
                    nuevo = false;
                }


                //Insertar los checks

                Medidor medidor = db.obtenerMedidor(this.idMedidor);
                List<PruebaCheck> pruebasCheck;
                int idCheck =1;
                boolean existe = false;
                int idDefecto=0;
                // The three blocks repeat the same steps for codes 1, 2 and 3: reload this meter's
                // checks for the test type, parse the code, and skip it if a check with that
                // defect id already exists. Otherwise borrarPruebaCheck is called with 100 and the
                // defect id, then a check is added under the id from obtenerPruebaCheckUltimo.
                // Reloading in each block lets a later block see a check an earlier one added.
                if (!this.codigoNorma1.equals("")){
                    pruebasCheck = db.obtenerPruebaChecks(this.idMedidor, this.idTipoPrueba);
                    try {
                        idDefecto = Integer.parseInt(this.codigoNorma1);
                    }catch (NumberFormatException e){
                    }
                    // The codes set above are all numeric, so for them idDefecto is above zero and
                    // the search runs.
                    if (idDefecto > 0){
                        for (PruebaCheck pruebaCheck:pruebasCheck) {
                            if (pruebaCheck.getIdDefecto()==idDefecto){
                                existe = true;
                                break;
                            }
                        }
                    }

                    if (!existe){
                        db.borrarPruebaCheck(this.idMedidor, this.idTipoPrueba, 100, idDefecto);
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), this.idMedidor, this.idTipoPrueba, medidor.getIdOrdenTrabajo(), 100, idDefecto, 0, 0, 0, 0);
                        idCheck++;
                    }
                }
                if (!this.codigoNorma2.equals("")){
                    pruebasCheck = db.obtenerPruebaChecks(this.idMedidor, this.idTipoPrueba);
                    idDefecto = 0;
                    try {
                        idDefecto = Integer.parseInt(this.codigoNorma2);
                    }catch (NumberFormatException e){
                    }
                    // Reset per code so a match found for an earlier code does not suppress this
                    // one.
                    existe = false;
                    if (idDefecto > 0){
                        for (PruebaCheck pruebaCheck:pruebasCheck) {
                            if (pruebaCheck.getIdDefecto()==idDefecto){
                                existe = true;
                                break;
                            }
                        }
                    }

                    if (!existe){
                        db.borrarPruebaCheck(this.idMedidor, this.idTipoPrueba, 100, idDefecto);
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), this.idMedidor, this.idTipoPrueba, medidor.getIdOrdenTrabajo(), 100, idDefecto, 0, 0, 0, 0);
                        idCheck++;
                    }
                }
                if (!this.codigoNorma3.equals("")){
                    pruebasCheck = db.obtenerPruebaChecks(this.idMedidor, this.idTipoPrueba);
                    idDefecto = 0;
                    try {
                        idDefecto = Integer.parseInt(this.codigoNorma3);
                    }catch (NumberFormatException e){
                    }
                    existe = false;
                    if (idDefecto > 0){
                        for (PruebaCheck pruebaCheck:pruebasCheck) {
                            if (pruebaCheck.getIdDefecto()==idDefecto){
                                existe = true;
                                break;
                            }
                        }
                    }

                    if (!existe){
                        db.borrarPruebaCheck(this.idMedidor, this.idTipoPrueba, 100, idDefecto);
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), this.idMedidor, this.idTipoPrueba, medidor.getIdOrdenTrabajo(), 100, idDefecto, 0, 0, 0, 0);
                        idCheck++;
                    }
                }


                // With CLEAR_TOP and SINGLE_TOP, an ot_prueba_checks instance already in the task
                // has the activities above it removed and gets this intent through onNewIntent
                // instead of being recreated.
                Intent i = new Intent(this, ot_prueba_checks.class);
                i.putExtra("idOT", this.idOT);
                i.putExtra("id", this.idMedidor);
                i.putExtra("idTipoPrueba", this.idTipoPrueba);
                i.putExtra("nuevo", nuevo ? 1 : 0);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        }

        // Reached on every path, including after either alert and after starting the next screen.
        db.close();

    }

}
