/*
 * Shows one work order's meters, departments and ducts in three lists and starts the screen that
 * opens or creates each of them. onCreate loads the order by idOT, queries the three lists with
 * the order's getIdOrdenTrabajo, turns each record into an ItemList and closes the database before
 * building the adapters. Screens that open or create a meter, department or duct go through abrir,
 * which adds idOT plus one id extra. A tap on a department first asks which of three screens to
 * open. Coming back to the screen rebuilds it, so changes made elsewhere show.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.Conducto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.Medidor;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;

/**
 * The screen of one order: its meters, departments and ducts. Opens each of them and creates new
 * ones; ot_pruebas comes back here.
 */
public class ot_medidores extends Activity {

    /**
     * Parallel to pantallasDepartamento: the dialog's index picks both the label and the screen,
     * so the two arrays must keep the same length and order. For example, "Prueba PH" at index 1
     * opens ot_ph.
     */
    static final String[] accionesDepartamento = {"Inspección", "Prueba PH", "Verificar"};
    static final Class[] pantallasDepartamento = {ot_pruebas.class, ot_ph.class, ot_depto_verificar.class};

    int idOT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_medidores);

        // Falls back to 0 when the extra is missing.
        idOT = getIntent().getIntExtra("idOT", 0);

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT);

        ArrayList<ItemList> medidores = new ArrayList<ItemList>();
        ArrayList<ItemList> departamentos = new ArrayList<ItemList>();
        ArrayList<ItemList> conductos = new ArrayList<ItemList>();

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // The lists below are queried with the order's getIdOrdenTrabajo, not with idOT. Every
        // started screen receives idOT.
        OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);
        for (Medidor medidor : db.obtenerMedidores(ordenTrabajo.getIdOrdenTrabajo())) {
            // Meter and department rows reuse the builders of ot_medidor_copiar and
            // ot_deptos_eliminar, so a change there also changes these lists.
            ItemList itemList = ot_medidor_copiar.itemMedidor(medidor, idOT);
            itemList.setAccion("NADA");
            medidores.add(itemList);
        }
        for (DepartamentoPH dpto : db.obtenerDepartamentosPH(ordenTrabajo.getIdOrdenTrabajo(), null)) {
            ItemList itemList = ot_deptos_eliminar.itemDepartamento(dpto, idOT);
            itemList.setAccion("NADA");
            departamentos.add(itemList);
        }
        for (Conducto conducto : db.obtenerConductos(ordenTrabajo.getIdOrdenTrabajo())) {
            ItemList itemList = new ItemList();
            itemList.setId(conducto.getIdConducto());
            itemList.setIdOT(idOT);
            itemList.setCabecera("CONDUCTO: " + conducto.getTipo());
            itemList.setContenido("LINEA: " + conducto.getLinea());
            // Maps the seal colour to the icon: Verde to OK, Amarillo to OBSERVACIONES, Rojo to
            // NOOK. Any other value, such as an empty colour, maps to PENDIENTE.
            itemList.setIconoEstado(conducto.getColorSello().equals("Verde") ? "OK" : conducto.getColorSello().equals("Amarillo") ? "OBSERVACIONES" : conducto.getColorSello().equals("Rojo") ? "NOOK" : "PENDIENTE");
            itemList.setAccion("NADA");
            conductos.add(itemList);
        }
        db.close();

        ListView lvMedidores = (ListView) findViewById(R.id.listViewMedidores);
        lvMedidores.setAdapter(new Adapter_CustomList(this, medidores));
        lvMedidores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // Meters and ducts are opened with the row's getId under extra "id".
                abrir(ot_medidor.class, "id", ((ItemList) parent.getAdapter().getItem(position)).getId());
            }
        });

        ListView lvDepartamentos = (ListView) findViewById(R.id.listViewDepartamentos);
        lvDepartamentos.setAdapter(new Adapter_CustomList(this, departamentos));
        lvDepartamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                final ItemList item = (ItemList) parent.getAdapter().getItem(position);
                AlertDialog.Builder message = new AlertDialog.Builder(ot_medidores.this);
                message.setTitle(item.getCabecera());
                message.setItems(accionesDepartamento, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Departments pass getIdDepartamento under extra "idDepartamento". For
                        // example, choosing "Verificar" (which = 2) starts ot_depto_verificar.
                        abrir(pantallasDepartamento[which], "idDepartamento", item.getIdDepartamento());
                    }
                });
                message.create().show();
            }
        });

        ListView lvConductos = (ListView) findViewById(R.id.listViewConductos);
        lvConductos.setAdapter(new Adapter_CustomList(this, conductos));
        lvConductos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                abrir(ot_conducto.class, "id", ((ItemList) parent.getAdapter().getItem(position)).getId());
            }
        });
    }

    @Override
    protected void onRestart() {
        // Returning to this screen replaces it with a fresh instance, so the lists are rebuilt
        // from the database.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    // Starts a screen of this order with idOT and the given id extra.
    private void abrir(Class pantalla, String extra, int id) {
        Intent i = new Intent(this, pantalla);
        i.putExtra("idOT", idOT);
        i.putExtra(extra, id);
        startActivity(i);
    }

    public void onNuevoMedidorClick(View v) {
        // An id of 0 opens the meter screen empty, for a new meter; departments and ducts below do
        // the same.
        abrir(ot_medidor.class, "id", 0);
    }

    public void onCopiarMedidoresClick(View v) {
        // Copying needs only the order, so it skips abrir and sends idOT alone.
        startActivity(new Intent(this, ot_medidor_copiar.class).putExtra("idOT", idOT));
    }

    public void onNuevoDepartamentoClick(View v) {
        abrir(ot_depto.class, "idDepartamento", 0);
    }

    public void onNuevoConductoClick(View v) {
        abrir(ot_conducto.class, "id", 0);
    }
}
