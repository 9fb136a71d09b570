/*
 * Shows and saves one descent of a duct. onCreate reads idOT, idConducto and id from the intent,
 * fills the defect spinner from the defects of type "D" and, for an existing descent, loads its
 * metres, duct, observation and defect into the form. onGuardarClick reads the form back, maps the
 * spinner position to a defect id through idDefectos, writes the row with agregarConductoDescenso
 * and closes the screen. Each method opens its own OrdenTrabajoDbHelper and closes it before
 * returning.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.ConductoDescenso;
import com.zalrarel.ingas.classes.Defecto;

import java.util.ArrayList;
import java.util.List;

/**
 * Form of one descent of a duct, kept in table ConductoDetalle. An id of 0 is a new descent; the
 * same save stores new and edited ones, then the screen closes and ot_conducto lists it again.
 */
public class ot_conducto_descenso extends Activity {

    int idOT;
    int idConducto;
    /**
     * 0 marks a new descent; onGuardarClick overwrites it with the id the new row is given.
     */
    int id;
    // idDefectos[i] holds the defect id of spinner entry i; entry 0 is no defect.
    int[] idDefectos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_conducto_descenso);

        Intent myIntent = getIntent();
        idOT = myIntent.getIntExtra("idOT", 0);
        idConducto = myIntent.getIntExtra("idConducto", 0);
        id = myIntent.getIntExtra("id", 0);

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / Descenso");

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        List<Defecto> listaDefectos = db.obtenerDefectos("D", null);
        ArrayList<String> listaDefecto = new ArrayList<String>();
        // The blank first entry lines up with idDefectos[0], which stays 0, so position 0 saves
        // defect 0. With three defects the spinner holds four entries and idDefectos has four
        // slots.
        listaDefecto.add("");
        idDefectos = new int[listaDefectos.size() + 1];
        int i = 1;
        for (Defecto defecto : listaDefectos) {
            listaDefecto.add(defecto.getIdDefecto() + "-" + defecto.getDescripcion());
            idDefectos[i] = defecto.getIdDefecto();
            i++;
        }
        Spinner spnDefecto = (Spinner) findViewById(R.id.spnDefecto);
        spnDefecto.setAdapter(new ArrayAdapter<String>(this, R.layout.adapter_dropdown, listaDefecto));

        if (id > 0) {
            ConductoDescenso descenso = db.obtenerConductoDescenso(id);
            ((EditText) findViewById(R.id.txtMetros)).setText(String.valueOf(descenso.getMetros()));
            ((EditText) findViewById(R.id.txtDucto)).setText(descenso.getDucto());
            ((EditText) findViewById(R.id.txtObservacion)).setText(descenso.getObservacion());
            // Selects the entry whose defect id matches the stored one. A stored 0 matches entry
            // 0. An id no longer in the list leaves the spinner on its default first entry.
            for (i = 0; i < idDefectos.length; i++) {
                if (idDefectos[i] == descenso.getIdDefecto()) spnDefecto.setSelection(i);
            }
        }

        db.close();
    }

    public void onGuardarClick(View v) {
        double metros = 0;
        try {
            // An empty or non-numeric entry leaves metros at 0, and the save goes on.
            metros = Double.parseDouble(((EditText) findViewById(R.id.txtMetros)).getText().toString());
        } catch (NumberFormatException exception) {}
        String ducto = ((EditText) findViewById(R.id.txtDucto)).getText().toString();
        String observacion = ((EditText) findViewById(R.id.txtObservacion)).getText().toString();
        // The selected position indexes idDefectos directly, so the array and the adapter list
        // must be built in the same order.
        int idDefecto = idDefectos[((Spinner) findViewById(R.id.spnDefecto)).getSelectedItemPosition()];

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        int idConductoDescensoBD = 0;
        if (id == 0) {
            // A new descent takes its id from obtenerConductoDescensoUltimo, the same call the
            // tests use to number a new descent row.
            id = db.obtenerConductoDescensoUltimo();
        } else {
            // An edit keeps the stored row's idConductoDescensoBD instead of passing 0.
            idConductoDescensoBD = db.obtenerConductoDescenso(id).getIdConductoDescensoBD();
        }
        db.agregarConductoDescenso(id, idConducto, metros, ducto, idDefecto, observacion, idConductoDescensoBD);
        db.close();

        Toast.makeText(getApplicationContext(), "Descenso guardado", Toast.LENGTH_SHORT).show();
        finish();
    }
}
