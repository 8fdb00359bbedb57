package id.co.ixvonex.mdismojava;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part, played under Robolectric: starts the app like a fresh install with the
 * permissions granted, starts the activities that the app starts (handing results back),
 * shows what a user would see, and takes the user's actions. The start command and the job
 * tests drive the app through it.
 */
public class Phone {
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int request;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int request) {
            this.controller = controller;
            this.intent = intent;
            this.request = request;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> stack = new ArrayDeque<>();
    private String lastToast;
    /** The intents the app handed to other apps (installer, settings, share ...), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** The last of them that the app started for a result (a camera, a gallery ...). */
    private ShadowActivity.IntentForResult asked;
    /** The notification that the last push message posted, until the user taps it. */
    private StatusBarNotification newest;
    private int shots;

    public Phone() throws Exception {
        PackageInfo info = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // this phone's ANDROID_ID, the id that the back end binds an officer's account to
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("phone.androidId", "5a3f0c9e2b7d4e61"));
        // online: the active network reaches the internet (validated), as the app's checks ask
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // the app may install packages (REQUEST_INSTALL_PACKAGES, granted with the others)
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // a phone's public folders (Download, ...) lie in its external storage, where the app's
        // FileProvider (@xml/file_path external-path) finds them; Robolectric keeps them apart
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // the system starts the manifest's providers with the app, and androidx.startup's provider
        // sets WorkManager up (WorkManagerInitializer); Robolectric starts none and keeps
        // WorkManager's instance from an earlier test, so a fresh one is set up for this install
        Configuration work = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, work, new WorkManagerTaskExecutor(work.getTaskExecutor())));
        // a new process: the app's static once-per-process state starts afresh (Robolectric keeps
        // static fields from earlier tests), such as the dashboard's automatic daily sync and the
        // branch of the centre list
        try {
            java.lang.reflect.Field tried = MainActivity.class.getDeclaredField("autoSyncTried");
            tried.setAccessible(true);
            tried.setBoolean(null, false);
            daftar_center.kode_cabang_pengajuan = null;   // read from the preferences by the screen
            // and FileProvider's cache of its roots, which name the earlier test's folders
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens an activity as the launcher (or another app) would. */
    public Phone open(Intent intent) {
        push(intent, -1);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The dialog on top: the last shown that is still showing. */
    public Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                // a dialog goes with its activity: when the app has closed, none shows
                return top() != null ? shown.get(i) : null;
            }
        }
        return null;
    }

    /**
     * Runs the action of one input line: type ID TEXT, tap ID, item ID N, sign ID, hold ID [N], back,
     * wait [MS], photo FILE, press TEXT (a button built in code, without an id), touch ID X Y (a touch at X% across
     * and Y% down the view: a field's end mark, a box drawn on a picture), day N (the phone's clock N days on),
     * push KEY=VALUE ... (a push message with these data fields arrives), open (the user taps the newest
     * notification), relaunch (the user leaves the app and taps its launcher icon again). ID is a view's id name (the app's or the platform's, e.g. button1 of a dialog), or
     * "field" for the first text field that has no id.
     */
    public void act(String line) {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "type":
                ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "tap":
                view(w[1]).performClick();
                break;
            case "item":
                item(view(w[1]), Integer.parseInt(w[2]));
                break;
            case "sign":
                sign(view(w[1]));
                break;
            case "hold":
                hold(view(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : -1);
                break;
            case "back":
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                waitFor(w.length > 1 ? Long.parseLong(w[1]) : 3000);
                break;
            case "photo":
                photo(new File(w[1]));
                break;
            case "touch":
                String[] at = w[2].split("\\s+");
                touch(view(w[1]), Float.parseFloat(at[0]) / 100, Float.parseFloat(at[1]) / 100);
                break;
            case "day":
                java.util.TimeZone zone = java.util.TimeZone.getDefault();   // its id kept: java.time (LocalDate.now) needs a known one
                java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(
                        zone.getRawOffset() + Integer.parseInt(w[1]) * 86_400_000, zone.getID()));
                break;
            case "press":
                withText((dialog() != null ? dialog().getWindow() : top().getWindow()).getDecorView(),
                        line.trim().substring("press ".length())).performClick();
                break;
            case "push":
                pushMessage(line.trim().substring("push".length()));
                break;
            case "open":
                openNotification();
                break;
            case "relaunch":
                if (!stack.isEmpty()) {   // the app's activities end, with their windows
                    stack.peek().controller.pause().stop();
                }
                while (!stack.isEmpty()) {
                    stack.pop().controller.destroy();
                }
                ShadowDialog.reset();
                open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                break;
            default:
                throw new IllegalArgumentException("unknown action: " + line);
        }
        settle();
    }

    /**
     * A push message with the data fields KEY=VALUE ... (a value runs on up to the next KEY=) arrives:
     * Firebase's stand-in hands it to the app's messaging service, which the system then runs.
     */
    private void pushMessage(String fields) {
        Map<String, String> data = new LinkedHashMap<>();
        String key = null;
        for (String word : fields.trim().split("\\s+")) {
            if (word.indexOf('=') > 0) {
                key = word.substring(0, word.indexOf('='));
                data.put(key, word.substring(word.indexOf('=') + 1));
            } else if (key != null) {
                data.put(key, data.get(key) + " " + word);
            }
        }
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> before = new ArrayList<>();
        for (StatusBarNotification posted : nm.getActiveNotifications()) {
            before.add(posted.getNotification());
        }
        if (!FirebaseMessaging.deliver(app, data)) {
            throw new IllegalStateException("the app has no messaging service");
        }
        Intent message = shadowOf(app).getNextStartedService();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(message.getComponent().getClassName());
            Robolectric.buildService(service, message).create().startCommand(0, 1).destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (StatusBarNotification posted : nm.getActiveNotifications()) {
            if (before.stream().noneMatch(n -> n == posted.getNotification())) {
                newest = posted;
            }
        }
    }

    /** The user taps the newest notification: it goes (when it cancels itself) and its intent starts. */
    private void openNotification() {
        if (newest == null) {
            throw new IllegalStateException("no notification to tap");
        }
        Notification n = newest.getNotification();
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            app.getSystemService(NotificationManager.class).cancel(newest.getTag(), newest.getId());
        }
        newest = null;
        open(shadowOf(n.contentIntent).getSavedIntent());
    }

    /** The view showing exactly this text under root (rows and buttons built in code have no ids). */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Lets the app's background work, timers and server calls run for about ms milliseconds. */
    public void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The view with this id name, in the dialog on top if it has one, else in the activity. */
    public View view(String idName) {
        // the app's id, else the platform's (e.g. button1/button2/button3, message of an AlertDialog)
        int[] ids = {app.getResources().getIdentifier(idName, "id", app.getPackageName()),
                app.getResources().getIdentifier(idName, "id", "android")};
        View v = null;
        if (top() != null) {
            layout(top().getWindow().getDecorView()); // the rows of lists exist once laid out
        }
        for (View root : new View[]{dialog() != null ? dialog().getWindow().getDecorView() : null,
                top() != null ? top().getWindow().getDecorView() : null}) {
            for (int id : ids) {
                if (v == null && root != null && id != 0) {
                    v = root.findViewById(id);
                }
            }
            if (v == null && root != null && idName.equals("field")) {
                v = fieldWithoutId(root);
            }
        }
        if (v == null && dialog() != null && dialog().getWindow() != null) {
            // the system's own views of a dialog, by their id names: an AlertDialog's list
            // (select_dialog_listview) and buttons (button1 positive, button2 negative)
            v = byName(dialog().getWindow().getDecorView(), idName);
        }
        if (v == null && idName.equals("field")) { // a text field made in code, with no id
            v = fieldWithoutId(dialog() != null ? dialog().getWindow().getDecorView()
                    : top().getWindow().getDecorView());
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describeTop());
        }
        return v;
    }

    /** The first text field that has no id (screen() shows it as #field). */
    private static View fieldWithoutId(View v) {
        if (v instanceof EditText && v.getId() == View.NO_ID && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = fieldWithoutId(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View byName(View v, String idName) {
        try {
            if (v.getId() != View.NO_ID && v.getResources().getResourceEntryName(v.getId()).equals(idName)) {
                return v;
            }
        } catch (RuntimeException e) {
            // a view id without a resource name
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byName(((ViewGroup) v).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void item(View list, int n) {
        if (list instanceof AutoCompleteTextView) {
            // a choice from the field's drop-down list, as the user picks it
            // with the dropdown's list as the listener's parent
            AutoCompleteTextView a = (AutoCompleteTextView) list;
            android.widget.ListView rows = new android.widget.ListView(a.getContext());
            rows.setAdapter(a.getAdapter());
            a.setText(String.valueOf(a.getAdapter().getItem(n)), false);
            if (a.getOnItemClickListener() != null) {
                a.getOnItemClickListener().onItemClick(rows, a.getAdapter().getView(n, null, rows), n, a.getAdapter().getItemId(n));
            }
        } else if (!(list instanceof AdapterView) && !(list instanceof RecyclerView)) {
            // a row of views built in code (tabs, chips): the n-th child
            ((ViewGroup) list).getChildAt(n).performClick();
        } else if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            a.performItemClick(a.getAdapter().getView(n, null, a), n, a.getAdapter().getItemId(n));
        } else {
            RecyclerView r = (RecyclerView) list;
            layout(r.getRootView());
            r.scrollToPosition(n);
            layout(r.getRootView());
            r.findViewHolderForAdapterPosition(n).itemView.performClick();
        }
    }

    /** A long press on a view, or on row n of a list or of a layout's own rows. */
    private void hold(View v, int n) {
        if (n < 0) {
            v.performLongClick();
        } else if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            layout(r.getRootView());
            r.scrollToPosition(n);
            layout(r.getRootView());
            r.findViewHolderForAdapterPosition(n).itemView.performLongClick();
        } else {
            ((ViewGroup) v).getChildAt(n).performLongClick();
        }
    }

    /**
     * The other app answers the app's last request for a result with the image file: as a camera,
     * writing it where the request asks (EXTRA_OUTPUT), else as a gallery, handing over its uri.
     */
    private void photo(File file) {
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent answer = out == null ? new Intent().setData(Uri.fromFile(file.getAbsoluteFile())) : null;
        if (out == null && MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            // a camera given no place to write hands back a small picture
            answer = new Intent().putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath()));
        }
        if (out != null) {
            try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
                Files.copy(file.toPath(), o);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    private void push(Intent intent, int request) {
        if (!stack.isEmpty()) {
            stack.peek().controller.pause().stop();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.push(new Screen(c, intent, request));
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the app started, closes what it finished, until nothing changes. */
    public void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = top();
            if (top == null) {
                return;
            }
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    push(next.intent, next.requestCode);
                } else {
                    System.out.println("(intent to another app: " + next.intent + ")");
                    outside.add(next.intent);
                    asked = next;
                }
                continue;
            }
            for (Screen under : new ArrayList<>(stack)) {   // one that finished under the top ends
                if (under != stack.peek() && under.request < 0 && under.controller.get().isFinishing()) {
                    stack.remove(under);
                    under.controller.destroy();
                }
            }
            if (top.isFinishing()) {
                Screen done = stack.pop();
                done.controller.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Screen back = stack.peek();
                    if (done.request >= 0) {
                        ShadowActivity s = shadowOf(done.controller.get());
                        shadowOf(back.controller.get())
                                .receiveResult(done.intent, s.getResultCode(), s.getResultIntent());
                    }
                    back.controller.restart().resume();
                }
                continue;
            }
            return;
        }
    }

    private String describeTop() {
        return top() == null ? "(no activity)" : top().getClass().getSimpleName();
    }

    /** What a user sees: the activity, any dialog and toast, the visible texts and controls. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + describeTop() + " ==\n");
        if (top() != null) {
            View root = top().getWindow().getDecorView();
            layout(root);
            dump(root, out);
        }
        if (dialog() != null && dialog().getWindow() != null) {
            out.append("-- dialog --\n");
            dump(dialog().getWindow().getDecorView(), out);
        }
        StatusBarNotification[] posted = app.getSystemService(NotificationManager.class).getActiveNotifications();
        if (posted.length > 0) {
            out.append("-- notifications --\n");
            for (StatusBarNotification p : posted) {
                out.append(p.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                        .append(p.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            }
        }
        String t = toast();
        if (t != null && !t.equals(lastToast)) {
            out.append("-- toast: ").append(t).append('\n');
            lastToast = t;
        }
        return out.toString();
    }

    private void dump(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
            } catch (RuntimeException e) {
                id = "";
            }
        }
        if (id.isEmpty() && v instanceof EditText) {
            id = "#field ";
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && t.getHint() != null) {
                text = "(" + t.getHint() + ")";
            }
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
            if (!id.isEmpty() || !text.isEmpty()) {
                String kind = v instanceof EditText ? "field" : v.isClickable() ? "button" : "text";
                out.append(kind).append(' ').append(id).append(text.replace('\n', ' ')).append(state).append('\n');
            }
        } else if (!id.isEmpty() && (v.isClickable() || v instanceof AdapterView || v instanceof RecyclerView)) {
            out.append(v.getClass().getSimpleName()).append(' ').append(id).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), out);
            }
        }
    }

    /** Writes a signature on a signature pad with the finger: three strokes across it. */
    private static void sign(View pad) {
        layout(pad.getRootView());
        float w = pad.getWidth(), h = pad.getHeight();
        long t = SystemClock.uptimeMillis();
        for (int s = 1; s <= 3; s++) {
            float y = h * s / 4f;
            touch(pad, t, MotionEvent.ACTION_DOWN, w * 0.1f, y);
            for (int i = 1; i <= 20; i++) {
                t += 16;
                touch(pad, t, MotionEvent.ACTION_MOVE, w * (0.1f + 0.04f * i), y + (i % 2 == 0 ? h / 10 : -h / 10));
            }
            t += 16;
            touch(pad, t, MotionEvent.ACTION_UP, w * 0.9f, y);
            t += 200;
        }
    }

    /** A finger down and up at this fraction of the view; the event's raw place is on the screen. */
    private static void touch(View v, float fx, float fy) {
        layout(v.getRootView());
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + v.getWidth() * fx, at[1] + v.getHeight() * fy, 0);
            e.offsetLocation(-at[0], -at[1]);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void touch(View v, long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void layout(View root) {
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        root.measure(w, h);
        root.layout(0, 0, 480, 800);
    }

    /** Saves a PNG of the activity (and the dialog on top) into dir; returns its path. */
    public File screenshot(File dir) throws Exception {
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        View root = top().getWindow().getDecorView();
        layout(root);
        root.draw(canvas);
        if (dialog() != null && dialog().getWindow() != null) {
            View d = dialog().getWindow().getDecorView();
            layout(d);
            canvas.drawARGB(96, 0, 0, 0);
            d.draw(canvas);
        }
        File f = new File(dir, String.format("screen-%03d.png", ++shots));
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
