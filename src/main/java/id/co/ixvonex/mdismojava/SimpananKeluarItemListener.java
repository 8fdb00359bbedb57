/*
 * Passes each clicked withdrawal item, with its view and position, to
 * agt.tampilkanTotalPenarikanKeluar together with the database and label captured at construction.
 * Nothing here opens or closes the database; it is handed on as given.
 */
package id.co.ixvonex.mdismojava;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

/** Item clicks of the exit dialog's withdrawals: callback is an agt and label a TextView. */
public final class SimpananKeluarItemListener implements AdapterListSimpananKeluar.OnItemClickListener {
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
        id.co.ixvonex.mdismojava.agt.tampilkanTotalPenarikanKeluar((id.co.ixvonex.mdismojava.agt)this.callback, this.database, (TextView)this.label, view, item, position);
    }
}
