/*
 * Lists the volume rows stored for one recinto, lets the user add a row from three typed
 * dimensions and a type picked in a spinner, and deletes a row after a yes/no dialog. onCreate
 * reads the ids from the Intent into fields that the other methods share, fills the header and
 * calls CargarVolumenes. CargarVolumenes rebuilds the ListView from getListaVolumenes, which also
 * writes the signed, rounded total into txtSubTotal1. Adding and confirmed deleting both write
 * through OrdenTrabajoDbHelper and then call CargarVolumenes, so the list and total are rebuilt
 * from the database after each change.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.adapter.Adapter_CustomGrid;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.classes.VolumenRecinto;
import com.zalrarel.ingas.list.ItemVolumenList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ot_recinto_vol extends Activity {

    /**
     * Recinto whose volumes are shown, read once in onCreate from the "id" extra (0 if absent);
     * loading, adding and deleting all filter or write by it.
     */
    int idRecinto;
    /**
     * Work order and departamento ids, used here only to build the header text.
     */
    int idOT;
    int idDepartamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_recinto_vol);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        // Missing extras fall back to 0, so the lookups below then run with id 0.
        idOT = myIntent.getIntExtra("idOT", 0);
        idDepartamento = myIntent.getIntExtra("idDepartamento", 0);
        idRecinto = myIntent.getIntExtra("id", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        DepartamentoPH departamento = db.obtenerDepartamentoPH(idDepartamento);
        Recinto recinto = db.obtenerRecinto(idRecinto);

        // The room name is filled only when the recinto row exists; otherwise txtRecinto keeps its
        // layout text.
        if (recinto != null) {
            NombreRecinto nRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());

            TextView txtRecinto = findViewById(R.id.txtRecinto);
            txtRecinto.setText(nRecinto.getNombre());
        }

        TextView cabecera0 = findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / DPTO: " + departamento.getNumero());

        // The helper is closed before the list loads because getListaVolumenes opens its own
        // instance.
        db.close();

        Spinner spnTipo = findViewById(R.id.spnTipo);
        ArrayAdapter<CharSequence> adapTipo = ArrayAdapter.createFromResource(
                ot_recinto_vol.this,
                R.array.TipoVolumenRecinto,
                android.R.layout.simple_spinner_item
        );
        adapTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTipo.setAdapter(adapTipo);

        // Fills the list and the total before the progress bar is hidden.
        CargarVolumenes();

        View barraProgreso = findViewById(R.id.barraprogreso);
        barraProgreso.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the list adapter from scratch, so calling it again after an insert or delete also
     * refreshes txtSubTotal1 as a side effect of getListaVolumenes.
     */
    private void CargarVolumenes() {
        ArrayList volumenArray = getListaVolumenes();

        ListView lv1 = findViewById(R.id.listViewVolumenes);
        lv1.setAdapter(new Adapter_CustomGrid(ot_recinto_vol.this, volumenArray));
    }

    /**
     * Turns each stored VolumenRecinto into a display row and accumulates the total: a row with
     * tipo above 0 adds its subtotal, a row with tipo 0 or below subtracts it. On any exception
     * the stack trace is printed and the rows collected so far are returned, with the total
     * covering only those rows.
     */
    private ArrayList getListaVolumenes() {

        List<VolumenRecinto> volumenRecintos;

        VolumenRecinto volumenRecinto;
        ItemVolumenList itemList;

        Double subTotal = 0.0;

        ArrayList<ItemVolumenList> results = new ArrayList<ItemVolumenList>();

        try {
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
            volumenRecintos = db.obtenerVolumenRecinto(idRecinto);

            for (VolumenRecinto aVolumenRecintos : volumenRecintos) {
                volumenRecinto = aVolumenRecintos;

                itemList = new ItemVolumenList();
                itemList.setId(volumenRecinto.getIdVolumenRecinto());
                itemList.setIdRecinto(volumenRecinto.getIdRecinto());
                itemList.setTipo(volumenRecinto.getTipo());

                if (volumenRecinto.getTipo() > 0) {
                    subTotal = subTotal + volumenRecinto.getSubTotal();
                } else {
                    subTotal = subTotal - volumenRecinto.getSubTotal();
                }

                // Dimensions are shown rounded to whole numbers, while the subtotal is shown
                // exactly as stored.
                itemList.setAlto(String.valueOf(Math.round(volumenRecinto.getAlto())));
                itemList.setLargo(String.valueOf(Math.round(volumenRecinto.getLargo())));
                itemList.setAncho(String.valueOf(Math.round(volumenRecinto.getAncho())));
                itemList.setSubtotal(String.valueOf(volumenRecinto.getSubTotal()));

                results.add(itemList);
            }

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The total goes through its decimal string so rounding to two places uses the printed
        // digits: 12.345 becomes 12.35 with HALF_UP.
        Double subTotal1 = (new BigDecimal(subTotal.toString())).setScale(2, RoundingMode.HALF_UP).doubleValue();

        TextView txtSubTotal1 = findViewById(R.id.txtSubTotal1);
        txtSubTotal1.setText(String.valueOf(subTotal1));

        return results;
    }

    /**
     * Handler for the delete icon inside a list row; the icon's parent LinearLayout is the row
     * view, which gives the adapter position and so the row's item and its id.
     */
    public void onEliminarClick(View v) {
        if (v.getId() == R.id.icono_delete) {
            ListView lv1 = findViewById(R.id.listViewVolumenes);
            final int position = lv1.getPositionForView((LinearLayout) v.getParent());
            final ItemVolumenList roww = (ItemVolumenList) lv1.getAdapter().getItem(position);

            final int idVolumenRecinto = roww.getId();

            AlertDialog.Builder message = new AlertDialog.Builder(ot_recinto_vol.this);
            message.setMessage("¿Esta seguro de eliminar el Volumen?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                            // Deletes by both the volume id and the recinto id, then reloads so
                            // the removed row and its share of the total disappear.
                            db.borrarVolumenRecinto(idVolumenRecinto, idRecinto);

                            db.close();

                            CargarVolumenes();
                        }
                    });
            message.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
            final AlertDialog alert = message.create();
            alert.show();
        }
    }

    /**
     * Builds one volume row from the three text fields and the spinner, stores it and clears the
     * inputs for the next entry.
     */
    public void onAgregarClick(View v) {
        String nombreTipo;
        double alto;
        double largo;
        double ancho;
        Double tipo = 0.0;
        Double subTotal = 0.0;
        Double subTotal1 = 0.0;

        Spinner spnTipo = findViewById(R.id.spnTipo);
        EditText txtAlto = findViewById(R.id.txtAltop);
        EditText txtLargo = findViewById(R.id.txtLargop);
        EditText txtAncho = findViewById(R.id.txtAnchop);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        // Defaults: tipo 1.0 applies when the spinner text matches no case below; each dimension
        // stays 0 if its text is empty or not a number.
        tipo = 1.0;
        alto = 0;
        largo = 0;
        ancho = 0;

        try {
            alto = Double.parseDouble(txtAlto.getText().toString());
        } catch (NumberFormatException nfe) {
        }

        try {
            largo = Double.parseDouble(txtLargo.getText().toString());
        } catch (NumberFormatException nfe) {
        }

        try {
            ancho = Double.parseDouble(txtAncho.getText().toString());
        } catch (NumberFormatException nfe) {
        }

        try {
            // Product of the three dimensions divided by 1000000, e.g. 200 x 300 x 250 = 15000000
            // gives 15.0; any dimension left at 0 makes the subtotal 0.
            subTotal = (alto * largo * ancho) / 1000000;
        } catch (NumberFormatException nfe) {
        }

        // Rounded to two decimals before the type adjustments below.
        subTotal1 = (new BigDecimal(subTotal.toString())).setScale(2, RoundingMode.HALF_UP).doubleValue();

        int correlativo = 0;
        // The value from obtenerVolumenRecintoUltimo is passed unchanged as the first argument of
        // agregarVolumenRecinto.
        int idVolumenRecinto = db.obtenerVolumenRecintoUltimo();
        List<VolumenRecinto> volumenRecintos = db.obtenerVolumenRecinto(idRecinto);
        // Sequence number is the count of this recinto's stored rows plus one, e.g. 3 existing
        // rows give 4.
        correlativo = volumenRecintos.size() + 1;
        nombreTipo = spnTipo.getSelectedItem().toString();

        // The selected type is matched by the hash of the spinner text
        switch (nombreTipo.hashCode()) {
            // The four cases set tipo to 0.5, 1.0, -0.5 or -1.0; the two half cases also halve the
            // rounded subtotal, e.g. 15.0 becomes 7.5, and the negative cases make the row
            // subtract in the total.
            case 51965:
                tipo = 0.5;
                subTotal1 = subTotal1 / 2;
                break;
            case 52039:
                tipo = 1.0;
                break;
            case 53887:
                tipo = -0.5;
                subTotal1 = subTotal1 / 2;
                break;
            case 53961:
                tipo = -1.0;
                break;
        }

        // Dimensions are stored rounded to whole numbers, although the subtotal was computed from
        // the unrounded values.
        db.agregarVolumenRecinto(idVolumenRecinto, idRecinto, correlativo, tipo, Math.round(alto), Math.round(largo), Math.round(ancho), subTotal1);

        db.close();

        txtAlto.setText("");
        txtLargo.setText("");
        txtAncho.setText("");
        // Focus returns to the first field so the next row can be typed straight away.
        txtAlto.requestFocus();

        CargarVolumenes();
    }
}
