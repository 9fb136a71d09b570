/*
 * Edits one recinto of a departamento in a work order. It fills catalog spinners from
 * OrdenTrabajoDbHelper, reloads a stored recinto into the form, and writes the form back as a
 * recinto row. Volume rows are totalled with a sign taken from each row's tipo; they are edited in
 * ot_recinto_vol or copied from another recinto through the volume spinner. Each catalog spinner
 * has a parallel id array, and its listener stores the chosen id in a field that onAgregarClick
 * saves. Saving compares required and real values per side, sets colorSello, adds PruebaCheck rows
 * and opens ot_recinto_check, whose return may lead on to ot_prueba_checks.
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
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.PisoVentilacion;
import com.zalrarel.ingas.classes.PruebaCheck;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.classes.TipoVentilacion;
import com.zalrarel.ingas.classes.UbicacionVentilacion;
import com.zalrarel.ingas.classes.VolumenRecinto;
import com.zalrarel.ingas.classes.VolumenRecintoTotal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fields hold state between callbacks: the three ids from the launching intent, the id chosen
 * in each spinner, and the arrays that turn spinner positions into catalog ids.
 */
public class ot_recinto extends Activity {
    /**
     * Work order id from the "idOT" extra, 0 when absent; it appears in the header and is passed
     * to every screen opened from here.
     */
    int idOT;
    int idDepartamento;
    /**
     * Recinto being edited, from the "id" extra. A value of 0 means a new recinto: onCreate then
     * skips CargarRecinto, and onAgregarClick takes an id from obtenerRecintoUltimo before
     * writing.
     */
    int idRecinto;

    /**
     * Every selection field starts at 0, the value its id array holds at index 0 for the blank
     * entry. A spinner never touched and a spinner left blank therefore save the same id.
     */
    int idNombreRecinto = 0;

    int idUbicacionSuperior = 0;
    int idUbicacionInferior = 0;
    int idUbicacionIndirecta = 0;

    int idTipoVentilacionSuperior = 0;
    int idTipoVentilacionInferior = 0;
    int idTipoVentilacionIndirecta = 0;

    int idPisoVentilacionInferior = 0;
    int idPisoVentilacionIndirecta = 0;

    /**
     * Parallel arrays: entry n is the catalog id of the item at spinner position n. Each is one
     * longer than its catalog list, so index 0 lines up with the blank first entry.
     */
    int[] idNombresRecintos;
    int[] idVolumenRecintos;
    int[] idUbicacionesVentilacion;
    int[] idTipoVentilaciones;
    int[] idPisoVentilaciones;

    /**
     * Test type used by obtenerPruebaChecks and agregarPruebaCheck when saving; onActivityResult
     * sets it to 12 before opening ot_prueba_checks.
     */
    int idTipoPrueba = 3;

