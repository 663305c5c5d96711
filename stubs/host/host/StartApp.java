// The README's start command (mvn test -Dtest=StartApp): starts the stub backend, launches the app
// from its launcher activity under Robolectric as Android would, follows it to the screen it settles
// on, and prints that screen's visible texts.
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubBackend backend = new StubBackend(StubBackend.DEFAULT_PORT);
        try {
            Activity splash = Host.launch();
            System.out.println("Launched " + splash.getClass().getSimpleName());
            Activity screen = Host.next(15000);
            Host.runUntil(() -> true, 0);
            System.out.println("The app shows " + screen.getClass().getSimpleName() + ":");
            for (String text : Host.visibleTexts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            backend.stop();
        }
    }
}
