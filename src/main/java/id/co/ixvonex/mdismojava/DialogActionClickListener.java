/*
 * Click listener reused by MainActivity, SplashScreen and upload. Kind chooses the static handler
 * and fixes how the activity and the two untyped arguments are cast.
 */
package id.co.ixvonex.mdismojava;

/**
 * Listener klik untuk beberapa activity; kind memilih handler yang dipanggil.
 */
public final class DialogActionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final java.lang.Object first;
    public final java.lang.Object second;

    public DialogActionClickListener(
            androidx.appcompat.app.AppCompatActivity activity,
            java.lang.Object first,
            java.lang.Object second,
            int kind) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override public void onClick(android.view.View clickedView) {
        // Kind 0 passes two Strings to openUpdateDownload, 1 passes an EditText and an AlertDialog
        // to onKodeMagangClick, and any other kind passes two TextViews to openDatePickerFromCard.
        // A mismatched activity type fails with ClassCastException only at click time.
        switch (kind) {
            case 0: MainActivity.openUpdateDownload((MainActivity) activity, (java.lang.String) first, (java.lang.String) second, clickedView); break;
            case 1: SplashScreen.onKodeMagangClick((SplashScreen) activity, (android.widget.EditText) first, (android.app.AlertDialog) second, clickedView); break;
            default: upload.openDatePickerFromCard((upload) activity, (android.widget.TextView) first, (android.widget.TextView) second, clickedView); break;
        }
    }
}
