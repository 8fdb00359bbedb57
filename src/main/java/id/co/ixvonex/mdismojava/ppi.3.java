package id.co.ixvonex.mdismojava;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.appcompat.app.AppCompatActivity;
import dialogs.MessageDialogBuilder;

public class ppi extends AppCompatActivity {
    private SharedPreferences preferences;
    private CustomDialog dialog;
    SQLiteDatabase database_mdismo;
    /**
     * This is static, so the greeting name is shared by every instance of this activity.
     */
    public static String nama_st = null;
    String nama_anggota;

    // Static bridges to the item-selection handlers of the load and edit spinners.
    public static void invokeLoadPpi23(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String key) {
        activity.onLoadItemSelected23(adapter, key, parent, view, position, id);
    }

    public static void invokeEditPpi53(ppi activity, String key, AdapterView parent, View view, int position, long id) {
        activity.onEditItemSelected53(key, parent, view, position, id);
    }

    public static void invokeLoadPpi26(int position, long id, View view, AdapterView parent, ArrayAdapter adapter, ppi activity, String key) {
        activity.onLoadItemSelected26(adapter, key, parent, view, position, id);
    }

    public static void invokeEditPpi39(ppi activity, String key, AdapterView parent, View view, int position, long id) {
        activity.onEditItemSelected39(key, parent, view, position, id);
    }

    /**
     * Asks for confirmation, then clears the photo and both signature file codes of the current
     * submission's foto_ppi row. The row itself is kept, only its values are blanked.
     */
    private void hapus_ppi() {
        MessageDialogBuilder messageDialogBuilder = new MessageDialogBuilder(this);
        messageDialogBuilder.setMessage(com.google.android.gms.internal.mlkit_common.a_2.n(new StringBuilder("Halo "), nama_st,
                messageDialogBuilder, "Yakin ingin menghapus foto dan ttd PPI Ibu ")
                .append(nama_anggota)
                .append(" ?")
                .toString());
        messageDialogBuilder.setPositiveButton("Hapus PPI", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("kode_file_foto", "");
                    contentValues.put("kode_file_ttd_1", "");
                    contentValues.put("kode_file_ttd_2", "");
                    contentValues.put("nama_ttd_2", "");
                    String str = ppi.this.preferences.getString("kode_pengajuan", "");
                    // The row is matched by the saved kode_pengajuan, which defaults to an empty
                    // string. When no row matches, zero rows are updated and the "no data" dialog
                    // is shown instead.
                    if (database_mdismo.update("foto_ppi", contentValues, "id = ?", new String[]{str}) > 0) {
                    CustomDialog_new customDialog1 = new CustomDialog_new(ppi.this, "Berhasil", "Foto dan TTD sudah dihapus", new CustomDialog_new.OnOkButtonClickListener() {
                        @Override
                        public void onOkButtonClick() {
                            // Recreating the activity reloads it so the screen no longer shows the
                            // cleared photo and signatures.
                            ppi.this.recreate();
                        }
                    });
                            customDialog1.show();
                    // Returning here keeps the failure dialog below from also appearing after a
                    // successful update.
                    return;
                }
            CustomDialog customDialog = new CustomDialog(ppi.this, "Hmmm", "Sepertinya tidak ada data yang tersimpan");
              dialog = customDialog;
              customDialog.show();
            }
    });
        messageDialogBuilder.setNegativeButton("Batal", null);
        messageDialogBuilder.show();
    }

    public static void invokeEditPpi55(ppi activity, String key, AdapterView parent, View view, int position, long id) {
        activity.onEditItemSelected55(key, parent, view, position, id);
    }

    public static void invokeEditPpi56(ppi activity, String key, AdapterView parent, View view, int position, long id) {
        activity.onEditItemSelected56(key, parent, view, position, id);
    }
}
