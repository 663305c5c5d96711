// The README's start commands (mvn test -Dtest=StartApp#start, and #startFragmentVersion for the
// Fragment version): starts the stub backend, launches the app under Robolectric as Android would
// (from its launcher activity, or the Fragment version's splash by name), follows it to the screen
// it settles on, and prints that screen's visible texts.
package host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        run(null);
    }

    @Test
    public void startFragmentVersion() throws Exception {
        run(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "free.vpn.proxy.unlimited.connectvpn.ui.splash.SplashActivity"));
    }

    private static void run(Intent splashIntent) throws Exception {
        StubBackend backend = new StubBackend(StubBackend.DEFAULT_PORT);
        try {
            Activity splash = splashIntent == null ? Host.launch() : Host.start(splashIntent);
            System.out.println("Launched " + splash.getClass().getName());
            Activity screen = Host.next(15000);
            Host.runUntil(() -> true, 0);
            System.out.println("The app shows " + screen.getClass().getName() + ":");
            for (String text : Host.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            backend.stop();
        }
    }
}
