/*
 * Edits the tiro settings of one work order: two equipment choices and the two corrected values
 * coCorregido and paCorregido. onCreate loads the equipment with state "Funcionando" into two
 * parallel structures, codes for both spinners and ids in idEquipos at the same index, so a
 * spinner position maps straight to an equipment id. Selection listeners keep idEquipoTiro and
 * idEquipoCO in step with the spinners, and CargarTiroConfig preselects the saved values when idOT
 * is positive. onAgregarClick validates the two text fields, saves through OrdenTrabajoDbHelper
 * and returns to ot_tiros.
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
import com.zalrarel.ingas.classes.Equipo;
import com.zalrarel.ingas.classes.Tiro;

import java.util.ArrayList;
import java.util.List;

public class ot_tiro_config extends Activity {

    int idOT;
    /**
     * Equipment ids indexed like equiposLista, so position i in either spinner corresponds to
     * idEquipos[i].
     */
    int idEquipos[];
    ArrayList<String> equiposLista;
    /**
     * Ids currently chosen in the two spinners; set only by the selection listeners and read when
     * saving.
     */
    int idEquipoTiro;
    int idEquipoCO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_tiro_config);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        idOT = myIntent.getIntExtra("idOT", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        TextView cabecera0 = findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / Tiros");

        List<Equipo> equipos = db.obtenerEquipo("Funcionando");

        equiposLista = new ArrayList<>();
        // Sized from the same query result as equiposLista so both stay the same length.
        idEquipos = new int[equipos.size()];

        int i = 0;

        for (Equipo p : equipos) {
            equiposLista.add(p.getCodigo());
            idEquipos[i] = p.getIdEquipo();
            i++;
        }
        db.close();

        Spinner spnEquipoTiro = findViewById(R.id.spnEquipoTiro);
        // Both spinners share one list of codes, so the same equipment may be chosen for each.
        spnEquipoTiro.setAdapter(new ArrayAdapter<>(ot_tiro_config.this, android.R.layout.simple_spinner_dropdown_item, equiposLista));

        spnEquipoTiro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idEquipoTiro = idEquipos[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Spinner spnEquipoCO = findViewById(R.id.spnEquipoCO);
        spnEquipoCO.setAdapter(new ArrayAdapter<>(ot_tiro_config.this, android.R.layout.simple_spinner_dropdown_item, equiposLista));

        spnEquipoCO.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idEquipoCO = idEquipos[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A saved configuration is looked up only for a positive work order id; the 0 default
        // skips it.
        if (idOT > 0) {
            CargarTiroConfig();
        }
    }

    /**
     * Restores a stored Tiro into the form: for each spinner, the saved equipment id is searched
     * in idEquipos and its index selected, with index 0 used when the id is not in the current
     * list; the corrected values are written into the text fields. Nothing changes when no Tiro
     * exists.
     */
    private void CargarTiroConfig() {

        int i;
        int n;

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        Tiro tiro = db.obtenerTiro(idOT);

        if (tiro != null) {
            EditText txtCoCorregido = findViewById(R.id.txtCoCorregido);
            EditText txtPACorregido = findViewById(R.id.txtPACorregido);
            Spinner spnEquipoTiro = findViewById(R.id.spnEquipoTiro);
            Spinner spnEquipoCO = findViewById(R.id.spnEquipoCO);

            n = 0;
            for (i = 0; i < idEquipos.length; i++) {
                if (tiro.getIdEquipoTiro() == idEquipos[i]) {
                    n = i;
                    break;
                }
            }
            spnEquipoTiro.setSelection(n);

            n = 0;
            for (i = 0; i < idEquipos.length; i++) {
                if (tiro.getIdEquipoCO() == idEquipos[i]) {
                    n = i;
                    break;
                }
            }
            spnEquipoCO.setSelection(n);

            txtCoCorregido.setText(String.valueOf(tiro.getCoCorregido()));
            txtPACorregido.setText(String.valueOf(tiro.getPaCorregido()));
        }
        db.close();
    }

    /**
     * Saves the form and goes back to the tiros screen, or shows an alert when a field is empty.
     */
    public void onAgregarClick(View v) {

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        EditText txtCoCorregido = findViewById(R.id.txtCoCorregido);
        EditText txtPACorregido = findViewById(R.id.txtPACorregido);

        double coCorregido = 0.0;
        double paCorregido = 0.0;

        try {
            // On a parse failure the field is cleared and the value stays 0.0.
            coCorregido = Double.parseDouble(txtCoCorregido.getText().toString());
        } catch (NumberFormatException nfe) {
            txtCoCorregido.setText("");
        }
        try {
            paCorregido = Double.parseDouble(txtPACorregido.getText().toString());
        } catch (NumberFormatException nfe) {
            txtPACorregido.setText("");
        }

        // Text that is not numeric was cleared above, so it fails this check as an empty field.
        if ((txtCoCorregido.getText().length() == 0) || (txtPACorregido.getText().length() == 0)) {
            AlertDialog.Builder message = new AlertDialog.Builder(ot_tiro_config.this);
            message.setMessage("Debe ingresar todos los datos");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setCancelable(true);
            message.setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = message.create();
            alert.show();
        } else {
            // Stores the chosen equipment ids and both parsed values under the current work order.
            db.agregarTiro(idOT, idEquipoTiro, idEquipoCO, coCorregido, paCorregido);

            Intent i = new Intent(ot_tiro_config.this, ot_tiros.class);
            i.putExtra("idOT", idOT);
            // CLEAR_TOP with SINGLE_TOP returns to an existing ot_tiros instance in the back
            // stack, finishing the activities above it instead of stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        // Closed on both paths, after the alert is shown or after the save and navigation.
        db.close();
    }

}
