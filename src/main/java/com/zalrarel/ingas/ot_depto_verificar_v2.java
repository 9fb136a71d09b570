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
import com.zalrarel.ingas.classes.NombreArtefacto;
import com.zalrarel.ingas.classes.NombreRecinto;
import com.zalrarel.ingas.classes.PruebaCheck;
import com.zalrarel.ingas.classes.Recinto;
import com.zalrarel.ingas.classes.VolumenRecinto;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Summary screen for one department of a work order. It lists what is still missing for the
 * pressure test, recintos, artefacts, ambient CO and draft, then the defects already recorded, and
 * shows the department seal colour.
 */
public class ot_depto_verificar_v2 extends Activity {

    int idOT = 0;
    int idDepartamento = 0;
    DepartamentoPH departamento = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_depto_verificar_v2);
        // Keeps the screen on while this screen is showing, so the device does not sleep while the
        // inspector reads the list.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //---retrieve the information from the previous activity

        Intent myIntent = getIntent();
        // If an extra is absent, its value defaults to 0.
        idOT = myIntent.getIntExtra("idOT", 0);
        idDepartamento = myIntent.getIntExtra("idDepartamento", 0);

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());
        // idDepartamento must name an existing row. departamento is used below without a null
        // check.
        this.departamento = db.obtenerDepartamentoPH(idDepartamento);

        TextView cabecera0 = (TextView) findViewById(R.id.txtCabecera0);
        cabecera0.setText("OT: " + idOT + " / DPTO: " + this.departamento.getNumero() + " / Verificar");

        CargarDatos();
    }

    /**
     * Builds each section's text from the database. An empty section string means nothing is
     * pending or recorded there. Every lookup is repeated per recinto and artefact, so the number
     * of queries grows with the number of artefacts.
     */
    private void CargarDatos() {
        String res = "";

        OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

        // Time, artefact leak and detector check are required only once a final pressure above 0
        // exists. With 0 or less, none of the three is asked for.
        if (this.departamento.getPresionFinal() > 0){
            if (this.departamento.getCronometroTermino().length() > 0) {
                // The stored stopwatch time is put after a fixed date so that Date can parse it as
                // a time of day. Only the minutes field is checked, so hours and seconds are
                // ignored. A value like "00:07:30" gives 7 and passes, "00:00:45" gives 0 and is
                // reported as missing.
                Date date = new Date("1900/01/01 " + this.departamento.getCronometroTermino());
                int minutos = date.getMinutes();

                //Si los minutos del cronometro termino son 0, falta registrar el tiempo.
                if (minutos == 0) {
                    res = res + "Debe registrar el Tiempo(min)\n";
                }
            }else{
                res = res + "Debe registrar el Tiempo(min)\n";
            }
            if (this.departamento.getCaidaArtefacto().equals("")){
                res = res + "Debe registrar Fuga Artefacto(mm.c.d.a.)\n";
            }

            if (this.departamento.getVerificacionDetector().equals("")) {
                res = res + "Debe registrar Verificación c/Det.\n";
            }

        }

        //Verificar si el depto tiene un fuga y no tiene lo defectos marcados
        List<PruebaCheck> checks = db.obtenerPruebaChecks(idDepartamento, 2);
        // Any seal colour other than exactly "Verde", including empty, requires at least one
        // type-2 check on the department.
        if (!this.departamento.getColorSello().equals("Verde")) {
            if (checks.size() == 0) {
                res = res + "Debe registrar algun defecto fuga.\n";
            }
        }

        TextView txtPH = (TextView) findViewById(R.id.txtPH);
        txtPH.setText(res);
        //Termina Verificacion del PH

        //Verificando Recintos. Es un String que se compone de todo lo que falte.
        //Si la variable está en blanco es porque no hay que llenarla.
        res = "";

        //Se muestra NombreRecinto si hay algo que completar en alguno de sus atributos.
        TextView txtRecinto = (TextView) findViewById(R.id.txtRecinto);
        List<Recinto> recintos = db.obtenerRecintos(idDepartamento);

        for (Recinto recinto : recintos) {
            // obtener el nombre del recinto del id de nombre recinto
            NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());
            // Each recinto gathers its own messages, under its own name, after those of the others.
            String resAnteriores = res;
            res = "";

            boolean tieneObservacion = false;

            // The net measured volume of the recinto. Entries with tipo > 0 add and the others
            // subtract: 30 + 12 with one discount of 5 gives 37. No entries, or entries that
            // cancel out, leave 0, and that is reported as missing volume.
            Double volumen = 0.0;

            //Sumar los volumenes medidos del recinto.
            List<VolumenRecinto> volumenRecintos = db.obtenerVolumenRecinto(recinto.getIdRecinto());
            for (VolumenRecinto volumenRecinto : volumenRecintos) {
                if (volumenRecinto.getTipo() > 0) {
                    volumen = volumen + volumenRecinto.getSubTotal();
                } else {
                    // van descontando los medidios negativos
                    volumen = volumen - volumenRecinto.getSubTotal();
                }
            }

            //Validar si está completo el Volumen.
            if (volumen == 0) {
                res = res + "Debe registrar Volumen Medido.\n";
                tieneObservacion = true;
            }

            //Si el volumen norma del recinto está en blanco, indica que falta por completar.
            if (recinto.getVolumenNorma().equals("")) {
                tieneObservacion = true;
                res = res + "Debe registrar Volumen Requisito.\n";
            }

            //Si la ventilacion superior del recinto de nombre del recinto está en blanco y hay que completar, no muestra
            if (!recinto.getReqSuperior().equals("") && !recinto.getReqSuperior().equals("0")) {
                //Si la ventilacion real superior está en blanco, indica que falta por completar
                if (recinto.getRealSuperior().equals("")) {
                    tieneObservacion = true;
                    res = res + "Debe registrar Ventilación Real Superior.\n";

                    //Si se hizo ventilación superior entra a verificar ubicación y tipo de ventilación
                } else if (!recinto.getRealSuperior().equals("0")) {
                    //Si ubicación superior está en blanco, indica que falta por completar
                    if (recinto.getIdUbicacionSuperior() == 0) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Ubicación Superior.\n";
                    }

                    //Si el tipo ventilación superior está en blanco, indica que falta por completar
                    if (recinto.getIdTipoSuperior() == 0) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Tipo Ventilación Superior.\n";
                    }

                    //Si la altura superior del recinto de nombre del recinto está en blanco, indica que falta por completar
                    if (recinto.getAlturaSuperior().equals("")) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Altura Superior.\n";
                    }
                }
            }

            //Si la ventilacion exterior del recinto de nombre del recinto está en blanco y hay que completar, no muestra
            if (!recinto.getReqExterior().equals("") && !recinto.getReqExterior().equals("0")) {
                //Si la ventilacion real exterior está en blanco, muestra que falta completar
                if (recinto.getRealExterior().equals("")) {
                    tieneObservacion = true;
                    res = res + "Debe registrar Ventilación Real Exterior.\n";

                    //Si se hizo una ventilación exterior, ahora se fija que se haya completado la altura exterior
                } else if (!recinto.getRealExterior().equals("0")) {
                    //Si la altura exterior del recinto de nombre del recinto está en blanco, muestra que falta completar
                    if (recinto.getAlturaExterior().equals("")) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Altura Exterior.\n";
                    }
                }
            }

            //Si la ventilacion inferior del recinto de nombre del recinto está en blanco y hay que completar, no muestra
            if (!recinto.getReqInferior().equals("") && !recinto.getReqInferior().equals("0")) {
                //Si la ventilación real Inferior está en blanco, muestra que falta completar
                if (recinto.getRealInferior().equals("")) {
                    tieneObservacion = true;
                    res = res + "Debe registrar Ventilación Real Inferior.\n";

                    //Si se hizo ventilación Inferior entra a verificar que todos los campos estén completos
                } else if (!recinto.getRealInferior().equals("0")) {
                    //Si la ubicación inferior del recinto de nombre del recinto está en blanco, muestra que falta completar
                    if (recinto.getIdUbicacionInferior() == 0) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Ubicación Inferior.\n";
                    }

                    //Si tipo ventilación inferior está en blanco, muestra que falta completar
                    if (recinto.getIdTipoInferior() == 0) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Tipo Ventilación Inferior.\n";
                    }

                    //Si la altura inferior está en blanco, muestra que falta completar
                    if (recinto.getAlturaInferior().equals("")) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Altura Inferior.\n";
                    }

                    //Si el piso inferior está en blanco, muestra que falta completar
                    if (recinto.getIdPisoInferior() == 0) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Piso Inferior.\n";
                    }
                }
            }

            //Si la ventilacion indirecta del recinto de nombre del recinto está en blanco y hay que completar, no muestra
            if (!recinto.getReqIndirecta().equals("") && !recinto.getReqIndirecta().equals("0")) {
                //Si la ventilación real indirecta está en blanco, muestra que falta completar
                if (recinto.getRealIndirecta().equals("")) {
                    tieneObservacion = true;
                    res = res + "Debe registrar Ventilación Real Indirecta.\n";

                    //Si se hizo ventilación indirecta entra a verificar que todos los campos estén completos
                } else if (!recinto.getRealIndirecta().equals("0")) {
                    //Si la ubicación indirecta del recinto de nombre del recinto está en blanco, muestra que falta completar
                    if (recinto.getIdUbicacionIndirecta() == 0) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Ubicación Indirecta.\n";
                    }

                    //Si tipo ventilación indirecta está en blanco, muestra que falta completar
                    if (recinto.getIdTipoIndirecta() == 0) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Tipo Ventilación Indirecta.\n";
                    }

                    //Si la altura indirecta está en blanco, muestra que falta completar
                    if (recinto.getAlturaIndirecta().equals("")) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Altura Indirecta.\n";
                    }

                    //Si el piso indirecta está en blanco, muestra que falta completar
                    if (recinto.getIdPisoIndirecta() == 0) {
                        tieneObservacion = true;
                        res = res + "Debe registrar Piso Indirecta.\n";
                    }
                }
            }

            // si el recinto tiene alguna observación mostramos el nombre del recinto
            if (tieneObservacion) {
                res = nombreRecinto.getNombre() + "\n" + res;
            }
            res = resAnteriores + res;

        }
        txtRecinto.setText(res);

        //Verificando Artefactos
        res = "";

        //Se muestra NombreArtefacto si hay algo que completar en alguno de sus atributos.
        TextView txtArtefacto = (TextView) findViewById(R.id.txtArtefacto);
        //obtener los artefactos del departamento
        for (Recinto recinto : recintos) {
            //obtener el nombre del recinto del id de nombre recinto
            NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());

            // Same filter flags as the artefact defect list further down, so both sections cover
            // the same artefacts.
            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
            for (Artefacto artefacto : artefactos) {
                NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());

                // solo se debe verificar la potencia si no es N/A
                if (!artefacto.getTipo().equals("NA")) {
                    //Si está en blanco la potencia del NombreArtefacto, Debe Registrar potencia.
                    if (artefacto.getPotencia().equals("") || artefacto.getPotencia().equals("0")) {
                        // A header and message are added only when both names resolve. An artefact
                        // whose name lookup returns null is left out of this list without any
                        // message.
                        if (nombreRecinto != null && nombreArtefacto != null) {
                            res = res + nombreRecinto.getNombre() + " / " + nombreArtefacto.getNombre() + "\n";
                            res = res + "Debe registrar Potencia.\n";
                        }
                    }
                }
            }
        }
        txtArtefacto.setText(res);
        //Termina Verificacion de Artefactos

        //Verificando el CO Ambiente

        res = "";


        //Se muestra NombreArtefacto si hay algo que completar en alguno de sus atributos.
        TextView txtCOAmbiente = (TextView) findViewById(R.id.txtCOAmbiente);
        //obtener los artefactos del departamento
        for (Recinto recinto : recintos) {
            //obtener el nombre del recinto del id de nombre recinto
            NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());

            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), true, false, true, false);
            for (Artefacto artefacto : artefactos) {
                //obtener el nombre del artefacto del id de nombre artefacto
                NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());

                List<PruebaCheck> pruebasCheck;
                pruebasCheck = db.obtenerPruebaChecks(artefacto.getIdArtefacto(), 4);

                //Si el artefacto tiene algún valor en CO y no tiene pruebas check, no muestra nada.
                if ((!artefacto.getCo().equals("")) && (pruebasCheck.size() <= 0)) {
                    continue;
                }

                res = res + nombreRecinto.getNombre() + " / " + nombreArtefacto.getNombre() + "\n";
                if (artefacto.getCo().equals("")) {
                    res = res + "Debe registrar CO.\n";
                }

            }

        }
        txtCOAmbiente.setText(res);

        //Fin Verificación CO Ambiente

        //Verificando el Tiro

        res = "";


        TextView txtTiro = (TextView) findViewById(R.id.txtTiro);
        //obtener los artefactos del departamento
        for (Recinto recinto : recintos) {
            //obtener el nombre del recinto del id de nombre recinto
            NombreRecinto nombreRecinto = db.obtenerNombreRecinto(recinto.getIdNombreRecinto());

            // Same filter flags as the tiro defect list further down, so both sections cover the
            // same artefacts.
            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, true, false, false);
            for (Artefacto artefacto : artefactos) {
                //obtener el nombre del artefacto del id de nombre artefacto
                NombreArtefacto nombreArtefacto = db.obtenerNombreArtefacto(artefacto.getIdNombreArtefacto());

                List<PruebaCheck> pruebasCheck;
                pruebasCheck = db.obtenerPruebaChecks(artefacto.getIdArtefacto(), 15);

                // si todas las mediciones están completas, no muestra nada
                if ((!artefacto.getTiro1().isEmpty()) &&
                        (!artefacto.getTiro2().isEmpty()) &&
                        (!artefacto.getTiro3().isEmpty()) &&
                        (!artefacto.getTiro().isEmpty()) &&

                        (!artefacto.getTiroMin1().isEmpty()) &&
                        (!artefacto.getTiroMin2().isEmpty()) &&
                        (!artefacto.getTiroMin3().isEmpty()) &&

                        (!artefacto.getCoCorregido1().isEmpty()) &&
                        (!artefacto.getCoCorregido2().isEmpty()) &&
                        (!artefacto.getCoCorregido3().isEmpty()) &&
                        (!artefacto.getCoCorregido().isEmpty()) &&

                        (!artefacto.getCoTiro().isEmpty())) {
                    continue;
                }

                res = res + "Debe registrar Tiro.\n";

            }

        }
        txtTiro.setText(res);

        //Fin Verificación Tiro

        //Inicio de los defecto de los pruebas

        res = "";


        //Se muestran los defectos registrados del PH.
        TextView txtPH2 = (TextView) findViewById(R.id.txtPH2);
        // One line per check, as "id - description.". A defect in several checks is listed several
        // times. No checks leaves the field empty.
        List<PruebaCheck> checksPH = db.obtenerPruebaChecks(idDepartamento, 2);
        for (PruebaCheck pruebaCheck : checksPH) {
            Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
            res = res + defecto.getIdDefecto() + " - " + defecto.getDescripcion() + ".\n";
        }

        txtPH2.setText(res);

        //Fin de Defecto PH

        //Inicio de los defecto  de los Recinto

        res = "";
        TextView txtRecinto2 = (TextView) findViewById(R.id.txtRecinto2);
        for (Recinto recinto : recintos) {
            List<PruebaCheck> checksRecinto = db.obtenerPruebaChecks(recinto.getIdRecinto(), 3);
            for (PruebaCheck pruebaCheck : checksRecinto) {
                Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                res = res + defecto.getIdDefecto() + " - " + defecto.getDescripcion() + ".\n";
            }
        }
        txtRecinto2.setText(res);

        //Fin de Defecto Recinto

        //Inicio de los defecto de los Artefacto

        res = "";
        TextView txtArtefacto2 = (TextView) findViewById(R.id.txtArtefacto2);
        for (Recinto recinto : recintos) {
            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
            for (Artefacto artefacto : artefactos) {
                //Agregar los defectos de las pruebas 4, 5 y 8 del artefacto
                List<PruebaCheck> checksArtefacto = db.obtenerPruebaChecks(artefacto.getIdArtefacto(), 4);
                checksArtefacto.addAll(db.obtenerPruebaChecks(artefacto.getIdArtefacto(), 5));
                checksArtefacto.addAll(db.obtenerPruebaChecks(artefacto.getIdArtefacto(), 8));

                for (PruebaCheck pruebaCheck : checksArtefacto) {
                    Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                    res = res + defecto.getIdDefecto() + " - " + defecto.getDescripcion() + ".\n";
                }
            }
        }
        txtArtefacto2.setText(res);

        //Fin de Defecto Artefacto

        //Inicio de los defecto de los COAmbiente

        res = "";
        TextView txtCOAmbiente2 = (TextView) findViewById(R.id.txtCOAmbiente2);
        for (Recinto recinto : recintos) {
            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, false, true, false);
            for (Artefacto artefacto : artefactos) {
                List<PruebaCheck> checksArtefacto = db.obtenerPruebaChecks(artefacto.getIdArtefacto(), 14);

                for (PruebaCheck pruebaCheck : checksArtefacto) {
                    Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                    res = res + defecto.getIdDefecto() + " - " + defecto.getDescripcion() + ".\n";
                }
            }
        }
        txtCOAmbiente2.setText(res);

        //Fin de Defecto COAmbiente

        //Inicio de los defecto del tiro

        res = "";
        TextView txtTiro2 = (TextView) findViewById(R.id.txtTiro2);
        for (Recinto recinto : recintos) {
            List<Artefacto> artefactos = db.obtenerArtefactos(recinto.getIdRecinto(), false, true, false, false);
            for (Artefacto artefacto : artefactos) {
                List<PruebaCheck> checksArtefacto = db.obtenerPruebaChecks(artefacto.getIdArtefacto(), 15);
                for (PruebaCheck pruebaCheck : checksArtefacto) {
                    Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                    res = res + defecto.getIdDefecto() + " - " + defecto.getDescripcion() + ".\n";
                }
            }
        }
        txtTiro2.setText(res);

        //Fin de Defecto Tiro


        //Inicio de los defecto de los Equipos

        res = "";
        TextView txtSalaCaldera2 = (TextView) findViewById(R.id.txtSalaCaldera2);


        // textos con las observaciones de los Equipo
        for (Recinto recinto : recintos) {
            List<PruebaCheck> checksSalaCaldera = db.obtenerPruebaChecks(recinto.getIdRecinto(), 11);
            for (PruebaCheck pruebaCheck : checksSalaCaldera) {
                Defecto defecto = db.obtenerDefecto(pruebaCheck.getIdDefecto());
                res = res + defecto.getIdDefecto() + " - " + defecto.getDescripcion() + ".\n";
            }
        }
        txtSalaCaldera2.setText(res);

        //fin de los defecto Equipos
        db.close();

        //Cargando Color Sello Depto
        View colorSelloDpto = findViewById(R.id.colorSelloDpto);

        DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idDepartamento);
        // "Rojo" and "Rojo-SM" share red. Any other value, including empty or a pending marker,
        // shows white. The colours are ARGB with full alpha.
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
        message.setTitle(this.getResources().getString(R.string.app_name));

        message.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // registrar la hora de salida y el color del sello en la base de datos
                OrdenTrabajoDbHelper db = new OrdenTrabajoDbHelper(getApplicationContext());

                DepartamentoPH departamentoPH = db.obtenerDepartamentoPH(idDepartamento);

                // If the department row no longer exists, nothing is written, but navigation to
                // ot_depto still happens.
                if (departamentoPH != null) {

                    // The exit time and elapsed minutes are written only the first time the user
                    // leaves. Once horaSalida is set, later exits only update the seal colour
                    // below.
                    if (departamentoPH.getHoraSalida().equals("")) {

                        DateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
                        DateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date fecha = new Date();
                        String horaSalida = formatoHora.format(fecha);
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date startDate = new Date();
                        Date endDate = new Date();

                        try {
                            // The start is the department's date joined to its stopwatch start
                            // time. If that does not parse, startDate keeps the current time, so
                            // diff and minutes end up 0 and are still saved. The format and parse
                            // round trip drops milliseconds, as it does for endDate.
                            startDate = df.parse(formatoFecha.format(new Date(departamentoPH.getFecha() + " " + departamentoPH.getCronometroInicio())));
                        } catch (Exception e) {}

                        try {
                            endDate = df.parse(formatoFecha.format(fecha));
                        } catch (Exception e) {}

                        long diff = 0;
                        int timeInSeconds = 0;
                        int minutes = 0;

                        try {
                            diff = endDate.getTime() - startDate.getTime();
                        } catch (Exception e) {}

                        try {
                            // Integer division truncates at each step. A start at 10:05:00 and an
                            // exit at 10:47:30 give diff 2,550,000 ms, then 2550 s, then 42
                            // minutes.
                            timeInSeconds = (int) (diff / 1000);
                        } catch (Exception e) {}

                        try {
                            minutes = timeInSeconds / 60;
                        } catch (Exception e) {}

                        // Every argument is passed back from the row just read except the exit
                        // time, the elapsed minutes and one field sent as an empty string. The
                        // rest of the row is rewritten with the values it already had.
                        db.agregarDepartamentoPH(idDepartamento,
                                departamentoPH.getIdOrdenTrabajo(),
                                departamentoPH.getNumOt(),
                                departamentoPH.getNumero(),
                                departamentoPH.getLinea(),
                                departamentoPH.getIdPersonaOperador(),
                                departamentoPH.getNombreMorador(),
                                departamentoPH.getRutMorador(),
                                departamentoPH.getFonoMorador(),
                                departamentoPH.getEmailMorador(),
                                departamentoPH.getObservacionDepartamento(),
                                departamentoPH.getColorSello(),
                                departamentoPH.getNumSello(),
                                departamentoPH.getIdEquipoManometro(),
                                departamentoPH.getIdEquipoCronometro(),
                                departamentoPH.getIdEquipoFuga(),
                                departamentoPH.getIdPuntoConexion(),
                                departamentoPH.getCronometroInicio(),
                                departamentoPH.getCronometroTermino(),
                                departamentoPH.getPresionInicial(),
                                departamentoPH.getPresionInicial1(),
                                departamentoPH.getPresionInicial2(),
                                departamentoPH.getPresionEquilibrio(),
                                departamentoPH.getPresionEquilibrio1(),
                                departamentoPH.getPresionEquilibrio2(),
                                departamentoPH.getPresionFinal(),
                                departamentoPH.getPresionFinal1(),
                                departamentoPH.getPresionFinal2(),
                                departamentoPH.getCaidaRed(),
                                departamentoPH.getCaidaArtefacto(),
                                departamentoPH.getGasificacion(),
                                departamentoPH.getVerificacionDetector(),
                                "",
                                departamentoPH.getObservaciones(),
                                departamentoPH.getIdNoRealiza(),
                                departamentoPH.getFecha(),
                                horaSalida,
                                String.valueOf(minutes),
                                departamentoPH.getColorSelloDpto(),
                                departamentoPH.getCodigoNormaTiro(),
                                departamentoPH.getDiametro(),
                                departamentoPH.getLargo(),
                                departamentoPH.getIdDepartamentoBD(),
                                departamentoPH.getTransferido(),
                                departamentoPH.getDepartamentoPH()
                        );
                    }

                    String colorSello = departamentoPH.getColorSelloDpto();
                    // Any seal colour containing "PENDIENTE" is stored as empty. Every other value
                    // is stored unchanged.
                    if(departamentoPH.getColorSelloDpto().contains("PENDIENTE")){ colorSello = ""; }

                    // The seal colour is written on every confirmed exit, even when the exit time
                    // was already set.
                    db.actualizarDepartamentoPHColorSello(idDepartamento, colorSello);

                }
                db.close();

                Intent i = new Intent(ot_depto_verificar_v2.this,
                        ot_depto.class);

                i.putExtra("idOT", idOT);
                i.putExtra("idDepartamento", idDepartamento);

                startActivity(i);
                dialog.dismiss();
            }
        });
        message.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(ot_depto_verificar_v2.this,
                        ot_pruebas.class);

                i.putExtra("idOT", idOT);
                i.putExtra("idDepartamento", idDepartamento);

                startActivity(i);
                dialog.dismiss();
            }
        });
        message.create().show();
    }
}