    /**
     * Set to 1 when no stored recinto was found on entry to onAgregarClick, and to 0 when one was;
     * it travels on as the "nuevo" extra.
     */
    int nuevo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ot_recinto);

        // Keeps the display on while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        idOT = myIntent.getIntExtra("idOT", 0);
        idDepartamento = myIntent.getIntExtra("idDepartamento", 0);
        idRecinto = myIntent.getIntExtra("id", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // The departamento row is used only for its number in the header.
        DepartamentoPH departamento = db.obtenerDepartamentoPH(idDepartamento);

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / DPTO: " + departamento.getNumero());

        // i indexes idVolumenRecintos. It starts at 0 for the blank entry and ends at
        // listaVolumenes.size() + 1.
        int i = 0;

        // Each VolumenRecintoTotal supplies a description for the spinner and the idRecinto that
        // the copy branch reads rows from.
        List<VolumenRecintoTotal> listaVolumenes = db.obtenerVolumenRecintoTotal(idDepartamento);
        // Its blank first entry, parallel to idVolumenRecintos[0], stands for this recinto.
        ArrayList<String> listaVolumen = new ArrayList<String>();
        listaVolumen.add("");

        idVolumenRecintos = new int[listaVolumenes.size() + 1];

        idVolumenRecintos[i] = 0;
        i++;

        // Description and idRecinto are stored at the same index, so list position and array index
        // stay aligned. With two recintos listed, positions 1 and 2 hold their ids.
        for (VolumenRecintoTotal volumenRecintoTotal : listaVolumenes) {
            listaVolumen.add(String.valueOf(volumenRecintoTotal.getDescripcion()));

            idVolumenRecintos[i] = volumenRecintoTotal.getIdRecinto();

            i++;
        }

        Spinner spnVolumenes = (Spinner) findViewById(R.id.spnVolumenes);

        // Runs on every selection of the volume spinner. Position 0 only recomputes and shows
        // idRecinto's total; any other position first writes copies of rows, so choosing the same
        // entry twice copies its rows twice.
        spnVolumenes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EditText txtVolMed = (EditText) findViewById(R.id.txtVolMed);

                if (position == 0) {
                    // Signed total: rows whose tipo is above 0 add their subtotal and all others
                    // subtract it. Rows of 30.0 with tipo 1 and 4.5 with tipo 0 give 25.5.
                    Double subTotal = 0.00;

                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                    List<VolumenRecinto> volumenRecintos = db.obtenerVolumenRecinto(idRecinto);

                    for (VolumenRecinto volumenRecinto : volumenRecintos) {
                        if (volumenRecinto.getTipo() > 0.00)
                            subTotal += volumenRecinto.getSubTotal();
                        else
                            subTotal -= volumenRecinto.getSubTotal();
                    }

                    // The double goes through String.valueOf, so BigDecimal starts from its
                    // decimal text rather than its exact binary value. HALF_UP at scale 2 then
                    // turns 12.345 into 12.35 instead of rounding a binary 12.3449... down.
                    Double subTotalRedondeado = new BigDecimal(String.valueOf(subTotal)).setScale(2, RoundingMode.HALF_UP).doubleValue();

                    txtVolMed.setText(String.valueOf(subTotalRedondeado));

                    // Each branch opens its own helper and closes it before returning, separate
                    // from the helper onCreate closes.
                    db.close();
                } else {
                    // Any other position copies the rows of the recinto listed there into idRecinto
                    // and shows their signed total.
                    Double subTotal = 0.00;

                    OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                    // Called with (0, 0) before rows are read; onBackPressed makes the same call.
                    db.borrarVolumenRecinto(0, 0);

                    // idVolumenRecintos[position] is the source recinto; the adapter list and this
                    // array were filled from the same query in the same order.
                    List<VolumenRecinto> volumenRecintos = db.obtenerVolumenRecinto(idVolumenRecintos[position]);

                    // Copied rows are numbered on from the rows idRecinto already holds, as in
                    // ot_recinto_vol, so 3 rows copied into a recinto with none are numbered 1 to 3.
                    int correlativo = db.obtenerVolumenRecinto(idRecinto).size();

                    for (VolumenRecinto volumenRecinto : volumenRecintos) {
                        // Each copied row takes its id from a call to obtenerVolumenRecintoUltimo
                        // made once per row.
                        int idVolumenRecinto = db.obtenerVolumenRecintoUltimo();
                        correlativo++;

                        // The copy keeps the source row's tipo, dimensions and subtotal; only its
                        // id, its owner idRecinto and its correlativo are new.
                        db.agregarVolumenRecinto(idVolumenRecinto, idRecinto, correlativo, volumenRecinto.getTipo(), volumenRecinto.getAlto(), volumenRecinto.getLargo(), volumenRecinto.getAncho(), volumenRecinto.getSubTotal());

                        // The total here sums only the copied rows, not the rows idRecinto held
                        // before the copy.
                        if (volumenRecinto.getTipo() > 0.00)
                            subTotal += volumenRecinto.getSubTotal();
                        else
                            subTotal -= volumenRecinto.getSubTotal();
                    }

                    Double subTotalRedondeado = new BigDecimal(String.valueOf(subTotal)).setScale(2, RoundingMode.HALF_UP).doubleValue();

                    txtVolMed.setText(String.valueOf(subTotalRedondeado));

                    db.close();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter is set after the listener is attached; listaVolumen always holds the blank
        // entry first, so position 0 always exists.
        ArrayAdapter<String> adapterVolumenes = new ArrayAdapter<String>(this, R.layout.adapter_dropdown, listaVolumen);

        spnVolumenes.setAdapter(adapterVolumenes);

        List<NombreRecinto> listaNombresRecintos = db.obtenerNombreRecinto();
        ArrayList<String> listaNombreRecinto = new ArrayList<String>();

        Collections.sort(listaNombreRecinto);

        // i starts at 1 because position 0 is the blank entry added next; idNombresRecintos[0]
        // keeps Java's default value 0.
        i = 1;

        listaNombreRecinto.add("");

        idNombresRecintos = new int[listaNombresRecintos.size() + 1];

        for (NombreRecinto nombreRecinto : listaNombresRecintos) {
            listaNombreRecinto.add(nombreRecinto.getNombre());

            idNombresRecintos[i] = nombreRecinto.getIdNombreRecinto();

            i++;
        }

        Spinner spnNombreRecinto = (Spinner) findViewById(R.id.spnNombreRecinto);

        spnNombreRecinto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The blank entry maps to 0. onAgregarClick decides whether a name was chosen from
                // the spinner text, not from this field.
                idNombreRecinto = idNombresRecintos[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterNombres = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaNombreRecinto);

        spnNombreRecinto.setAdapter(adapterNombres);

        // One ubicacion list and one id array serve the superior, inferior and indirecta spinners.
        List<UbicacionVentilacion> listaUbicacionesVentilaciones = db.obtenerUbicacionVentilacion();
        ArrayList<String> listaUbicacionVentilacion = new ArrayList<String>();

        i = 1;

        listaUbicacionVentilacion.add("");

        idUbicacionesVentilacion = new int[listaUbicacionesVentilaciones.size() + 1];

        for (UbicacionVentilacion ubicacionVentilacion : listaUbicacionesVentilaciones) {
            listaUbicacionVentilacion.add(ubicacionVentilacion.getNombre());

            idUbicacionesVentilacion[i] = ubicacionVentilacion.getIdUbicacionVentilacion();

            i++;
        }

        // Each of the three ubicacion spinners gets its own adapter over the shared list and
        // writes only its own field.
        Spinner spnUbicSup = (Spinner) findViewById(R.id.spnUbicSup);

        spnUbicSup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idUbicacionSuperior = idUbicacionesVentilacion[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterUbicSup = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaUbicacionVentilacion);

        spnUbicSup.setAdapter(adapterUbicSup);

        Spinner spnUbicInf = (Spinner) findViewById(R.id.spnUbicInf);

        spnUbicInf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idUbicacionInferior = idUbicacionesVentilacion[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterUbicInf = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaUbicacionVentilacion);

        spnUbicInf.setAdapter(adapterUbicInf);

        Spinner spnUbicInd = (Spinner) findViewById(R.id.spnUbicInd);

        spnUbicInd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idUbicacionIndirecta = idUbicacionesVentilacion[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterUbicInd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaUbicacionVentilacion);

        spnUbicInd.setAdapter(adapterUbicInd);

        // One tipo list and one id array serve the superior, inferior and indirecta tipo spinners.
        List<TipoVentilacion> listaTipoVentilaciones = db.obtenerTipoVentilacion();
        ArrayList<String> listaTipoVentilacion = new ArrayList<String>();

        i = 1;

        listaTipoVentilacion.add("");

        idTipoVentilaciones = new int[listaTipoVentilaciones.size() + 1];

        for (TipoVentilacion tipoVentilacion : listaTipoVentilaciones) {
            listaTipoVentilacion.add(tipoVentilacion.getNombre());

            idTipoVentilaciones[i] = tipoVentilacion.getIdTipoVentilacion();

            i++;
        }

        // Same position-to-id mapping as the ubicacion spinners, writing
        // idTipoVentilacionSuperior.
        Spinner spnTipoVentSup = (Spinner) findViewById(R.id.spnTipoVentSup);

        spnTipoVentSup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idTipoVentilacionSuperior = idTipoVentilaciones[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterTipoVentSup = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaTipoVentilacion);

        spnTipoVentSup.setAdapter(adapterTipoVentSup);

        Spinner spnTipoVentInf = (Spinner) findViewById(R.id.spnTipoVentInf);

        spnTipoVentInf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idTipoVentilacionInferior = idTipoVentilaciones[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterTipoVentInf = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaTipoVentilacion);

        spnTipoVentInf.setAdapter(adapterTipoVentInf);

        Spinner spnTipoVentInd = (Spinner) findViewById(R.id.spnTipoVentInd);

        spnTipoVentInd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idTipoVentilacionIndirecta = idTipoVentilaciones[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterTipoVentInd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaTipoVentilacion);

        spnTipoVentInd.setAdapter(adapterTipoVentInd);

        // Piso values exist only for the inferior and indirecta sides; there is no superior piso
        // spinner or field.
        List<PisoVentilacion> listaPisoVentilaciones = db.obtenerPisoVentilacion();
        ArrayList<String> listaPisoVentilacion = new ArrayList<String>();

        i = 1;

        listaPisoVentilacion.add("");

        idPisoVentilaciones = new int[listaPisoVentilaciones.size() + 1];

        for (PisoVentilacion pisoVentilacion : listaPisoVentilaciones) {
            listaPisoVentilacion.add(pisoVentilacion.getNombre());

            idPisoVentilaciones[i] = pisoVentilacion.getIdPisoVentilacion();

            i++;
        }

        // Selecting position n stores idPisoVentilaciones[n]; the blank entry stores 0.
        Spinner spnPisoInf = (Spinner) findViewById(R.id.spnPisoInf);

        spnPisoInf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idPisoVentilacionInferior = idPisoVentilaciones[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterPisoInf = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaPisoVentilacion);

        spnPisoInf.setAdapter(adapterPisoInf);

        Spinner spnPisoInd = (Spinner) findViewById(R.id.spnPisoInd);

        spnPisoInd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idPisoVentilacionIndirecta = idPisoVentilaciones[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> adapterPisoInd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listaPisoVentilacion);

        spnPisoInd.setAdapter(adapterPisoInd);

        // The helper is closed here, after every catalog array is filled; CargarRecinto and the
        // listeners open their own.
        db.close();

        // Only an existing recinto is loaded; a new one keeps an empty form.
        if (idRecinto > 0) {
            CargarRecinto();
        }
    }

    /**
     * Shows the signed volume total. If obtenerRecinto finds the row, it then copies the stored
     * values into the text fields and moves each spinner to the position whose id matches the
     * stored id.
     */
    private void CargarRecinto() {
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        EditText txtVolMed = (EditText) findViewById(R.id.txtVolMed);
        Double subTotal = 0.00;

        List<VolumenRecinto> volumenRecintos = db.obtenerVolumenRecinto(idRecinto);

        for (VolumenRecinto volumenRecinto : volumenRecintos) {
            if (volumenRecinto.getTipo() > 0.00)
                subTotal += volumenRecinto.getSubTotal();
            else
                subTotal -= volumenRecinto.getSubTotal();
        }

        // The total is shown even when no recinto row is found, so volume rows already saved for
        // this id stay visible.
        txtVolMed.setText(String.valueOf(new BigDecimal(String.valueOf(subTotal)).setScale(2, RoundingMode.HALF_UP).doubleValue()));

        Recinto recinto = db.obtenerRecinto(idRecinto);

        // Only a found row fills the remaining fields and spinners; otherwise only txtVolMed has
        // been set.
        if (recinto != null) {
            subTotal = 0.00;

            for (VolumenRecinto volumenRecinto : db.obtenerVolumenRecinto(idRecinto)) {
                if (volumenRecinto.getTipo() > 0.00)
                    subTotal += volumenRecinto.getSubTotal();
                else
                    subTotal -= volumenRecinto.getSubTotal();
            }

            txtVolMed.setText(String.valueOf(new BigDecimal(String.valueOf(subTotal)).setScale(2, RoundingMode.HALF_UP).doubleValue()));

            Spinner spnNombreRecinto = (Spinner) findViewById(R.id.spnNombreRecinto);
            EditText txtVolReq = (EditText) findViewById(R.id.txtVolReq);
            EditText txtReqSup = (EditText) findViewById(R.id.txtReqSup);
            EditText txtReqExt = (EditText) findViewById(R.id.txtReqExt);
            EditText txtReqInf = (EditText) findViewById(R.id.txtReqInf);
            EditText txtReqInd = (EditText) findViewById(R.id.txtReqInd);
            EditText txtRealSup = (EditText) findViewById(R.id.txtRealSup);
            EditText txtRealExt = (EditText) findViewById(R.id.txtRealExt);
            EditText txtRealInf = (EditText) findViewById(R.id.txtRealInf);
            EditText txtRealInd = (EditText) findViewById(R.id.txtRealInd);
            EditText txtABSup = (EditText) findViewById(R.id.txtABSup);
            EditText txtABExt = (EditText) findViewById(R.id.txtABExt);
            EditText txtABInf = (EditText) findViewById(R.id.txtABInf);
            EditText txtABInd = (EditText) findViewById(R.id.txtABInd);
            Spinner spnUbicSup = (Spinner) findViewById(R.id.spnUbicSup);
            Spinner spnUbicInf = (Spinner) findViewById(R.id.spnUbicInf);
            Spinner spnUbicInd = (Spinner) findViewById(R.id.spnUbicInd);
            Spinner spnTipoVentSup = (Spinner) findViewById(R.id.spnTipoVentSup);
            Spinner spnTipoVentInf = (Spinner) findViewById(R.id.spnTipoVentInf);
            Spinner spnTipoVentInd = (Spinner) findViewById(R.id.spnTipoVentInd);
            EditText txtAltSup = (EditText) findViewById(R.id.txtAltSup);
            EditText txtAltExt = (EditText) findViewById(R.id.txtAltExt);
            EditText txtAltInf = (EditText) findViewById(R.id.txtAltInf);
            EditText txtAltInd = (EditText) findViewById(R.id.txtAltInd);
            Spinner spnPisoInf = (Spinner) findViewById(R.id.spnPisoInf);
            Spinner spnPisoInd = (Spinner) findViewById(R.id.spnPisoInd);

            // Each getter's value is written through String.valueOf, so it appears in its plain
            // string form with no formatting.
            txtVolReq.setText(String.valueOf(recinto.getVolumenNorma()));
            txtReqSup.setText(String.valueOf(recinto.getReqSuperior()));
            txtReqExt.setText(String.valueOf(recinto.getReqExterior()));
            txtReqInf.setText(String.valueOf(recinto.getReqInferior()));
            txtReqInd.setText(String.valueOf(recinto.getReqIndirecta()));
            txtRealSup.setText(String.valueOf(recinto.getRealSuperior()));
            txtRealExt.setText(String.valueOf(recinto.getRealExterior()));
            txtRealInf.setText(String.valueOf(recinto.getRealInferior()));
            txtRealInd.setText(String.valueOf(recinto.getRealIndirecta()));
            txtABSup.setText(String.valueOf(recinto.getABSuperior()));
            txtABExt.setText(String.valueOf(recinto.getABExterior()));
            txtABInf.setText(String.valueOf(recinto.getABInferior()));
            txtABInd.setText(String.valueOf(recinto.getABIndirecta()));

            // Reverse lookup: walk the id array until the stored id matches and take that index.
            // With idNombresRecintos {0, 7, 9}, a stored 9 gives position 2; an id not in the
            // array leaves position 0, the blank entry.
            int iCount = 0, posicion = 0;

            for (int idNombresRecinto : idNombresRecintos) {
                if (recinto.getIdNombreRecinto() == idNombresRecinto) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            // This method never sets idNombreRecinto itself; the field changes only when the
            // spinner's listener reacts to this selection.
            spnNombreRecinto.setSelection(posicion);

            // Counter and position are reset before each search; without the reset the next
            // spinner would start from the previous spinner's index.
            iCount = 0;
            posicion = 0;

            // Stored superior ubicacion id to spinner position, same search as above.
            for (int idUbicacion : idUbicacionesVentilacion) {
                if (recinto.getIdUbicacionSuperior() == idUbicacion) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            spnUbicSup.setSelection(posicion);

            iCount = 0;
            posicion = 0;

            // Inferior ubicacion uses the same shared idUbicacionesVentilacion array.
            for (int idUbicacion : idUbicacionesVentilacion) {
                if (recinto.getIdUbicacionInferior() == idUbicacion) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            spnUbicInf.setSelection(posicion);

            iCount = 0;
            posicion = 0;

            for (int idUbicacion : idUbicacionesVentilacion) {
                if (recinto.getIdUbicacionIndirecta() == idUbicacion) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            spnUbicInd.setSelection(posicion);

            iCount = 0;
            posicion = 0;

            // Tipo ids are matched against idTipoVentilaciones; the first matching index wins.
            for (int idTipo : idTipoVentilaciones) {
                if (recinto.getIdTipoSuperior() == idTipo) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            spnTipoVentSup.setSelection(posicion);

            iCount = 0;
            posicion = 0;

            for (int idTipo : idTipoVentilaciones) {
                if (recinto.getIdTipoInferior() == idTipo) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            spnTipoVentInf.setSelection(posicion);

            iCount = 0;
            posicion = 0;

            for (int idTipo : idTipoVentilaciones) {
                if (recinto.getIdTipoIndirecta() == idTipo) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            spnTipoVentInd.setSelection(posicion);

            // Heights are plain text fields and need no position lookup.
            txtAltSup.setText(String.valueOf(recinto.getAlturaSuperior()));
            txtAltExt.setText(String.valueOf(recinto.getAlturaExterior()));
            txtAltInf.setText(String.valueOf(recinto.getAlturaInferior()));
            txtAltInd.setText(String.valueOf(recinto.getAlturaIndirecta()));

            iCount = 0;
            posicion = 0;

            // Piso ids are matched against idPisoVentilaciones for the inferior and indirecta
            // spinners only.
            for (int idPiso : idPisoVentilaciones) {
                if (recinto.getIdPisoInferior() == idPiso) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            spnPisoInf.setSelection(posicion);

            iCount = 0;
            posicion = 0;

            for (int idPiso : idPisoVentilaciones) {
                if (recinto.getIdPisoIndirecta() == idPiso) {
                    posicion = iCount;

                    break;
                }

                iCount++;
            }

            spnPisoInd.setSelection(posicion);
        }

        // Closed whether or not a recinto row was found.
        db.close();
    }

    /**
     * Does nothing unless the click came from btnAgregarVolumen. Otherwise it opens ot_recinto_vol
     * for this recinto under request code 1, and onActivityResult recomputes the total on return.
     */
    public void onAgregarVolumenClick(View v) {
        if (v.getId() == R.id.btnAgregarVolumen) {
            Intent i = new Intent(this, ot_recinto_vol.class);
            i.putExtra("idOT", idOT);
            i.putExtra("id", idRecinto);
            i.putExtra("idDepartamento", idDepartamento);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(i, 1);
        }
    }

    /**
     * Checks that a name is chosen, parses every numeric field, and derives colorSello and the
     * defect codes. It then either writes the recinto and its PruebaCheck rows and opens
     * ot_recinto_check, or shows a duplicate warning.
     */
    public void onAgregarClick(View v) {
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        // Read with idRecinto as it stands on entry, before a new id may be assigned below;
        // whether it is found decides nuevo and supplies idRecintoBD.
        Recinto recinto = db.obtenerRecinto(idRecinto);

        EditText txtVolReg = (EditText) findViewById(R.id.txtVolReq);
        EditText txtReqSup = (EditText) findViewById(R.id.txtReqSup);
        EditText txtReqExt = (EditText) findViewById(R.id.txtReqExt);
        EditText txtReqInf = (EditText) findViewById(R.id.txtReqInf);
        EditText txtReqInd = (EditText) findViewById(R.id.txtReqInd);
        EditText txtRealSup = (EditText) findViewById(R.id.txtRealSup);
        EditText txtRealExt = (EditText) findViewById(R.id.txtRealExt);
        EditText txtRealInf = (EditText) findViewById(R.id.txtRealInf);
        EditText txtRealInd = (EditText) findViewById(R.id.txtRealInd);
        EditText txtABSup = (EditText) findViewById(R.id.txtABSup);
        EditText txtABExt = (EditText) findViewById(R.id.txtABExt);
        EditText txtABInf = (EditText) findViewById(R.id.txtABInf);
        EditText txtABInd = (EditText) findViewById(R.id.txtABInd);
        EditText txtAltSup = (EditText) findViewById(R.id.txtAltSup);
        EditText txtAltExt = (EditText) findViewById(R.id.txtAltExt);
        EditText txtAltInf = (EditText) findViewById(R.id.txtAltInf);
        EditText txtAltInd = (EditText) findViewById(R.id.txtAltInd);

        // Text values start empty and are replaced only by a successfully parsed integer, so an
        // empty or non-integer field is saved as an empty string.
        String volumenRequerido = "", reqSuperior = "", reqExterior = "", reqInferior = "", reqIndirecta = "", realSuperior = "", realExterior = "", realInferior = "", realIndirecta = "", abSuperior = "", abExterior = "", abInferior = "", abIndirecta = "", alturaSuperior = "", alturaExterior = "", alturaInferior = "", alturaIndirecta = "";

        // Integer copies of the required and real values, used only to compare sides; each stays 0
        // when its field does not parse.
        int ireqSuperior=0, ireqExterior=0, ireqInferior=0, ireqIndirecta=0, irealSuperior=0, irealExterior=0, irealInferior=0, irealIndirecta=0;

        // Parsing and printing again normalises the text: "007" is saved as "7" and "+5" as "5",
        // while "2.5" or a number beyond int range throws and leaves "".
        if (txtVolReg.getText().length() > 0)
            try {
                volumenRequerido = String.valueOf(Integer.parseInt(txtVolReg.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtReqSup.getText().length() > 0)
            try {
                reqSuperior = String.valueOf(Integer.parseInt(txtReqSup.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtReqExt.getText().length() > 0)
            try {
                reqExterior = String.valueOf(Integer.parseInt(txtReqExt.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtReqInf.getText().length() > 0)
            try {
                reqInferior = String.valueOf(Integer.parseInt(txtReqInf.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtReqInd.getText().length() > 0)
            try {
                reqIndirecta = String.valueOf(Integer.parseInt(txtReqInd.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtRealSup.getText().length() > 0)
            try {
                realSuperior = String.valueOf(Integer.parseInt(txtRealSup.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtRealExt.getText().length() > 0)
            try {
                realExterior = String.valueOf(Integer.parseInt(txtRealExt.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtRealInf.getText().length() > 0)
            try {
                realInferior = String.valueOf(Integer.parseInt(txtRealInf.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtRealInd.getText().length() > 0)
            try {
                realIndirecta = String.valueOf(Integer.parseInt(txtRealInd.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtABSup.getText().length() > 0)
            try {
                abSuperior = String.valueOf(Integer.parseInt(txtABSup.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtABExt.getText().length() > 0)
            try {
                abExterior = String.valueOf(Integer.parseInt(txtABExt.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtABInf.getText().length() > 0)
            try {
                abInferior = String.valueOf(Integer.parseInt(txtABInf.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtABInd.getText().length() > 0)
            try {
                abIndirecta = String.valueOf(Integer.parseInt(txtABInd.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtAltSup.getText().length() > 0)
            try {
                alturaSuperior = String.valueOf(Integer.parseInt(txtAltSup.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtAltExt.getText().length() > 0)
            try {
                alturaExterior = String.valueOf(Integer.parseInt(txtAltExt.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtAltInf.getText().length() > 0)
            try {
                alturaInferior = String.valueOf(Integer.parseInt(txtAltInf.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        if (txtAltInd.getText().length() > 0)
            try {
                alturaIndirecta = String.valueOf(Integer.parseInt(txtAltInd.getText().toString()));
            } catch (NumberFormatException ignored) {
            }

        // These are parsed again without the length check; an empty field throws
        // NumberFormatException, which is caught and leaves 0.
        try {
            ireqSuperior = Integer.parseInt(txtReqSup.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        try {
            ireqExterior = Integer.parseInt(txtReqExt.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        try {
            ireqInferior = Integer.parseInt(txtReqInf.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        try {
            ireqIndirecta = Integer.parseInt(txtReqInd.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        try {
            irealSuperior = Integer.parseInt(txtRealSup.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        try {
            irealExterior = Integer.parseInt(txtRealExt.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        try {
            irealInferior = Integer.parseInt(txtRealInf.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        try {
            irealIndirecta = Integer.parseInt(txtRealInd.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        // Starts as "Verde"; any side that fails below changes it to "Amarillo", and it is never
        // set back.
        String colorSello = "Verde";

        // Two codes per side; the if/else per side lets at most one of each pair be set, so a save
        // yields at most four codes.
        String codigoNorma1 = "", codigoNorma2 = "", codigoNorma3 = "", codigoNorma4 = "", codigoNorma5 = "", codigoNorma6 = "", codigoNorma7 = "", codigoNorma8 = "";

        // Both texts must have parsed. A real value of 0 against a positive requirement takes the
        // first branch, and any other real value below the requirement takes the second. With a
        // requirement of 5, real 0 gives codigoNorma1, real 3 gives codigoNorma2, and 5 or more
        // sets neither.
        if (irealSuperior == 0 && ireqSuperior > 0 && realSuperior.length() > 0 && reqSuperior.length() > 0) {
            colorSello = "Amarillo";

            codigoNorma1 = "212";
        } else if (irealSuperior < ireqSuperior && realSuperior.length() > 0 && reqSuperior.length() > 0) {
            colorSello = "Amarillo";

            codigoNorma2 = "217";
        }

        // Exterior side, same rule: both parsed, real 0 with a positive requirement first,
        // otherwise real below requirement.
        if (irealExterior == 0 && ireqExterior > 0 && realExterior.length() > 0 && reqExterior.length() > 0) {
            colorSello = "Amarillo";

            codigoNorma3 = "258";
        } else if (irealExterior < ireqExterior && realExterior.length() > 0 && reqExterior.length() > 0) {
            colorSello = "Amarillo";

            codigoNorma4 = "259";
        }

        // Inferior side, same rule as the superior side.
        if (irealInferior == 0 && ireqInferior > 0 && realInferior.length() > 0 && reqInferior.length() > 0) {
            colorSello = "Amarillo";

            codigoNorma5 = "211";
        } else if (irealInferior < ireqInferior && realInferior.length() > 0 && reqInferior.length() > 0) {
            colorSello = "Amarillo";

            codigoNorma6 = "213";
        }

        // Indirecta side, same rule; an empty or unparsable real or required field skips the side
        // entirely.
        if (irealIndirecta == 0 && ireqIndirecta > 0 && realIndirecta.length() > 0 && reqIndirecta.length() > 0) {
            colorSello = "Amarillo";

            codigoNorma7 = "232";
        } else if (irealIndirecta < ireqIndirecta && realIndirecta.length() > 0 && reqIndirecta.length() > 0) {
            colorSello = "Amarillo";

            codigoNorma8 = "238";
        }

        Spinner spnNombreRecinto = (Spinner) findViewById(R.id.spnNombreRecinto);

        // The name list always starts with the blank entry, so getSelectedItem is not null; empty
        // text means no name was chosen, and nothing is written.
        if (spnNombreRecinto.getSelectedItem().toString().isEmpty()) {
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("Debe seleccionar Recinto");
            message.setCancelable(true);
            message.setTitle(getResources().getString(R.string.app_name));
            message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            AlertDialog mensaje = message.create();
            mensaje.show();
        } else {
            // Replaced only when 0, and the new value stays in the field, so a later save from
            // this screen reuses it.
            if (idRecinto == 0)
                idRecinto = db.obtenerRecintoUltimo();

            // Writing goes ahead only when this three-argument lookup returns null; otherwise the
            // "already exists" alert is shown and nothing is stored.
            if (db.obtenerRecinto(idRecinto, idDepartamento, idNombreRecinto) == null) {
                int idRecintoBD = 0;

                // Reset on every save so a value left by an earlier save does not carry over.
                nuevo = 1;

                // When the row existed before this call, its idRecintoBD is passed to the write
                // and nuevo becomes 0.
                if (recinto != null) {
                    nuevo = 0;

                    idRecintoBD = recinto.getIdRecintoBD();
                }

                // All parsed texts, every spinner id field and colorSello go into a single
                // agregarRecinto call.
                db.agregarRecinto(idRecinto, idDepartamento, idNombreRecinto, volumenRequerido, reqSuperior, reqExterior, reqInferior, reqIndirecta, realSuperior, realExterior, realInferior, realIndirecta, abSuperior, abExterior, abInferior, abIndirecta, idUbicacionSuperior, idUbicacionInferior, idUbicacionIndirecta, idTipoVentilacionSuperior, idTipoVentilacionInferior, idTipoVentilacionIndirecta, alturaSuperior, alturaExterior, alturaInferior, alturaIndirecta, idPisoVentilacionInferior, idPisoVentilacionIndirecta, colorSello, "", idRecintoBD);

                // actualizarVolumenRecinto runs right after the write, with the same idRecinto the
                // volume rows use.
                db.actualizarVolumenRecinto(idRecinto);

                // The order is used only for its getIdOrdenTrabajo value in each
                // agregarPruebaCheck call.
                OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

                List<PruebaCheck> pruebasCheck;
                PruebaCheck pruebaCheck;
                boolean existe = false;
                int idDefecto = 0;

                // Each code block rereads the checks for this recinto and test type. A check added
                // by an earlier block therefore counts in the duplicate search and in the next
                // correlativo.
                if (!codigoNorma1.equals("")) {
                    pruebasCheck = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
                    existe = false;
                    idDefecto = 0;

                    try {
                        // The code text becomes the defect id compared with getIdDefecto and
                        // stored in the new check.
                        idDefecto = Integer.parseInt(codigoNorma1);
                    } catch (NumberFormatException ignored) {
                    }

                    // A check with the same defect id already stored for this recinto and test
                    // type stops a second one from being added.
                    if (idDefecto > 0) {
                        for (PruebaCheck bdPruebasCheck : pruebasCheck) {
                            pruebaCheck = bdPruebasCheck;

                            if (pruebaCheck.getIdDefecto() == idDefecto) {
                                existe = true;

                                break;
                            }
                        }
                    }

                    // A new check takes its id from obtenerPruebaCheckUltimo and a correlativo one
                    // past the current count; with 2 checks already stored, the new one gets 3.
                    if (!existe)
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), pruebasCheck.size() + 1, idDefecto, 0, 0, 0, 0);
                }

                // Same steps for codigoNorma2, the superior code when the real value is above 0
                // but below the requirement.
                if (!codigoNorma2.equals("")) {
                    pruebasCheck = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
                    existe = false;
                    idDefecto = 0;

                    try {
                        idDefecto = Integer.parseInt(codigoNorma2);
                    } catch (NumberFormatException ignored) {
                    }

                    if (idDefecto > 0) {
                        for (PruebaCheck bdPruebasCheck : pruebasCheck) {
                            pruebaCheck = bdPruebasCheck;

                            if (pruebaCheck.getIdDefecto() == idDefecto) {
                                existe = true;

                                break;
                            }
                        }
                    }

                    if (!existe)
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), pruebasCheck.size() + 1, idDefecto, 0, 0, 0, 0);
                }

                // Exterior codes follow the same read, search and add steps.
                if (!codigoNorma3.equals("")) {
                    pruebasCheck = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
                    existe = false;
                    idDefecto = 0;

                    try {
                        idDefecto = Integer.parseInt(codigoNorma3);
                    } catch (NumberFormatException ignored) {
                    }

                    if (idDefecto > 0) {
                        for (PruebaCheck bdPruebasCheck : pruebasCheck) {
                            pruebaCheck = bdPruebasCheck;

                            if (pruebaCheck.getIdDefecto() == idDefecto) {
                                existe = true;

                                break;
                            }
                        }
                    }

                    if (!existe)
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), pruebasCheck.size() + 1, idDefecto, 0, 0, 0, 0);
                }

                if (!codigoNorma4.equals("")) {
                    pruebasCheck = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
                    existe = false;
                    idDefecto = 0;

                    try {
                        idDefecto = Integer.parseInt(codigoNorma4);
                    } catch (NumberFormatException ignored) {
                    }

                    if (idDefecto > 0) {
                        for (PruebaCheck bdPruebasCheck : pruebasCheck) {
                            pruebaCheck = bdPruebasCheck;

                            if (pruebaCheck.getIdDefecto() == idDefecto) {
                                existe = true;

                                break;
                            }
                        }
                    }

                    if (!existe)
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), pruebasCheck.size() + 1, idDefecto, 0, 0, 0, 0);
                }

                // Inferior codes follow the same read, search and add steps.
                if (!codigoNorma5.equals("")) {
                    pruebasCheck = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
                    existe = false;
                    idDefecto = 0;

                    try {
                        idDefecto = Integer.parseInt(codigoNorma5);
                    } catch (NumberFormatException ignored) {
                    }

                    if (idDefecto > 0) {
                        for (PruebaCheck bdPruebasCheck : pruebasCheck) {
                            pruebaCheck = bdPruebasCheck;

                            if (pruebaCheck.getIdDefecto() == idDefecto) {
                                existe = true;

                                break;
                            }
                        }
                    }

                    if (!existe)
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), pruebasCheck.size() + 1, idDefecto, 0, 0, 0, 0);
                }

                if (!codigoNorma6.equals("")) {
                    pruebasCheck = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
                    existe = false;
                    idDefecto = 0;

                    try {
                        idDefecto = Integer.parseInt(codigoNorma6);
                    } catch (NumberFormatException ignored) {
                    }

                    if (idDefecto > 0) {
                        for (PruebaCheck bdPruebasCheck : pruebasCheck) {
                            pruebaCheck = bdPruebasCheck;

                            if (pruebaCheck.getIdDefecto() == idDefecto) {
                                existe = true;

                                break;
                            }
                        }
                    }

                    if (!existe)
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), pruebasCheck.size() + 1, idDefecto, 0, 0, 0, 0);
                }

                // Indirecta codes follow the same read, search and add steps.
                if (!codigoNorma7.equals("")) {
                    pruebasCheck = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
                    existe = false;
                    idDefecto = 0;

                    try {
                        idDefecto = Integer.parseInt(codigoNorma7);
                    } catch (NumberFormatException ignored) {
                    }

                    if (idDefecto > 0) {
                        for (PruebaCheck bdPruebasCheck : pruebasCheck) {
                            pruebaCheck = bdPruebasCheck;

                            if (pruebaCheck.getIdDefecto() == idDefecto) {
                                existe = true;

                                break;
                            }
                        }
                    }

                    if (!existe)
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), pruebasCheck.size() + 1, idDefecto, 0, 0, 0, 0);
                }

                if (!codigoNorma8.equals("")) {
                    pruebasCheck = db.obtenerPruebaChecks(idRecinto, idTipoPrueba);
                    existe = false;
                    idDefecto = 0;

                    try {
                        idDefecto = Integer.parseInt(codigoNorma8);
                    } catch (NumberFormatException ignored) {
                    }

                    if (idDefecto > 0) {
                        for (PruebaCheck bdPruebasCheck : pruebasCheck) {
                            pruebaCheck = bdPruebasCheck;

                            if (pruebaCheck.getIdDefecto() == idDefecto) {
                                existe = true;

                                break;
                            }
                        }
                    }

                    // (1 + pruebasCheck.size()) gives the same correlativo as the size + 1 used in
                    // the blocks above.
                    if (!existe)
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idRecinto, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), (1 + pruebasCheck.size()), idDefecto, 0, 0, 0, 0);
                }

                // Opens ot_recinto_check under request code 2 with the saved id and nuevo;
                // onActivityResult handles its return.
                Intent i = new Intent(this, ot_recinto_check.class);
                i.putExtra("idOT", idOT);
                i.putExtra("id", idRecinto);
                i.putExtra("nuevo", nuevo);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 2);
            } else {
                // Shown when the lookup finds a match; the form keeps its contents so the user can
                // change the name and save again.
                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage("Este Recinto ya existe");
                message.setCancelable(true);
                message.setTitle(getResources().getString(R.string.app_name));
                message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog mensaje = message.create();
                mensaje.show();
            }
        }

        // Closed on every path, including both alert paths.
        db.close();
    }

    @Override
    public void onBackPressed() {
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        db.borrarVolumenRecinto(0, 0);

        Recinto recinto = db.obtenerRecinto(idRecinto);

        db.validarRecinto(recinto);

        db.close();

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 comes from ot_recinto_vol; rows may have changed there, so the signed total is
        // rebuilt from the database.
        if (requestCode == 1) {
            Double subTotal = 0.00;

            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

            List<VolumenRecinto> volumenRecintos = db.obtenerVolumenRecinto(idRecinto);

            for (VolumenRecinto volumenRecinto : volumenRecintos) {
                if (volumenRecinto.getTipo() > 0.00)
                    subTotal += volumenRecinto.getSubTotal();
                else
                    subTotal -= volumenRecinto.getSubTotal();
            }

            // Same String.valueOf and HALF_UP scale-2 rounding as in the volume spinner listener.
            subTotal = new BigDecimal(String.valueOf(subTotal)).setScale(2, RoundingMode.HALF_UP).doubleValue();

            EditText txtVolMed = (EditText) findViewById(R.id.txtVolMed);
            txtVolMed.setText(String.valueOf(subTotal));

            db.close();
        }

        // Request 2 comes from ot_recinto_check; validarRecinto runs on the recinto stored under
        // the current id.
        if (requestCode == 2) {
            OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

            Recinto recinto = db.obtenerRecinto(idRecinto);

            db.validarRecinto(recinto);

            db.close();

            // The chosen name is read from the spinner text, not from idNombreRecinto.
            String nombreRecinto = (((Spinner) findViewById(R.id.spnNombreRecinto)).getSelectedItem().toString());

            // toUpperCase makes the match ignore case: "Medidor 1" or "tanque glp" both open
            // ot_prueba_checks with test type 12.
            if (nombreRecinto.toUpperCase().contains("MEDIDOR") || nombreRecinto.toUpperCase().contains("GLP")) {
                idTipoPrueba = 12;

                Intent i = new Intent(this, ot_prueba_checks.class);
                i.putExtra("idOT", idOT);
                i.putExtra("id", idRecinto);
                i.putExtra("idTipoPrueba", idTipoPrueba);
                i.putExtra("nuevo", nuevo);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }

            // Calls the superclass directly, so this class's onBackPressed and its
            // borrarVolumenRecinto(0, 0) step do not run; the screen closes whether or not
            // ot_prueba_checks was started.
            super.onBackPressed();
        }
    }
}
