/*
 * Shows and edits the installation measurements of one artefact in a work order. onCreate reads
 * the work order id and artefact id from the launching Intent, and loads the artefact, its room
 * and their names through OrdenTrabajoDbHelper. It then fills the material and cap spinners and
 * calls CargarCheck to copy the stored values into the form. The spinner listeners keep idMaterial
 * and idSombrerete matched to the selection through the parallel idMateriales and idSombreretes
 * arrays. onAgregarClick normalizes the numeric fields, asks for a DC folio when the checks hold
 * defect 855 or 869, and writes the artefact back before leaving the screen.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.Material;
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.PruebaCheck;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.classes.Sombrerete;

import java.util.ArrayList;
import java.util.List;

public class ot_artefacto_check_desc extends Activity {

    /**
     * Only used in the header text.
     */
    int idOT;
    /**
     * Key for every artefact and check lookup here, and for the record that onAgregarClick writes
     * back.
     */
    int idArtefacto;
    Artefacto artefacto;
    Recinto recinto;
    NombreRecinto nombreRecinto;
    NombreArtefacto nombreArtefacto;
    /**
     * Parallel to the material spinner entries: index 0 is the blank entry with id 0, and index
     * k+1 holds the id of the k-th material. For materials with ids 4 and 7 it is {0, 4, 7},
     * against the labels "", "4-name", "7-name".
     */
    int[] idMateriales;
    /**
     * Id of the material selected in the spinner, set only by its listener; 0 stands for the blank
     * entry, and it is what onAgregarClick saves.
     */
    int idMaterial;
    /**
     * Built like idMateriales: index 0 is 0 for the blank entry, and the cap ids follow in list
     * order.
     */
    int[] idSombreretes;
    int idSombrerete;
    /**
     * Department of the artefact's room; CargarCheck reads its stored folio from it, and
     * onAgregarClick saves the entered folio under it.
     */
    int idDepartamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ot_artefacto_check_desc);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        // A missing extra falls back to 0.
        idOT = myIntent.getIntExtra("idOT", 0);
        idArtefacto = myIntent.getIntExtra("id", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // Each lookup uses an id from the previous result (artefact, then room, then department
        // and names), so a null artefact or room makes the next getter throw.
        artefacto = db.obtenerArtefacto(idArtefacto);
        recinto = db.obtenerRecinto(artefacto.getIdRecinto());
        idDepartamento = recinto.getIdDepartamento();
        nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());
        nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());

        TextView cabecera0 = (TextView) findViewById((R.id.txtCabecera0));
        cabecera0.setText("OT: " + idOT + " / Artefacto Desc");

        TextView txtRecinto = (TextView) findViewById((R.id.txtRecinto));
        txtRecinto.setText(nombreRecinto.getNombre());
        TextView txtArtefacto = (TextView) findViewById((R.id.txtArtefacto));
        txtArtefacto.setText(nombreArtefacto.getNombre());

        // The label list and idMateriales are filled in the same order, so a spinner position can
        // index the array directly.
        List<Material> listaMateriales = db.obtenerMaterial();
        ArrayList<String> listaMaterial = new ArrayList<String>();
        int i = 0;
        listaMaterial.add("");
        // One extra slot for the blank first entry, so the array length always equals the number
        // of spinner items.
        idMateriales = new int[listaMateriales.size() + 1];
        idMateriales[i] = 0;
        i++;
        for (Material material : listaMateriales) {
            listaMaterial.add(material.getIdMaterial() + "-" + material.getNombre());
            idMateriales[i] = material.getIdMaterial();
            i++;
        }

        //Obtenemos una referencia al Spinner de materiales
        Spinner spnMaterial = (Spinner) findViewById(R.id.spnMaterial);
        spnMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position p shows listaMaterial[p], whose id is idMateriales[p] because both were
                // built in step.
                idMaterial = idMateriales[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        //Definimos un adaptador
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaMaterial);
        spnMaterial.setAdapter(adapter);

        // Same construction as the material list: a blank entry with id 0, then "id-name" labels
        // in list order.
        List<Sombrerete> listaSombreretes = db.obtenerSombrerete();
        ArrayList<String> listaSombrerete = new ArrayList<String>();
        i = 0;
        listaSombrerete.add("");
        idSombreretes = new int[listaSombreretes.size() + 1];
        idSombreretes[i] = 0;
        i++;
        for (Sombrerete sombrerete : listaSombreretes) {
            listaSombrerete.add(sombrerete.getIdSombrerete() + "-" + sombrerete.getNombre());
            idSombreretes[i] = sombrerete.getIdSombrerete();
            i++;
        }

        //Obtenemos una referencia al Spinner de sombreretes
        Spinner spnSombrerete = (Spinner) findViewById(R.id.spnSombrerete);
        spnSombrerete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same position-to-id mapping as the material spinner.
                idSombrerete = idSombreretes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        //Definimos un adaptador
        ArrayAdapter<String> adapterSombrerete = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaSombrerete);
        spnSombrerete.setAdapter(adapterSombrerete);

        // Closed before CargarCheck, which opens its own helper.
        db.close();

        // Must run after both adapters are set, because it calls setSelection on the spinners and
        // searches idMateriales and idSombreretes.
        CargarCheck();
    }

    /**
     * Reloads the artefact from the database and copies its stored values into the form. It also
     * decides whether the DC folio section is shown, using the same defect rule as onAgregarClick.
     * It relies on the names and id arrays that onCreate set up.
     */
    private void CargarCheck() {
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        Artefacto artefacto = db.obtenerArtefacto(idArtefacto);

        // When no artefact is found the form keeps its defaults, but the helper is still closed
        // below.
        if (artefacto != null) {

            TextView txtRecinto = (TextView) findViewById((R.id.txtRecinto));
            TextView txtArtefacto = (TextView) findViewById((R.id.txtArtefacto));
            Spinner spnMaterial = (Spinner) findViewById(R.id.spnMaterial);
            EditText txtDiametro = (EditText) findViewById((R.id.txtDiametro));
            EditText txtEspesor = (EditText) findViewById((R.id.txtEspesor));
            Spinner spnSombrerete = (Spinner) findViewById(R.id.spnSombrerete);
            EditText txtDistanciaAlero = (EditText) findViewById((R.id.txtDistanciaAlero));
            EditText txtDistanciaNPT = (EditText) findViewById((R.id.txtDistanciaNPT));
            EditText txtDistanciaVano = (EditText) findViewById((R.id.txtDistanciaVano));
            EditText txtDistanciaDuctos = (EditText) findViewById((R.id.txtDistanciaDuctos));
            EditText txtDistanciaMuro = (EditText) findViewById((R.id.txtDistanciaMuro));
            EditText txtDistanciaCMD = (EditText) findViewById((R.id.txtDistanciaCMD));

            txtArtefacto.setText(nombreArtefacto.getNombre());
            txtRecinto.setText(nombreRecinto.getNombre());
            // Linear search for the stored material id. An id that is not in the list, including
            // 0, leaves position 0, the blank entry. For a stored id 7 and the array {0, 4, 7},
            // position becomes 2.
            int position = 0;
            for (int i = 0; i < idMateriales.length; i++) {
                if (artefacto.getIdMaterial() == idMateriales[i]) {
                    position = i;
                    break;
                }
            }
            spnMaterial.setSelection(position);
            txtDiametro.setText(String.valueOf(artefacto.getDiametro()));
            txtEspesor.setText(String.valueOf(artefacto.getEspesor()));
            // Reset so a miss in the cap search falls back to the blank entry, not to the material
            // position.
            position = 0;
            for (int i = 0; i < idSombreretes.length; i++) {
                if (artefacto.getIdSombrerete() == idSombreretes[i]) {
                    position = i;
                    break;
                }
            }
            spnSombrerete.setSelection(position);
            txtDistanciaAlero.setText(String.valueOf(artefacto.getDistanciaAlero()));
            txtDistanciaNPT.setText(String.valueOf(artefacto.getDistanciaNPT()));
            txtDistanciaVano.setText(String.valueOf(artefacto.getDistanciaVano()));
            txtDistanciaDuctos.setText(String.valueOf(artefacto.getDistanciaEntreConductos()));
            txtDistanciaMuro.setText(String.valueOf(artefacto.getDistanciaMuro()));
            txtDistanciaCMD.setText(String.valueOf(artefacto.getCruceMaterialCombustible()));
            // Stays "Verde" unless a check loaded for this artefact with 5 as the second argument
            // has defect id 855 or 869; the first match sets "Rojo" and stops the loop.
            String colorDefecto = "Verde";
            List<PruebaCheck> pruebasCheck = db.obtenerPruebaChecks(idArtefacto, 5);
            for (PruebaCheck pruebaCheck : pruebasCheck) {
                if (pruebaCheck.getIdDefecto() > 0) {
                    if (pruebaCheck.getIdDefecto() == 855 || pruebaCheck.getIdDefecto() == 869) {
                        colorDefecto = "Rojo";
                        break;
                    }
                }
            }

            // "Rojo" shows the DC section and pre-fills the folio from the department's stored
            // seal number when it is non-empty; otherwise the section is hidden. onAgregarClick
            // applies the same rule, so changes to it belong in both places.
            if (colorDefecto.equals("Rojo")) {
                DepartamentoPH depto = db.obtenerDepartamentoPH(idDepartamento);
                //mostramos DC
                (findViewById(R.id.layoutTitulo7extra)).setVisibility(View.VISIBLE);
                EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
                if (!depto.getNumSello().equals("")) {
                    txtFolioDC.setText(depto.getNumSello());
                }
            } else {
                (findViewById(R.id.layoutTitulo7extra)).setVisibility(View.GONE);
            }
        }
        db.close();
    }

    /**
     * Save handler. It parses the eight numeric fields into strings and recomputes the defect rule
     * from the database. In the "Rojo" case it needs a DC folio, which it stores on the
     * department. When the save may go ahead, it rewrites the artefact with the form values and
     * leaves the screen.
     */
    public void onAgregarClick(View v) {

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        TextView txtRecinto = (TextView) findViewById((R.id.txtRecinto));
        TextView txtArtefacto = (TextView) findViewById((R.id.txtArtefacto));
        Spinner spnMaterial = (Spinner) findViewById(R.id.spnMaterial);
        EditText txtDiametro = (EditText) findViewById((R.id.txtDiametro));
        EditText txtEspesor = (EditText) findViewById((R.id.txtEspesor));
        Spinner spnSombrerete = (Spinner) findViewById(R.id.spnSombrerete);
        EditText txtDistanciaAlero = (EditText) findViewById((R.id.txtDistanciaAlero));
        EditText txtDistanciaNPT = (EditText) findViewById((R.id.txtDistanciaNPT));
        EditText txtDistanciaVano = (EditText) findViewById((R.id.txtDistanciaVano));
        EditText txtDistanciaDuctos = (EditText) findViewById((R.id.txtDistanciaDuctos));
        EditText txtDistanciaMuro = (EditText) findViewById((R.id.txtDistanciaMuro));
        EditText txtDistanciaCMD = (EditText) findViewById((R.id.txtDistanciaCMD));

        // An empty string is what gets saved for a field that is blank or not a number.
        String diametro = "";
        String espesor = "";
        String distanciaAlero = "";
        String distanciaNPT = "";
        String distanciaVano = "";
        String distanciaDuctos = "";
        String distanciaMuro = "";
        String distanciaCMD = "";

        // Parsing normalizes the text before saving: "12" is stored as "12.0", while "abc" or
        // "1,5" throw NumberFormatException and become "". Surrounding spaces are accepted by
        // Double.parseDouble.
        if (txtDiametro.getText().length() > 0) {
            try {
                double diametroDouble = Double.parseDouble(txtDiametro.getText().toString());
                diametro = String.valueOf(diametroDouble);
            } catch (NumberFormatException e) {
                diametro = "";
            }
        }
        if (txtEspesor.getText().length() > 0) {
            try {
                double espesorDouble = Double.parseDouble(txtEspesor.getText().toString());
                espesor = String.valueOf(espesorDouble);
            } catch (NumberFormatException e) {
                espesor = "";
            }
        }
        if (txtDistanciaAlero.getText().length() > 0) {
            try {
                double distanciaAleroDouble = Double.parseDouble(txtDistanciaAlero.getText().toString());
                distanciaAlero = String.valueOf(distanciaAleroDouble);
            } catch (NumberFormatException e) {
                distanciaAlero = "";
            }
        }
        if (txtDistanciaNPT.getText().length() > 0) {
            try {
                double distanciaNPTDouble = Double.parseDouble(txtDistanciaNPT.getText().toString());
                distanciaNPT = String.valueOf(distanciaNPTDouble);
            } catch (NumberFormatException e) {
                distanciaNPT = "";
            }
        }
        if (txtDistanciaVano.getText().length() > 0) {
            try {
                double distanciaVanoDouble = Double.parseDouble(txtDistanciaVano.getText().toString());
                distanciaVano = String.valueOf(distanciaVanoDouble);
            } catch (NumberFormatException e) {
                distanciaVano = "";
            }
        }
        if (txtDistanciaDuctos.getText().length() > 0) {
            try {
                double distanciaDuctosDouble = Double.parseDouble(txtDistanciaDuctos.getText().toString());
                distanciaDuctos = String.valueOf(distanciaDuctosDouble);
            } catch (NumberFormatException e) {
                distanciaDuctos = "";
            }
        }
        if (txtDistanciaMuro.getText().length() > 0) {
            try {
                double distanciaMuroDouble = Double.parseDouble(txtDistanciaMuro.getText().toString());
                distanciaMuro = String.valueOf(distanciaMuroDouble);
            } catch (NumberFormatException e) {
                distanciaMuro = "";
            }
        }
        if (txtDistanciaCMD.getText().length() > 0) {
            try {
                double distanciaCMDDouble = Double.parseDouble(txtDistanciaCMD.getText().toString());
                distanciaCMD = String.valueOf(distanciaCMDDouble);
            } catch (NumberFormatException e) {
                distanciaCMD = "";
            }
        }

        // Gates the artefact update below; it stays false only when a DC folio is required and
        // empty.
        boolean pasa = false;
        String colorDefecto = "Verde";
        // Recomputed from the database rather than reused from CargarCheck, so it reflects the
        // checks as they are at save time.
        List<PruebaCheck> pruebasCheck = db.obtenerPruebaChecks(idArtefacto, 5);
        for (PruebaCheck pruebaCheck : pruebasCheck) {
            if (pruebaCheck.getIdDefecto() > 0) {
                if (pruebaCheck.getIdDefecto() == 855 || pruebaCheck.getIdDefecto() == 869) {
                    colorDefecto = "Rojo";
                    break;
                }
            }
        }

        if (colorDefecto.equals("Rojo")) {
            db.obtenerDepartamentoPH(idDepartamento);
            //mostramos DC
            (findViewById(R.id.layoutTitulo7extra)).setVisibility(View.VISIBLE);
            EditText txtFolioDC = (EditText) findViewById(R.id.txtFolioDC);
            // An empty folio shows a message and saves nothing, leaving the user on the screen to
            // fill it in and tap again.
            if (txtFolioDC.getText().toString().equals("")) {
                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("Debe ingresar folio DC");
                message.setTitle(getResources().getString(R.string.app_name));
                message.setCancelable(true);
                // The OK button only dismisses the dialog; setCancelable(true) also lets back or
                // an outside touch close it.
                message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = message.create();
                alert11.show();
                db.close();

            } else {
                (findViewById(R.id.layoutTitulo7extra)).setVisibility(View.GONE);
                // The folio is saved before the artefact update, on the department rather than on
                // the artefact.
                String numSello = txtFolioDC.getText().toString();
                db.actualizarDepartamentoFolioDC(idDepartamento, numSello);
                pasa = true;
            }
        } else {
            pasa = true;
        }

        if (pasa) {
            // Reloaded so that every column not on this form is written back with its stored
            // value. Only the material, diameter, thickness, cap and six distance values come from
            // the form.
            Artefacto artefacto = db.obtenerArtefacto(idArtefacto);
            // The arguments are positional and many neighbours share a type, so this order must
            // match the parameter order of agregarArtefacto exactly; swapping two distance strings
            // would compile and store them in the wrong columns.
            db.agregarArtefacto(idArtefacto, artefacto.getIdRecinto(), artefacto.getIdNombreArtefacto(), artefacto.getTipo(), artefacto.getIdMarcaArtefacto(), artefacto.getModelo(), artefacto.getSerie(), artefacto.getCertificacion()
                    , artefacto.getPotencia(), artefacto.getIdEquipoCo(), artefacto.getCronometroInicio(), artefacto.getCronometroTermino(), artefacto.getCo(),
                    idMaterial, diametro, espesor, idSombrerete, distanciaAlero, distanciaNPT, distanciaVano, distanciaDuctos, distanciaMuro, distanciaCMD,
                    artefacto.getIdEquipoTiro(), artefacto.getTiro(), artefacto.getCoCorregido(), artefacto.getCoCorregido1(), artefacto.getCoCorregido2()
                    , artefacto.getCoCorregido3(), artefacto.getTiro1(), artefacto.getTiro2(), artefacto.getTiro3(), artefacto.getIdEquipoCoArtefacto()
                    , artefacto.getCronometroInicio2(), artefacto.getCronometroTermino2(), artefacto.getCo_2(), artefacto.getCoTotal(), artefacto.getCoTiro(),
                    artefacto.getTipoDescarga(), artefacto.getTiroMin1(), artefacto.getTiroMin2(), artefacto.getTiroMin3(), artefacto.getTiroCorregido(),
                    artefacto.getCoCorregidoCorregido(),artefacto.getObservacionDescarga(),
                    artefacto.getColorSelloArtefacto(),artefacto.getCodigoNormaArtefacto(),artefacto.getColorSelloCO(),artefacto.getCodigoNormaCO(),artefacto.getArtefactoTiro(),
                    artefacto.getIdArtefactoBD(),artefacto.getColorSelloTiro());
            db.close();
            // Runs only after a successful write; the default back behaviour finishes this
            // Activity and returns to the previous screen.
            super.onBackPressed();
        }
    }
}
