/*
 * Shows a read-only summary of one department of a work order and controls how the user leaves it.
 * onCreate reads the idOT and idDepartamento extras, loads the department into a field for the
 * header, and calls CargarDatos. CargarDatos fills several text views from the department, its
 * recintos and their artefactos: observations, defects from unticked checks, pressures, recinto
 * values, the artefacto list, extra check lists, CO readings, and a background color from the
 * seal. Pressing back asks for confirmation. Yes stores the exit time, the minutes spent and the
 * seal color and opens ot_depto; No reopens ot_pruebas.
 */
package com.zalrarel.ingas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrarel.ingas.SQL.OrdenTrabajoDbHelper;
import com.zalrarel.ingas.classes.Artefacto;
import com.zalrarel.ingas.classes.Defecto;
import com.zalrarel.ingas.classes.DepartamentoPH;
import com.zalrarel.ingas.classes.MarcaArtefacto;
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.PruebaCheck;
import com.zalrarel.ingas.classes.Recinto;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Each screen shows data for the single department named by the intent extras.
 */
public class ot_depto_verificar extends Activity {
    /**
     * Passed on unchanged to whichever screen is opened when leaving.
     */
    int idOT = 0;
    int idDepartamento = 0;
    /**
     * Loaded once in onCreate and used for the header and the pressure line. The other sections
     * read fresh copies from the database.
     */
    DepartamentoPH departamento = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_depto_verificar);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent myIntent = getIntent();
        idOT = myIntent.getIntExtra("idOT", 0);
        // Either missing extra falls back to 0.
        idDepartamento = myIntent.getIntExtra("idDepartamento", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        // Obtenemos el registro del Departamento
        departamento = db.obtenerDepartamentoPH(idDepartamento);

        TextView cabecera0 = (TextView)findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / DPTO: " + departamento.getNumero() + " / Verificar");

        // Runs only once, on creation, so changes made elsewhere appear only when the activity is
        // recreated.
        CargarDatos();
    }

    /**
     * Builds each section as a newline-separated string, one query chain per section, and closes
     * the helper before applying the seal color.
     */
    private void CargarDatos() {
        String res;
        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        // When the department is not found, this section is left empty.
        TextView txtDepartamento = (TextView)findViewById(R.id.txtDepartamento); res = "";
        DepartamentoPH depto = db.obtenerDepartamentoPH(idDepartamento);
        if (depto != null){
            res = res + "OBS Fuga: " + depto.getObservaciones() + "\n";
            res = res + "OBS: " + depto.getObservacionDepartamento() + "\n";
        }
        txtDepartamento.setText(res);

        res = "";
        TextView txtDefecto = (TextView)findViewById(R.id.txtDefecto);
        // Test type 2 is read with the department id as owner. Types 3, 4 and 5 below use recinto
        // or artefacto ids, and all four feed the same defect text.
        int idTipoPrueba = 2;
        List<PruebaCheck> checks = db.obtenerPruebaChecks(idDepartamento, idTipoPrueba);
        for (PruebaCheck check : checks) {
            // Only checks with noAplica equal to 0 are listed, each as "idDefecto / description".
            // For example, defect 12 described as "Fuga" gives the line "12 / Fuga".
            if (check.getNoAplica() == 0) {
                Defecto defecto = db.obtenerDefecto(check.getIdDefecto());
                res = res + check.getIdDefecto() + " / " + defecto.getDescripcion() + "\n";
            }
        }

        // Recinto-level checks are appended after the department checks, in the order the recintos
        // are returned.
        idTipoPrueba = 3;
        List<Recinto>recintos = db.obtenerRecintos(idDepartamento);
        for(Recinto recinto : recintos){
            checks = db.obtenerPruebaChecks(recinto.getIdRecinto(), idTipoPrueba);
            for (PruebaCheck check : checks){
                if (check.getNoAplica() == 0){
                    final Defecto defecto = db.obtenerDefecto(check.getIdDefecto());
                    res = res + check.getIdDefecto() + " / " + defecto.getDescripcion() + "\n";
                }
            }
        }

        // Types 4 and 5 each run a full pass over all artefactos, so every type 4 defect comes
        // before any type 5 defect, not grouped by artefacto.
        idTipoPrueba = 4;
        for(Recinto recinto : recintos){
            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
            for(Artefacto artefacto : artefactos){
                checks = db.obtenerPruebaChecks(artefacto.getIdArtefacto(), idTipoPrueba);
                for (PruebaCheck check : checks){
                    if (check.getNoAplica() == 0){
                        final Defecto defecto = db.obtenerDefecto(check.getIdDefecto());
                        res = res + check.getIdDefecto() + " / " + defecto.getDescripcion() + "\n";
                    }
                }
            }
        }

        idTipoPrueba = 5;
        for(Recinto recinto : recintos){
            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
            for(Artefacto artefacto : artefactos){
                checks = db.obtenerPruebaChecks(artefacto.getIdArtefacto(), idTipoPrueba);
                for (PruebaCheck check : checks){
                    if (check.getNoAplica() == 0){
                        final Defecto defecto = db.obtenerDefecto(check.getIdDefecto());
                        res = res + check.getIdDefecto() + " / " + defecto.getDescripcion() + "\n";
                    }
                }
            }
        }

        txtDefecto.setText(res);

        TextView txtPH = (TextView)findViewById(R.id.txtPH);
        // Shown as five values joined by " / ", taken from the department loaded in onCreate and
        // not from the copy reloaded above.
        res = departamento.getPresionInicial() + " / " + departamento.getPresionEquilibrio() + " / " + departamento.getCronometroTermino() + " / " + departamento.getCaidaRed() + " / " + departamento.getCaidaArtefacto();
        txtPH.setText(res);

        res = "";
        TextView txtRecinto = (TextView)findViewById(R.id.txtRecinto);
        // Each recinto adds four lines: its name, then the required, real and AB values, each in
        // the order superior, exterior, inferior, indirecta.
        for(Recinto recinto : recintos) {

            NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());
            res = res + nombreRecinto.getNombre() + "\n";
            res = res + recinto.getReqSuperior() + " / " + recinto.getReqExterior() + " / " + recinto.getReqInferior() + " / " + recinto.getReqIndirecta() + "\n";
            res = res + recinto.getRealSuperior() + " / " + recinto.getRealExterior() + " / " + recinto.getRealInferior() + " / " + recinto.getRealIndirecta() + "\n";
            res = res + recinto.getABSuperior() + " / " + recinto.getABExterior() + " / " + recinto.getABInferior() + " / " + recinto.getABIndirecta() + "\n";

        }
        txtRecinto.setText(res);

        // Both lists are filled inside the artefacto pass below and shown afterwards in their own
        // views.
        String resCheckRecintoSalaCaldera = "";
        String resCheckArtefactosTipoNA = "";

        res = "";
        TextView txtArtefacto = (TextView)findViewById(R.id.txtArtefacto);
        // One line per artefacto with recinto name, artefacto name, brand, model, serie,
        // certification and power.
        for(Recinto recinto : recintos) {

            NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());

            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
            for(Artefacto artefacto : artefactos){

                NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());
                MarcaArtefacto marcaArtefacto = db.obtenerMarcaArtefacto(artefacto.getIdMarcaArtefacto());

                res = res + nombreRecinto.getNombre() + " / " + nombreArtefacto.getNombre() + " / " + marcaArtefacto.getNombre() + " / " + artefacto.getModelo() + " / " + artefacto.getSerie() + " / " + artefacto.getCertificacion() + " / " + artefacto.getPotencia() + "\n";

                // Verificamos si se reviso algun tipo de conformidad
                if (artefacto.getTipo().contains("NA")) {
                    // Any artefacto whose type contains the substring "NA" gets all of its type 8
                    // checks listed, with no noAplica filter, so ticked and unticked checks both
                    // appear.
                    List<PruebaCheck> checksNA = db.obtenerPruebaChecks(artefacto.getIdArtefacto(), 8);
                    for (PruebaCheck check : checksNA) {
                        final Defecto defecto = db.obtenerDefecto(check.getIdDefecto());
                        resCheckArtefactosTipoNA = resCheckArtefactosTipoNA + defecto.getDescripcion() + "\n";
                    }
                }

            }

            // Type 11 checks are read for every recinto, whatever its name, and are listed without
            // a noAplica filter.
            List<PruebaCheck> checksSalaCaldera = db.obtenerPruebaChecks(recinto.getIdRecinto(), 11);
            for (PruebaCheck check : checksSalaCaldera) {
                final Defecto defecto = db.obtenerDefecto(check.getIdDefecto());
                resCheckRecintoSalaCaldera = resCheckRecintoSalaCaldera + defecto.getDescripcion() + "\n";
            }
        }
        txtArtefacto.setText(res);

        TextView txtRecintoSalaCaldera = (TextView)findViewById(R.id.txtRecintoSalaCaldera);
        txtRecintoSalaCaldera.setText(resCheckRecintoSalaCaldera);

        TextView txtArtefactoDefecto = (TextView)findViewById(R.id.txtArtefactoDefecto);
        txtArtefactoDefecto.setText(resCheckArtefactosTipoNA);

        res = "";
        // One line per artefacto with recinto name, artefacto name, Co_2 and Co, in that order.
        TextView txtCOAmbiente = (TextView)findViewById(R.id.txtCOAmbiente);
        for(Recinto recinto : recintos) {

            NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());

            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
            for(Artefacto artefacto : artefactos){

                NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());
                res = res + nombreRecinto.getNombre() + " / " + nombreArtefacto.getNombre() + " / " + artefacto.getCo_2() + " / " + artefacto.getCo() + "\n";

            }
        }
        txtCOAmbiente.setText(res);

        View colorSelloDpto = (View)findViewById(R.id.colorSelloDpto);
        DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idDepartamento);
        // The department is read before closing, so the switch below uses no database access.
        db.close();
        // Uses getColorSelloDpto rather than getColorSello. Rojo and Rojo-SM both give red, and
        // any value other than the four listed cases gives white.
        switch (departamentoPH.getColorSelloDpto()) {
            case "Verde":
                colorSelloDpto.setBackgroundColor(Color.GREEN);
                break;
            case "Amarillo":
                colorSelloDpto.setBackgroundColor(Color.YELLOW);
                break;
            case "Rojo":
            case "Rojo-SM":
                colorSelloDpto.setBackgroundColor(Color.RED);
                break;
            default:
                colorSelloDpto.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder message = new AlertDialog.Builder(this);
        message.setMessage("¿Está seguro de salir del Departamento?");
        message.setTitle(getResources().getString(R.string.app_name));
        message.setPositiveButton("SI",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //Se actualiza la hora de salida
                        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
                        DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idDepartamento);
                        // A department that is not found skips both updates but still leads to
                        // ot_depto.
                        if (departamentoPH != null) {
                            // Si no se ha salido del departamento lo registramos
                            if (departamentoPH.getHoraSalida().equals("")){
                                // Obtenemos la hora de salida
                                DateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
                                // The date pattern matches the one used to parse below, so each
                                // value is formatted and parsed back, which drops milliseconds.
                                DateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                java.util.Date fecha = new java.util.Date();
                                // The stored exit time holds only the time of day, for example
                                // 10:12:45, with no date.
                                String horaSalida = formatoHora.format(fecha);

                                // obtenemos el tiempo que estuvo en el departamento
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // If parsing the start fails, startDate keeps the current time set
                                // here, so the elapsed time comes out near zero and minutes stay
                                // 0.
                                java.util.Date startDate = new java.util.Date();;
                                java.util.Date endDate = new java.util.Date();
                                int timeInSeconds = 0;
                                long diff = 0;
                                int minutes = 0;

                                try {
                                    // The start is built from the stored date and chronometer
                                    // start joined by a space and passed to the Date(String)
                                    // constructor; text it cannot read throws and is ignored.
                                    startDate = df.parse(formatoFecha.format(new Date(departamentoPH.getFecha() + " " + departamentoPH.getCronometroInicio())));
                                } catch (Exception ignored) {
                                }
                                try {
                                    endDate = df.parse(formatoFecha.format(fecha));
                                } catch (Exception ignored) {
                                }

                                try {
                                    diff = endDate.getTime() - startDate.getTime();
                                } catch (Exception ignored) {
                                }

                                try {
                                    // Milliseconds become whole seconds and then whole minutes by
                                    // integer division. Example: a start of 10:00:00 and an exit
                                    // of 10:12:45 give 765000 ms, then 765 s, then 12 minutes.
                                    timeInSeconds = (int) (diff / 1000);
                                } catch (Exception ignored) {
                                }

                                try {
                                    minutes  = timeInSeconds / 60;
                                } catch (Exception ignored) {
                                }

                                // actualizamos la hora de salida
                                db.agregarDepartamentoPH(idDepartamento, departamentoPH.getIdOrdenTrabajo(), departamentoPH.getNumOt(), departamentoPH.getNumero(), departamentoPH.getLinea(), departamentoPH.getIdPersonaOperador(),
                                        departamentoPH.getNombreMorador(), departamentoPH.getRutMorador(), departamentoPH.getFonoMorador(), departamentoPH.getEmailMorador(),
                                        departamentoPH.getObservacionDepartamento(), departamentoPH.getColorSello(), departamentoPH.getNumSello(), departamentoPH.getIdEquipoManometro(), departamentoPH.getIdEquipoCronometro(), departamentoPH.getIdEquipoFuga(), departamentoPH.getIdPuntoConexion(), departamentoPH.getCronometroInicio(), departamentoPH.getCronometroTermino(),
                                        departamentoPH.getPresionInicial(), departamentoPH.getPresionInicial1(), departamentoPH.getPresionInicial2(), departamentoPH.getPresionEquilibrio(), departamentoPH.getPresionEquilibrio1(), departamentoPH.getPresionEquilibrio2(),
                                        departamentoPH.getPresionFinal(), departamentoPH.getPresionFinal1(), departamentoPH.getPresionFinal2(), departamentoPH.getCaidaRed(), departamentoPH.getCaidaArtefacto(), departamentoPH.getGasificacion(), departamentoPH.getVerificacionDetector(), "", departamentoPH.getObservaciones(), departamentoPH.getIdNoRealiza(), departamentoPH.getFecha(), horaSalida, String.valueOf(minutes), departamentoPH.getColorSelloDpto(),
                                        departamentoPH.getCodigoNormaTiro(), departamentoPH.getDiametro(), departamentoPH.getLargo(), departamentoPH.getIdDepartamentoBD(), departamentoPH.getTransferido(), departamentoPH.getDepartamentoPH());
                            }

                            // Actualizamos el Color del Sello
                            String colorSello= departamentoPH.getColorSelloDpto();
                            // Sent back with the department's own id and all of its current
                            // values, except the exit time, the minutes and one field passed as
                            // empty. This happens only when the exit time was empty, so the first
                            // exit recorded is kept. Then a seal color containing PENDIENTE is
                            // stored as empty, while any other color is stored unchanged.
                            if (departamentoPH.getColorSelloDpto().contains("PENDIENTE")) {
                                colorSello= "";
                            }

                            // Actualizamos el Color del Sello
                            db.actualizarDepartamentoPHColorSello(idDepartamento, colorSello);
                        }
                        // Closed after both writes and before navigating, whether or not the
                        // department was found.
                        db.close();

                        // Enviamos a departamento
                        Intent i = new Intent(ot_depto_verificar.this, ot_depto.class);
                        // Both extras are forwarded so the department screen reopens on the same
                        // order and department.
                        i.putExtra("idOT", idOT);
                        i.putExtra("idDepartamento", idDepartamento);
                        startActivity(i);
                        dialog.dismiss();
                    }
                });
        message.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Volvemos a las pruebas
                        Intent i = new Intent(ot_depto_verificar.this, ot_pruebas.class);
                        // No is not a plain cancel: it leaves this screen for the tests of the
                        // same department, and nothing is written.
                        i.putExtra("idOT", idOT);
                        i.putExtra("idDepartamento", idDepartamento);
                        startActivity(i);
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = message.create();
        alert.show();
    }
}
