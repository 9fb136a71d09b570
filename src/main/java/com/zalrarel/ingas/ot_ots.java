/*
 * Lists the work orders stored on the device and starts the screens that load, delete or work on
 * them. getListData reads every order, builds each row with ot_eliminar_ots.itemOT and stores the
 * order's number as the row's idOT. A tap shows a dialog of five actions. The chosen index picks
 * the screen from pantallas, which is started with that idOT.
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

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the loaded orders. Loads and deletes orders, and a tap on an order offers its screens,
 * each started with the order's number as idOT.
 */
public class ot_ots extends Activity {

    /**
     * Index i of acciones labels the screen at index i of pantallas, so both arrays must change
     * together.
     */
    static final String[] acciones = {"Abrir OT", "Tiros", "Eliminar Deptos. Pendientes", "Eliminar Deptos. por Color", "Copiar Departamento"};
    static final Class[] pantallas = {ot_medidores.class, ot_tiro_config.class, ot_deptos_eliminar.class, ot_deptos_color_eliminar.class, ot_depto_copiar.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_ots);

        ListView lv1 = (ListView) findViewById(R.id.listViewMain);
        lv1.setAdapter(new Adapter_CustomList(this, getListData()));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                // The order number stored by getListData is what travels as idOT.
                final int idOT = ((ItemList) parent.getAdapter().getItem(position)).getIdOT();
                AlertDialog.Builder message = new AlertDialog.Builder(ot_ots.this);
                message.setTitle("OT: " + idOT);
                message.setItems(acciones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(ot_ots.this, pantallas[which]);
                        i.putExtra("idOT", idOT);
                        startActivity(i);
                    }
                });
                message.create().show();
            }
        });
    }

    @Override
    protected void onRestart() {
        // Returning to this screen replaces it with a fresh instance, so the list is rebuilt from
        // the database.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    private ArrayList<ItemList> getListData() {
        ArrayList<ItemList> results = new ArrayList<ItemList>();

        // Any exception ends the load and is only printed. The list then shows the rows added
        // before it, or none.
        try {
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            List<OrdenTrabajo> ordenes = db.obtenerOrdenes();
            for (OrdenTrabajo orden : ordenes) {
                ItemList itemList = ot_eliminar_ots.itemOT(db, orden);
                // Replaces whatever idOT itemOT set with the order's number.
                itemList.setIdOT(orden.getNumero());
                itemList.setAccion("NADA");
                results.add(itemList);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    public void onCargarClick(View v) {
        startActivity(new Intent(this, ot_cargar.class));
    }

    public void onEliminarOTsClick(View v) {
        startActivity(new Intent(this, ot_eliminar_ots.class));
    }
}
