/*
 * Shows the departments of one work order, filtered by the seal colour picked in a spinner, and
 * lets the user delete them one at a time. onCreate reads the order id from the intent, fills the
 * spinner and loads the list. Every spinner selection and every confirmed deletion reloads the
 * list through cargarDepartamentos. That method rebuilds the rows from the database with
 * getListaDepartamentos, which also recounts the departments per colour into four labels, so the
 * totals follow the current filter.
 */
package com.zalrarel.ingas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomList;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;
import java.util.List;

public class ot_deptos_color_eliminar extends AppCompatActivity {
    Spinner spnEstado;
    ArrayList<ItemList> results = new ArrayList<ItemList>();
    int idOT = 0;
    int idDepartamento = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_deptos_color_eliminar);

        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.barra_dptos);
        setSupportActionBar(mTopToolbar);

        //Sacar titulo
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The value is 0 when the intent carries no "idOT" extra; the header and every database
        // lookup use it.
        idOT = getIntent().getIntExtra("idOT", 0);
        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / Eliminar");

        spnEstado = (Spinner) findViewById(R.id.spnEstado);
        spnEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                cargarDepartamentos();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //Agregar tipoFiltro al spn
        ArrayAdapter<CharSequence> adapTipo = ArrayAdapter.createFromResource(this, R.array.ColorSelloFiltro, android.R.layout.simple_spinner_item);
        // The adapter must be set before the first load because getListaDepartamentos reads the
        // selected spinner text. With no adapter, getSelectedItem() is null, toString() throws,
        // and the catch leaves the list empty with every count at zero.
        spnEstado.setAdapter(adapTipo);

        cargarDepartamentos();

        // Loading runs synchronously, so the progress bar is hidden once the first list is in
        // place.
        findViewById(R.id.barraprogreso).setVisibility(View.INVISIBLE);
    }

    /**
     * Each call replaces the list's adapter with a freshly built one, so old rows are discarded
     * rather than merged. The item click listener does nothing; deletion goes through
     * onEliminarClick.
     */
    private void cargarDepartamentos() {
        ArrayList deptoArray = getListaDepartamentos();
        final ListView lv1 = (ListView) findViewById(R.id.listViewMain);
        lv1.setAdapter(new Adapter_CustomList(this, deptoArray));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
            }
        });
    }

    private ArrayList getListaDepartamentos() {
        ArrayList<ItemList> results = new ArrayList<ItemList>();
        // The counts start at zero on each call, so a reload never adds to the old totals.
        int deptosVerde = 0;
        int deptosGris = 0;
        int deptosAmarillo = 0;
        int deptosRojo = 0;

        TextView lblColorVerde = (TextView) findViewById(R.id.lblColorVerde);
        TextView lblColorGris = (TextView) findViewById(R.id.lblColorGris);
        TextView lblColorAmarillo = (TextView) findViewById(R.id.lblColorAmarillo);
        TextView lblColorRojo = (TextView) findViewById(R.id.lblColorRojo);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        try {
            OrdenTrabajo ordenTrabajo = db.obtenerOrden(this.idOT);
            // The order is looked up first, and its own id is passed along with the spinner text
            // as the filter.
            List<DepartamentoPH> dptos = db.obtenerDepartamentosPH(ordenTrabajo.getIdOrdenTrabajo(), spnEstado.getSelectedItem().toString());
            for (DepartamentoPH dpto : dptos) {
                ItemList itemList = new ItemList();
                itemList.setIdOT(this.idOT);
                itemList.setIdDepartamento(dpto.getIdDepartamento());
                // For example, number 12, order 7 and database id 305 give "DEPARTAMENTO: 12 / 7 /
                // 305".
                itemList.setCabecera("DEPARTAMENTO: " + dpto.getNumero() + " / " + dpto.getIdOrdenTrabajo() + " / " + dpto.getIdDepartamentoBD());

                // An empty or null observation shows "Sin Observaciones".
                if (dpto.getObservacionDepartamento() != null && dpto.getObservacionDepartamento().length() > 0)
                    itemList.setContenido(dpto.getObservacionDepartamento());
                else
                    itemList.setContenido("Sin Observaciones");

                // SM-Rojo and Rojo both count as red but get different icons. Any other colour
                // counts as grey. For example, Verde, Rojo, SM-Rojo and Amarillo give 1 green, 2
                // red, 1 yellow and 0 grey. A null colour throws and ends the loop.
                if (dpto.getColorSelloDpto().equals("Verde")) {
                    itemList.setIconoEstado("OK");
                    deptosVerde++;
                } else if (dpto.getColorSelloDpto().equals("SM-Rojo")) {
                    itemList.setIconoEstado("SM");
                    deptosRojo++;
                } else if (dpto.getColorSelloDpto().equals("Rojo")) {
                    itemList.setIconoEstado("NOOK");
                    deptosRojo++;
                } else if (dpto.getColorSelloDpto().equals("Amarillo")) {
                    itemList.setIconoEstado("OBSERVACIONES");
                    deptosAmarillo++;
                } else {
                    itemList.setIconoEstado("PENDIENTE");
                    deptosGris++;
                }

                itemList.setAccion("BORRAR");
                results.add(itemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the database and writes the labels even after a failure, so
            // they show whatever counts this call reached.
            db.close();
            lblColorVerde.setText(deptosVerde + " Departamentos");
            lblColorGris.setText(deptosGris + " Departamentos");
            lblColorAmarillo.setText(deptosAmarillo + " Departamentos");
            lblColorRojo.setText(deptosRojo + " Departamentos");
        }

        return results;
    }

    /**
     * The clicked delete icon's parent must be the row's RelativeLayout. The ListView maps that
     * row to an adapter position, and the position gives the department id. The id is captured
     * before the dialog opens.
     */
    public void onEliminarClick(View v) {
        if (v.getId() == R.id.icono_delete) {
            ListView lv1 = (ListView) findViewById(R.id.listViewMain);
            final int position = lv1.getPositionForView((RelativeLayout) v.getParent());
            final int idDepartamento = ((ItemList) lv1.getAdapter().getItem(position)).getIdDepartamento();

            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("¿Esta seguro de eliminar el Departamento?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // The department is deleted by id alone. The reload keeps the current spinner
                    // filter and recomputes the colour totals.
                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                    db.borrarDepartamentoPH(idDepartamento);
                    db.close();

                    cargarDepartamentos();
                }
            });
            message.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // NO only closes the dialog; nothing is deleted or reloaded.
                    dialog.dismiss();
                }
            });

            message.create().show();
        }
    }
}
