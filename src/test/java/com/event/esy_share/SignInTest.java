/*
 * Runs the sign-in screens under Robolectric against the local server that TestServer starts, and
 * drives them by typing into fields and clicking views. Each test checks three things: which
 * activity a screen starts next (through next), the text of the latest toast, and the login and
 * first-time flags read back through prefs(). The waits differ by source. Network replies come on
 * other threads and are awaited with TestServer.waitUntil, which pumps the main looper until a
 * condition holds. The splash delay is passed by idling the looper for three seconds of virtual
 * time. Within a test, the order of the setIsLogin and setIsFirstTime calls chooses which routing
 * case the next screen meets.
 */
package com.event.esy_share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.event.esy_share.activity.*;
import com.event.esy_share.constant.Constant;
import com.event.esy_share.model.User;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.event.esy_share.TestApi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs before each test. TestServer.start signs the package and installs the provider every
     * time, but it creates the server only on its first call.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // This static is reset so that a test never starts with a value left behind by an earlier
        // test.
        MainActivity.actDashBroadRef = null;
    }

    /**
     * Idling the looper for three seconds lets the splash's delayed routing run, so callers can
     * then check which activity it started.
     */
    private static Activity splash() {
        Activity a = Robolectric.buildActivity(Actsplash.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // Splash: video once with skip, clears the app folder, then routes by sign-in state.
    @Test
    public void splashShowsVideoOnceClearsFolderAndRoutes() throws Exception {
        // The file is placed in APP_DIR before the splash is built. createNewFile returns true
        // only if the file did not exist already.
        File leftover = new File(Constant.APP_DIR, "old.png");
        leftover.getParentFile().mkdirs();
        assertTrue(leftover.createNewFile());
        Activity a = Robolectric.buildActivity(Actsplash.class).setup().get();
        // The folder is emptied during setup alone, before any looper time has passed.
        assertFalse(leftover.exists());
        assertTrue(prefs().isShowVideo());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_splash_video).getVisibility());
        // With nobody signed in, skipping the video and then letting the delay pass leads to
        // ActLogin, and the splash finishes.
        a.findViewById(R.id.btn_skip).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(a, ActLogin.class);
        assertTrue(a.isFinishing());

        // Signed in, with the first-time flag still at its starting value, a second launch keeps
        // the video panel hidden and routes to the first-run menu.
        prefs().setIsLogin(true);
        a = splash();
        assertEquals(View.GONE, a.findViewById(R.id.rl_splash_video).getVisibility());
        next(a, Actmenu.class);
        // Once the first-time flag is cleared, the splash goes straight to MainActivity and marks
        // the launch with the extra From = "Login".
        prefs().setIsFirstTime(false);
        assertEquals("Login", next(splash(), MainActivity.class).getStringExtra("From"));
    }

    // Email login stores the account, signs in and opens the first-run menu, later MainActivity.
    @Test
    public void emailLoginSignsInAndOpensMenuThenMain() throws Exception {
        // user registers a new account with password "pw1", so the login below with "pw1" is
        // accepted.
        String email = user("Ann").getEmail();
        for (Class<?> screen : new Class<?>[]{Actmenu.class, MainActivity.class}) {
            Activity a = Robolectric.buildActivity(ActLogin.class).setup().get();
            type(a, R.id.et_email_signupfr, email);
            type(a, R.id.et_password_signupfr, "pw1");
            a.findViewById(R.id.lin_login).performClick();
            // The activity finishes only after the server has accepted the login, so this also
            // waits for the reply.
            TestServer.waitUntil(a::isFinishing);
            next(a, screen);
            assertEquals(email, prefs().getUser().getEmail());
            assertTrue(prefs().isLogin());
            prefs().setIsFirstTime(false);
        }
    }

    // Email login: empty email, malformed email, empty password, and a refused login that stays.
    @Test
    public void emailLoginValidationAndRefusal() throws Exception {
        Activity a = Robolectric.buildActivity(ActLogin.class).setup().get();
        View login = a.findViewById(R.id.lin_login);
        // Each click reports only the first check that fails: an empty email, then a malformed
        // email, then an empty password.
        login.performClick();
        assertEquals(a.getString(R.string.error_empty_email), toast());
        type(a, R.id.et_email_signupfr, "nobody");
        login.performClick();
        assertEquals(a.getString(R.string.error_valid_email), toast());
        type(a, R.id.et_email_signupfr, email());
        login.performClick();
        assertEquals(a.getString(R.string.error_empty_passsword), toast());
        // "wrong" passes every local check, so this click is the only one that reaches the server.
        // The toast awaited below is the server's refusal.
        type(a, R.id.et_password_signupfr, "wrong");
        login.performClick();
        TestServer.waitUntil(() -> "Please enter your information".equals(toast()));
        assertFalse(a.isFinishing());
        assertFalse(prefs().isLogin());
    }

    // Facebook row: the sign-in app's account goes through GraphRequest to fblogin and into the app.
    @Test
    public void facebookLoginSignsInThroughFblogin() throws Exception {
        String email = email();
        Activity a = Robolectric.buildActivity(ActLogin.class).setup().get();
        a.findViewById(R.id.lin_fb).performClick();
        // The click asks for a result from the sign-in app's login activity. Nothing is left on
        // screen until that result is fed back.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana.ProxyAuth", asked.intent.getAction());
        assertEquals(64206, asked.requestCode);
        // The extras hold the id, name and email that the app reads back and sends on to the
        // server's fblogin.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "77").putExtra("name", "Bo Fox").putExtra("email", email));
        TestServer.waitUntil(a::isFinishing);
        User user = prefs().getUser();
        assertEquals(email, user.getEmail());
        assertEquals("Bo Fox", user.getName());
        assertEquals("1", user.getIs_facebook());
        // The picture URL is built from the id "77" given in the result.
        assertEquals("http://graph.facebook.com/77/picture?type=large", user.getProfile_img());
        assertTrue(prefs().isLogin());
        next(a, Actmenu.class);
        assertEquals(asked.intent.getAction(), shadowOf(a).getNextStartedActivity().getAction());
    }

    // Register from ActLogin's row: the server's message, a taken email refused; the new account signs in to Actmenu.
    @Test
    public void registerFromLoginAndTakenEmail() throws Exception {
        Activity login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.lin_register).performClick();
        Intent intent = next(login, ActRegister.class);
        String email = email();
        // The same email is registered twice. The first attempt is accepted and closes the screen;
        // the second gets the server's refusal and stays open.
        for (String reply : new String[]{"Registered Successfully", "Email already exists"}) {
            Activity a = Robolectric.buildActivity(ActRegister.class, intent).setup().get();
            type(a, R.id.et_name_register, "Cy Dee");
            type(a, R.id.et_email_register, email);
            type(a, R.id.et_password_register, "pw2");
            a.findViewById(R.id.btn_register).performClick();
            TestServer.waitUntil(() -> reply.equals(toast()));
            assertEquals(reply.startsWith("Registered"), a.isFinishing());
        }
        // The account made above can sign in with "pw2". The first-time flag is still at its
        // starting value, so the login leads to Actmenu.
        Activity a = Robolectric.buildActivity(ActLogin.class).setup().get();
        type(a, R.id.et_email_signupfr, email);
        type(a, R.id.et_password_signupfr, "pw2");
        a.findViewById(R.id.lin_login).performClick();
        TestServer.waitUntil(a::isFinishing);
        next(a, Actmenu.class);
    }

    // Forgot password from ActLogin's row: the server's message, then an unknown email is refused.
    @Test
    public void forgotPasswordFromLoginAndUnknownEmail() throws Exception {
        Activity login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.txt_forgot).performClick();
        Intent intent = next(login, ActForgot.class);
        String known = user("Ann").getEmail();
        // The first email belongs to a registered account. The second is new on each call, so the
        // server has never seen it.
        String[][] cases = {{known, "Password has been sent to your email"}, {email(), "Email not registered"}};
        for (String[] c : cases) {
            Activity a = Robolectric.buildActivity(ActForgot.class, intent).setup().get();
            type(a, R.id.et_email_forgot, c[0]);
            a.findViewById(R.id.btn_send_forgot).performClick();
            TestServer.waitUntil(() -> c[1].equals(toast()));
            // Case identity is compared with ==, so only the first case, the known email, is
            // expected to close the screen.
            assertEquals(c == cases[0], a.isFinishing());
        }
    }

    // First-run menu: each choice clears the first-time flag and opens its screen.
    @Test
    public void firstRunMenuChoicesClearFlagAndOpen() throws Exception {
        Activity a = Robolectric.buildActivity(Actmenu.class).setup().get();
        int[] rows = {R.id.lin_createevent, R.id.lin_entercode, R.id.lin_allevent};
        Class<?>[] screens = {ActCreateevent.class, ActEntercode.class, MainActivity.class};
        for (int i = 0; i < 3; i++) {
            // The flag is set back to true before each click, so each row is shown to clear it
            // itself.
            prefs().setIsFirstTime(true);
            a.findViewById(rows[i]).performClick();
            assertFalse(prefs().isFirstTime());
            next(a, screens[i]);
        }
    }
}
