/*
 * Mutable holder for one list row: three integer ids and five texts, each read and replaced
 * through a getter and setter that do no checks. A setter given null replaces the empty default,
 * so the never-null rule holds only while callers pass non-null text.
 */
package com.zalrarel.ingas.list;

/**
 * One row of Adapter_CustomList. The texts start empty, never null, because the adapter and the
 * screens call equals on them.
 */
public class ItemList {

    /**
     * The ids are primitives, so a row that never had them set reports 0.
     */
    int id;
    int idOT;
    int idDepartamento;
    String cabecera = "";
    String contenido = "";
    String pie = "";
    String iconoEstado = "";
    /**
     * Adapter_CustomImage joins this to the public Pictures directory, so for image rows it must
     * be a file name relative to that folder.
     */
    String accion = "";

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIdOT() { return idOT; }
    public void setIdOT(int idOT) { this.idOT = idOT; }
    public int getIdDepartamento() { return idDepartamento; }
    public void setIdDepartamento(int idDepartamento) { this.idDepartamento = idDepartamento; }
    public String getCabecera() { return cabecera; }
    public void setCabecera(String cabecera) { this.cabecera = cabecera; }
    public String getContenido() { return contenido; }
    public void setContenido(String contenido) { this.contenido = contenido; }
    public String getPie() { return pie; }
    public void setPie(String pie) { this.pie = pie; }
    public String getIconoEstado() { return iconoEstado; }
    public void setIconoEstado(String iconoEstado) { this.iconoEstado = iconoEstado; }
    public String getAccion() { return accion; }
    public void setAccion(String accion) { this.accion = accion; }
}
