/*
 * Edits the carbon-monoxide reading for one appliance of a work-order department, then saves it.
 * onCreate fills two spinners from the department's recintos and appliance names, with parallel id
 * arrays, and keeps the CO detail field equal to the first CO field minus the second while either
 * is typed in. When an appliance id arrives in the intent, CargarArtefactoCO then selects its
 * spinner items and fills in its stored values. onAgregarClick checks the inputs, grades the total
 * into a colour band, and for the red band requires a DC folio. It then writes the appliance,
 * replaces its prueba check and copies the readings to the recinto's other appliances before
 * closing the screen.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.Recinto;

import java.util.ArrayList;
import java.util.List;

public class ot_artefacto_co extends Activity {

    /**
     * Ids from the launching intent; 0 is the default when an extra is missing, and an idArtefacto
     * of 0 skips loading stored values.
     */
    int idOT = 0;
    int idDepartamento = 0;
    int idArtefacto = 0;
    /**
     * Updated by the spinner listeners from the parallel id arrays; onAgregarClick saves the
     * recinto and name ids of the stored appliance instead.
     */
    int idRecinto = 0;
    int idNombreArtefacto = 0;

    /**
     * Parallel to the spinner adapters: position i in a spinner maps to index i here, so both must
     * be built from the same loop order.
     */
    int[] idRecintos;
    int[] idNombresArtefactos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_artefacto_co);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        idOT = myIntent.getIntExtra("idOT", 0);
        idDepartamento = myIntent.getIntExtra("idDepartamento", 0);
        idArtefacto = myIntent.getIntExtra("id", 0);

        // This helper is closed at the end of onCreate, before CargarArtefactoCO opens its own.
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        DepartamentoPH departamento = db.obtenerDepartamentoPH(idDepartamento);
        Artefacto artefacto = db.obtenerArtefacto(idArtefacto);

        TextView cabecera0 = findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / DPTO: " + departamento.getNumero());

        //////////////////////// RECINTO /////////////////////////
        List<Recinto> listaRecintos = db.obtenerRecintos(idDepartamento);
        ArrayList<String> listaRecinto = new ArrayList<String>();
        NombreRecinto nombreRecinto = null;
        int i = 0;
        // Sized before the loop so that each recinto name added to listaRecinto gets its id at the
        // same index.
        idRecintos = new int[listaRecintos.size()];

        for(Recinto re : listaRecintos) {
            nombreRecinto = db.obtenerNombreRecinto(re.getIdNombreRecinto());
            listaRecinto.add(nombreRecinto.getNombre());

            idRecintos[i] = re.getIdRecinto();
            i++;
        }

        Spinner spnRecinto = (Spinner) findViewById(R.id.spnRecinto);
        spnRecinto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes idRecintos directly; this relies on the adapter
                // holding exactly listaRecinto.
                idRecinto = idRecintos[i];
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaRecinto);
        spnRecinto.setAdapter(adapter);

        ///////////////// NOMBRE ARTEFACTO /////////////////////
        ArrayList<String> listaNombreArtefacto = new ArrayList<String>();
        NombreArtefacto nombreArtefacto = null;

        List<Artefacto> listaArtefactos = new ArrayList<Artefacto>();
        for(Recinto r : listaRecintos) {
            //Obtener lista artefactos
            listaArtefactos.addAll(db.obtenerArtefactos(r.getIdRecinto(), true, false, true, false));
        }
        // The counter is reused from the recinto loop and must be reset, or the name ids would
        // start past the end of the array.
        i = 0;
        // Gathered over all recintos, one name id per listed appliance.
        idNombresArtefactos = new int[listaArtefactos.size()];

        for (Artefacto a : listaArtefactos) {
            nombreArtefacto = db.obtenerNombreArtefacto(a.getIdNombreArtefacto());
            listaNombreArtefacto.add(nombreArtefacto.getNombre());

            idNombresArtefactos[i] = a.getIdNombreArtefacto();
            i++;
        }

        Spinner spnArtefacto = (Spinner) findViewById(R.id.spnArtefacto);
        spnArtefacto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // If two appliances share a name, both positions hold the same name id.
                idNombreArtefacto = idNombresArtefactos[i];
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaNombreArtefacto);
        spnArtefacto.setAdapter(adapter);

        /////////////////////////////////////////////////////

        final EditText txtDetalleCO = (EditText) findViewById(R.id.txtDetalleCO);
        final EditText txtEncCronCo = (EditText) findViewById(R.id.txtEncCronCo);

        final EditText txtApaCronCo = (EditText) findViewById(R.id.txtApaCronCo);
        // Both watchers run the same subtraction, so the detail field follows whichever of the two
        // fields changed. Example: 40 in txtEncCronCo and 12 here gives 28.
        txtApaCronCo.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int co1 = 0;
                int co2 = 0;
                int total = 0;
                try{
                    // An empty or non-numeric field counts as 0, so "abc" and 5 give -5 rather
                    // than leaving the detail field unchanged.
                    co1 = Integer.parseInt(txtEncCronCo.getText().toString());
                } catch (NumberFormatException e){

                }
                try{
                    co2 = Integer.parseInt(txtApaCronCo.getText().toString());
                } catch (NumberFormatException e){

                }
                total = co1 - co2;
                txtDetalleCO.setText(String.valueOf(total));
            }
        });

        txtEncCronCo.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int co1 = 0;
                int co2 = 0;
                int total = 0;
                try{
                    co1 = Integer.parseInt(txtEncCronCo.getText().toString());
                } catch (NumberFormatException e){

                }
                try{
                    co2 = Integer.parseInt(txtApaCronCo.getText().toString());
                } catch (NumberFormatException e){

                }
                total = co1 - co2;
                txtDetalleCO.setText(String.valueOf(total));
            }
        });

        db.close();

        // Runs after the spinners and watchers exist, so setting the CO fields there also
        // recomputes the detail field before it is overwritten with the stored total.
        if(idArtefacto > 0) {
            CargarArtefactoCO();
        }

    }

    /**
     * Shows the stored values of idArtefacto on the screen. It searches the id arrays for the
     * appliance's recinto and name to pick spinner positions, and it splits timer strings at ':'
     * to show their third part. It also shows the folio row only for a red CO seal.
     */
    private void CargarArtefactoCO() {
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        Artefacto artefacto = db.obtenerArtefacto(idArtefacto);

        if (artefacto != null) {

            Spinner spnRecinto = (Spinner) findViewById(R.id.spnRecinto);
            Spinner spnArtefacto = (Spinner) findViewById(R.id.spnArtefacto);
            EditText txtApaCronFin = (EditText) findViewById(R.id.txtApaCronFin);
            EditText txtApaCronCo = (EditText) findViewById(R.id.txtApaCronCo);
            EditText txtEncCronFin = (EditText) findViewById(R.id.txtEncCronFin);
            EditText txtEncCronCo = (EditText) findViewById(R.id.txtEncCronCo);
            EditText txtDetalleCO = (EditText) findViewById(R.id.txtDetalleCO);

            int p = 0;
            // When the stored recinto is not in idRecintos, p stays 0 and the first item is
            // selected.
            for(int i=0; i<idRecintos.length; i++){
                if(artefacto.getIdRecinto() == idRecintos[i]){
                    p = i;
                    break;
                }
            }

            // setSelection fires the listener, which updates idRecinto to match.
            spnRecinto.setSelection(p);

            p = 0;
            for(int i=0; i<idNombresArtefactos.length; i++){
                // The first matching name id wins, so among appliances sharing a name the first
                // position is selected.
                if(artefacto.getIdNombreArtefacto() == idNombresArtefactos[i]){
                    p = i;
                    break;
                }
            }
            spnArtefacto.setSelection(p);

            // A value such as "00:04:30" shows only "30"; a value without ':' is shown whole.
            if(artefacto.getCronometroTermino2().contains(":")) {
                String[] cronTer2 = artefacto.getCronometroTermino2().split(":");
                txtApaCronFin.setText(cronTer2[2]);
            } else {
                txtApaCronFin.setText(artefacto.getCronometroTermino2());
            }
            txtApaCronCo.setText(String.valueOf(artefacto.getCo_2()));

            if(artefacto.getCronometroTermino().contains(":")) {
                String[] cronTer = artefacto.getCronometroTermino().split(":");
                txtEncCronFin.setText(cronTer[2]);
            } else {
                txtEncCronFin.setText(artefacto.getCronometroTermino());
            }
            txtEncCronCo.setText(String.valueOf(artefacto.getCo()));

            // Set last so that the stored total replaces the difference the watchers computed from
            // the two CO fields above.
            txtDetalleCO.setText(String.valueOf(artefacto.getCoTotal()));

            // Only a stored "Rojo" seal shows the folio row, prefilled with the department's seal
            // number when that is not empty.
            if(artefacto.getColorSelloCO().equals("Rojo")) {
                DepartamentoPH depto = db.obtenerDepartamentoPH(idDepartamento);

                TableRow tableRow10 = findViewById(R.id.tableRow10);
                tableRow10.setVisibility(View.VISIBLE);

                EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
                if(!depto.getNumSello().equals("")){
                    txtFolioDC.setText(depto.getNumSello());
                }
            } else {
                TableRow tableRow10 = findViewById(R.id.tableRow10);
                tableRow10.setVisibility(View.GONE);
            }

        }
        db.close();
    }

    /**
     * Saves the CO reading; the four timer and CO fields must all be non-empty. The total picks
     * the seal colour and defect id. Red also needs a folio, which is stored on the department. On
     * success the screen closes; a dialog leaves it open.
     */
    public void onAgregarClick(View v) {

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        Artefacto artefacto = db.obtenerArtefacto(idArtefacto);

        EditText txtApaCronFin = (EditText) findViewById(R.id.txtApaCronFin);
        EditText txtApaCronCo = (EditText) findViewById(R.id.txtApaCronCo);
        EditText txtEncCronFin = (EditText) findViewById(R.id.txtEncCronFin);
        EditText txtEncCronCo = (EditText) findViewById(R.id.txtEncCronCo);
        EditText txtDetalleCO = (EditText) findViewById(R.id.txtDetalleCO);

        String co1 = "";
        String co2 = "";
        String coTotal = "";
        // The string forms stay "" when a field is empty or unparsable, and parsing also
        // normalises them, e.g. "007" becomes "7".
        int iCoTotal = 0;

        if(txtApaCronCo.getText().length() > 0){
            try {
                co2 = String.valueOf(Integer.parseInt(txtApaCronCo.getText().toString()));
            } catch (NumberFormatException e) {

            }
        }

        if(txtEncCronCo.getText().length() > 0){
            try {
                co1 = String.valueOf(Integer.parseInt(txtEncCronCo.getText().toString()));
            } catch (NumberFormatException e) {

            }
        }

        if(txtDetalleCO.getText().length() > 0){
            try {
                coTotal = String.valueOf(Integer.parseInt(txtDetalleCO.getText().toString()));
            } catch (NumberFormatException e) {

            }

            try {
                // iCoTotal stays 0 when the detail field is empty or non-numeric, which grades as
                // Verde.
                iCoTotal = Integer.parseInt(txtDetalleCO.getText().toString());
            } catch (NumberFormatException e) {

            }
        }

        // The detail field is not part of this check, since the watchers normally fill it.
        if ((txtApaCronFin.getText().length() == 0) || (txtApaCronCo.getText().length() == 0) || (txtEncCronFin.getText().length() == 0) || (txtEncCronCo.getText().length() == 0)) {
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("Debe ingresar todos los datos");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setCancelable(true);
            message.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = message.create();
            alert.show();
        } else {
            String colorSelloCO = "";
            int idDefecto = 0;

            //CO
            if (iCoTotal < 15) {
                colorSelloCO = "Verde";
            } else if (iCoTotal > 50) {
                colorSelloCO = "Rojo";

                idDefecto = 411; //CO>50ppm

            } else {
                colorSelloCO = "Amarillo";

                idDefecto = 410; //15ppm=<CO=<50ppm

            }

            boolean pasa = false;
            if (colorSelloCO.equals("Rojo")) {

                DepartamentoPH depto = db.obtenerDepartamentoPH(idDepartamento);

                TableRow tableRow10 = findViewById(R.id.tableRow10);
                tableRow10.setVisibility(View.VISIBLE);

                EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
                // A stored department number overwrites whatever the user typed in the folio
                // field.
                if(!depto.getNumSello().equals("")) {
                    txtFolioDC.setText(depto.getNumSello());
                }
                if(txtFolioDC.getText().toString().equals("")){
                    AlertDialog.Builder message = new AlertDialog.Builder(this);
                    message.setMessage("Debe ingresar folio DC");
                    message.setTitle(getResources().getString(R.string.app_name));
                    message.setCancelable(true);
                    message.setNeutralButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = message.create();
                    alert.show();
                } else {
                    String numSello = txtFolioDC.getText().toString();
                    // The folio is saved on the department before the appliance, so a later red
                    // reading in the same department prefills it.
                    db.actualizarDepartamentoFolioDC(idDepartamento, numSello);
                    pasa = true;
                }
            } else {
                pasa = true;
            }

            if(pasa) {
                // The stored appliance supplies every field except the end timers, the two CO
                // readings, the total and the CO colour, which come from the screen. The slot
                // after the colour is written as "".
                db.agregarArtefacto(idArtefacto, artefacto.getIdRecinto(), artefacto.getIdNombreArtefacto(),
                        artefacto.getTipo(), artefacto.getIdMarcaArtefacto(), artefacto.getModelo(),
                        artefacto.getSerie(), artefacto.getCertificacion(), artefacto.getPotencia(),
                        artefacto.getIdEquipoCo(), artefacto.getCronometroInicio(), txtEncCronFin.getText().toString(),
                        co1, artefacto.getIdMaterial(), artefacto.getDiametro(), artefacto.getEspesor(), artefacto.getIdSombrerete(),
                        artefacto.getDistanciaAlero(), artefacto.getDistanciaNPT(), artefacto.getDistanciaVano(), artefacto.getDistanciaEntreConductos(), artefacto.getDistanciaMuro(),
                        artefacto.getCruceMaterialCombustible(), artefacto.getIdEquipoTiro(), artefacto.getTiro(), artefacto.getCoCorregido(), artefacto.getCoCorregido1(),
                        artefacto.getCoCorregido2(), artefacto.getCoCorregido3(), artefacto.getTiro1(), artefacto.getTiro2(),
                        artefacto.getTiro3(), artefacto.getIdEquipoCoArtefacto(), artefacto.getCronometroInicio2(),
                        txtApaCronFin.getText().toString(), co2, coTotal,
                        artefacto.getCoTiro(), artefacto.getTipoDescarga(), artefacto.getTiroMin1(), artefacto.getTiroMin2(),
                        artefacto.getTiroMin3(), artefacto.getTiroCorregido(), artefacto.getCoCorregidoCorregido(), artefacto.getObservacionDescarga(),
                        artefacto.getColorSelloArtefacto(), artefacto.getCodigoNormaArtefacto(), colorSelloCO, "", artefacto.getArtefactoTiro(), artefacto.getIdArtefactoBD(), artefacto.getColorSelloTiro());

                ///////////////////////////////////////////////////////
                //////////////////// PRUEBA CHECK ////////////////////
                ///////////////////////////////////////////////////////

                OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);
                // Borrar Prueba
                int idTipoPrueba = 14;
                // Deleting first leaves one check of type 14 per appliance after each save. The
                // new row takes its id from obtenerPruebaCheckUltimo and carries idDefecto.
                db.borrarPruebaCheck(idArtefacto, idTipoPrueba);
                // Agregar Prueba
                db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idArtefacto, idTipoPrueba,
                        ordenTrabajo.getIdOrdenTrabajo(), 1, idDefecto, 0, 0, 0, 0);

                ///////////////////////////////////////////////////////
                ///////////////////// FIN PRUEBA CHECK ////////////////////
                ///////////////////////////////////////////////////////

                List<Artefacto> artefactos = db.obtenerArtefactos(artefacto.getIdRecinto(), false, false, true, false);
                // Copies the timers, CO readings, total and colour to every appliance this query
                // returns for the same recinto. Each appliance keeps its own other fields, including
                // ArtefactoTiro and ColorSelloTiro.
                for (Artefacto a : artefactos){
                    db.agregarArtefacto(a.getIdArtefacto(), a.getIdRecinto(), a.getIdNombreArtefacto(),
                            a.getTipo(), a.getIdMarcaArtefacto(), a.getModelo(),
                            a.getSerie(), a.getCertificacion(), a.getPotencia(),
                            a.getIdEquipoCo(), a.getCronometroInicio(), txtEncCronFin.getText().toString(),
                            co1, a.getIdMaterial(), a.getDiametro(), a.getEspesor(), a.getIdSombrerete(),
                            a.getDistanciaAlero(), a.getDistanciaNPT(), a.getDistanciaVano(), a.getDistanciaEntreConductos(), a.getDistanciaMuro(),
                            a.getCruceMaterialCombustible(), a.getIdEquipoTiro(), a.getTiro(), a.getCoCorregido(), a.getCoCorregido1(),
                            a.getCoCorregido2(), a.getCoCorregido3(), a.getTiro1(), a.getTiro2(),
                            a.getTiro3(), a.getIdEquipoCoArtefacto(), a.getCronometroInicio2(),
                            txtApaCronFin.getText().toString(), co2, coTotal,
                            a.getCoTiro(), a.getTipoDescarga(), a.getTiroMin1(), a.getTiroMin2(),
                            a.getTiroMin3(), a.getTiroCorregido(), a.getCoCorregidoCorregido(), a.getObservacionDescarga(),
                            a.getColorSelloArtefacto(), a.getCodigoNormaArtefacto(), colorSelloCO, "", a.getArtefactoTiro(), a.getIdArtefactoBD(), a.getColorSelloTiro());
                }

                Toast.makeText(getApplicationContext(), "CO Almacenado Exitosamente", Toast.LENGTH_SHORT).show();
                // Only a saved reading closes the screen; after a dialog it stays open to be completed.
                super.onBackPressed();
            }

        }
        // Reached on every path, including the dialog branches, so the helper is always closed.
        db.close();
    }

}
