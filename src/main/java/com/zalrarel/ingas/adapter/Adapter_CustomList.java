/*
 * Fills rows of R.layout.adapter_row from a list of ItemList entries, reusing recycled row views
 * through a ViewHolder stored as the view's tag. For each position it writes three lines of text,
 * then turns two string codes from the item into icon visibility: getIconoEstado picks a status
 * icon and getAccion picks one action icon. The adapter keeps the caller's ArrayList by reference,
 * so changes to it appear once the owning list is refreshed.
 */
package com.zalrarel.ingas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarel.ingas.R;
import com.zalrarel.ingas.list.ItemList;

import java.util.ArrayList;

public class Adapter_CustomList extends BaseAdapter {

    private final ArrayList<ItemList> listData;
    private final LayoutInflater layoutInflater;

    public Adapter_CustomList(Context aContext, ArrayList<ItemList> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(aContext);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // With no recycled row, a new one is inflated, its children are looked up once and the
        // holder is saved with setTag. A recycled row hands back that same holder through getTag,
        // so the tag of any row given to this adapter has to be a ViewHolder.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.adapter_row, null);
            holder = new ViewHolder();
            holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
            holder.cabeceraView = (TextView) convertView.findViewById(R.id.cabecera);
            holder.contenidoView = (TextView) convertView.findViewById(R.id.contenido);
            holder.pieView = (TextView) convertView.findViewById(R.id.pie);
            holder.icono_sm = (TextView) convertView.findViewById(R.id.icono_sm);
            holder.icono_ok = (TextView) convertView.findViewById(R.id.icono_ok);
            holder.icono_nook = (TextView) convertView.findViewById(R.id.icono_nook);
            holder.icono_observaciones = (TextView) convertView.findViewById(R.id.icono_observaciones);
            holder.icono_pendiente = (TextView) convertView.findViewById(R.id.icono_pendiente);
            holder.accion = (TextView) convertView.findViewById(R.id.accion);
            holder.icono_edit = (ImageView) convertView.findViewById(R.id.icono_edit);
            holder.icono_delete = (ImageView) convertView.findViewById(R.id.icono_delete);
            holder.icono_compartir = (ImageView) convertView.findViewById(R.id.icono_compartir);
            holder.icono_copiar = (ImageView) convertView.findViewById(R.id.icono_copiar);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The three texts are written on every call, replacing whatever a recycled row still shows
        // from the item it held before.
        holder.cabeceraView.setText(listData.get(position).getCabecera());
        holder.contenidoView.setText(listData.get(position).getContenido());
        holder.pieView.setText(listData.get(position).getPie());

        // All five status icons are reset to INVISIBLE first because a recycled row may still show
        // the icon of its previous item; the checks below then turn at most one back on.
        holder.icono_sm.setVisibility(View.INVISIBLE);
        holder.icono_ok.setVisibility(View.INVISIBLE);
        holder.icono_nook.setVisibility(View.INVISIBLE);
        holder.icono_observaciones.setVisibility(View.INVISIBLE);
        holder.icono_pendiente.setVisibility(View.INVISIBLE);

        // getIconoEstado must not return null, since equals is called on it. Matching is exact and
        // case-sensitive for SM, OK, NOOK and OBSERVACIONES, and a value not listed here leaves
        // all five icons invisible.
        if  (listData.get(position).getIconoEstado().equals("SM")) {
            holder.icono_sm.setVisibility(View.VISIBLE);}
        if  (listData.get(position).getIconoEstado().equals("OK")) {
            holder.icono_ok.setVisibility(View.VISIBLE);}
        if  (listData.get(position).getIconoEstado().equals("NOOK")) {
            holder.icono_nook.setVisibility(View.VISIBLE);}
        if  (listData.get(position).getIconoEstado().equals("OBSERVACIONES")) {
            holder.icono_observaciones.setVisibility(View.VISIBLE);}
        // PENDIENTE is tested with contains rather than equals, so any code that includes that
        // word, not only the word alone, shows the pending icon.
        if  (listData.get(position).getIconoEstado().contains("PENDIENTE")) {
            holder.icono_pendiente.setVisibility(View.VISIBLE);}
        // NADA sets the five icons to GONE instead of INVISIBLE, so they stop taking room in the
        // row; when the row is recycled later, the reset above brings them back to INVISIBLE.
        if  (listData.get(position).getIconoEstado().equals("NADA")) {

            holder.icono_sm.setVisibility(View.GONE);
            holder.icono_ok.setVisibility(View.GONE);
            holder.icono_nook.setVisibility(View.GONE);
            holder.icono_observaciones.setVisibility(View.GONE);
            holder.icono_pendiente.setVisibility(View.GONE);}

        // Each action code shows its own icon and hides the other three as INVISIBLE, keeping
        // their space; getAccion must not be null. These icons get no reset beforehand, so only
        // VER, BORRAR, COMPARTIR, COPIAR and NADA change them.
        if  (listData.get(position).getAccion().equals("VER")) {
            holder.icono_edit.setVisibility(View.VISIBLE);
            holder.icono_delete.setVisibility(View.INVISIBLE);
            holder.icono_compartir.setVisibility(View.INVISIBLE);
            holder.icono_copiar.setVisibility(View.INVISIBLE);}

        if  (listData.get(position).getAccion().equals("BORRAR")) {
            holder.icono_edit.setVisibility(View.INVISIBLE);
            holder.icono_delete.setVisibility(View.VISIBLE);
            holder.icono_compartir.setVisibility(View.INVISIBLE);
            holder.icono_copiar.setVisibility(View.INVISIBLE);}

        if  (listData.get(position).getAccion().equals("COMPARTIR")) {
            holder.icono_edit.setVisibility(View.INVISIBLE);
            holder.icono_delete.setVisibility(View.INVISIBLE);
            holder.icono_compartir.setVisibility(View.VISIBLE);
            holder.icono_copiar.setVisibility(View.INVISIBLE);}

        if  (listData.get(position).getAccion().equals("COPIAR")) {
            holder.icono_edit.setVisibility(View.INVISIBLE);
            holder.icono_delete.setVisibility(View.INVISIBLE);
            holder.icono_compartir.setVisibility(View.INVISIBLE);
            holder.icono_copiar.setVisibility(View.VISIBLE);}

        // NADA collapses all four action icons with GONE rather than leaving blank space for them.
        if  (listData.get(position).getAccion().equals("NADA")) {
            holder.icono_edit.setVisibility(View.GONE);
            holder.icono_delete.setVisibility(View.GONE);
            holder.icono_compartir.setVisibility(View.GONE);
            holder.icono_copiar.setVisibility(View.GONE);
        }

        return convertView;

    }
    /**
     * Caches the child views of one row so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        RelativeLayout item;
        TextView cabeceraView;
        TextView contenidoView;
        TextView pieView;
        TextView icono_sm;
        TextView icono_ok;
        TextView icono_nook;
        TextView icono_observaciones;
        TextView icono_pendiente;
        TextView accion;
        ImageView icono_edit;
        ImageView icono_delete;
        ImageView icono_compartir;
        ImageView icono_copiar;
    }

}
