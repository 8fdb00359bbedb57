package id.co.ixvonex.mdismojava;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class agt_detil extends AppCompatActivity {
    Bundle detil_intent;
    String id_anggota, id_monitoring, kode_cabang, groupid, clientid,
            clientname, joindate, tgllahir, phone, stskawin, nama_anggota,
            ktp, namapasangan, namaibukandung, address,jml_family, centerid, kawin;

    SQLiteDatabase database_mdismo;

    View lyt_form_monitoring, lyt_form_pengajuan, lyt_form_transfer, lyt_form_capres;
    private SharedPreferences preferences;

    private void load_agt() {
        TextView tm = (TextView) findViewById(R.id.tm);
        TextView tgllhr = (TextView) findViewById(R.id.tgllhr);
        TextView txktp = (TextView) findViewById(R.id.ktp);
        TextView nohp = (TextView) findViewById(R.id.nohp);
        TextView statuskawin = (TextView) findViewById(R.id.statuskawin);
        TextView pasangan = (TextView) findViewById(R.id.pasangan);
        TextView jmlfmy = (TextView) findViewById(R.id.jmlfml);
        TextView alamat = (TextView) findViewById(R.id.alamat);
        TextView ibu = (TextView) findViewById(R.id.ibu);

        // String.valueOf turns a null id into the text "null", which matches no client.
        Cursor mlv = database_mdismo.rawQuery(" select   groupid, clientid, clientname, date(a.joindate), stskawin, tempatlahir, date(tgllahir), noid, phone,namapasangan,  namaibukandung, address, jml_family, centerid from client_all a " +
                " where branchcode = ? " +
                " and clientid = ? ", new String[]{String.valueOf(kode_cabang), String.valueOf(id_anggota)});

        // If several rows match, the last one's values are kept.
        while (mlv.moveToNext()) {
            groupid = mlv.getString(0);
            clientid = mlv.getString(1);
            clientname = mlv.getString(2);
            joindate = mlv.getString(3);
            // tgllahir holds the age computed from the birth date in column 6, not the date
            // itself.
            tgllahir = String.valueOf(hitungUmur(mlv.getString(6)));
            phone = mlv.getString(8);
            stskawin = mlv.getString(4);
            ktp = mlv.getString(7);
            namapasangan = mlv.getString(9);
            namaibukandung = mlv.getString(10);
            address = mlv.getString(11);
            jml_family = mlv.getString(12);
            centerid = mlv.getString(13);
            // Any value other than "K", including an empty one, is shown as "Janda".
            kawin = (stskawin.equals("K")) ? "Kawin" : "Janda";
        }
        mlv.close();

        // An empty client name shows a dialog instead, and OK closes this screen.
        if (!clientname.equals("")) {
            tm.setText(Html.fromHtml(joindate));
            tgllhr.setText(Html.fromHtml(tgllahir + " Tahun"));
            txktp.setText(Html.fromHtml(ktp));
            nohp.setText(Html.fromHtml(phone));
            statuskawin.setText(Html.fromHtml(kawin));
            pasangan.setText(Html.fromHtml(namapasangan));
            jmlfmy.setText(Html.fromHtml(jml_family));
            alamat.setMaxLines(2);
            alamat.setText(Html.fromHtml(address));
            ibu.setText(Html.fromHtml(namaibukandung));
            alamat.setMaxLines(2);
            alamat.setEllipsize(TextUtils.TruncateAt.END); // Adds ellipsis (...) if the text is too long
        } else {
            new CustomDialog_new(agt_detil.this, "Data Tidak Ada", "Tidak ada data anggota tersebut", new CustomDialog_new.OnOkButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    agt_detil.this.finish(); // Code to be executed when OK button is clicked
                }
            }).show();
        }
    }

    private void load_monitoring(){

        String[] items1 = new String[]{"Ya Sesuai", "Tidak Sesuai"};
        // These labels must match the strings compared when a choice is stored and when the saved
        // value is shown.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items1);
        ((AutoCompleteTextView) findViewById(R.id.tujuan)).setAdapter(adapter1);
        ((AutoCompleteTextView) findViewById(R.id.tujuan)).setOnItemClickListener(new TujuanItemClickListener());

        ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable test) {
                try {
                    ((EditText) findViewById(R.id.ketmon)).removeTextChangedListener(this);
                    String ketmontes = ((EditText) findViewById(R.id.ketmon)).getText().toString();

                        ContentValues values = new ContentValues();
                        values.put("ketmon", ketmontes);

                    // "no" means there is no monitoring id, so the note is written to every
                    // monitoring row of this client rather than to a single row.
                    if (id_monitoring.equals("no")) {
                        database_mdismo.update("monitoring", values, "clientid = ?", new String[]{String.valueOf(id_anggota)});
                    } else {
                        database_mdismo.update("monitoring", values, "id = ?", new String[]{String.valueOf(id_monitoring)});
                    }

                    ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();

                    ((EditText) findViewById(R.id.ketmon)).addTextChangedListener(this);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        String tujuan = "";
        String ketmon = "";
        String query_last = "select ifnull(tujuan,'') as tujuan, ifnull(ketmon,'') from monitoring where ";
        String query_arg;
        if (id_monitoring.equals("no")) {
            query_last = query_last + "clientid = ?";
            query_arg = id_anggota;
        }else{
            query_last = query_last + "id = ?";
            query_arg = id_monitoring;
        }
        Cursor mlv = database_mdismo.rawQuery(query_last, new String[]{String.valueOf(query_arg)});

        // If several rows match, the last one wins; with no row both values stay empty and the
        // fields are cleared.
        while (mlv.moveToNext()) {
            tujuan = mlv.getString(0);
            ketmon = mlv.getString(1);
        }

        if (tujuan.equals("ya")) {
            ((EditText) findViewById(R.id.tujuan)).setText("Ya Sesuai");
        }else if (tujuan.equals("tidak")) {
            ((EditText) findViewById(R.id.tujuan)).setText("Tidak Sesuai");
        }
        ((EditText) findViewById(R.id.ketmon)).setText(ketmon);

        ((ImageButton) findViewById(R.id.tomformtrans)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.tomformcap)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.tomformpeng)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.tomformmon)).setVisibility(View.VISIBLE);
        // Only the monitoring form and its button stay visible; the other three forms are hidden.
        lyt_form_monitoring.setVisibility(View.VISIBLE);
        lyt_form_transfer.setVisibility(View.GONE);
        lyt_form_capres.setVisibility(View.GONE);
        lyt_form_pengajuan.setVisibility(View.GONE);

        // The product name comes from the bundle this screen was opened with.
        String namapin = detil_intent.getString("productname");
        ((TextView) findViewById(R.id.namapinmon)).setText(namapin);

        String foto_anggota = "";
        String foto_ttd = "";

        // Rows are matched on the monitoring id, by client or by id in the same way as the first
        // query.
        String query_last_2 = "select ifnull(kode_file_foto,''), ifnull(kode_file_ttd_1,'') from monitoring a inner join foto_mon b on a.id = b.id where ";
        String query_arg_2;
        if (id_monitoring.equals("no")) {
            query_last_2 = query_last_2 + "a.clientid = ?";
            query_arg_2 = id_anggota;
        }else{
            query_last_2 = query_last_2 + "a.id = ?";
            query_arg_2 = id_monitoring;
        }

        Cursor mcol = database_mdismo.rawQuery(query_last_2, new String[]{String.valueOf(query_arg_2)});

        SharedPreferences.Editor editor;
        // The inner join yields no row when foto_mon has no entry for this id; both values then
        // stay empty and both preference flags are cleared.
        while (mcol.moveToNext()) {
            foto_anggota = mcol.getString(0);
            foto_ttd = mcol.getString(1);
        }

        if (!foto_anggota.equals("")) {
            // Photos are stored compressed and Base64 encoded, so they are decompressed before
            // decoding.
            String foto_mem_dec = Tools.decompressString(foto_anggota);
            Bitmap bmp_b = Tools.decodeBase64StringToBitmap(foto_mem_dec);
            ((ImageView) findViewById(R.id.img_fotoagtmon)).setImageBitmap(bmp_b);
            ((TextView) findViewById(R.id.txt_ambilfotomon)).setText(nama_anggota);
            // The flag is "ada" when a stored photo exists and empty otherwise; it is rewritten on
            // every load.
            editor = preferences.edit().putString("foto_anggota_mon", "ada");
        }else{
            editor = preferences.edit().putString("foto_anggota_mon", "");
        }
        editor.apply();

        if (!foto_ttd.equals("")) {

            ((TextView) findViewById(R.id.text_ttd1mon)).setText(nama_anggota);

            String foto_ttd_dec = Tools.decompressString(foto_ttd);
            Bitmap bmp_ttd = Tools.decodeBase64StringToBitmap(foto_ttd_dec);
            ((ImageView) findViewById(R.id.foto_ttd1mon)).setImageBitmap(bmp_ttd);
            editor = preferences.edit().putString("foto_ttd_mon", "ada");
        }else{
            editor = preferences.edit().putString("foto_ttd_mon", "");
        }

        editor.apply();
    }


    private class TujuanItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            final AutoCompleteTextView autocomplete = findViewById(R.id.tujuan);
            autocomplete.showDropDown();
            // Disabled while the choice is stored and re-enabled only by the posted runnable
            // below.
            autocomplete.setEnabled(false);

            try {
                String pinjam_val = autocomplete.getText().toString();

                ContentValues values = new ContentValues();

                if (pinjam_val.equals("Ya Sesuai")) {
                    values.put("tujuan", "ya");
                } else if (pinjam_val.equals("Tidak Sesuai")) {
                    values.put("tujuan", "tidak");
                }

                // Any other text leaves values empty, and SQLiteDatabase.update throws on empty
                // values; the catch below absorbs that, so nothing is written.
                if (id_monitoring.equals("no")) {
                    database_mdismo.update("monitoring", values, "clientid = ?", new String[]{String.valueOf(id_anggota)});
                } else {
                    database_mdismo.update("monitoring", values, "id = ?", new String[]{String.valueOf(id_monitoring)});
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Remove the adapter from the AutoCompleteTextView
            autocomplete.setAdapter(null);

            // Set it back to re-enable autocomplete
            autocomplete.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autocomplete.setAdapter(new ArrayAdapter<>(agt_detil.this, android.R.layout.simple_list_item_1, new String[]{"Ya Sesuai", "Tidak Sesuai"}));
                    autocomplete.setEnabled(true); // Enable the AutoCompleteTextView again
                }
            }, 1); // Delay of 1 millisecond

        }
    }


}
