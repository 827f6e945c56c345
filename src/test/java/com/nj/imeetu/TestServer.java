package com.nj.imeetu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nj.imeetu.api.BaseApi;
import com.nj.imeetu.api.RegisterApi;
import com.nj.imeetu.bean.RegisterResultBean;
import com.nj.imeetu.bean.ResponseBean;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;

/** The replacement server (stubs/server) for tests: started once per JVM, plus waiting for the app's replies and the
 *  helpers the screen tests share. */
public final class TestServer {
    private static Server server;
    private static final Map<Integer, RegisterResultBean> USERS = new HashMap<>();

    private TestServer() {
    }

    /** Starts the server (ports 80 and 443) unless this JVM runs it already. */
    public static synchronized void start() {
        // Robolectric may load this class again in another sandbox, while the ports are taken once per JVM.
        if (System.getProperty("stubs.server") == null) {
            try {
                server = Server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("stubs.server", "running");
        }
    }

    /** The running server, for what only tests do (e.g. addSystemMessage, setVersion). */
    public static Server server() {
        start();
        if (server == null) {
            throw new IllegalStateException("server started in another Robolectric sandbox of this JVM");
        }
        return server;
    }

    /** Waits (30 s at most), without running it, until work from another thread (e.g. a download's reply) waits on
     *  the main looper. */
    public static void posted() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply from the server");
            }
        }
    }

    /** Idles the main looper, where the app's API replies arrive through a Handler, until done holds (30 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply from the server");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends one of the app's API objects and returns its ResponseBean once onFinish has run. */
    public static ResponseBean send(BaseApi api) {
        start();
        ResponseBean[] got = new ResponseBean[1];
        api.handler = new Handler(Looper.getMainLooper());
        api.requestFinishListener = (bean, code) -> got[0] = bean;
        try {
            api.getClass().getMethod("sendRequest").invoke(api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        await(() -> got[0] != null);
        return got[0];
    }

    /** Writes a black w by h JPEG named name into the app's cache folder. */
    public static File picture(String name, int w, int h) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try {
            ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** Registers a new user through the app's API with a 48x36 head picture, as the register screen requires
     *  (password secret1), and acts as them. */
    public static RegisterResultBean register(String email, int gender) {
        RegisterResultBean r = (RegisterResultBean) send(new RegisterApi(RuntimeEnvironment.getApplication(),
                email, "secret1", gender, picture("head.jpg", 48, 36).getPath())).getObject();
        USERS.put(r.getUid(), r);
        as(r.getUid());
        return r;
    }

    /** Acts as the registered user uid: IMeetUApp's uuid, uid and gender are theirs, as signing in sets them. */
    public static void as(int uid) {
        IMeetUApp.getInstance().uuid = USERS.get(uid).getUuid();
        IMeetUApp.getInstance().uid = uid;
        IMeetUApp.getInstance().gender = USERS.get(uid).getGender();
    }

    /** Builds the screen from started last, once it is started, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Builds the screen from started last, of whatever class it is. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        try {
            return next(from, (Class<T>) Class.forName(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until v shows a w by h picture, as the image host serves it (placeholders differ), and returns it. */
    public static Bitmap shown(ImageView v, int w, int h) {
        await(() -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == w
                && ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight() == h);
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /** Waits for this toast, then forgets it, so the same text again is a new toast. */
    public static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Data rows of the list, without header and footer. */
    public static int rows(ListView l) {
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Row (or header/footer) view at list position pos, made by the list's adapter as the list would. */
    public static View row(ListView l, int pos) {
        return l.getAdapter().getView(pos, null, l);
    }

    /** Taps rows of the open range dialog's first and last pickers, then confirms. */
    public static void range(int from, int to) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup pickers = d.findViewById(R.id.llDataPickerContainer);
        ((ListView) pickers.getChildAt(0).findViewById(R.id.listview)).performItemClick(null, from, 0);
        ((ListView) pickers.getChildAt(pickers.getChildCount() - 1).findViewById(R.id.listview)).performItemClick(null, to, 0);
        d.findViewById(R.id.btnConfirm).performClick();
    }

    /** The Alipay stand-in answers unpaid; a test sets it to paid here, and back. */
    public static void setAlipayPaid(boolean paid) {
        try {
            java.lang.reflect.Field f = com.alipay.sdk.app.PayTask.class.getDeclaredField("paid");
            f.setAccessible(true);
            f.setBoolean(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes or picks a picture with photo-dialog button b of activity a, the test playing the host's media scanner
     *  and the camera, gallery and crop apps (request codes 1, 2, 3): a picture is written where each app was asked
     *  to put it (a gallery pick is a file of its own) and answered RESULT_OK. */
    public static void choosePicture(Activity a, View b) {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        b.performClick();
        ShadowActivity s = shadowOf(a);
        // Robolectric logs every start in both of its lists, newest last; the picture requests are the newest.
        for (ShadowActivity.IntentForResult r; (r = s.peekNextStartedActivityForResult()) != null && r.requestCode > 0; ) {
            s.getNextStartedActivityForResult();
            s.getNextStartedActivity();
            boolean pick = Intent.ACTION_GET_CONTENT.equals(r.intent.getAction());
            File f = pick ? new File(a.getCacheDir(), "picked.jpg")
                    : new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (OutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            s.receiveResult(r.intent, Activity.RESULT_OK, pick ? new Intent().setData(Uri.fromFile(f)) : null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stands in for the host's media provider, which Robolectric lacks: Android has the file Uri an old app hands
     *  the camera (EXTRA_OUTPUT) scanned into a media Uri; this scan answers the file Uri itself, so it stays as it is. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
