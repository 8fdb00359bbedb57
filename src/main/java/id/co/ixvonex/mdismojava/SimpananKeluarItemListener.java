package id.co.ixvonex.mdismojava;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

/**
 * Plays two roles with different types. For item clicks, callback is an agt and label a TextView;
 * for responses, callback is a VolleyCallback and label a String.
 */
public final class SimpananKeluarItemListener implements h2.s_2, AdapterListSimpananKeluar.OnItemClickListener {
    public final Object callback;
    public final SQLiteDatabase database;
    public final Object label;

    public SimpananKeluarItemListener(Object callback1, SQLiteDatabase database1, Object label1) {
        this.callback = callback1;
        this.database = database1;
        this.label = label1;
    }

    @Override
    public final void onItemClick(View view, id.co.ixvonex.mdismojava.model.ListSimpananKeluar item, int position) {
        id.co.ixvonex.mdismojava.agt.onDialogKeluarItemClick4((id.co.ixvonex.mdismojava.agt)this.callback, this.database, (TextView)this.label, view, item, position);
    }

    /**
     * label is cast to String here, so only an instance built with a String label can take a
     * response.
     */
    @Override
    public final void onResponse(Object obj) {
        // label storing the String value:
        id.co.ixvonex.mdismojava.MonitoringHelper.handleUploadResponse((id.co.ixvonex.mdismojava.MonitoringHelper.VolleyCallback)this.callback, this.database, (String)this.label, (String)obj);
    }
}
