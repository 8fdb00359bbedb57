/*
 * Builds an alert dialog that poses an addition question from two fields and wires its buttons.
 * showDialog inflates the layout, writes soal1 + soal2 into the text view and sends OK to
 * checkAnswer, which compares the typed text with String.valueOf(jawaban). Cancel closes the
 * dialog.
 */
package id.co.ixvonex.mdismojava;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

public class reset_dialog {
    private final Context context;
    Integer soal1, soal2, jawaban;
    /**
     * Each question has its own array, so shuffling one leaves the order of the other untouched.
     */
    int angka1[] = {0,1,2,3,4,5,6,7,8,9};
    int angka2[] = {0,1,2,3,4,5,6,7,8,9};

    public reset_dialog(Context context) {
        this.context = context;
        soal1 = acakAngka(angka1);
        soal2 = acakAngka(angka2);
        jawaban = soal2 + soal1;
    }

    private void checkAnswer(EditText etAnswer, DialogInterface dialogInterface, int i) {
        // hasil pemeriksaan jawaban belum dipakai
        etAnswer.getText().toString().equals(String.valueOf(jawaban));
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.tanya_reset_dialog_layout, null);

        TextView tv = view.findViewById(R.id.textView);
        EditText et = view.findViewById(R.id.editText);

        builder.setView(view);
        builder.setTitle("Jawab Soal Berikut");
        tv.setText(soal1 + " + " + soal2);

        builder.setPositiveButton("OK", (dialog, i) -> checkAnswer(et, dialog, i));
        builder.setNegativeButton("Cancel", (dialog, i) -> dialog.cancel());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Shuffles the given array in place with a Fisher–Yates pass from the last index down,
     * swapping each slot with a random index at or below it.
     */
    private static Integer acakAngka(int[] angk1) {
        Random random = new Random();
        for (int i = angk1.length - 1; i > 0; i--) {
            int index = random.nextInt(i + 1);
            int temp = angk1[index];
            angk1[index] = angk1[i];
            angk1[i] = temp;
        }
        return null;
    }
}
