/*
 * Shows the checklist for one inspected item of a work order (a Medidor, Conducto, Artefacto or
 * Recinto, chosen by the idTipoPrueba extra) and saves the answers together with the result they
 * imply. onCreate reads the item and its defect catalogue through OrdenTrabajoDbHelper and builds
 * one row per Check: an NA box, an Aplica box with the description, and three defect-code fields,
 * all prefilled from stored PruebaCheck rows. ValidarChecks runs from onAgregarClick or the back
 * button. It deletes the stored rows, re-inserts them from the screen, and tests each code against
 * the catalogue for the letter in codigoDefecto. If every code is valid, it rewrites the item with
 * a result derived from its defects. Stored rows encode each check this way: no row means Aplica,
 * one row with the NA flag means not applicable, and otherwise there is one row per entered defect
 * code.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.Check;
import com.zalrarel.ingas.classes.Conducto;
import com.zalrarel.ingas.classes.Defecto;
import com.zalrarel.ingas.classes.Medidor;
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.OrdenTrabajo;
import com.zalrarel.ingas.classes.PruebaCheck;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.global._Global;

import java.util.ArrayList;
import java.util.List;

public class ot_prueba_checks extends Activity {
    /**
     * idOT, idPrueba, idTipoPrueba and nuevo come from the launching intent and are 0 when an
     * extra is missing; idDefecto holds the id behind the spinner's current selection.
     */
    int idOT, idPrueba, idTipoPrueba = 0, nuevo = 0, idDefecto;
    /**
     * Parallel to the spinner's label list, so spinner position n maps to idDefectos[n].
     */
    int[] idDefectos;
    /**
     * Reset at the start of each ValidarChecks run, set by any invalid code, and returned by
     * ValidarChecks.
     */
    boolean error = false;
    /**
     * Category letter chosen in onCreate; ValidarChecks passes it to obtenerDefecto, so a code is
     * accepted only from the same category the screen loaded.
     */
    String codigoDefecto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_prueba_checks);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        // The "id" extra is the key of the item being checked, read below as a Medidor, Conducto,
        // Artefacto or Recinto depending on idTipoPrueba.
        idOT = myIntent.getIntExtra("idOT", 0);
        idPrueba = myIntent.getIntExtra("id", 0);
        idTipoPrueba = myIntent.getIntExtra("idTipoPrueba", 0);
        // nuevo == 1 marks a fresh check; stored rows are then ignored when the initial tick state
        // is set in the per-check loop.
        nuevo = myIntent.getIntExtra("nuevo", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // In this method ordenTrabajo is only used for the caldera header's norm text.
        OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        TextView txtPrueba = (TextView) findViewById(R.id.txtPrueba);
        TextView txtPruebaNombre = (TextView) findViewById(R.id.txtPruebaNombre);

        List<Defecto> listaDefectos = null;

        // Each case fixes the defect category letter, the header and the item label; types 1 and
        // 12 share M, and 7, 9, 10 and 11 share C. Callers must pass one of these values, because
        // any other leaves listaDefectos null for the size test below.
        switch (idTipoPrueba) {
            case 1:
                codigoDefecto = "M";
                cabecera0.setText("OT: " + idOT + " / Medidor Check");
                listaDefectos = db.obtenerDefectos(codigoDefecto, null);
                txtPrueba.setText("Medidor:");
                Medidor medidor = db.obtenerMedidor(idPrueba);
                txtPruebaNombre.setText(medidor.getMedidor());
                break;

            case 6:
                codigoDefecto = "D";
                cabecera0.setText("OT: " + idOT + " / Conducto Check");
                listaDefectos = db.obtenerDefectos(codigoDefecto, null);
                txtPrueba.setText("Conducto:");
                Conducto conducto = db.obtenerConducto(idPrueba);
                txtPruebaNombre.setText(conducto.getTipo());
                break;

            case 4:
                codigoDefecto = "A";
                cabecera0.setText("OT: " + idOT + " / Recinto Check Artefacto A");
                listaDefectos = db.obtenerDefectos(codigoDefecto, null);
                txtPrueba.setText("Artefacto:");
                Artefacto artefacto = db.obtenerArtefacto(idPrueba);
                // Artefacto stores only an id for its name, so a second lookup fetches the text
                // shown.
                NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());
                txtPruebaNombre.setText(nombreArtefacto.getNombre());
                break;

            case 5:
                codigoDefecto = "B";
                cabecera0.setText("OT: " + idOT + " / Recinto Check Artefacto B");
                listaDefectos = db.obtenerDefectos(codigoDefecto, null);
                txtPrueba.setText("Artefacto:");
                artefacto = db.obtenerArtefacto(idPrueba);
                nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());
                txtPruebaNombre.setText(nombreArtefacto.getNombre());
                break;

            case 8:
                codigoDefecto = "N";
                cabecera0.setText("OT: " + idOT + " / Recinto Check Artefacto NA");
                listaDefectos = db.obtenerDefectos(codigoDefecto, null);
                txtPrueba.setText("Artefacto:");
                artefacto = db.obtenerArtefacto(idPrueba);
                nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());
                txtPruebaNombre.setText(nombreArtefacto.getNombre());
                break;

            case 12:
                codigoDefecto = "M";
                cabecera0.setText("OT: " + idOT + " / Recinto Medidor-GLP");
                listaDefectos = db.obtenerDefectos(codigoDefecto, null);
                txtPrueba.setText("Recinto:");
                Recinto recinto = db.obtenerRecinto(idPrueba);
                // Same indirection for Recinto: the shown name is resolved through its
                // IdNombreRecinto.
                txtPruebaNombre.setText(db.obtenerNombreRecinto(recinto.getIdNombreRecinto()).getNombre());
                break;

            case 7:
            case 9:
            case 10:
            case 11:
                codigoDefecto = "C";
                // The caldera types append the work order's caldera norm to the header.
                cabecera0.setText("OT: " + idOT + " / Recinto Check Caldera - " + ordenTrabajo.getNormaCaldera());
                listaDefectos = db.obtenerDefectos(codigoDefecto, null);
                txtPrueba.setText("Recinto:");
                recinto = db.obtenerRecinto(idPrueba);
                txtPruebaNombre.setText(db.obtenerNombreRecinto(recinto.getIdNombreRecinto()).getNombre());
                break;

        }

        // Checks are loaded per test type, so the rows built below depend only on idTipoPrueba,
        // while the stored answers also depend on idPrueba.
        List<Check> listaChecks = db.obtenerChecks(idTipoPrueba);
        // With no checks or no defects there is nothing to record; finish only schedules the
        // close, so the rest of onCreate still runs on the empty lists.
        if (listaDefectos.size() == 0 || listaChecks.size() == 0) {
            Toast.makeText(this, "No existen Checks o Defectos para este módulo", Toast.LENGTH_SHORT).show();
            this.finish();
        }

        // The per-check query inside the loop replaces this list before it is read.
        List<PruebaCheck> pruebasCheck = db.obtenerPruebaChecks(idPrueba, idTipoPrueba);

        boolean isChecked;
        boolean isCheckedNA;
        boolean noAplica;
        int nroChecks;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layoutCheck0);

        // The header uses the same weights as each check row (.1 for NA, .45 for the description,
        // .15 for each code column), so the titles line up with the controls beneath them.
        LinearLayout encabezado = new LinearLayout(this);
        encabezado.setOrientation(LinearLayout.HORIZONTAL);
        encabezado.setGravity(4);

        LinearLayout.LayoutParams params01 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params01.weight = (float).1;
        TextView texto01 = new TextView(this);
        texto01.setMaxWidth(20);
        texto01.setText("NA");
        texto01.setGravity(4);
        texto01.setLayoutParams(params01);
        encabezado.addView(texto01);

        LinearLayout.LayoutParams params02 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params02.weight = (float).45;
        TextView texto02 = new TextView(this);
        texto02.setMaxWidth(70);
        texto02.setText("Aplica");
        texto02.setGravity(4);
        texto02.setLayoutParams(params02);
        encabezado.addView(texto02);

        LinearLayout.LayoutParams params01C = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params01C.weight = (float).15;

        LinearLayout.LayoutParams params02C = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params02C.weight = (float).15;

        LinearLayout.LayoutParams params03C = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params03C.weight = (float).15;

        // Three identical "Código" titles, one over each defect-code field.
        TextView texto01C = new TextView(this);
        texto01C.setWidth(20);
        texto01C.setMaxWidth(20);
        texto01C.setGravity(4);

        TextView texto02C = new TextView(this);
        texto02C.setWidth(20);
        texto02C.setMaxWidth(20);
        texto02C.setGravity(4);

        TextView texto03C = new TextView(this);
        texto03C.setWidth(20);
        texto03C.setMaxWidth(20);
        texto03C.setGravity(4);

        texto01C.setLayoutParams(params01C);
        texto02C.setLayoutParams(params02C);
        texto03C.setLayoutParams(params03C);

        texto01C.setText("Código");
        texto02C.setText("Código");
        texto03C.setText("Código");

        encabezado.addView(texto01C);
        encabezado.addView(texto02C);
        encabezado.addView(texto03C);

        linearLayout.addView(encabezado);

        // View ids per check: idCheck for "Aplica", +1000000 for "NA", +10000/+20000/+30000 for the defect codes
        for (Check check: listaChecks) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            // These locals are declared outside the loop, so they must be reset for every check.
            isChecked = false;
            isCheckedNA = false;
            noAplica = false;
            nroChecks = 0;

            // The three-argument query returns only this check's stored rows; their order decides
            // which value lands in which code field.
            pruebasCheck = db.obtenerPruebaChecks(idPrueba, idTipoPrueba, check.getIdCheck());

            // Counts defect rows until a row flagged noAplica appears; for example, rows [defect,
            // defect] give nroChecks 2 and noAplica false.
            for (PruebaCheck pruebaCheck : pruebasCheck) {
                if (pruebaCheck.getNoAplica() == 1) {
                    noAplica = true;
                    break;
                }
                nroChecks++;
            }

            // NA is restored only for an existing check, and a bloqueado check never starts as NA.
            if (noAplica && nuevo != 1 && check.getBloqueado() == 0) {
                isCheckedNA = true;
            }

            // Aplica starts ticked when an existing check has no rows at all, which is what
            // ValidarChecks writes for a ticked Aplica, or whenever the check is bloqueado. For
            // example, nuevo 0 with two defect rows leaves it unticked and fills two fields.
            if ((nroChecks <= 0 && nuevo != 1 && !noAplica) || check.getBloqueado() != 0) {
                isChecked = true;
            }
            else {
                isChecked = false;
            }

            final CheckBox chkNA = new CheckBox(this);
            chkNA.setMaxWidth(70);
            // ValidarChecks finds these views again with the same offset arithmetic; for example,
            // idCheck 7 gives 1000007 for NA, 7 for Aplica, and 10007, 20007 and 30007 for the
            // codes.
            chkNA.setId(check.getIdCheck() + 1000000);
            chkNA.setGravity(Gravity.TOP);
            chkNA.setChecked(isCheckedNA);

            final CheckBox chkValida = new CheckBox(this);
            chkValida.setMaxWidth(70);
            chkValida.setText(check.getDescripcion().toUpperCase());
            chkValida.setTextSize(13);
            // Gives every description the same four-line height, so long texts wrap and the rows
            // stay even.
            chkValida.setLines(4);
            chkValida.setId(check.getIdCheck());
            chkValida.setGravity(Gravity.TOP);
            chkValida.setChecked(isChecked);
            chkValida.setSingleLine(false);

            final EditText edit1 = new EditText(this);
            edit1.setWidth(20);
            edit1.setMaxWidth(20);
            edit1.setEnabled(true);
            edit1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            edit1.setBackgroundResource(R.drawable.border);
            edit1.setId(check.getIdCheck() + 10000);
            // Stored defect ids are written back by position (first row to field 1, second to
            // field 2, third to field 3); any rows beyond the third are not shown.
            if (!isChecked && nroChecks > 0) {
                edit1.setText(String.valueOf(pruebasCheck.get(0).getIdDefecto()));
            }

            final EditText edit2 = new EditText(this);
            edit2.setWidth(20);
            edit2.setMaxWidth(20);
            edit2.setEnabled(true);
            edit2.setBackgroundColor(Color.parseColor("#FFFFFF"));
            edit2.setBackgroundResource(R.drawable.border);
            edit2.setId(check.getIdCheck() + 20000);
            if (!isChecked && nroChecks > 1) {
                edit2.setText(String.valueOf(pruebasCheck.get(1).getIdDefecto()));
            }

            final EditText edit3 = new EditText(this);
            edit3.setWidth(20);
            edit3.setMaxWidth(20);
            edit3.setEnabled(true);
            edit3.setBackgroundColor(Color.parseColor("#FFFFFF"));
            edit3.setBackgroundResource(R.drawable.border);
            edit3.setId(check.getIdCheck() + 30000);
            if (!isChecked && nroChecks > 2) {
                edit3.setText(String.valueOf(pruebasCheck.get(2).getIdDefecto()));
            }

            // setChecked above ran before any listener was attached, so the state the listeners
            // would produce is applied here by hand: the fields are editable only when neither box
            // is ticked.
            if (!isChecked && !isCheckedNA) {
                edit1.setEnabled(true);
                edit1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                edit1.setBackgroundResource(R.drawable.border);
                edit2.setEnabled(true);
                edit2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                edit2.setBackgroundResource(R.drawable.border);
                edit3.setEnabled(true);
                edit3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                edit3.setBackgroundResource(R.drawable.border);
            }
            else {
                edit1.setEnabled(false);
                edit1.setBackgroundColor(Color.parseColor("#C3C3C3"));
                edit1.setText("");
                edit2.setEnabled(false);
                edit2.setBackgroundColor(Color.parseColor("#C3C3C3"));
                edit2.setText("");
                edit3.setEnabled(false);
                edit3.setBackgroundColor(Color.parseColor("#C3C3C3"));
                edit3.setText("");
            }

            // Ticking NA unticks Aplica and clears and greys the three fields; unticking it
            // re-enables them. Together with the Aplica listener, this keeps at most one of the
            // two boxes ticked.
            chkNA.setOnCheckedChangeListener(
                    new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!isChecked) {
                                edit1.setEnabled(true);
                                edit1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                edit1.setBackgroundResource(R.drawable.border);
                                edit2.setEnabled(true);
                                edit2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                edit2.setBackgroundResource(R.drawable.border);
                                edit3.setEnabled(true);
                                edit3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                edit3.setBackgroundResource(R.drawable.border);
                            }
                            else {
                                // If Aplica was ticked, this call fires its listener, whose
                                // unticked branch re-enables the fields, so the fields must be
                                // disabled after this line and not before.
                                chkValida.setChecked(false);
                                edit1.setEnabled(false);
                                edit1.setBackgroundColor(Color.parseColor("#C3C3C3"));
                                edit1.setText("");
                                edit2.setEnabled(false);
                                edit2.setBackgroundColor(Color.parseColor("#C3C3C3"));
                                edit2.setText("");
                                edit3.setEnabled(false);
                                edit3.setBackgroundColor(Color.parseColor("#C3C3C3"));
                                edit3.setText("");
                            }
                        }
                    });

            // Mirror of the NA listener: ticking Aplica means no defects, so the codes are cleared
            // and NA is unticked.
            chkValida.setOnCheckedChangeListener(
                    new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!isChecked) {
                                edit1.setEnabled(true);
                                edit1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                edit1.setBackgroundResource(R.drawable.border);
                                edit2.setEnabled(true);
                                edit2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                edit2.setBackgroundResource(R.drawable.border);
                                edit3.setEnabled(true);
                                edit3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                edit3.setBackgroundResource(R.drawable.border);
                            }
                            else {
                                // Same ordering reason as in the NA listener: the nested callback
                                // re-enables the fields, so they are disabled after it.
                                chkNA.setChecked(false);
                                edit1.setEnabled(false);
                                edit1.setBackgroundColor(Color.parseColor("#C3C3C3"));
                                edit1.setText("");
                                edit2.setEnabled(false);
                                edit2.setBackgroundColor(Color.parseColor("#C3C3C3"));
                                edit2.setText("");
                                edit3.setEnabled(false);
                                edit3.setBackgroundColor(Color.parseColor("#C3C3C3"));
                                edit3.setText("");
                            }
                        }
                    });

            // Row weights repeat the header's, keeping each control under its title.
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params0.weight = (float).1;
            chkNA.setLayoutParams(params0);
            ll.addView(chkNA);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight = (float).45;
            chkValida.setLayoutParams(params1);
            ll.addView(chkValida);

            LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params21.weight = (float).15;

            LinearLayout.LayoutParams params22 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params22.weight = (float).15;

            LinearLayout.LayoutParams params23 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params23.weight = (float).15;

            edit1.setLayoutParams(params21);
            edit2.setLayoutParams(params22);
            edit3.setLayoutParams(params23);

            ll.addView(edit1);
            ll.addView(edit2);
            ll.addView(edit3);

            linearLayout.addView(ll);
        }

        // Spinner labels take the form "<id> <descripcion>"; idDefectos is filled in the same
        // order so the two stay aligned by index.
        ArrayList<String> listaDefecto = new ArrayList<String>();

        int i = 0;

        idDefectos = new int[listaDefectos.size()];

        for (Defecto defecto : listaDefectos) {
            listaDefecto.add(defecto.getIdDefecto() + " " + defecto.getDescripcion());
            idDefectos[i] = defecto.getIdDefecto();
            i++;
        }

        Spinner spnCodigoDefecto = (Spinner) findViewById(R.id.spnCodigoDefecto);

        spnCodigoDefecto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes idDefectos directly, which holds because the adapter list and
                // the array were built in one loop with equal length.
                idDefecto = idDefectos[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // The listener is attached before the adapter, so the spinner's initial selection of item
        // 0 also reaches it and idDefecto starts as the first defect's id.
        spnCodigoDefecto.setAdapter(new ArrayAdapter<String>(this, R.layout.adapter_dropdown, listaDefecto));

        // This helper belongs to onCreate alone; ValidarChecks opens its own.
        db.close();

    }

    /**
     * Has the View-argument signature that a layout onClick attribute requires; the boolean result
     * is dropped, so on failure the user only sees the dialogs.
     */
    public void onAgregarClick(View v) {
        ValidarChecks();
        return;
    }

    /**
     * Returns true if any code was invalid. Deleting first means each run replaces the stored
     * answers rather than adding to them. Codes that pass are still inserted when another fails,
     * so storage can hold a partial set until the next run. On success it closes the screen itself
     * through the Activity back handler.
     */
    private boolean ValidarChecks() {
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        db.borrarPruebaCheck(idPrueba, idTipoPrueba);
        OrdenTrabajo ordenTrabajo = db.obtenerOrden(idOT);

        // Uses the same check list as onCreate, so findViewById finds the views built there for
        // each check.
        List<Check> listaChecks = db.obtenerChecks(idTipoPrueba);

        CheckBox chk, chkNA;
        EditText edit1, edit2, edit3;

        int defecto1I, defecto2I, defecto3I;
        int nroCheck = 0;

        error = false;

        for (Check check : listaChecks) {
            // nroCheck is the 1-based position used in error messages, not the check's id.
            nroCheck++;
            defecto1I = 0;
            defecto2I = 0;
            defecto3I = 0;

            chk = (CheckBox) findViewById(check.getIdCheck());
            chkNA = (CheckBox) findViewById(check.getIdCheck() + 1000000);

            // An NA tick stores one row with defect 0 and NA flag 1 and skips the code fields;
            // onCreate reads this back as NA.
            if (chkNA.isChecked()) {
                db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idPrueba, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), check.getIdCheck(), 0, 1, 0, 0, 0);
                continue;
            }

            // A ticked Aplica stores nothing, which onCreate reads back as Aplica. Reaching this
            // block means neither box is ticked, so field 1 must hold a valid code.
            if (!chk.isChecked() && !chkNA.isChecked()) {

                edit1 = (EditText) findViewById(check.getIdCheck() + 10000);
                // Non-numeric text such as "12a" leaves defecto1I at 0, so it fails the test below
                // the same way an empty field does.
                try {
                    defecto1I = Integer.parseInt(edit1.getText().toString());
                }
                catch(NumberFormatException nfe) {
                }

                // A code is accepted only if it is nonzero and found under the category letter
                // loaded in onCreate; the NA flag expression evaluates to 0 here because NA is
                // unticked in this branch.
                if (defecto1I != 0 && db.obtenerDefecto(defecto1I, codigoDefecto, null) != null) {
                    db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idPrueba, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), check.getIdCheck(), defecto1I, chkNA.isChecked() ? 1 : 0, 0, 0, 0);
                }
                else {
                    // The dialog does not stop the loop: the remaining checks are still validated
                    // and saved, and error carries the failure out to the caller.
                    AlertDialog.Builder message = new AlertDialog.Builder(this);
                    message.setMessage("El código de Defecto 1 del Check " + nroCheck + " no existe");
                    message.setCancelable(true);
                    message.setTitle(getResources().getString(R.string.app_name));
                    message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = message.create();
                    dialog.show();

                    error = true;
                }

                edit2 = (EditText) findViewById(check.getIdCheck() + 20000);

                // Fields 2 and 3 are optional; they are parsed and validated only when they
                // contain text.
                if (edit2.getText().length() > 0) {
                    try {
                        defecto2I = Integer.parseInt(edit2.getText().toString());
                    }
                    catch(NumberFormatException nfe) {
                    }

                    if (defecto2I != 0 && db.obtenerDefecto(defecto2I, codigoDefecto, null) != null) {
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idPrueba, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), check.getIdCheck(), defecto2I, chkNA.isChecked() ? 1 : 0, 0, 0, 0);
                    }
                    else {
                        AlertDialog.Builder message = new AlertDialog.Builder(this);
                        message.setMessage("El código de Defecto 2 del Check " + nroCheck + " no existe");
                        message.setCancelable(true);
                        message.setTitle(getResources().getString(R.string.app_name));
                        message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog = message.create();
                        dialog.show();

                        error = true;
                    }
                }

                edit3 = (EditText) findViewById(check.getIdCheck() + 30000);

                if (edit3.getText().length() > 0) {
                    try {
                        defecto3I = Integer.parseInt(edit3.getText().toString());
                    }
                    catch(NumberFormatException nfe) {
                    }

                    // Passes 0 for the NA flag directly, with the same outcome as fields 1 and 2
                    // in this branch.
                    if (defecto3I != 0 && db.obtenerDefecto(defecto3I, codigoDefecto, null) != null) {
                        db.agregarPruebaCheck(db.obtenerPruebaCheckUltimo(), idPrueba, idTipoPrueba, ordenTrabajo.getIdOrdenTrabajo(), check.getIdCheck(), defecto3I, 0, 0, 0, 0);
                    }
                    else {
                        AlertDialog.Builder message = new AlertDialog.Builder(this);
                        message.setMessage("El código de Defecto 3 del Check " + nroCheck + " no existe");
                        message.setCancelable(true);
                        message.setTitle(getResources().getString(R.string.app_name));
                        message.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog = message.create();
                        dialog.show();

                        error = true;
                    }
                }
            }
        }

        // The item's result is recomputed only when every code passed, and only from the rows just
        // inserted.
        if (!error) {
            /**********************************/
            /*  MEDIDOR                       */
            /**********************************/
            if (idTipoPrueba == 1) {
                boolean errorCodigo = false;
                // Any defect whose colour maps to Rojo or Amarillo makes estado "No Cumple";
                // otherwise the meter keeps "Cumple" only if it already had it. For example, one
                // Amarillo defect on a "Cumple" meter gives "No Cumple". NA rows have defect 0 and
                // are skipped by the > 0 test.
                List<PruebaCheck> pruebasCheck = db.obtenerPruebaChecks(idPrueba, idTipoPrueba);
                for (PruebaCheck pruebaCheck : pruebasCheck) {
                    if(pruebaCheck.getIdDefecto() > 0) {
                        // getColorSelloDefecto turns the defect's colour field into the label
                        // compared against "Rojo" and "Amarillo".
                        Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                        String colorDefecto = _Global.getColorSelloDefecto(defecto.getColor());
                        if (colorDefecto.equals("Rojo") || colorDefecto.equals("Amarillo")) {
                            errorCodigo = true;
                            break;
                        }
                    }
                }

                // The meter is written back with every field as read, except estado.
                Medidor medidor = db.obtenerMedidor(idPrueba);

                String estado;

                if (errorCodigo) {
                    estado = "No Cumple";
                }
                else if (medidor.getEstado().equals("Cumple")) {
                    estado = "Cumple";
                }
                else {
                    estado = "No Cumple";
                }

                //1.- ID_MEDIDOR
                //2.- ID_ORDEN_TRABAJO
                //3.- MEDIDOR
                //4.- NUM_MEDIDORES
                //5.- PISO
                //6.- VEN_INF_REQ
                //7.- VEN_SUP_REQ
                //8.- VEN_IND_REQ
                //9.- VEN_INF_MED
                //10.- VEN_SUP_MED
                //11.- VEN_IND_MED
                //12.- VEN_INF_MEDICIONES
                //13.- VEN_SUP_MEDICIONES
                //14.- VEN_IND_MEDICIONES
                //15.- OBSERVACION
                //16.- ESTADO
                //17.- CODIGO_NORMA
                //18.- ID_MEDIDOR_BD
                db.agregarMedidor(medidor.getIdMedidor(), medidor.getIdOrdenTrabajo(), medidor.getMedidor(),
                        medidor.getNumMedidores(), medidor.getPiso(), medidor.getVenInfReq(), medidor.getVenSupReq(),
                        medidor.getVenIndReq(), medidor.getVenInfMed(), medidor.getVenSupMed(), medidor.getVenIndMed(),
                        medidor.getVenInfMediciones(), medidor.getVenSupMediciones(), medidor.getVenIndMediciones(),
                        medidor.getObservacion(), estado, medidor.getCodigoNorma(), medidor.getIdMedidorBD());
            }

            /**********************************/
            /*  CONDUCTO                      */
            /**********************************/
            if (idTipoPrueba == 6) {
                // Starts at Verde; a Rojo defect sets Rojo and ends the scan, and an Amarillo
                // defect sets Amarillo. Because Rojo breaks the loop, Amarillo never replaces it;
                // for example, defects [Amarillo, Rojo] end as Rojo.
                String colorConductoSello = "Verde";

                List<PruebaCheck> pruebasCheck = db.obtenerPruebaChecks(idPrueba, idTipoPrueba);
                for (PruebaCheck pruebaCheck : pruebasCheck) {
                    if(pruebaCheck.getIdDefecto() > 0) {
                        Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                        String colorDefecto = _Global.getColorSelloDefecto(defecto.getColor());
                        if (colorDefecto.equals("Rojo")) {
                            colorConductoSello = colorDefecto;
                            break;
                        }
                        if (colorDefecto.equals("Amarillo")) {
                            colorConductoSello = colorDefecto;
                        }
                    }
                }

                // The duct is rewritten with all fields as read except the seal colour computed
                // above.
                Conducto conducto = db.obtenerConducto(idPrueba);

                db.agregarConducto(conducto.getIdConducto(), conducto.getIdOrdenTrabajo(), conducto.getIdDepartamento(),
                        conducto.getLinea(), conducto.getTipo(), conducto.getDeptosConectados(), conducto.getCantidad(),
                        conducto.getArtPorPiso(), conducto.getNorma(), conducto.getIdTipoArtefacto(),
                        conducto.getPotenciaReal(), conducto.getSeccReq(), conducto.getAncho(), conducto.getLargo(),
                        conducto.getAberturaTN(), conducto.getCenicero(), conducto.getEspesorDucto(),
                        conducto.getIdMaterial(), conducto.getEstadoConducto(), conducto.getAlturaMuroProximo(),
                        conducto.getDistanciaMuroDucto(), conducto.getAlturaConducto(), conducto.getEstado4Vientos(),
                        conducto.getSombrereteA(), conducto.getSombrereteB(), conducto.getNroAletas(),
                        conducto.getPorcError(), conducto.getTapaSombrereteAB(), conducto.getTapaSombrerete2A(),
                        conducto.getTapaSombrereteA2(), conducto.getAletas03A(), conducto.getAletas05A(),
                        conducto.getAlturaSombrerete25A(), conducto.getAlturaSombrereteA2(),
                        conducto.getEstadoSombrerete(), colorConductoSello, conducto.getIdConductoBD(),
                        conducto.getProtocolo78());

            }

            /**********************************/
            /*  ARTEFACTO                     */
            /**********************************/
            if (idTipoPrueba == 4 || idTipoPrueba == 5 || idTipoPrueba == 8) {
                // Uses the same Verde, Amarillo, Rojo precedence as the Recinto block, but defect
                // ids 855 and 869 force Rojo before any catalogue lookup.
                String colorArtefactoSello = "Verde";

                List<PruebaCheck> pruebasCheck = db.obtenerPruebaChecks(idPrueba, idTipoPrueba);
                for (PruebaCheck pruebaCheck : pruebasCheck) {
                    if(pruebaCheck.getIdDefecto() > 0) {
                        if (pruebaCheck.getIdDefecto() == 855 || pruebaCheck.getIdDefecto() == 869) {
                            colorArtefactoSello = "Rojo";
                            break;
                        }
                        Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                        String colorDefecto = _Global.getColorSelloDefecto(defecto.getColor());
                        if (colorDefecto.equals("Rojo")) {
                            colorArtefactoSello = colorDefecto;
                            break;
                        }
                        if (colorDefecto.equals("Amarillo") && colorArtefactoSello.equals("Verde")) {
                            colorArtefactoSello = colorDefecto;
                        }
                    }
                }

                // idPrueba is the artefacto's key and is passed as the first argument to
                // agregarArtefacto; only the seal colour argument comes from this check.
                Artefacto artefacto = db.obtenerArtefacto(idPrueba);

                db.agregarArtefacto(idPrueba, artefacto.getIdRecinto(), artefacto.getIdNombreArtefacto(),
                        artefacto.getTipo(), artefacto.getIdMarcaArtefacto(), artefacto.getModelo(),
                        artefacto.getSerie(), artefacto.getCertificacion(), artefacto.getPotencia(),
                        artefacto.getIdEquipoCo(), artefacto.getCronometroInicio(), artefacto.getCronometroTermino(),
                        artefacto.getCo(), artefacto.getIdMaterial(), artefacto.getDiametro(), artefacto.getEspesor(),
                        artefacto.getIdSombrerete(), artefacto.getDistanciaAlero(), artefacto.getDistanciaNPT(),
                        artefacto.getDistanciaVano(), artefacto.getDistanciaEntreConductos(),
                        artefacto.getDistanciaMuro(), artefacto.getCruceMaterialCombustible(),
                        artefacto.getIdEquipoTiro(), artefacto.getTiro(), artefacto.getCoCorregido(),
                        artefacto.getCoCorregido1(), artefacto.getCoCorregido2(), artefacto.getCoCorregido3(),
                        artefacto.getTiro1(), artefacto.getTiro2(), artefacto.getTiro3(),
                        artefacto.getIdEquipoCoArtefacto(), artefacto.getCronometroInicio2(),
                        artefacto.getCronometroTermino2(), artefacto.getCo_2(), artefacto.getCoTotal(),
                        artefacto.getCoTiro(), artefacto.getTipoDescarga(), artefacto.getTiroMin1(),
                        artefacto.getTiroMin2(), artefacto.getTiroMin3(), artefacto.getTiroCorregido(),
                        artefacto.getCoCorregidoCorregido(), artefacto.getObservacionDescarga(), colorArtefactoSello,
                        artefacto.getCodigoNormaArtefacto(), artefacto.getColorSelloCO(), artefacto.getCodigoNormaCO(),
                        artefacto.getArtefactoTiro(), artefacto.getIdArtefactoBD(), artefacto.getColorSelloTiro());
            }

            /**********************************/
            /*  CALDERA - RECINTO             */
            /**********************************/
            if (idTipoPrueba == 3 || idTipoPrueba == 7 || idTipoPrueba == 9 || idTipoPrueba == 10 || idTipoPrueba == 11 || idTipoPrueba == 12) {
                // Covers type 3 as well as 7 and 9 to 12; type 12 loads the M category in onCreate
                // but has its seal aggregated here with the caldera types.
                String colorRecintoSello = "Verde";

                List<PruebaCheck> pruebasCheck = db.obtenerPruebaChecks(idPrueba, idTipoPrueba);
                for (PruebaCheck pruebaCheck : pruebasCheck) {
                    if (pruebaCheck.getIdDefecto() > 0) {
                        Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                        String colorDefecto = _Global.getColorSelloDefecto(defecto.getColor());
                        if (colorDefecto.equals("Rojo")) {
                            colorRecintoSello = colorDefecto;
                            break;
                        }
                        if (colorDefecto.equals("Amarillo") && colorRecintoSello.equals("Verde")) {
                            colorRecintoSello = colorDefecto;
                        }
                    }
                }

                // The room is rewritten with all fields as read except colorRecintoSello.
                Recinto recinto = db.obtenerRecinto(idPrueba);
                db.agregarRecinto(recinto.getIdRecinto(), recinto.getIdDepartamento(), recinto.getIdNombreRecinto(),
                        recinto.getVolumenNorma(), recinto.getReqSuperior(), recinto.getReqExterior(),
                        recinto.getReqInferior(), recinto.getReqIndirecta(), recinto.getRealSuperior(),
                        recinto.getRealExterior(), recinto.getRealInferior(), recinto.getRealIndirecta(),
                        recinto.getABSuperior(), recinto.getABExterior(), recinto.getABInferior(),
                        recinto.getABIndirecta(), recinto.getIdUbicacionSuperior(), recinto.getIdUbicacionInferior(),
                        recinto.getIdUbicacionIndirecta(), recinto.getIdTipoSuperior(), recinto.getIdTipoInferior(),
                        recinto.getIdTipoIndirecta(), recinto.getAlturaSuperior(), recinto.getAlturaExterior(),
                        recinto.getAlturaInferior(), recinto.getAlturaIndirecta(), recinto.getIdPisoInferior(),
                        recinto.getIdPisoIndirecta(), colorRecintoSello, recinto.getCodigoNorma(), recinto.getIdRecintoBD());
            }

            // Shown only when every code validated and the item was rewritten.
            Toast.makeText(this, "Checks almacenado exitosamente", Toast.LENGTH_SHORT).show();
        }

        // The database is closed on both outcomes before any navigation.
        db.close();

        if (!error) {
            // Type 5 continues to ot_artefacto_check_desc with the work order id and the artefacto
            // id, using request code 1.
            if (idTipoPrueba == 5) {
                Intent intent = new Intent(this, ot_artefacto_check_desc.class);
                intent.putExtra("idOT", idOT);
                intent.putExtra("id", idPrueba);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivityForResult(intent, 1);
            }

            // Calls the Activity implementation directly rather than this class's override, so
            // validation is not run a second time while the screen closes after a successful save.
            super.onBackPressed();
        }

        return error;
    }

    @Override
    public void onBackPressed() {
        // Every back press saves through ValidarChecks; a true result means some code was invalid,
        // so the user is asked whether to leave with the partial set stored.
        if (ValidarChecks()) {
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage("Hay códigos de Defectos inválidos o falta completar el Check.\n¿Realmente desea salir?");
            message.setTitle(getResources().getString(R.string.app_name));
            message.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The qualified super call reaches Activity.onBackPressed from inside the
                    // listener and closes without validating again.
                    ot_prueba_checks.super.onBackPressed();

                }
            });

            message.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // NO keeps the screen open so the codes can be corrected.
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = message.create();
            dialog.show();
        }
        else {
            super.onBackPressed();
        }
    }

}
