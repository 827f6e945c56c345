// Plays the host for the start: runs the launcher, LoginActivity, under Robolectric with the replacement server
// (stubs.server.Server) and prints what the screen shows. Run by `mvn -q test-compile exec:exec@start`.
package stubs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nj.imeetu.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Server;

public class Start {
    public static void main(String[] args) throws Exception {
        Server.start();
        Result r = new JUnitCore().run(Screen.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() {
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("== " + a.getTitle() + " (" + a.getLocalClassName() + ") ==");
            print(a.getWindow().getDecorView());
        }

        private static void print(View v) {
            if (!v.isShown()) {
                return;
            }
            if (v instanceof EditText) {
                System.out.println("[____ " + ((EditText) v).getHint() + "]");
            } else if (v instanceof TextView && ((TextView) v).length() > 0) {
                String s = ((TextView) v).getText().toString();
                System.out.println(v instanceof Button ? "[ " + s + " ]" : s);
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    print(((ViewGroup) v).getChildAt(i));
                }
            }
        }
    }
}
