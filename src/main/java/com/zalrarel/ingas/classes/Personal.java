/*
 * Holds one person's identity and contact data, a comuna id, login strings and a device id, set by
 * the thirteen-argument constructor and read through getters.
 */
package com.zalrarel.ingas.classes;

public class Personal {
    int idPersona;
    String nombre;
    String apellido;
    String rut;
    String email;
    String fono;
    String celular;
    String direccion;
    int idComuna;
    String passCapturador;
    String username;
    String password;
    String deviceid;


    public Personal(){}

    /**
     * Eleven of the thirteen parameters are Strings, in runs of seven and four separated by the
     * int idComuna. Swapping two of them compiles and silently stores, for example, the rut where
     * getNombre reads it.
     */
    public Personal( int idPersona, String nombre, String apellido, String rut, String email,
                     String fono, String celular, String direccion, int idComuna,
                     String passCapturador, String username, String password, String deviceid)
    {
        this.idPersona=idPersona;
        this.nombre=nombre;
        this.apellido=apellido;
        this.rut=rut;
        this.email=email;
        this.fono=fono;
        this.celular=celular;
        this.direccion=direccion;
        this.idComuna=idComuna;
        this.passCapturador=passCapturador;
        this.username=username;
        this.password=password;
        this.deviceid=deviceid;
    }


    public int getIdPersona(){return idPersona;}
    public String getNombre(){return nombre;}
    public String getApellido(){return apellido;}
    public String getRut(){return rut;}
    public String getEmail(){return email;}
    public String getFono(){return fono;}
    public String getCelular(){return celular;}
    public String getDireccion(){return direccion;}
    public int getIdComuna(){return idComuna;}
    public String getPassCapturador(){return passCapturador;}
    public String getUsername(){return username;}
    public String getPassword(){return password;}
    /**
     * The getter is spelled getDeviceID while the field is deviceid, so any code that looks it up
     * by name must use the getter's spelling.
     */
    public String getDeviceID(){return deviceid;}

}
